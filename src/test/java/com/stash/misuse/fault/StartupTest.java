/*
 * Robolectric tests that go through the ad singletons' public calls and check what comes out:
 * config stored at one start and rebuilt at the next, one ad event as the server receives it,
 * weighted and cached slot picks with their fallbacks and exclusions, and which error codes get
 * logged. The tests share static state, namely AdConfig's three app ids and the getInstance
 * singletons, so a test that needs particular ids sets them itself.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.smile.gifmaker.adPlatform.data.PostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.ad.loader.AdPostConfigManager;
import app.ad.loader.AdReporter;
import app.reader.core.ad.config.AdConfig;
import lib.book.app.config.AppConfigStore;
import lib.book.app.config.LocalSdkConfig;
import lib.book.app.data.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

    @Test
    public void theConfigSavedByOneStartIsAppliedAtTheNext() {
        waitForConfig();
        // Dropping both singletons and blanking the ids means anything seen below must be rebuilt
        // from what the first start stored.
        AppConfigStore.instance = null;
        AdPostConfigManager.instance = null;
        AdConfig.ttAppId = AdConfig.ksAppId = AdConfig.gdtAppId = "";
        LocalSdkConfig.getInstance().init(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().load();
        // ksAppId was blanked, so 5002001 can only come back from the saved config; the two counts
        // check that both lists came back whole.
        assertEquals("5002001", AdConfig.ksAppId);
        assertEquals(3, AppConfigStore.getInstance().getConfig().getApps_tab().size());
        assertEquals(3, AdPostConfigManager.getInstance().advPostConfig.getAd_reward().size());
    }

    @Test
    public void anAdEventReachesTheServerWithItsFields() {
        // The fourth, fifth, sixth and second arguments come back as ad_code, error_code, event
        // and ad_position; no argument holds ad_status 2 or site_id yx_002, so reportClick
        // supplies those itself.
        AdReporter.getInstance().reportClick("5", "7", "4", "94510003", "40003", "no ad");
        // The report can reach server.reports after reportClick returns, so wait for it; get(0) on
        // an empty list would throw.
        waitFor(() -> !server.reports.isEmpty());
        JsonObject event = server.reports.get(0);
        assertEquals("94510003", event.get("ad_code").getAsString());
        assertEquals("2", event.get("ad_status").getAsString());
        assertEquals("40003", event.get("error_code").getAsString());
        assertEquals("no ad", event.get("event").getAsString());
        assertEquals("7", event.get("ad_position").getAsString());
        assertEquals("yx_002", event.get("site_id").getAsString());
        assertTrue(event.has("timestamp"));
    }

    @Test
    public void aWeightedPickTakesTheFirstEntryItsRandomReachesOrNone() {
        AdPostConfigManager manager = AdPostConfigManager.getInstance();
        // prob 0 is never reached and prob 1 always is, so b is picked on every run.
        List<PostConfig> reached = slots("{'ad_reward':[{'ad_code':'a','prob':'0'},{'ad_code':'b','prob':'1'}]}").getAd_reward();
        assertEquals("b", manager.pickWeighted(reached).getAd_code());
        List<PostConfig> none = slots("{'ad_reward':[{'ad_code':'a','prob':'0'},{'ad_code':'b','prob':'0'}]}").getAd_reward();
        // With nothing reached the result is still a non-null PostConfig whose ad_code is null,
        // while an empty prob, as in the next list, does not rule an entry out.
        assertNull(manager.pickWeighted(none).getAd_code());
        List<PostConfig> noProb = slots("{'ad_reward':[{'ad_code':'c','prob':''}]}").getAd_reward();
        assertEquals("c", manager.pickWeighted(noProb).getAd_code());
    }

    @Test
    public void aCachedPickStaysUntilItIsCleared() {
        AdPostConfigManager manager = AdPostConfigManager.getInstance();
        manager.setAdvPostConfig(slots("{'ad_reward':[{'ad_source':'1','ad_code':'a','prob':'1'}]}"));
        assertEquals("a", manager.getCachedReward().getAd_code());
        manager.setAdvPostConfig(slots("{'ad_reward':[{'ad_source':'1','ad_code':'b','prob':'1'}]}"));
        // Still a: a new config does not replace a pick that is already cached; only
        // clearAllCaches does, after which b is picked.
        assertEquals("a", manager.getCachedReward().getAd_code());
        manager.clearAllCaches();
        assertEquals("b", manager.getCachedReward().getAd_code());
    }

    @Test
    public void aGameRewardThatPicksNoneFallsBackToTheReward() {
        AdPostConfigManager manager = AdPostConfigManager.getInstance();
        // An empty ad_game_reward falls back to the ad_reward pick a rather than giving null.
        manager.setAdvPostConfig(slots("{'ad_reward':[{'ad_source':'1','ad_code':'a','prob':'1'}],'ad_game_reward':[]}"));
        assertEquals("a", manager.getGameRewardConfig().getAd_code());
    }

    @Test
    public void theExcludingLookupsSkipTheFailedCode() {
        AdPostConfigManager manager = AdPostConfigManager.getInstance();
        manager.setAdvPostConfig(slots("{'ad_reward':[{'ad_code':'a'},{'ad_code':'b'}],'ad_full':[{'ad_code':'c'},{'ad_code':'d'}],"
                + "'ad_game_reward':[{'ad_code':'e'}]}"));
        // Type 4 reads ad_reward and type 5 reads ad_full: excluding a leaves b, and excluding d
        // leaves c.
        assertEquals("b", manager.getRewardConfigExcluding("4", "a").getAd_code());
        assertEquals("c", manager.getRewardConfigExcluding("5", "d").getAd_code());
        // Unlike getGameRewardConfig there is no fallback here: excluding the only game entry
        // gives null, and so do an empty excluded code and the unknown type 9.
        assertNull(manager.getGameRewardConfigExcluding("4", "e"));
        assertNull(manager.getRewardConfigExcluding("4", ""));
        assertNull(manager.getRewardConfigExcluding("9", "a"));
    }

    @Test
    public void reportErrorLogsACodeUnderItsSourceOnlyWhileThatSdkHasAnId() {
        AdConfig.gdtAppId = "g";
        AdConfig.ksAppId = "k";
        AdConfig.ttAppId = "t";
        // Parallel arrays: each code is paired with the prefix its UMCrash log must start with,
        // and null means that code logs nothing.
        int[] codes = {5004, 310004, 40009, 40016, 12345};
        String[] sources = {"TSException", "KSException", "TTException", null, null};
        for (int i = 0; i < codes.length; i++) {
            // Cleared before each call so the count below belongs to this call alone.
            ShadowLog.clear();
            AdReporter.getInstance().reportError(RuntimeEnvironment.getApplication(), "c", codes[i], "m", "0");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMCrash");
            assertEquals(sources[i] == null ? 0 : 1, logs.size());
            if (sources[i] != null) assertTrue(logs.get(0).msg.startsWith(sources[i]));
        }
        // Blanking only gdtAppId silences 5004, the code logged as TSException above.
        AdConfig.gdtAppId = "";
        ShadowLog.clear();
        AdReporter.getInstance().reportError(RuntimeEnvironment.getApplication(), "c", 5004, "m", "0");
        assertTrue(ShadowLog.getLogsForTag("UMCrash").isEmpty());
    }
}
