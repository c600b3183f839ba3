// Stand-in for Material Components' font callback (not reachable here).
package t4;

import android.graphics.Typeface;

public abstract class f_2 {
    public abstract void a(int reason);

    public abstract void b(Typeface typeface, boolean synchronous);
}
