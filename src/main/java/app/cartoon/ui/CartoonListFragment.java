/*
 * Shows cartoons on a list screen. loadFirst asks for the index sections, which showCartoon draws
 * as clickable title rows with their cartoons, or as ad rows. Tapping a title runs openScene,
 * which empties the list and asks for that section's scene. Further cartoons come through
 * showCartoons, which appends rows or ad rows and advances page.
 */
package app.cartoon.ui;

import com.smile.gifmaker.cartoons.entity.CartoonInfo;
import com.smile.gifmaker.cartoons.entity.IndexCartoonData;
import com.smile.gifmaker.cartoons.entity.IndexDatatItem;

import java.util.List;

import app.cartoon.list.CartoonListPresenter;
import app.client.core.base.BaseListFragment;
import app.main.core.cartoon.contract.CartoonView;

/**
 * The cartoon screen: the index sections, a section's scene when its title is tapped, and pages
 * of cartoons.
 */
public class CartoonListFragment extends BaseListFragment<CartoonListPresenter> implements CartoonView {

    @Override
    public CartoonListPresenter createPresenter() {
        return new CartoonListPresenter();
    }

    @Override
    public void loadFirst() {
        presenter.loadIndexCartoons();
    }

    @Override
    public void loadMore() {
        presenter.loadCartoonPage("", page, page == 1);
    }

    public void openScene(String scene) {
        // A tap while a load is running is ignored, so two loads never overwrite each other's
        // rows.
        if (!presenter.isLoading()) {
            // Emptying the container also sends the base class's loading and error display back to
            // the full-screen loading view rather than the footer.
            container.removeAllViews();
            // page starts from 0 here, and each showCartoons call adds one to it.
            page = 0;
            presenter.loadCartoonsByScene(scene);
        }
    }

    @Override
    public void showCartoon(IndexCartoonData data) {
        container.removeAllViews();
        for (final IndexDatatItem item : data.getList()) {
            if ("3".equals(item.getItem_category())) {
                addAd(item);
            } else {
                // addRow returns the title view so the tap can open that section's scene.
                addRow(item.getName(), true).setOnClickListener(v -> openScene(item.getScene()));
                for (CartoonInfo cartoon : item.getList()) {
                    addRow(cartoon.getName(), false);
                }
            }
        }
        shown();
        page = 1;
    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoons) {
        for (CartoonInfo cartoon : cartoons) {
            // A page of cartoons may itself hold ad entries, which become ad rows.
            if ("3".equals(cartoon.getItem_category())) {
                addAd(cartoon);
            } else {
                addRow(cartoon.getName(), false);
            }
        }
        shown();
        page++;
    }
}
