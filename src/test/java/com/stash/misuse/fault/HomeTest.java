/*
 * Tests the home page: its TabLayout has one tab per apps tab in the config, and each AppsFragment
 * pages through the server's apps. Tests reach the fragments through MainActivity's fragment
 * manager and HomeFragment's child fragments, then drive the footer click and the refresh listener
 * and wait on the presenter's loading flag.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.smile.gifmaker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.home.ui.AppsFragment;
import app.home.ui.HomeFragment;
import app.reader.core.net.ApiConfig;
import lib.book.app.config.AppConfigStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    public MainActivity start() {
        waitForConfig();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first apps tab, once it shows its first page. */
    public AppsFragment firstAppsTab() {
        // Fragment 0 of the activity is HomeFragment, and its child 0 is the first apps tab.
        HomeFragment home = (HomeFragment) start().getSupportFragmentManager().getFragments().get(0);
        AppsFragment apps = (AppsFragment) home.getChildFragmentManager().getFragments().get(0);
        // The first page arrives from a background request, so this returns only once the adapter
        // holds data.
        waitFor(() -> apps.adapter.getData().size() > 0);
        return apps;
    }

    public void pullToRefresh(AppsFragment apps) throws Exception {
        // No swipe is simulated: SwipeRefreshLayout's private mListener is read by reflection and
        // called as a pull would call it; getDeclaredField throws NoSuchFieldException if the
        // field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(apps.swipeRefresh)).onRefresh();
        waitFor(() -> !apps.presenter.isLoading());
    }

    public View indicator(TabLayout tabs, int position) {
        // The selected style is read from the tab_indicator in each tab's custom view.
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_indicator);
    }

    @Test
    public void theHomeShowsATabPerAppsTabAndStylesTheSelectedOne() {
        TabLayout tabs = start().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertTrue(indicator(tabs, 0).isSelected());
        assertFalse(indicator(tabs, 1).isSelected());
        // Selecting tab 1 must move the selected state off tab 0's indicator.
        tabs.getTabAt(1).select();
        assertFalse(indicator(tabs, 0).isSelected());
        assertTrue(indicator(tabs, 1).isSelected());
    }

    @Test
    public void anAppsTabListsAPageTheFooterAppendsTheNextAndRefreshStartsAgain() throws Exception {
        AppsFragment apps = firstAppsTab();
        // The first page holds 10, a footer click adds 2 to make 12, and refresh goes back to 10
        // on page 1.
        assertEquals(10, apps.adapter.getData().size());
        apps.footerView.performClick();
        waitFor(() -> apps.adapter.getData().size() == 12);
        pullToRefresh(apps);
        assertEquals(10, apps.adapter.getData().size());
        assertEquals(1, apps.page);
    }

    @Test
    public void aRecreatedHomeKeepsEachAppsTabsTarget() {
        waitForConfig();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity and its fragments from saved state, and the rebuilt first
        // tab must keep the first apps tab's target_id.
        main.recreate();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        AppsFragment apps = (AppsFragment) home.getChildFragmentManager().getFragments().get(0);
        assertEquals(AppConfigStore.getInstance().getConfig().getApps_tab().get(0).getTarget_id(), apps.targetId);
    }

    @Test
    public void aFailedPageStepsBackWhileNoDataShowsTheErrorView() throws Exception {
        AppsFragment apps = firstAppsTab();
        // A refused connection for page 2 must leave page at 1 and show the failure toast.
        ApiConfig.getInstance().host = "http://127.0.0.1:1";
        apps.footerView.performClick();
        waitFor(() -> !apps.presenter.isLoading());
        assertEquals(1, apps.page);
        assertEquals("请求失败,请检查网络状态", ShadowToast.getTextOfLatestToast());
        ApiConfig.getInstance().host = server.url();
        // With no apps, a refresh keeps page 1 and puts the no-data message in the loading view.
        server.data.add("apps", new JsonArray());
        pullToRefresh(apps);
        assertEquals(1, apps.page);
        assertTrue(apps.loadingView.textView.getText().toString().startsWith("暂无数据"));
    }
}
