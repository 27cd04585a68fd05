/*
 * Acts as the process-wide application object: it sets up configuration, ad loaders, an SDK client
 * and analytics at startup, and watches activity lifecycles to run ads when the app moves between
 * foreground and background. A started-activity counter detects those moves. Going to the
 * background reads an ad state from AppConfigStore and preloads the matching splash or full-screen
 * video ad. The next return to the foreground acts on that same state and then clears it. The last
 * resumed activity and a VIP flag are kept as public shared state for other code.
 */
package com.smile.gifmaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.reader.core.ad.config.AdConfig;
import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.InterstitialScheduler;
import app.ad.loader.KSAdLoader;
import app.ad.loader.KsAdManager;
import app.ad.loader.RewardLauncher;
import lib.book.app.config.AppConfigStore;
import lib.book.app.config.DebugConfig;
import lib.book.app.config.LocalSdkConfig;
import lib.book.app.data.cache.CacheManager;
import lib.book.app.lifecycle.tracker.ActivityTracker;
import lib.book.app.reflect.ReflectUtil;
import lib.book.app.setup.GlobalSetup;
import lib.book.app.startup.StartupManager;
import lib.platform.sdk.core.SdkClient;
import lib.platform.sdk.core.options.SdkOptions;
import lib.support.log.control.LogSwitch;

import com.https.url.result.GoagalInfo;
import com.smile.gifmaker.adPlatform.activity.ForegStartActivity;
import com.smile.gifmaker.adPlatform.data.PostConfig;
import com.smile.gifmaker.main.entity.ApkConfig;
import com.smile.gifmaker.main.entity.MobSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;

import rx.Subscriber;

