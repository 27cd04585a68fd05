/*
 * Fetches apps over HTTP for the apps view. requestApps asks for one page of a tab's apps, and
 * requestRecommends asks for the recommended list. Each builds query params, sends them through
 * HttpClient and handles the parsed answer on the main thread, casting the attached view to
 * AppsView. The loading flag lets only one page request run at a time, while recommendations
 * ignore it. Both subscriptions are kept so that detachView cancels them.
 */
package app.client.core.apps.presenter;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.smile.gifmaker.application.entity.App;
import com.smile.gifmaker.application.entity.AppRecommend;

import java.util.List;
import java.util.Map;

import app.client.core.apps.contract.AppsView;
import app.main.core.base.BasePresenter;
import app.reader.core.net.ApiConfig;
import app.reader.core.net.HttpClient;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the apps of one tab a page at a time, and the recommended apps.
 */
public class AppsPresenter extends BasePresenter {

    /**
     * Same as the three-argument form with isLoadMore false, so the view is told that a first load
     * is starting.
     */
    public void requestApps(String targetId, int page) {
        requestApps(targetId, page, false);
    }

    /**
     * An empty page reports -2, a non-1 code the server's code and message, a failed request -1.
     */
    public void requestApps(String targetId, int page, boolean isLoadMore) {
        // A page request that is already running makes this call do nothing. The flag is cleared
        // only in onNext or onError.
        if (isLoading()) {
            return;
        }
        loading = true;
        if (view != null) {
            ((AppsView) view).showLoading(isLoadMore);
        }
        String url = ApiConfig.getInstance().getAppsUrl();
        // buildParams ignores the url and returns a fresh map, so the three entries below are the
        // whole query.
        Map<String, String> params = buildParams(url);
        params.put("target_id", targetId);
        params.put("page", "" + page);
        // page is sent as text, e.g. 2 becomes "2", and the page size is always ten.
        params.put("page_size", "10");
        // The TypeToken subclass keeps the full generic type so Gson can build ResultInfo of
        // ResultList of App. observeOn moves the callbacks to the main thread because they touch
        // the view.
        addSubscription(HttpClient.getInstance().request(url, new TypeToken<ResultInfo<ResultList<App>>>() {
        }.getType(), params, encryptRequest, compressRequest, encryptResponse).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<App>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The flag is cleared before the view check, so a detached view does not leave it
                // set.
                loading = false;
                if (view != null) {
                    ((AppsView) view).showErrorView(-1, "请求失败,请检查网络状态");
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<App>> data) {
                loading = false;
                // A view detached while the request ran is not told anything.
                if (view == null) {
                    return;
                }
                // The checks run in order, so a code other than 1 wins over the list: code 0 with
                // apps still reports 0. Code 1 with null data, a null list or an empty list
                // reports -2.
                if (1 != data.getCode()) {
                    ((AppsView) view).showErrorView(data.getCode(), data.getMessage());
                } else if (data.getData() == null || data.getData().getList() == null || data.getData().getList().isEmpty()) {
                    ((AppsView) view).showErrorView(-2, "暂无数据");
                } else {
                    ((AppsView) view).showApps(data.getData().getList());
                }
            }
        }));
    }

    public void requestRecommends() {
        String url = ApiConfig.getInstance().getAppRecommendUrl();
        addSubscription(HttpClient.getInstance().request(url, new TypeToken<ResultInfo<ResultList<AppRecommend>>>() {
        }.getType(), buildParams(url), encryptRequest, compressRequest, encryptResponse).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<AppRecommend>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed recommendation request is only printed, and the view is not told.
                e.printStackTrace();
            }

            @Override
            public void onNext(ResultInfo<ResultList<AppRecommend>> data) {
                // The list is shown only when the view is attached, the code is 1 and a list came;
                // an empty list is still passed on.
                List<AppRecommend> list = data.getData() == null ? null : data.getData().getList();
                if (view != null && 1 == data.getCode() && list != null) {
                    ((AppsView) view).showRecommends(list);
                }
            }
        }));
    }
}
