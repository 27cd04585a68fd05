/*
 * Tests the cartoon list, both on MainActivity's third page and through CartoonListPresenter with
 * a recorder view. Expected rows and names are derived from the server's cartoons,
 * cartoon_sections and scene fields, so the checks follow whatever data the server holds.
 * Presenter results are read from the recorder's last call, where index 1 is the data list or the
 * error code.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.smile.gifmaker.MainActivity;
import com.smile.gifmaker.cartoons.entity.CartoonInfo;
import com.smile.gifmaker.cartoons.entity.IndexCartoonData;
import com.smile.gifmaker.cartoons.entity.IndexDatatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cartoon.list.CartoonListPresenter;
import app.cartoon.ui.CartoonListFragment;
import app.main.core.cartoon.contract.CartoonView;
import app.reader.core.net.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class CartoonScreenTest extends AppTest {
    public CartoonListPresenter presenter() {
        waitForConfig();
        CartoonListPresenter presenter = new CartoonListPresenter();
        presenter.attachView(recorder(CartoonView.class, calls));
        return presenter;
    }

    /**
     * Names of the server's cartoons whose scene equals the given one, in server order, for
     * comparing with what a scene load shows.
     */
    public List<String> names(String scene) {
        List<String> names = new ArrayList<>();
        for (JsonElement cartoon : server.data.getAsJsonArray("cartoons")) {
            if (scene.equals(cartoon.getAsJsonObject().get("scene").getAsString())) {
                names.add(cartoon.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    @Test
    public void theCartoonScreenShowsTheIndexItsPagesAndASectionOpensItsScene() {
        waitForConfig();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(2);
        // Index 2 is the cartoons page selected just above.
        CartoonListFragment cartoons = (CartoonListFragment) activity.getSupportFragmentManager().getFragments().get(2);
        waitFor(() -> cartoons.container.getChildCount() > 0);
        // As on the book screen: 2 fixed rows plus a title and one row per cartoon for each
        // section.
        int rows = 2;
        for (JsonElement section : server.data.getAsJsonArray("cartoon_sections")) {
            rows += 1 + section.getAsJsonObject().getAsJsonArray("list").size();
        }
        assertEquals(rows, cartoons.container.getChildCount());
        JsonArray all = server.data.getAsJsonArray("cartoons");
        // Footer clicks show 6, then 24 after 18 more, then still 24 when no further page comes.
        for (int shown : new int[]{6, 24, 24}) {
            cartoons.footerView.performClick();
            waitFor(() -> !cartoons.presenter.isLoading());
            assertEquals(rows + shown, cartoons.container.getChildCount());
            assertEquals(all.get(shown - 1).getAsJsonObject().get("name").getAsString(),
                    ((TextView) cartoons.container.getChildAt(rows + shown - 1)).getText().toString());
        }
        // Clicking the first row must open the 'hot' scene, leaving its cartoons plus 2 fixed
        // rows.
        cartoons.container.getChildAt(0).performClick();
        // Waiting for rows as well as the loading flag means the count is read only once the
        // scene's rows are in place.
        waitFor(() -> !cartoons.presenter.isLoading() && cartoons.container.getChildCount() > 0);
        assertEquals(names("hot").size() + 2, cartoons.container.getChildCount());
    }

    @Test
    public void indexAdsGoAtTheirPositions() {
        presenter().loadIndexCartoons();
        List<IndexDatatItem> rows = ((IndexCartoonData) answer().get(1)).getList();
        // Index ads land at 1 and 3 in a list of 6, category '3' marking an ad row.
        assertEquals(6, rows.size());
        assertEquals("3", rows.get(1).getItem_category());
        assertEquals("3", rows.get(3).getItem_category());
    }

    @Test
    public void aSceneShowsThatScenesCartoons() {
        presenter().loadCartoonsByScene("new");
        List<String> shown = new ArrayList<>();
        for (Object cartoon : (List<?>) answer().get(1)) {
            // Category '3' rows are ads mixed into the scene, so they are left out before
            // comparing names in order.
            if (!"3".equals(((CartoonInfo) cartoon).getItem_category())) shown.add(((CartoonInfo) cartoon).getName());
        }
        assertEquals(names("new"), shown);
    }

    @Test
    public void anEmptySceneOrPageReportsNoMoreAndAFailedRequestMinusOne() {
        CartoonListPresenter presenter = presenter();
        // A scene with no cartoons and a page past the end both give -2 with the no-more message;
        // a failed connection gives -1, where the book presenter gives 0.
        presenter.loadCartoonsByScene("free");
        assertEquals(Arrays.asList("showErrorView", -2, "没有更多了"), answer());
        presenter.loadCartoonPage("", 99, false);
        assertEquals(Arrays.asList("showErrorView", -2, "没有更多了"), answer());
        ApiConfig.getInstance().host = "http://127.0.0.1:1";
        presenter.loadIndexCartoons();
        assertEquals(Arrays.asList("showErrorView", -1, "请求失败,请检查网络状态"), answer());
    }

    @Test
    public void theLoadingFlagBlocksASecondLoadUntilTheFirstEnds() {
        CartoonListPresenter presenter = presenter();
        // The second load comes while the first is still loading, so it must do nothing: only one
        // call, the first showLoading, is recorded.
        presenter.loadIndexCartoons();
        presenter.loadCartoonsByScene("hot");
        assertEquals(1, calls.size());
        answer();
        waitFor(() -> !presenter.isLoading());
        // Once loading has ended, the same call is accepted again.
        presenter.loadCartoonsByScene("hot");
        assertEquals("showLoading", calls.get(0).get(0));
    }
}