public class BookApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application has
     * been created.
     */
    public static BookApplication mInstance;
    public Activity tempActivity;
    /**
     * Read from AppConfigStore in showAdForState when the app goes to the background, and consumed
     * in handleForeground: 3 launches ForegStartActivity, 1 requests a reward, 2 schedules an
     * interstitial, and 0 does nothing.
     */
    public int adState=0;
    /**
     * Number of activities started but not yet stopped; only the 0 to 1 and 1 to 0 transitions
     * trigger ad handling.
     */
    public int startedCount = 0;
    /**
     * When true, handleForeground returns before showing anything, but background preloading in
     * showAdForState still runs.
     */
    public boolean vipShow=false;

    public static BookApplication getInstance() {
        return mInstance;
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    public Context getContext() {
        // Falls back to this object's own context when called before onCreate has assigned
        // mInstance.
        if (mInstance != null)
            return mInstance.getApplicationContext();
        return getApplicationContext();
    }
    public Activity getTempActivity() {
        return tempActivity;
    }


    public void initSdk(MobSdk mobSdk){

        // Each id overrides its AdConfig value only when non-empty, so a null mobSdk or blank
        // fields keep the ids already in AdConfig.
        if(mobSdk!=null){
            if(!TextUtils.isEmpty(mobSdk.getKs_id())){
                AdConfig.ksAppId=mobSdk.getKs_id();
            }
            if(!TextUtils.isEmpty(mobSdk.getTt_id())){
                AdConfig.ttAppId=mobSdk.getTt_id();
            }
            if(!TextUtils.isEmpty(mobSdk.getTx_id())){
                AdConfig.gdtAppId=mobSdk.getTx_id();
            }

        }

        // The three loaders are initialized whether or not mobSdk was given, using whatever ids
        // AdConfig holds at this point.
        AdLoader.getInstance().init(getApplicationContext());
        KSAdLoader.getInstance().init(getApplicationContext());
        KsAdManager.getInstance().init(getApplicationContext());


    }

    public boolean isVipShow() {
        return vipShow;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup so code run from the calls below can already use getInstance.
        mInstance=this;

        //初始化启动localSDKConfig
        LocalSdkConfig.getInstance().init(this);


        // Every failure from reflective setup is only printed; the finally block runs the rest of
        // startup either way.
        try {
            ReflectUtil.init(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e){
            e.printStackTrace();
        } catch (IllegalAccessException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // 反射初始化成功与否都继续初始化
            registerActivityLifecycleCallbacks(this);

            StartupManager.getInstance().start();

            CacheManager.getInstance().load();

            GlobalSetup.init();

            LogSwitch.setEnabled(false);
            DebugConfig.enabled =false;

            GoagalInfo.get().init(getApplicationContext());

            ActivityTracker.getInstance().register(this);

            // Passing null initializes the ad loaders with the ids AdConfig already holds.
            initSdk(null);



            SdkOptions.Builder builder = new SdkOptions.Builder();
            builder.setAppId("YOUR_APP_ID");      //应用id
            builder.setAppKey("YOUR_APP_KEY");      //appkey
            builder.setUseSdkTime(false);
            SdkOptions options = builder.build();
            //初始化
            SdkClient.getInstance().init(mInstance, options);


            //友盟---------------------------------------------------------

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Runs on a separate thread, so onCreate returns without waiting for the
                    // config read or analytics setup. Without an ApkConfig, the fixed channel
                    // value below is used instead of its site id.
                    ApkConfig apkConfig = AppConfigStore.getInstance().getApkConfig(getApplicationContext());
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    if (apkConfig != null) {
                        UMConfigure.init(getApplicationContext(),
                                "YOUR_UMENG_APP_KEY", apkConfig.getSite_id(), 1, null);
                    } else {
                        UMConfigure.init(getApplicationContext(),
                                "YOUR_UMENG_APP_KEY", "yx_002", 1, null);
                    }
                }
            }.start();
        }


    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: A starts (1, foreground handling runs), B starts (2), A stops (1, no background
        // handling), B stops (0, background handling runs).
        startedCount++;
        if (startedCount == 1) {
            //app 进入前台
            handleForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            // app 进入后台
            showAdForState();

        }
    }
    public final void showAdForState() {


        // 若有待发的奖励，直接跳过
        if (RewardLauncher.getInstance().isRewardPending()) {
            return;
        }
        // When a reward is pending, this read is skipped, and adState keeps its earlier value.
        adState= AppConfigStore.getInstance().getAdState();


        if (3 == adState) {
            //  开屏广告
            PostConfig splashConfig = AdPostConfigManager.getInstance().getSplashConfig();

            if (AdPostConfigManager.getInstance().isValidConfig(splashConfig)) {
                String adSource = splashConfig.getAd_source();
                String adCode = splashConfig.getAd_code();
                // Source "1" uses AdLoader, "3" uses KSAdLoader and "5" uses KsAdManager. Any
                // other source value preloads nothing.
                if ("1".equals(adSource)) {
                    AdLoader.getInstance().preloadSplash(adCode, null);
                } else if ("3".equals(adSource)) {
                    KSAdLoader.getInstance().preloadSplash(adCode, null, null);
                } else if ("5".equals(adSource)) {
                    KsAdManager.getInstance().preloadSplash(adCode, null);
                }
            }
        } else if (1 == adState) {
            PostConfig fullConfig = AdPostConfigManager.getInstance().getFullConfig();
            if (AdPostConfigManager.getInstance().isValidConfig(fullConfig)) {
                String adSource = fullConfig.getAd_source();
                String adCode = fullConfig.getAd_code();

                // Only sources "1" and "5" are preloaded for full video. Other values leave
                // nothing preloaded, though handleForeground still acts on state 1.
                if ("1".equals(adSource)) {
                    AdLoader.getInstance().preloadFullVideo(adCode, null);
                }  else if ("5".equals(adSource)) {
                    KsAdManager.getInstance().preloadFullVideo(adCode, null);
                }
            }
        }
    }

    // 应用进入前台
    public final void handleForeground() {

        // 若有待发的奖励，直接跳过
        if (RewardLauncher.getInstance().isRewardPending()) {
            return;
        }

        // Both early returns skip the reset at the end, so the same adState is acted on again at
        // the next foreground transition unless a background transition overwrites it first.
        if (isVipShow()) {
            return;
        }
        // adState starts at 0, so the first foreground transition after launch does nothing here
        // until a background transition has set a state.
        if (3 == adState) {
            Intent intent = new Intent(getContext(), ForegStartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (1 == adState) {
            // The request is cold: subscribing to it is what starts RewardActivity.
            RewardLauncher.getInstance().requestRewardByType("5", "0", null).subscribe(new Subscriber<PostConfig>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(PostConfig config) {
                }
            });

        }else if (2 == adState) {
            // A delay of 0L asks the scheduler to show the interstitial without waiting.
            InterstitialScheduler.getInstance().scheduleShow(0L);
        }

        // Reset the ad state after handling it
        adState = 0;


    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // This keeps the most recently resumed activity, until that activity is destroyed.
        this.tempActivity=activity;
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Compares identity, so destroying an older activity does not clear a newer one that has
        // since resumed.
        if (this.tempActivity == activity) {
            this.tempActivity = null;
        }
    }
}
