/*
 * Fetches book data for a list screen over HTTP and hands the outcome to a BookListViewImpl,
 * splicing feed ads into the category list when the response carries an ad config. loadBooks
 * requests the full category data and, if an ad config is present, passes it to insertAds.
 * insertAds picks an ad loader by ad source and inserts the loaded ads at server-given positions
 * before calling showBooks. loadPage requests one page of books and shows them directly. All three
 * share the inherited isLoading flag: each loader sets it, the branch that ends the flow clears
 * it, and each view call is skipped when view is null.
 */
package app.book.presenter;

import app.reader.core.base.BasePresenter;
import app.reader.core.net.ApiConfig;
import app.reader.core.net.HttpClient;

import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.KsAdManager;

import app.reader.core.ad.listener.AdListener;
import app.reader.core.book.view.BookListViewImpl;
import lib.book.app.config.AppConfigStore;
import app.client.core.util.DisplayInfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.smile.gifmaker.adPlatform.data.PostConfig;
import com.smile.gifmaker.books.entity.BookCategory;
import com.smile.gifmaker.books.entity.BookData;
import com.smile.gifmaker.books.entity.BookInfo;

import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description：书籍列表Presenter
 */
public class BookListPresenter extends BasePresenter {

    /**
     * 查询总数据
     */
    public void loadBooks() {
        // A second call while a load or its ad insertion is still pending is dropped silently;
        // loadPage checks the same flag, so the two loaders also block each other.
        if (isLoading) {
            return;
        }
        // Set before the request and kept true through insertAds when ads are spliced in; each
        // terminal branch below, including the ad callbacks, resets it.
        isLoading = true;
        if (view != null) {
            ((BookListViewImpl) view).showLoading();
        }
        // getParams supplies the base query; this request adds nothing to it.
        Map<String, String> params = getParams();
        // The anonymous TypeToken subclass keeps the generic type ResultInfo<BookData> so the
        // response can be parsed into it.
        Type type = new TypeToken<ResultInfo<BookData>>() {
        }.getType();
        // The request uses the presenter-wide encrypt and compress flags, and observeOn moves the
        // callbacks to the Android main thread so they can touch the view; the subscription is
        // registered through addSubscription.
        addSubscription(HttpClient.getInstance().request(ApiConfig.getInstance().getBookDataUrl(), type, params, BasePresenter.encryptRequest, BasePresenter.compressRequest, BasePresenter.encryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BookData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A transport or parse failure reports code 0 with the exception message.
                        isLoading = false;
                        if (view != null) {
                            ((BookListViewImpl) view).showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultInfo<BookData> resultInfo) {
                        if (view != null) {
                            if (resultInfo != null) {
                                // Code 1 marks success; any other code is passed to the view with
                                // the server's message.
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        List<BookCategory> bookCategories = resultInfo.getData().getList();
                                        if (bookCategories != null && bookCategories.size() > 0) {
                                            // With an ad config the flag stays set and the view is
                                            // updated only after insertAds finishes loading ads;
                                            // without one the data is shown as is.
                                            if (hasAdConfig(resultInfo.getData().getAd_item_config())) {
                                                insertAds(resultInfo.getData());
                                            } else {
                                                isLoading = false;
                                                ((BookListViewImpl) view).showBooks(resultInfo.getData());
                                            }
                                        } else {
                                            // An empty or missing category list is reported as
                                            // code -2, the same as a missing data object.
                                            isLoading = false;
                                            ((BookListViewImpl) view).showErrorView(-2, "暂无数据");
                                        }
                                    } else {
                                        isLoading = false;
                                        ((BookListViewImpl) view).showErrorView(-2, "暂无数据");
                                    }
                                } else {
                                    isLoading = false;
                                    ((BookListViewImpl) view).showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                // A null result is reported as code -1.
                                isLoading = false;
                                ((BookListViewImpl) view).showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        } else {
                            // With no view attached the result is dropped, but the flag is still
                            // cleared so later loads can run.
                            isLoading = false;
                        }
                    }
                }));
    }


    /**
     * 分页加载书籍
     *
     * @param module_id 未使用
     * @param page      页数
     */
    public void loadPage(final String module_id, final int page, final boolean isFirstPage) {
        // Shares the isLoading guard with loadBooks, so a page request made during any pending
        // load is ignored.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (view != null) {
            ((BookListViewImpl) view).showLoading();
        }
        Map<String, String> params = getParams();
        params.put("data_type", "");
        // page is sent as a decimal string.
        params.put("page", page + "");
        params.put("page_size", "6");
        // The first page asks for 6 items and later pages for 18; data_scene is 0 for the first
        // page and 1 otherwise.
        params.put("page_size", isFirstPage ? "6" : "18");
        params.put("data_scene", isFirstPage ? "0" : "1");
        Type type = new TypeToken<ResultInfo<ResultList<BookInfo>>>() {
        }.getType();
        addSubscription(HttpClient.getInstance().request(ApiConfig.getInstance().getBookListUrl(), type, params, BasePresenter.encryptRequest, BasePresenter.compressRequest, BasePresenter.encryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<BookInfo>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed, then the failure is handled the same way as
                        // in loadBooks.
                        e.printStackTrace();
                        isLoading = false;
                        if (view != null) {
                            ((BookListViewImpl) view).showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<BookInfo>> resultInfo) {
                        // Unlike loadBooks, the flag is cleared at once for every response, since
                        // no ad step follows.
                        isLoading = false;
                        if (view != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        // Only a non-empty list reaches showBooks; an empty list
                                        // is reported as a format error with code -2, while a null
                                        // data object passes along the server code and message.
                                        if (resultInfo.getData().getList() != null && resultInfo.getData().getList().size() > 0) {
                                            ((BookListViewImpl) view).showBooks(resultInfo.getData().getList());
                                        } else {
                                            ((BookListViewImpl) view).showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        ((BookListViewImpl) view).showErrorView(resultInfo.getCode(),
                                                resultInfo.getMessage());
                                    }
                                } else {
                                    ((BookListViewImpl) view).showErrorView(resultInfo.getCode(),
                                            resultInfo.getMessage());
                                }
                            } else {
                                ((BookListViewImpl) view).showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                }));
    }

    /**
     * 向书籍分类列表插入广告信息
     *
     * @param data 书籍数据
     */
    public final void insertAds(final BookData data) {

        // The config object belongs to data and is changed in place below.
        final PostConfig postConfig = data.getAd_item_config();

        // Checked again because insertAds is public and can be called without the check loadBooks
        // makes.
        if (hasAdConfig(data.getAd_item_config())) {
            // Source, type and code come from the stream config held by AdPostConfigManager, while
            // show_index stays as the server sent it.
            PostConfig streamConfig = AdPostConfigManager.getInstance().getStreamConfig();
            postConfig.setAd_source(streamConfig.getAd_source());
            postConfig.setAd_type(streamConfig.getAd_type());
            postConfig.setAd_code(streamConfig.getAd_code());
            // show_index is a comma-separated list of positions; for "2,5" this gives two entries,
            // so two ads are requested.
            final String[] ads = postConfig.getShow_index().split(",");
            // Source "1" loads native express ads sized to the screen width less 32; only
            // onTtExpressAdsLoaded and onError act, the other callbacks are empty.
            if ("1".equals(postConfig.getAd_source())) { //穿山甲广告
                AdLoader.getInstance().loadNativeExpressAd(
                        postConfig.getAd_type(), postConfig.getAd_code(), ads.length, DisplayInfo.getInstance().getScreenWidth() - 32.0F, new AdListener() {
                            @Override
                            public void onTtExpressAdsLoaded(List<TTNativeExpressAd> expressAds) {
                                // Cleared before touching the view so the flag resets even when
                                // the view is gone.
                                isLoading = false;
                                if (view != null) {
                                    List<BookCategory> resultData = data.getList();
                                    BookCategory adCategory;
                                    int index;
                                    // Pairs the i-th ad with the i-th position and stops at the
                                    // shorter of the two lists, so surplus ads or positions are
                                    // ignored.
                                    for (int i = 0, size = expressAds.size(); i < size && ads.length > i; i++) {
                                        // Positions apply to the list as it grows, so an earlier
                                        // insert shifts later items: with 4 categories and "2,5",
                                        // the first ad goes in at 2 making size 5, then position 5
                                        // equals the size and the second ad is appended.
                                        index = AppConfigStore.getInstance().parseInt(ads[i]);
                                        TTNativeExpressAd expressAd = expressAds.get(i);
                                        adCategory = new BookCategory();
                                        adCategory.setItem_category("3");
                                        // Each ad is rendered here before the category that
                                        // carries it reaches the view.
                                        expressAd.render();
                                        adCategory.setTtNativeExpressAd(expressAd);

                                        // A position at or past the end appends the ad and ends
                                        // the loop, so any ads left after it are not inserted.
                                        if (resultData == null || resultData.size() <= index) {
                                            resultData.add(adCategory);
                                            break;
                                        }
                                        resultData.add(index, adCategory);
                                    }
                                    ((BookListViewImpl) view).showBooks(data);
                                }
                            }

                            // A failed ad load still shows the books, just without ads.
                            @Override
                            public void onError(int code, String msg) {
                                isLoading = false;
                                if (view != null) {
                                    ((BookListViewImpl) view).showBooks(data);
                                }
                            }

                            @Override
                            public void onKsFeedAdsLoaded(List<KsFeedAd> ksFeedAds) {

                            }

                            @Override
                            public void onGdtExpressAdLoaded(NativeExpressADView adContainerGdt) {

                            }

                            @Override
                            public void onGdtBannerAdLoaded(UnifiedBannerView unifiedBannerView) {

                            }

                            @Override
                            public void onClose() {

                            }
                        });
            } else if ("5".equals(postConfig.getAd_source())) {
                // Source "5" loads feed ads through KsAdManager, asking for one per position; only
                // onError and onKsFeedAdsLoaded act, the other callbacks are empty.
                KsAdManager.getInstance().loadFeedAd(postConfig.getAd_code(), ads.length, new AdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        isLoading = false;
                        if (view != null) {
                            ((BookListViewImpl) view).showBooks(data);
                        }
                    }

                    @Override
                    public void onTtExpressAdsLoaded(List<TTNativeExpressAd> expressAds) {

                    }

                    @Override
                    public void onGdtExpressAdLoaded(NativeExpressADView adContainerGdt) {

                    }

                    @Override
                    public void onGdtBannerAdLoaded(UnifiedBannerView unifiedBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onKsFeedAdsLoaded(List<KsFeedAd> ksFeedAds) {
                        isLoading = false;
                        if (view != null) {
                            List<BookCategory> resultData = data.getList();
                            // Splits show_index again, giving the same positions as the outer
                            // array.
                            String[] ads = postConfig.getShow_index().split(",");
                            for (int i = 0, size = ksFeedAds.size(); i < size && ads.length > i; i++) {
                                int index = AppConfigStore.getInstance().parseInt(ads[i]);
                                KsFeedAd feedAd = ksFeedAds.get(i);
                                BookCategory adCategory = new BookCategory();
                                adCategory.setItem_category("3");
                                adCategory.setKsFeedAd(feedAd);
                                // Same rule as the source "1" branch: an out-of-range position
                                // appends the ad and stops the loop.
                                if (resultData == null || resultData.size() <= index) {
                                    resultData.add(adCategory);
                                    break;
                                }
                                resultData.add(index, adCategory);
                            }
                            ((BookListViewImpl) view).showBooks(data);
                        }
                    }
                });
            } else { //暂不支持其他类型广告
                // Any other source shows the books unchanged.
                isLoading = false;
                if (view != null) {
                    ((BookListViewImpl) view).showBooks(data);
                }
            }
        } else { //显示普通布局
            // Reached only when insertAds is called without an ad config.
            isLoading = false;
            if (view != null) {
                ((BookListViewImpl) view).showBooks(data);
            }
        }
    }
}
