// Stand-in for Google Mobile Ads' ad request and its builder a_3 (no ad network here).
package i2;

public class a_2 {
    private a_2() {
    }

    public static class a_3 {
        public a_2 c() {
            return new a_2();
        }
    }
}
