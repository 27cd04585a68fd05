package app.main.core.base;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The same base under the names that the cartoon and apps presenters use.
 */
public class BasePresenter extends app.reader.core.base.BasePresenter {
    public boolean get = encryptRequest;
    public boolean post = compressRequest;
    public boolean head = encryptResponse;

    public boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    public Map<String, String> buildParams(String url) {
        return getParams();
    }

    public void b(Disposable subscription) {
        addSubscription(subscription);
    }

    public boolean shouldReplaceAdConfig(PostConfig config) {
        return hasAdConfig(config);
    }
}
