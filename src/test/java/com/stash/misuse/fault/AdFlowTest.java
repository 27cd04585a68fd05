/*
 * Drives the app's ad flows end to end under Robolectric: each test waits for the server's config,
 * starts MainActivity, then replaces the ad slot lists in AdPostConfigManager with small JSON
 * parsed by slots. Rewards are requested through RewardLauncher and played by building the
 * RewardActivity whose intent the launcher started, while interstitials go through
 * InterstitialScheduler and appear as dialogs. Outcomes are read from callback flags, subscribers
 * that collect the emitted PostConfigs, the shadow dialog list, started intents and the reports
 * the server collected. The inherited reset drops the singletons after each test, so every test
 * sets the slots it needs itself.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.smile.gifmaker.MainActivity;
import com.smile.gifmaker.adPlatform.activity.ForegStartActivity;
import com.smile.gifmaker.adPlatform.activity.RewardActivity;
import com.smile.gifmaker.adPlatform.data.PostConfig;
import com.smile.gifmaker.main.entity.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.loader.AdPostConfigManager;
import app.ad.loader.InterstitialScheduler;
import app.ad.loader.RewardLauncher;
import app.ad.loader.RewardVideoLoader;
import app.reader.core.ad.callback.AdCallback;
import lib.book.app.config.AppConfigStore;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest extends AppTest {

    /** The app with its config from the server and the main screen started. */
    public ActivityController<MainActivity> start() {
        // Waiting first means the server's config is stored before MainActivity is created and
        // resumed.
        waitForConfig();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Asks for a reward as a screen would, and plays the RewardActivity it starts. */
    public boolean[] requestReward(List<PostConfig> emitted) {
        // A one-element array lets the callback lambda write the result; it stays false if the
        // callback never runs, so a missing callback reads as not rewarded.
        boolean[] result = {false};
        RewardLauncher.getInstance().requestRewardDefault("7", b -> result[0] = b).subscribe(subscriber(emitted));
        // getNextStartedActivity pops the intent the launcher started, so the activity built next
        // receives the launcher's extras.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs RewardActivity through create, start and resume, and the request is expected
        // to have ended before the result is read.
        Robolectric.buildActivity(RewardActivity.class, started).setup();
        return result;
    }

    @Test
    public void aRewardOfEachSourceEndsRewarded() {
        start();
        // Each round uses a single slot with prob '1', so the slot picked can only be the one for
        // that source.
        for (String source : new String[]{"1", "3", "5"}) {
            AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_reward':[{'ad_source':'" + source + "','ad_code':'94510001','prob':'1'}]}"));
            // Clearing the caches makes each round's request work from the new slot list instead
            // of from what the previous round kept.
            AdPostConfigManager.getInstance().clearAllCaches();
            List<PostConfig> emitted = new ArrayList<>();
            assertTrue(requestReward(emitted)[0]);
            // The first emitted config names the slot actually used, so its source must match the
            // one just configured.
            assertEquals(source, emitted.get(0).getAd_source());
            // A finished reward must clear the pending flag, which blocks interstitials while set,
            // as the interstitial test shows.
            assertFalse(RewardLauncher.getInstance().isRewardPending());
        }
    }

    @Test
    public void aFailedLoadFallsBackToAnotherCode() {
        start();
        // The prob '1' slot has code '0', which the loader test below shows ending in an error;
        // the test relies on that slot failing first, after which the first emitted config must
        // name the prob '0' slot's code.
        AdPostConfigManager.getInstance().setAdvPostConfig(slots(
                "{'ad_reward':[{'ad_source':'5','ad_code':'0','prob':'1'},{'ad_source':'1','ad_code':'94510001','prob':'0'}]}"));
        List<PostConfig> emitted = new ArrayList<>();
        assertTrue(requestReward(emitted)[0]);
        assertEquals("94510001", emitted.get(0).getAd_code());
    }

    @Test
    public void backOutOfARewardEndsItFailedAndLaterAdsShowAndReportPositionZero() {
        start();
        AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_reward':[{'ad_source':'1','ad_code':'94510001','prob':'1'}],"
                + "'ad_insert':[{'ad_source':'1','ad_code':'94510002','prob':'1'}]}"));
        // result starts true, so the assertFalse below proves the callback ran with false rather
        // than never running.
        boolean[] result = {true};
        RewardLauncher.getInstance().requestRewardDefault("77", b -> result[0] = b).subscribe(subscriber(new ArrayList<>()));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create and start run, so the back press happens before the activity is resumed.
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, started).create().start();
        reward.get().onBackPressed();
        // Finishing the lifecycle and idling lets teardown and posted callbacks report the outcome
        // before it is checked.
        reward.pause().stop().destroy();
        idle();
        assertFalse(result[0]);
        assertFalse(RewardLauncher.getInstance().isRewardPending());
        // Even with delay 0 the show is expected only after the looper idles, which is why idle
        // follows each scheduleShow.
        InterstitialScheduler.getInstance().scheduleShow(0L);
        idle();
        assertTrue(InterstitialScheduler.getInstance().isAdShowing());
        // Reports reach the server from a background request, so the test waits until one with the
        // interstitial's code arrives, then requires ad_position '0' in every such report.
        waitFor(() -> server.reports.stream().anyMatch(r -> "94510002".equals(r.get("ad_code").getAsString())));
        server.reports.stream().filter(r -> "94510002".equals(r.get("ad_code").getAsString()))
                .forEach(r -> assertEquals("0", r.get("ad_position").getAsString()));
    }

    @Test
    public void anInterstitialShowsOnceAndNotWhileItShowsOrARewardIsPending() {
        start();
        AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_insert':[{'ad_source':'1','ad_code':'94510001','prob':'1'}]}"));
        InterstitialScheduler scheduler = InterstitialScheduler.getInstance();
        // A second scheduleShow while the first ad is still up must not open another dialog;
        // getShownDialogs counts every dialog shown in the test, so it stays at 1.
        scheduler.scheduleShow(0L);
        idle();
        assertTrue(scheduler.isAdShowing());
        scheduler.scheduleShow(0L);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Dismissing the dialog is what clears isAdShowing, once the looper idles.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(scheduler.isAdShowing());
        // A pending reward must block the next interstitial even though none is showing.
        RewardLauncher.getInstance().setRewardPending(true);
        scheduler.scheduleShow(0L);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anInterstitialThatFailsToShowLetsTheNextOneShow() {
        start();
        AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_insert':[{'ad_source':'1','ad_code':'94510001','prob':'1'}]}"));
        InterstitialScheduler scheduler = InterstitialScheduler.getInstance();
        // An ad whose show throws is handed straight to the listener before any show is scheduled.
        scheduler.adListener.showKsAd(new KsInterstitialAd() {
            @Override
            public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
                throw new IllegalStateException("no window");
            }
        });
        // The throw must not leave isAdShowing set, or the next scheduleShow would be refused as
        // though an ad were up.
        assertFalse(scheduler.isAdShowing());
        scheduler.scheduleShow(0L);
        idle();
        assertTrue(scheduler.isAdShowing());
    }

    @Test
    public void comingBackToTheAppShowsTheAdOfItsAdState() {
        // The controller is kept because every round sends the same MainActivity to the background
        // and back.
        ActivityController<MainActivity> main = start();
        Application app = RuntimeEnvironment.getApplication();
        // Expected per ad_state: 3 starts ForegStartActivity, 1 starts RewardActivity with type
        // extra '5', and 2 starts no activity but shows an interstitial.
        for (int state : new int[]{3, 1, 2}) {
            AppConfigStore.getInstance().setConfig(new Gson().fromJson("{'ad_state':" + state + "}", AppConfig.class));
            // Pausing and stopping, then restarting and resuming, is how leaving and returning to
            // the app looks to the activity.
            main.pause().stop();
            main.restart().resume();
            idle();
            // getNextStartedActivity removes the intent it returns, so each round sees only what
            // its own return started.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (state == 3) {
                assertEquals(ForegStartActivity.class.getName(), started.getComponent().getClassName());
            } else if (state == 1) {
                assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("5", started.getStringExtra("type"));
            } else {
                assertNull(started);
                assertTrue(InterstitialScheduler.getInstance().isAdShowing());
            }
        }
    }

    @Test
    public void theSplashScreenShowsTheKeptSplashAndClosesWhenItEnds() {
        start();
        AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_splash':[{'ad_source':'5','ad_code':'94510001','prob':'1'}]}"));
        // The slot is set before the activity is built so the screen finds it at creation; one
        // child in container is the kept splash view.
        ActivityController<ForegStartActivity> splash = Robolectric.buildActivity(ForegStartActivity.class).setup();
        assertEquals(1, splash.get().container.getChildCount());
        // idleFor moves the main looper's clock on by four seconds and runs the tasks due in that
        // span, after which the splash must have ended and finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void rewardVideoLoaderHandsOutItsCachedAdAndAnErrorDropsIt() {
        start();
        RewardVideoLoader loader = RewardVideoLoader.getInstance();
        // A load with a null callback is expected to keep the ad in ttAd for a later request.
        loader.loadTtRewardVideo("94510001", null);
        idle();
        assertNotNull(loader.ttAd);
        List<String> calls = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onLoadStart() {
                calls.add("start");
            }

            @Override
            public void onTtLoaded(TTRewardVideoAd ad) {
                calls.add("loaded");
            }

            @Override
            public void onError(String type, int code, String msg) {
                calls.add("error");
            }
        };
        // The cached ad is handed out at once: the callback gets onTtLoaded with no onLoadStart,
        // and no idle is needed.
        loader.loadTtRewardVideo("94510001", callback);
        assertEquals("[loaded]", calls.toString());
        // Code '0' makes this load fail after onLoadStart, and the error must also drop the cached
        // tt ad and the stored callback.
        loader.loadKsRewardVideo("0", callback);
        idle();
        assertEquals("[loaded, start, error]", calls.toString());
        assertNull(loader.ttAd);
        assertNull(loader.callback);
    }
}
