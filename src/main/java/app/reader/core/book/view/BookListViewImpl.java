/*
 * Receives book results: the start of a load, an error, the categories, and a further page of
 * books.
 */
package app.reader.core.book.view;

import com.smile.gifmaker.books.entity.BookData;
import com.smile.gifmaker.books.entity.BookInfo;

import java.util.List;

public interface BookListViewImpl {
    void showLoading();

    void showErrorView(int code, String message);

    void showBooks(BookData data);

    void showBooks(List<BookInfo> books);
}
