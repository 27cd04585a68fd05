/*
 * Adds a loading flag and two pass-through helpers: buildParams ignores its url and returns
 * getParams, and shouldReplaceAdConfig is hasAdConfig. This loading field is separate from the
 * inherited isLoading field.
 */
package app.main.core.base;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.Map;

/**
 * The same base under the names that the cartoon and apps presenters use.
 */
public class BasePresenter extends app.reader.core.base.BasePresenter {
    public boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    public Map<String, String> buildParams(String url) {
        return getParams();
    }

    public boolean shouldReplaceAdConfig(PostConfig config) {
        return hasAdConfig(config);
    }
}
