/*
 * Shares one server among all test classes in the JVM, points the app's API host at it, and gives
 * tests helpers that pump the Robolectric main looper until background work lands. Views are faked
 * with dynamic proxies that log each call into calls, which answer reads back; subscribers collect
 * Rx emissions and slots parses ad slot JSON. After each test, reset puts the server's data back
 * and nulls the app's static singletons and SDK ids, so tests do not pass state to each other
 * through them.
 */
package com.stash.misuse.fault;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smile.gifmaker.adPlatform.data.AdvPostConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.crash.UCrash;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;

import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.InterstitialScheduler;
import app.ad.loader.KSAdLoader;
import app.ad.loader.KsAdManager;
import app.ad.loader.RewardLauncher;
import app.ad.loader.RewardVideoLoader;
import app.reader.core.ad.config.AdConfig;
import app.reader.core.net.ApiConfig;
import lib.book.app.config.AppConfigStore;
import lib.book.app.lifecycle.tracker.ActivityTracker;
import rx.Subscriber;
import server.ApiServer;

/**
 * Base of the app's tests: the stand-in server that the app talks to, started before the first
 * app starts, and the waits and clean-up around it.
 */
public abstract class AppTest {
    /**
     * Static, so one server, started once, serves every test class in the run.
     */
    public static ApiServer server;
    /**
     * The server's data as first started, which reset copies back after every test.
     */
    public static JsonObject original;
    /** The calls that a recorder view got. */
    public List<List<Object>> calls = new ArrayList<>();

    @BeforeClass
    public static void serve() {
        // Only the first class to run starts the server; later classes reuse it.
        if (server == null) {
            server = new ApiServer(0).start();
            // A deep copy keeps this snapshot unchanged when tests later edit server.data.
            original = server.data.deepCopy();
            System.setProperty("api.host", server.url());
        }
        // Set for every class, since tests point host elsewhere to force failures.
        ApiConfig.getInstance().host = server.url();
    }

    /** Runs what waits on the main looper, such as the ad SDKs' answers. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, giving background requests time. */
    public static void waitFor(BooleanSupplier done) {
        // A ten-second deadline turns a condition that never holds into a failed test instead of a
        // hang.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                // Sleeping 10 ms gives background threads time to answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the config that start-up asked the server for. */
    public static void waitForConfig() {
        waitFor(() -> AppConfigStore.getInstance().getConfig().getApps_tab() != null);
    }

    /** A view of the given type that records each call: the method's name, then its arguments. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<List<Object>> calls) {
        // Proxy.newProxyInstance needs type to be an interface; every method returns null, so a
        // method with a primitive return type would throw on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) call.addAll(Arrays.asList(args));
            calls.add(call);
            return null;
        });
    }

    /** The recorder view's last call, once the request has answered. */
    public List<Object> answer() {
        // showLoading comes before the answer, so the wait runs until the last call is something
        // else; only that last call is removed, earlier ones stay.
        waitFor(() -> !calls.isEmpty() && !"showLoading".equals(calls.get(calls.size() - 1).get(0)));
        return calls.remove(calls.size() - 1);
    }

    /** A subscriber that keeps what it is given. */
    public static <T> Subscriber<T> subscriber(List<T> got) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error in the stream fails the test by throwing from the subscriber.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T value) {
                got.add(value);
            }
        };
    }

    /** Ad slots as the server would send them. */
    public static AdvPostConfig slots(String json) {
        // Gson parses leniently here, which lets the tests write the JSON with single quotes.
        return new Gson().fromJson(json, AdvPostConfig.class);
    }

    /** Drops what the app's singletons kept, so that the next test's app starts anew. */
    @After
    public void reset() {
        // Copies each original key back over server.data from a fresh deep copy, so the snapshot
        // stays untouched for the next reset.
        original.deepCopy().entrySet().forEach(e -> server.data.add(e.getKey(), e.getValue()));
        server.reports.clear();
        ApiConfig.getInstance().host = server.url();
        // Drops each singleton the app kept, so the next test sees none of this test's slots,
        // flags or caches.
        AdPostConfigManager.instance = null;
        AppConfigStore.instance = null;
        ActivityTracker.instance = null;
        RewardLauncher.instance = null;
        RewardVideoLoader.instance = null;
        InterstitialScheduler.instance = null;
        AdLoader.instance = null;
        KSAdLoader.instance = null;
        KsAdManager.instance = null;
        // App ids go back to empty so that later ids can only come from that test's start-up.
        AdConfig.ttAppId = AdConfig.ksAppId = AdConfig.gdtAppId = "";
        TTAdSdk.appId = KsAdSDK.appId = GDTAdSdk.appId = null;
        UCrash.getInstance().on = UCrash.getInstance().whiteTime = false;
    }
}
