/*
 * Installs a global RxJava error hook. Call it once, early, because a later call replaces any hook
 * that is already set.
 */
package lib.book.app.setup;

import rx.plugins.RxJavaHooks;

public class GlobalSetup {
    /**
     * An error that reaches no subscriber, such as one from a request whose screen is gone, is
     * printed instead of ending the app.
     */
    public static void init() {
        RxJavaHooks.setOnError(Throwable::printStackTrace);
    }
}
