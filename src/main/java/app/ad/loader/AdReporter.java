/*
 * Sends ad telemetry: SDK error codes are mapped to a source tag and logged to analytics and the
 * crash log, and load, show and click events are queued for upload to the ad report endpoint.
 * reportError only chooses a tag and app id, then hands off to logError, which does nothing when
 * that app id is empty. reportLoad, reportShow and reportClick each fix a status code and call
 * reportAdEvent, which builds an AdEvent and submits an EventUploadTask to one background thread.
 * Each task adds site ids, serializes the event to JSON, URL-encodes it into a query via
 * appendParams and makes a blocking GET with the shared client.
 */
package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.adPlatform.data.AdEvent;
import com.smile.gifmaker.adPlatform.data.AdException;
import com.smile.gifmaker.main.entity.ApkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.reader.core.ad.config.AdConfig;
import app.reader.core.net.ApiConfig;
import lib.book.app.config.AppConfigStore;
import app.client.core.user.manager.UserManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告一些上报和错误输出
 */
public class AdReporter {

    /**
     * Double-checked singleton; volatile makes the built instance visible before other threads
     * skip the lock.
     */
    public static volatile AdReporter instance;
    /**
     * Created on the first event; being single-threaded, uploads run one at a time in submission
     * order.
     */
    public ExecutorService uploadExecutor;
    /**
     * Used by the upload tasks through getGson; logError builds its own Gson.
     */
    public Gson gson;
    public OkHttpClient httpClient;

