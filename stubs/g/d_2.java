// Stand-in for the RxJava Observable under the name the app's code calls (not served): hands on to RxJava 3.
package g;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

public class d_2<T> {
    public final Observable<T> observable;

    public d_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** just */
    public static <T> d_2<T> c(T value) {
        return new d_2<>(Observable.just(value));
    }

    /** flatMap */
    public <R> d_2<R> a(final g.k.f_2<? super T, ? extends d_2<? extends R>> func) {
        return new d_2<>(observable.flatMap(value -> func.call(value).observable));
    }

    /** observeOn */
    public d_2<T> f(Scheduler scheduler) {
        return new d_2<>(observable.observeOn(scheduler));
    }

    /** subscribeOn */
    public d_2<T> r(Scheduler scheduler) {
        return new d_2<>(observable.subscribeOn(scheduler));
    }

    /** subscribe; the result is what a presenter keeps to unsubscribe */
    public Disposable o(final h<? super T> subscriber) {
        return observable.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
    }
}
