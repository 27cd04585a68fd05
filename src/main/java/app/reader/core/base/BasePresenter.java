/*
 * Base of all presenters. attachView stores the view as a plain Object, which subclasses cast.
 * detachView clears the view and cancels every subscription added through addSubscription, so a
 * result arriving later must check for a null view. getParams starts each request with an empty
 * map.
 */
package app.reader.core.base;

import android.text.TextUtils;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter holds its view while it is attached, and the requests it started until then.
 */
public class BasePresenter {
    /**
     * The request flags of every presenter. The app has no cipher, so they stay false.
     */
    public static boolean encryptRequest = false;
    public static boolean compressRequest = false;
    public static boolean encryptResponse = false;

    public Object view;
    public boolean isLoading = false;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * Drops the view and cancels the requests still running.
     */
    public void detachView() {
        this.view = null;
        // clear unsubscribes the pending requests but keeps the composite usable, so a later
        // attachView can start new ones; unsubscribe would refuse them.
        subscriptions.clear();
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * A list's ad config is used when it names the positions (show_index) to put ads at.
     */
    public boolean hasAdConfig(PostConfig config) {
        // A null config, or a show_index that is null or empty, counts as no ad config.
        return config != null && !TextUtils.isEmpty(config.getShow_index());
    }
}
