// Stand-in for the RxJava Schedulers under the name the app's code calls (not served): hands on to RxJava 3.
package g.p;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class a_2 {
    /** the IO scheduler */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
