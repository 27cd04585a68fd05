/*
 * Gives every ad loader a single gate, canShowAd, which request in AdSourceLoader calls before it
 * stores a callback or starts a load.
 */
package app.ad.loader;

import app.reader.core.ad.callback.AdCallback;
import lib.book.app.lifecycle.tracker.ActivityTracker;

public class AdManagerBase {
    /**
     * Ads show only while the app is in the foreground (an activity is started). Otherwise the
     * callback, when there is one, hears an error, and the answer is false.
     */
    public boolean canShowAd(AdCallback callback) {
        if (ActivityTracker.getInstance().isForeground()) {
            return true;
        }
        if (null != callback) {
            // The error carries an empty kind and code 0.
            callback.onError("", 0, "应用不在前台");
        }
        return false;
    }
}
