package lib.book.app.setup;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class GlobalSetup {
    /**
     * An error that reaches no subscriber, such as one from a request whose screen is gone, is
     * printed instead of ending the app.
     */
    public static void init() {
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
