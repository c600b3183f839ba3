// Stand-in for Huawei's Task (HMS is not reachable here): a task that has already finished,
// failed when it holds a failure.
package y6;

public class f_2<T> {
    private final Exception failure;

    public f_2(Exception failure) {
        this.failure = failure;
    }

    public f_2<T> b(c_2<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean k() {
        return failure == null;
    }

    public Exception g() {
        return failure;
    }
}
