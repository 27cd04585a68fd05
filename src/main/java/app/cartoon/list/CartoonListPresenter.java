/*
 * Loads cartoon lists from three endpoints, optionally splices ads into the results, and hands the
 * result to the attached CartoonView. Each load method checks for a view and an in-flight request,
 * sets the inherited loading flag, shows a spinner, and then sends one request on an IO thread
 * with the result observed on the Android main thread. A successful, non-empty response either
 * goes straight to the view or, when it carries an ad config with a non-empty ad code, passes
 * through insertIndexAds or insertCartoonAds. Those methods fetch ads and only then clear loading
 * and render. Every other outcome clears loading and shows an error.
 */
package app.cartoon.list;

import android.text.TextUtils;

import app.main.core.ad.listener.AdListener;
import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.KsAdManager;
import app.main.core.base.BasePresenter;
import app.main.core.cartoon.contract.CartoonView;
import app.reader.core.net.ApiConfig;
import app.reader.core.net.HttpClient;
import lib.book.app.config.AppConfigStore;
import app.client.core.util.DisplayInfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.smile.gifmaker.adPlatform.data.PostConfig;
import com.smile.gifmaker.cartoons.entity.CartoonData;
import com.smile.gifmaker.cartoons.entity.CartoonInfo;
import com.smile.gifmaker.cartoons.entity.IndexCartoonData;
import com.smile.gifmaker.cartoons.entity.IndexDatatItem;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on the inherited view, loading, isLoading, buildParams, addSubscription,
 * shouldReplaceAdConfig and the encryption and compression flags; view is cast to CartoonView on
 * each use.
 */
public class CartoonListPresenter extends BasePresenter {

    /**
     * Fetches the index page data with page_size fixed at 6 and delivers the whole
     * IndexCartoonData object through showCartoon, not just its list.
     */
    public void loadIndexCartoons() {
        if (view == null) {
            return;
        }

        // Only one load runs at a time: a second call while a request or ad fetch is pending is
        // dropped silently, not queued.
        if (isLoading()) {
            return;
        }

        // From here on, every exit path of the request must reset loading, or later loads are
        // ignored by the isLoading check above.
        loading = true;
        ((CartoonView) view).showLoading();

        String url = ApiConfig.getInstance().getIndexCartoonUrl();
        // The endpoint URL is passed to buildParams before the method-specific keys are added, so
        // those keys are written on top of whatever it returns.
        Map<String, String> params = buildParams(url);
        params.put("page_size", "6");

        // The subscription is registered with addSubscription, and subscribeOn/observeOn place the
        // network call on the IO scheduler while the callbacks below run on the main thread, where
        // touching the view is allowed.
        addSubscription(HttpClient.getInstance().request(url, new TypeToken<ResultInfo<IndexCartoonData>>() {
        }.getType(), params, encryptRequest, compressRequest, encryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {

            // Left empty because onNext and onError already cover every result and clear the
            // loading flag.
            @Override
            public void onCompleted() {
            }

            // Transport or parsing failures land here and are shown with code -1 and a fixed
            // network-check message. loading is cleared even when the view has gone, so a later
            // load is not blocked.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loading = false;
                if (view != null) {
                    ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                }
            }

            // The nested checks run in order: view attached, body present, code equals 1, data
            // present, list non-empty. For example, a response with code 1 and an empty list
            // reaches the -2 empty branch, and a response with code 0 shows the server's own code
            // and message.
            @Override
            public void onNext(ResultInfo<IndexCartoonData> data) {

                if (view != null) {
                    if (data != null) {
                        if (1 == data.getCode()) {
                            if (data.getData() != null) {
                                List<IndexDatatItem> list = data.getData().getList();
                                if (list != null && list.size() > 0) {
                                    // An ad config counts only when it exists and has a non-empty
                                    // ad code. In that case loading stays true here, because
                                    // insertIndexAds clears it on each of its own exits.
                                    if (data.getData().getAd_item_config() != null && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                        insertIndexAds(data.getData());
                                    } else {
                                        loading = false;
                                        ((CartoonView) view).showCartoon(data.getData());
                                    }
                                } else {
                                    // Code -2 marks an empty result, whether the list is null or
                                    // has zero items. It is kept apart from -1, which is used for
                                    // request failures.
                                    loading = false;
                                    ((CartoonView) view).showErrorView(-2, "暂无数据");
                                }
                            } else {
                                loading = false;
                                ((CartoonView) view).showErrorView(-2, "暂无数据");
                            }
                        } else {
                            // Any non-1 server code is passed to the view unchanged, together with
                            // the server's message.
                            loading = false;
                            ((CartoonView) view).showErrorView(data.getCode(), data.getMessage());
                        }
                    } else {
                        // A null body is treated like a network failure and shown with code -1.
                        loading = false;
                        ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                } else {
                    // With no view attached the result is discarded, but the flag is still reset.
                    loading = false;
                }
            }
        }));
    }

