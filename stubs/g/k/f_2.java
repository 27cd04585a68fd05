// Stand-in for the RxJava Func1 under the name the app's code calls (not served).
package g.k;

public interface f_2<T, R> {
    R call(T t);
}
