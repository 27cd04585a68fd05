/*
 * Checks start-up: once the server's config has arrived, AdConfig holds the tt and gdt app ids it
 * gave, the splash slots count as valid, and MainActivity builds three tabs in both tab_layout and
 * main_tabs.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.smile.gifmaker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.loader.AdPostConfigManager;
import app.reader.core.ad.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {
    @Test
    public void startAppliesTheServersConfigAndTheHomeShowsItsAppsTabs() {
        waitForConfig();
        // reset empties these ids after each test, so matching values can only come from this
        // run's start-up.
        assertEquals("5001001", AdConfig.ttAppId);
        assertEquals("5003001", AdConfig.gdtAppId);
        assertTrue(AdPostConfigManager.getInstance().isValidConfig(AdPostConfigManager.getInstance().getSplashConfig()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabCount());
    }
}
