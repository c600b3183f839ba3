// Stand-in for Huawei's task-completion listener (HMS is not reachable here).
package y6;

public interface c_2<T> {
    void onComplete(f_2<T> task);
}