    /**
     * Tags that logError passes to the custom crash log, one per group of ad sources.
     */
    public String ttSource = "TTException";
    public String tsSource = "TSException";
    public String ksSource = "KSException";
    public AdReporter() {
    }

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized(AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Each branch picks a tag and that source's app id from AdConfig, and the error is logged only
     * when that id is set. Codes matched by no branch are dropped: 12345 skips the first groups,
     * enters the branch for codes other than 40018, 310004 and 5006, is neither 40021 nor
     * 5019/310003 nor 5018/330003 nor 320003, and logs nothing.
     */
    public void reportError(Context context, String ad_code, int code, String error_msg, String ad_position) {
        if (code == 20001 || code == 5004 || code == 40003 || code == 40002 || code == 40004 || code == 6000) {
            if (code == 5004 || code == 6000) {
                String appid = AdConfig.gdtAppId;
                logError(context, !TextUtils.isEmpty(appid), tsSource, code, error_msg, ad_code, ad_position);
            } else if (code == 40002 || code == 40003 || code == 40004) {
                String appid = AdConfig.ksAppId;
                logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
            } else {
                String appid = AdConfig.ttAppId;
                logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
            }
        } else if (code == 40024 || code == 40029) {
            String appid = AdConfig.ttAppId;
            logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
        } else if (code == 40016 || code == 40006 || code == 4003 || code == 330004 || code == 330002) {
            if (code == 4003) {
                String appid = AdConfig.gdtAppId;
                logError(context, !TextUtils.isEmpty(appid), tsSource, code, error_msg, ad_code, ad_position);
            } else if (code == 40016 || code == 40006) {
                String appid = AdConfig.ttAppId;
                // For 40016 the flag is always false, so that code is never logged; 40006 is
                // logged when the app id is set.
                logError(context, !TextUtils.isEmpty(appid) && code != 40016, ttSource, code, error_msg, ad_code, ad_position);
            } else {
                String appid = AdConfig.ksAppId;
                logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
            }
        } else if (code == 40009 || code == 310002) {
            if (code == 40009) {
                String appid = AdConfig.ttAppId;
                logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
            } else {
                String appid = AdConfig.ksAppId;
                logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
            }
        } else if (code != 40018 && code != 310004 && code != 5006) {
            if (code == 40021) {
                String appid = AdConfig.ttAppId;
                logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
            } else if (code != 5019 && code != 310003) {
                if (code != 5018 && code != 330003) {
                    if (code == 320003) {
                        String appid = AdConfig.ksAppId;
                        logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
                    }
                } else if (code == 5018) {
                    String appid = AdConfig.ttAppId;
                    logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
                } else {
                    String appid = AdConfig.ksAppId;
                    logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
                }
            } else if (code == 5019) {
                String appid = AdConfig.ttAppId;
                logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
            } else {
                String appid = AdConfig.ksAppId;
                logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
            }
        } else if (code == 40018) {
            String appid = AdConfig.ttAppId;
            logError(context, !TextUtils.isEmpty(appid), ttSource, code, error_msg, ad_code, ad_position);
        } else if (code == 5006) {
            String appid = AdConfig.gdtAppId;
            logError(context, !TextUtils.isEmpty(appid), tsSource, code, error_msg, ad_code, ad_position);
        } else {
            String appid = AdConfig.ksAppId;
            logError(context, !TextUtils.isEmpty(appid), ksSource, code, error_msg, ad_code, ad_position);
        }

    }

    /**
     * When isRegister is true, records one analytics event named "error" whose single entry maps
     * the code, as text, to the message, then writes the AdException as JSON to the custom crash
     * log under type.
     */
    public final void logError(Context context, boolean isRegister, String type, int errorCode, String errorMsg, String codeId, String position) {
        if (isRegister) {
            Map<String, Object> map = new HashMap<>();
            map.put(errorCode + "", errorMsg);
            MobclickAgent.onEventObject(context, "error", map);
            AdException exception = new AdException(errorCode, errorMsg, codeId, position);
            String json = new Gson().toJson(exception);
            UMCrash.generateCustomLog(json, type);
        }
    }

    /**
     * 加载
     */
    public void reportLoad(String ad_source, String ad_position, String ad_type, String ad_code) {
        // Status "3" with error code "0" and an empty message.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "3", "0", "");
    }

    /**
     * 广告展示成功
     */
    public void reportShow(String ad_source, String ad_position, String ad_type, String ad_code) {
        // Status "1" with error code "0" and an empty message.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "1", "0", "");
    }

    /**
     * 点击
     */
    public void reportClick(String ad_source, String ad_position, String ad_type, String ad_code, String code, String message) {
        // Status "2"; click is the only report that forwards a caller's code and message.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "2", code, message);
    }

    /**
     * 上报事件
     */
    public final void reportAdEvent(String ad_source, String ad_position, String ad_type, String ad_code, String ad_status, String error_code, String error_msg) {
        // Events with no ad code or status are dropped before any thread work is queued.
        if (TextUtils.isEmpty(ad_code) || TextUtils.isEmpty(ad_status)) {
            return;
        }
        AdEvent adEvent = new AdEvent();
        adEvent.setAd_code(ad_code);
        adEvent.setAd_position(ad_position);
        adEvent.setAd_source(ad_source);
        adEvent.setAd_status(ad_status);
        adEvent.setAd_type(ad_type);
        adEvent.setError_code(error_code);
        adEvent.setEvent(error_msg);
        // Package name and app version are fixed strings here, not read from the running app.
        adEvent.setPackage_name("com.stash.misuse.fault");
        // User and device ids are read on the caller's thread when the event is reported.
        adEvent.setUserid(UserManager.getInstance().getUserId());
        adEvent.setDevice_id(UserManager.getInstance().getDeviceId());
        adEvent.setApp_version("20000");
        if (uploadExecutor == null) {
            uploadExecutor = Executors.newSingleThreadExecutor();
        }
        uploadExecutor.execute(new EventUploadTask(adEvent));

    }

    public class EventUploadTask implements Runnable {

        /**
         * Set to null after a request completes, so running the same task again sends nothing; it
         * stays set when the request throws.
         */
        public AdEvent event;

        public EventUploadTask(AdEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (event != null) {
                // Site and soft ids are filled on the worker thread, with fixed defaults when no
                // ApkConfig is available.
                ApkConfig apkConfig = AppConfigStore.getInstance().getApkConfig(BookApplication.getInstance().getApplicationContext());
                if (apkConfig != null) {
                    event.setSite_id(apkConfig.getSite_id());
                    event.setSoft_id(apkConfig.getSoft_id());
                } else {
                    event.setSite_id("yx_002");
                    event.setSoft_id("10000");
                }
                Map<String, String> params = new HashMap<>();
                // The TypeToken serializes against the declared AdEvent type.
                String encode = getGson().toJson(event, new TypeToken<AdEvent>() {
                }.getType());
                try {
                    // Encoded here because appendParams appends values raw; the timestamp is whole
                    // seconds, e.g. 1234567 ms becomes 1234.
                    String urlEncode = URLEncoder.encode(encode, "UTF-8");
                    params.put("data", urlEncode);
                    params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String urlPath = ApiConfig.getInstance().getAdReportUrl();
                Request.Builder requestBuilder = new Request.Builder();
                String finalUrl = appendParams(urlPath, params);
                requestBuilder.url(finalUrl);
                Request request = requestBuilder.build();
                try {
                    // Blocking here is fine because it runs on the executor thread, under the
                    // 15-second client timeouts.
                    Response response = getHttpClient().newCall(request).execute();
                    if (response != null) {
                        // The body is read and discarded; its content and the HTTP status are not
                        // checked, so any response counts as sent.
                        response.body().string();
                    }
                    event = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keys and values are appended exactly as given, with no encoding here, so callers must encode
     * them first. HashMap iteration order is not defined, so parameter order can vary, e.g. "a/b"
     * gives "a/b?data=..&timestamp=.." or "a/b?timestamp=..&data=..".
     */
    public final String appendParams(String baseUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (params != null && params.size() > 0) {
            int index = 0;
            // url 中已有参数时，第一个参数也用 & 拼接
            boolean urlHasParams = baseUrl.contains("?");

            for (Map.Entry<String, String> entry : params.entrySet()) {
                // With base "a/b?x=1" the '?' is already there, so every entry, including the
                // first, starts with "&", giving "a/b?x=1&data=..".
                if (index == 0 && !urlHasParams) {
                    sb.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                index++;
            }
        }
        return sb.toString();
    }

    public final Gson getGson() {
        // Created on first use and reused by later uploads.
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public final OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built once and shared by all uploads; connect, write and read each time out after 15
            // seconds.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

}