    /**
     * Loads a flat CartoonInfo list for one scene and delivers it through showCartoons. The
     * response handling mirrors the index load, but the empty case shows a "no more" message
     * instead.
     */
    public void loadCartoonsByScene(String scene) {
        if (view == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        loading = true;
        ((CartoonView) view).showLoading();

        String url = ApiConfig.getInstance().getSceneCartoonUrl();
        Map<String, String> params = buildParams(url);
        // The scene string is sent as given. A null scene is put into the map as is, and how it is
        // encoded depends on HttpClient.
        params.put("scene", scene);

        addSubscription(HttpClient.getInstance().request(url, new TypeToken<ResultInfo<CartoonData>>() {
        }.getType(), params, encryptRequest, compressRequest, encryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loading = false;
                if (view != null) {
                    ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonData> data) {
                if (view != null) {
                    if (data != null) {
                        if (1 == data.getCode()) {
                            if (data.getData() != null) {
                                List<CartoonInfo> list = data.getData().getList();
                                // Non-empty lists with a usable ad code go to insertCartoonAds,
                                // which owns clearing loading from then on.
                                if (list != null && list.size() > 0) {
                                    if (data.getData().getAd_item_config() != null && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                        insertCartoonAds(data.getData());
                                    } else {
                                        loading = false;
                                        ((CartoonView) view).showCartoons(list);
                                    }
                                } else {
                                    // Both a missing data object and an empty list show code -2
                                    // with the "no more" text, which the view can treat as the end
                                    // of paging.
                                    loading = false;
                                    ((CartoonView) view).showErrorView(-2, "没有更多了");
                                }
                            } else {
                                loading = false;
                                ((CartoonView) view).showErrorView(-2, "没有更多了");
                            }
                        } else {
                            loading = false;
                            ((CartoonView) view).showErrorView(data.getCode(), data.getMessage());
                        }
                    } else {
                        loading = false;
                        ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                } else {
                    loading = false;
                }
            }
        }));
    }

    /**
     * Loads one page of the cartoon list. isHotData selects both the page size and the data_scene
     * value. The from argument is accepted but not read here.
     */
    public void loadCartoonPage(String from, int page, final boolean isHotData) {
        if (view == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        loading = true;
        ((CartoonView) view).showLoading();

        String url = ApiConfig.getInstance().getCartoonListUrl();
        Map<String, String> params = buildParams(url);
        // data_type is always sent as an empty string, and page is converted to text by string
        // concatenation.
        params.put("data_type", "");
        params.put("page", "" + page);
        params.put("page_size", "6");

        // This put replaces the page_size written just above, so the value sent is 6 when
        // isHotData is true and 18 otherwise.
        params.put("page_size", isHotData ? "6" : "18");

        // data_scene is "0" for hot data and "1" otherwise. For example, loadCartoonPage(x, 2,
        // false) sends page=2, page_size=18 and data_scene=1.
        params.put("data_scene", isHotData ? "0" : "1");
        addSubscription(HttpClient.getInstance().request(url, new TypeToken<ResultInfo<CartoonData>>() {
        }.getType(), params, encryptRequest, compressRequest, encryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loading = false;
                if (view != null) {
                    ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                }
            }

            // Same decision tree as the scene load. The list goes to showCartoons directly, or
            // through insertCartoonAds when an ad code is present.
            @Override
            public void onNext(ResultInfo<CartoonData> data) {
                if (view != null) {
                    if (data != null) {
                        if (1 == data.getCode()) {
                            if (data.getData() != null) {
                                List<CartoonInfo> list = data.getData().getList();
                                if (list != null && list.size() > 0) {
                                    if (data.getData().getAd_item_config() != null && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                        insertCartoonAds(data.getData());
                                    } else {
                                        loading = false;
                                        ((CartoonView) view).showCartoons(list);
                                    }
                                } else {
                                    loading = false;
                                    ((CartoonView) view).showErrorView(-2, "没有更多了");
                                }
                            } else {
                                loading = false;
                                ((CartoonView) view).showErrorView(-2, "没有更多了");
                            }
                        } else {
                            loading = false;
                            ((CartoonView) view).showErrorView(data.getCode(), data.getMessage());
                        }
                    } else {
                        loading = false;
                        ((CartoonView) view).showErrorView(-1, "请求失败,请检查网络状态");
                    }
                } else {
                    loading = false;
                }
            }
        }));

    }

