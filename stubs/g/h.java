// Stand-in for the RxJava Subscriber under the name the app's code calls (not served).
package g;

public abstract class h<T> {
    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public abstract void onNext(T t);
}
