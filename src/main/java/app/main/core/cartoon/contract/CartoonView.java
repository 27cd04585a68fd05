/*
 * Receives cartoon results: the start of a load, an error, the index sections, and a further list
 * of cartoons.
 */
package app.main.core.cartoon.contract;

import com.smile.gifmaker.cartoons.entity.CartoonInfo;
import com.smile.gifmaker.cartoons.entity.IndexCartoonData;

import java.util.List;

public interface CartoonView {
    void showLoading();

    void showErrorView(int code, String message);

    void showCartoon(IndexCartoonData data);

    void showCartoons(List<CartoonInfo> cartoons);
}
