/*
 * Receives AppsPresenter's results: a page of apps, the recommended apps, an error code and
 * message, and the start of a load, flagged for a further page.
 */
package app.client.core.apps.contract;

import com.smile.gifmaker.application.entity.App;
import com.smile.gifmaker.application.entity.AppRecommend;

import java.util.List;

public interface AppsView {
    void showApps(List<App> apps);

    void showRecommends(List<AppRecommend> recommends);

    void showErrorView(int errCode, String errMsg);

    void showLoading(boolean isLoadMore);
}
