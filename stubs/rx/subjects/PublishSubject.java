// Stand-in for RxJava 1's PublishSubject (not served): hands on to RxJava 3's.
package rx.subjects;

public class PublishSubject<T> extends g.d_2<T> {
    public final io.reactivex.rxjava3.subjects.PublishSubject<T> subject;

    public PublishSubject(io.reactivex.rxjava3.subjects.PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** create */
    public static <T> PublishSubject<T> v() {
        return new PublishSubject<>(io.reactivex.rxjava3.subjects.PublishSubject.<T>create());
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onError(Throwable e) {
        subject.onError(e);
    }

    public void onCompleted() {
        subject.onComplete();
    }
}
