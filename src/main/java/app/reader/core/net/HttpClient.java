/*
 * Turns a URL, query params and a target type into a cold Observable of the parsed JSON. One
 * shared instance reuses a single OkHttpClient and Gson for all calls, and callers choose the
 * thread they observe on.
 */
package app.reader.core.net;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import lib.support.log.control.LogSwitch;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

public class HttpClient {
    public static volatile HttpClient instance;
    public OkHttpClient okHttpClient = new OkHttpClient();
    public Gson gson = new Gson();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * A GET of url with params as its query, parsed into type. Nothing is sent before the result is
     * subscribed to; the call then runs on an IO thread. The app has no cipher for the three flags,
     * so the JSON goes both ways as plain text.
     */
    public Observable request(final String url, final Type type, final Map<String, String> params,
                         boolean encryptRequest, boolean compressRequest, boolean encryptResponse) {
        return Observable.fromCallable(() -> {
            // A malformed url makes HttpUrl.get throw, and inside fromCallable that reaches the
            // subscriber as onError.
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter encodes each key and value, so callers pass them unescaped.
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            HttpUrl httpUrl = builder.build();
            // The full URL with its query is logged only while the log switch is on.
            if (LogSwitch.enabled) {
                Log.d("HttpClient", httpUrl.toString());
            }
            // execute blocks, which the IO scheduler allows, and try-with-resources closes the
            // response. The body is parsed whatever the HTTP status is.
            try (Response response = okHttpClient.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                // An IO or parse failure here also reaches the subscriber's onError.
                return gson.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
