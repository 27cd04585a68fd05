/*
 * Tests the book list, both through MainActivity's second page and through BookListPresenter
 * driven directly with a recorder view. Expected counts are derived from the server's data: the
 * first screen shows categories with their books, and footer clicks load further pages. Presenter
 * tests call loadBooks or loadPage, then read the recorder's last call, where index 1 holds the
 * data or the error code.
 */
package com.stash.misuse.fault;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smile.gifmaker.MainActivity;
import com.smile.gifmaker.books.entity.BookCategory;
import com.smile.gifmaker.books.entity.BookData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.ad.loader.AdPostConfigManager;
import app.book.presenter.BookListPresenter;
import app.book.ui.BookListFragment;
import app.reader.core.ad.config.AdConfig;
import app.reader.core.book.view.BookListViewImpl;
import app.reader.core.net.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class BookScreenTest extends AppTest {
    public BookListPresenter presenter() {
        waitForConfig();
        // A fresh presenter per test with its own recorder view, so answer reads only what this
        // presenter sent.
        BookListPresenter presenter = new BookListPresenter();
        presenter.attachView(recorder(BookListViewImpl.class, calls));
        return presenter;
    }

    @Test
    public void theBookScreenShowsTheCategoriesWithStreamAdsThenMoreBooks() {
        waitForConfig();
        AdPostConfigManager.getInstance().setAdvPostConfig(slots("{'ad_stream':[{'ad_source':'1','ad_code':'94510001','prob':'1'}]}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(1);
        // Fragment index 1 is the books page selected just above.
        BookListFragment books = (BookListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The list fills from a background request, so the wait ends once any row appears.
        waitFor(() -> books.container.getChildCount() > 0);
        // Rows are 2 fixed ones plus, per category, a title row and one row per book; two
        // categories of 3 books would give 2 + 4 + 4 = 10.
        int rows = 2;
        for (JsonElement category : server.data.getAsJsonArray("book_categories")) {
            rows += 1 + category.getAsJsonObject().getAsJsonArray("list").size();
        }
        assertEquals(rows, books.container.getChildCount());
        JsonArray all = server.data.getAsJsonArray("books");
        // Each footer click adds a page: 6 first, 18 more to reach 24, then 30 once the server's
        // books run out, and 30 again when a further click finds none.
        for (int shown : new int[]{6, 24, 30, 30}) {
            books.footerView.performClick();
            waitFor(() -> !books.presenter.isLoading);
            assertEquals(rows + shown, books.container.getChildCount());
            // The last row must read as the shown-th book's 'name · author', so pages must arrive
            // in server order.
            JsonObject last = all.get(shown - 1).getAsJsonObject();
            assertEquals(last.get("name").getAsString() + " · " + last.get("author").getAsString(),
                    ((TextView) books.container.getChildAt(rows + shown - 1)).getText().toString());
        }
    }

    @Test
    public void anAdGoesAtItsPositionAndOnePastTheEndIsAppended() {
        BookListPresenter presenter = presenter();
        // With show_index '1,9' the ad for 1 goes in its place and 9, past the end, is appended; 4
        // categories plus 2 ads give 6 rows with ads at indexes 1 and 5.
        server.data.getAsJsonObject("book_ad").addProperty("show_index", "1,9");
        presenter.loadBooks();
        List<BookCategory> rows = ((BookData) answer().get(1)).getList();
        assertEquals(6, rows.size());
        assertEquals("3", rows.get(1).getItem_category());
        assertEquals("3", rows.get(5).getItem_category());
    }

    @Test
    public void aFailedAdLoadStillShowsTheBooks() {
        BookListPresenter presenter = presenter();
        // Empty app ids make the ad load fail, yet the 4 category rows must still arrive.
        AdConfig.ttAppId = AdConfig.ksAppId = "";
        presenter.loadBooks();
        assertEquals(4, ((BookData) answer().get(1)).getList().size());
    }

    @Test
    public void aNonOneCodeAnEmptyListAndAFailedRequestReachTheErrorView() {
        BookListPresenter presenter = presenter();
        // A path the server does not serve gives 'not found', passed on with code 0.
        ApiConfig.getInstance().host = server.url() + "/none";
        presenter.loadBooks();
        assertEquals(Arrays.asList("showErrorView", 0, "not found"), answer());
        ApiConfig.getInstance().host = server.url();
        // An empty category list is reported as code -2 with its own message.
        server.data.add("book_categories", new JsonArray());
        presenter.loadBooks();
        assertEquals(Arrays.asList("showErrorView", -2, "暂无数据"), answer());
        // Nothing listens on port 1, so the request fails to connect; the message can vary, so
        // only the method and code are compared.
        ApiConfig.getInstance().host = "http://127.0.0.1:1";
        presenter.loadBooks();
        assertEquals(Arrays.asList("showErrorView", 0), answer().subList(0, 2));
    }

    @Test
    public void loadPageAsksSixForTheFirstPageAndEighteenAfter() {
        BookListPresenter presenter = presenter();
        // Page 1 brings 6 books and later pages 18, the same steps seen on screen.
        presenter.loadPage("", 1, true);
        assertEquals(6, ((List<?>) answer().get(1)).size());
        presenter.loadPage("", 2, false);
        assertEquals(18, ((List<?>) answer().get(1)).size());
    }
}