    /**
     * Mutates the response in place: the ad config gets its source, type and code overwritten, and
     * ad rows are inserted into data's own list before showCartoon(data) is called. Every branch,
     * including ad failures, clears loading and still shows the cartoons, so a failed ad fetch
     * never blocks the content.
     */
    public final void insertIndexAds(final IndexCartoonData data) {
        final PostConfig config = data.getAd_item_config();
        // When shouldReplaceAdConfig rejects the config, no ads are fetched and the data is shown
        // unchanged in the final else.
        if (shouldReplaceAdConfig(data.getAd_item_config())) {
            // Take source, type and code from the shared stream ad settings
            PostConfig streamConfig = AdPostConfigManager.getInstance().getStreamConfig();
            // The settings are copied into the response's own PostConfig object, so the source
            // check below sees the shared values rather than the server-sent ones.
            config.setAd_source(streamConfig.getAd_source());
            config.setAd_type(streamConfig.getAd_type());
            config.setAd_code(streamConfig.getAd_code());
            // show_index is a comma-separated list of target positions, and its length is also the
            // number of ads requested. For example, "2,5" requests 2 ads.
            final String[] ads_index = config.getShow_index().split(",");
            // Source "1" loads express ads through AdLoader, source "5" loads feed ads through
            // KsAdManager, and any other source skips ads.
            if ("1".equals(config.getAd_source())) {
                // Ads are requested at the screen width in dp minus 32.
                AdLoader.getInstance().loadExpressAds(config.getAd_type(), config.getAd_code(), ads_index.length, DisplayInfo.getInstance().getScreenWidthDp() - 32, new AdListener() {
                    @Override
                    public void onExpressAdsLoaded(List<TTNativeExpressAd> list) {
                        // loading is cleared before the view check, so a detached view still
                        // releases the single-load guard.
                        loading = false;
                        if (view != null) {
                            List<IndexDatatItem> cartoonList = data.getList();
                            int size = list.size();
                            // Insert each ad at its configured position, or append it once the position is out of range
                            for (int i = 0; size > i && (ads_index.length) > i; i++) {
                                // Each position applies to the list as already grown by earlier
                                // inserts. For a 6-item list with "2,5", the first ad goes to
                                // index 2 (7 items), then the second to index 5. For a 3-item list
                                // with "2,5", the first goes to index 2 (4 items), and 5 is not
                                // below 4, so the second is appended and the loop stops.
                                int float_index = AppConfigStore.getInstance().parseInt(ads_index[i]);
                                TTNativeExpressAd expressAd = list.get(i);
                                IndexDatatItem adCartoonInfo = new IndexDatatItem();
                                // Ad rows are distinguished from content rows by item category "3"
                                // and by carrying the ad object.
                                adCartoonInfo.setItem_category("3");

                                // render() is called on each express ad before it is attached to
                                // its row.
                                expressAd.render();
                                adCartoonInfo.setTtNativeExpressAd(expressAd);
                                if (cartoonList != null && cartoonList.size() > float_index) {
                                    cartoonList.add(float_index, adCartoonInfo);
                                } else {
                                    cartoonList.add(adCartoonInfo);
                                    // After one append the loop ends, so at most one ad lands at
                                    // the tail even if more were loaded.
                                    break;
                                }
                            }
                            ((CartoonView) view).showCartoon(data);
                        }
                    }

                    // Callbacks for other ad kinds are left empty, because this listener only
                    // expects express ads from AdLoader.
                    @Override
                    public void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> list) {

                    }

                    @Override
                    public void onUnifiedBannerLoaded(UnifiedBannerView unifiedBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    // When the ad fetch fails, the cartoons are still shown without ads and the
                    // error code and message are not surfaced.
                    @Override
                    public void onError(int code, String message) {
                        loading = false;
                        if (view != null) {
                            ((CartoonView) view).showCartoon(data);
                        }
                    }
                });
            } else if ("5".equals(config.getAd_source())) {
                // The feed-ad request uses only the ad code and the ad count; ad type and width
                // are not passed.
                KsAdManager.getInstance().loadFeedAds(config.getAd_code(), ads_index.length, new AdListener() {
                    @Override
                    public void onExpressAdsLoaded(List<TTNativeExpressAd> list) {

                    }

                    @Override
                    public void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> list) {
                        loading = false;
                        if (view != null) {
                            List<IndexDatatItem> cartoonList = data.getList();
                            // This re-splits show_index into a local array that shadows the outer
                            // one. It holds the same values, so positions match the express-ad
                            // branch.
                            String[] ads_index = config.getShow_index().split(",");
                            int size = list.size();
                            // The loop stops at whichever is shorter, the ads returned or the
                            // positions configured. Extra ads beyond the position list are never
                            // inserted.
                            for (int i = 0; size > i && (ads_index.length) > i; i++) {
                                int float_index = AppConfigStore.getInstance().parseInt(ads_index[i]);
                                KsFeedAd ksFeedAd = list.get(i);
                                IndexDatatItem adCartoonInfo = new IndexDatatItem();
                                adCartoonInfo.setItem_category("3");
                                adCartoonInfo.setKsFeedAd(ksFeedAd);
                                if (cartoonList != null && cartoonList.size() > float_index) {
                                    cartoonList.add(float_index, adCartoonInfo);
                                } else {
                                    cartoonList.add(adCartoonInfo);
                                    break;
                                }
                            }
                            ((CartoonView) view).showCartoon(data);
                        }
                    }

                    @Override
                    public void onUnifiedBannerLoaded(UnifiedBannerView unifiedBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        loading = false;
                        if (view != null) {
                            ((CartoonView) view).showCartoon(data);
                        }
                    }
                });
            } else {
                // Sources other than "1" and "5" fall through here and show the data without ads.
                loading = false;
                if (view != null) {
                    ((CartoonView) view).showCartoon(data);
                }
            }
        } else {
            // Reached when shouldReplaceAdConfig returns false.
            loading = false;
            if (view != null) {
                ((CartoonView) view).showCartoon(data);
            }
        }
    }

    /**
     * Works the same way as insertIndexAds but for CartoonData: CartoonInfo ad rows are spliced
     * into data's list, and the list itself is passed to showCartoons. Every exit clears loading
     * and shows the list, with or without ads.
     */
    public final void insertCartoonAds(final CartoonData data) {
        final PostConfig config = data.getAd_item_config();
        // The config object is changed in place, as in insertIndexAds, before the source decides
        // which loader runs.
        if (shouldReplaceAdConfig(data.getAd_item_config())) {
            // Take source, type and code from the shared stream ad settings
            PostConfig streamConfig = AdPostConfigManager.getInstance().getStreamConfig();
            config.setAd_source(streamConfig.getAd_source());
            config.setAd_type(streamConfig.getAd_type());
            config.setAd_code(streamConfig.getAd_code());
            // The number of entries in show_index sets how many ads are requested. Each entry is
            // parsed into a target index at insertion time.
            final String[] ads_index = config.getShow_index().split(",");
            if ("1".equals(config.getAd_source())) {
                // Express ads are requested at the screen width in dp minus 32, matching the index
                // variant.
                AdLoader.getInstance().loadExpressAds(config.getAd_type(), config.getAd_code(), ads_index.length, DisplayInfo.getInstance().getScreenWidthDp() - 32, new AdListener() {
                    @Override
                    public void onExpressAdsLoaded(List<TTNativeExpressAd> list) {
                        loading = false;
                        if (view != null) {
                            // cartoonList is the same list object as data.getList(), so the
                            // inserts are visible to anything else holding that list.
                            List<CartoonInfo> cartoonList = data.getList();
                            int size = list.size();
                            // Insert each ad at its configured position, or append it once the position is out of range
                            for (int i = 0; size > i && (ads_index.length) > i; i++) {
                                int float_index = AppConfigStore.getInstance().parseInt(ads_index[i]);
                                TTNativeExpressAd expressAd = list.get(i);
                                CartoonInfo adCartoonInfo = new CartoonInfo();
                                adCartoonInfo.setItem_category("3");

                                expressAd.render();
                                adCartoonInfo.setTtNativeExpressAd(expressAd);
                                // An insert happens only while the target index is below the
                                // current size. Otherwise the ad is appended and the loop breaks,
                                // which leaves later positions unused.
                                if (cartoonList != null && cartoonList.size() > float_index) {
                                    cartoonList.add(float_index, adCartoonInfo);
                                } else {
                                    cartoonList.add(adCartoonInfo);
                                    break;
                                }
                            }
                            ((CartoonView) view).showCartoons(cartoonList);

                        }
                    }

                    @Override
                    public void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> list) {

                    }

                    @Override
                    public void onUnifiedBannerLoaded(UnifiedBannerView unifiedBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // On ad failure the untouched list is shown so the page still renders.
                        loading = false;
                        if (view != null) {
                            ((CartoonView) view).showCartoons(data.getList());
                        }
                    }
                });
            } else if ("5".equals(config.getAd_source())) {
                // Feed ads are requested with the ad code and the position count only.
                KsAdManager.getInstance().loadFeedAds(config.getAd_code(), ads_index.length, new AdListener() {
                    @Override
                    public void onExpressAdsLoaded(List<TTNativeExpressAd> list) {

                    }

                    @Override
                    public void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onFeedAdsLoaded(List<KsFeedAd> list) {
                        loading = false;
                        if (view != null) {
                            List<CartoonInfo> cartoonList = data.getList();
                            // This local array has the same content as the outer ads_index and
                            // drives the same position-by-position insertion.
                            String[] ads_index = config.getShow_index().split(",");
                            int size = list.size();
                            for (int i = 0; size > i && (ads_index.length) > i; i++) {
                                int float_index = AppConfigStore.getInstance().parseInt(ads_index[i]);
                                KsFeedAd ksFeedAd = list.get(i);
                                CartoonInfo adCartoonInfo = new CartoonInfo();
                                adCartoonInfo.setItem_category("3");
                                adCartoonInfo.setKsFeedAd(ksFeedAd);
                                if (cartoonList != null && cartoonList.size() > float_index) {
                                    cartoonList.add(float_index, adCartoonInfo);
                                } else {
                                    cartoonList.add(adCartoonInfo);
                                    break;
                                }
                            }
                            ((CartoonView) view).showCartoons(data.getList());
                        }
                    }

                    @Override
                    public void onUnifiedBannerLoaded(UnifiedBannerView unifiedBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        loading = false;
                        if (view != null) {
                            ((CartoonView) view).showCartoons(data.getList());
                        }
                    }
                });
            } else {
                // An unrecognised ad source shows the list as received.
                loading = false;
                if (view != null) {
                    ((CartoonView) view).showCartoons(data.getList());
                }
            }
        } else {
            // No replacement config, so no ads are fetched; the list is shown and the guard is
            // released.
            loading = false;
            if (view != null) {
                ((CartoonView) view).showCartoons(data.getList());
            }
        }
    }
}
