/*
 * Shows books on a list screen. loadFirst asks the presenter for the categories, and their answer
 * arrives in showBooks(BookData), which clears the list and adds each category as a bold title row
 * plus one row per book, or as an ad row. The footer's loadMore then asks for page after page, and
 * each page is appended by showBooks(List), which advances page.
 */
package app.book.ui;

import com.smile.gifmaker.books.entity.BookCategory;
import com.smile.gifmaker.books.entity.BookData;
import com.smile.gifmaker.books.entity.BookInfo;

import java.util.List;

import app.book.presenter.BookListPresenter;
import app.client.core.base.BaseListFragment;
import app.reader.core.book.view.BookListViewImpl;

/**
 * The book screen: the categories with their books, then pages of books.
 */
public class BookListFragment extends BaseListFragment<BookListPresenter> implements BookListViewImpl {

    @Override
    public BookListPresenter createPresenter() {
        return new BookListPresenter();
    }

    @Override
    public void loadFirst() {
        presenter.loadBooks();
    }

    @Override
    public void loadMore() {
        // The third argument is true only when page is 1, which is the value showBooks(BookData)
        // leaves after the categories are shown.
        presenter.loadPage("", page, page == 1);
    }

    @Override
    public void showBooks(BookData data) {
        container.removeAllViews();
        for (BookCategory category : data.getList()) {
            // A category whose item_category is "3" is added through addAd, with no title or book
            // rows.
            if ("3".equals(category.getItem_category())) {
                addAd(category);
            } else {
                addRow(category.getName(), true);
                addBooks(category.getList());
            }
        }
        shown();
        page = 1;
    }

    @Override
    public void showBooks(List<BookInfo> books) {
        addBooks(books);
        shown();
        // Each appended page moves the counter on, e.g. from 1 to 2, so the next loadMore asks for
        // the following page.
        page++;
    }

    public void addBooks(List<BookInfo> books) {
        for (BookInfo book : books) {
            addRow(book.getName() + " · " + book.getAuthor(), false);
        }
    }
}
