/*
 * Base for list screens that build their rows as plain views in one vertical container. initData
 * creates and attaches the presenter, and if the page is visible, loadData calls loadFirst, but
 * only while the container is empty. Subclasses add rows with addRow and addAd, then call shown.
 * Whether the container is empty decides whether loading and errors appear in the full-screen
 * loading view or in the footer.
 */
package app.client.core.base;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.gifmaker.adPlatform.data.AdRow;
import com.smile.gifmaker.adPlatform.view.LoadingView;
import com.smile.gifmaker.application.ui.view.IndexFooterView;
import com.stash.misuse.fault.R;

import app.client.core.util.DisplayInfo;
import app.reader.core.base.BasePresenter;

/**
 * A list screen of rows and ad rows, with a loading view while it is empty and a footer that loads
 * more.
 */
public abstract class BaseListFragment<P extends BasePresenter> extends BaseMvpFragment<P> {
    public LoadingView loadingView;
    public LinearLayout container;
    public IndexFooterView footerView;

    public abstract P createPresenter();

    /** Asks for what the screen shows first. */
    public abstract void loadFirst();

    /** Asks for the next page. */
    public abstract void loadMore();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initViews() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        container = (LinearLayout) findView(R.id.list_container);
        footerView = (IndexFooterView) findView(R.id.list_footer);
        // Retry in the loading view reruns loadData, which asks again only while no rows exist.
        loadingView.setRefreshListener(this::loadData);
        // The footer stays hidden until shown() reveals it after the first rows.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(v -> loadMore());
    }

    @Override
    public void initData() {
        presenter = createPresenter();
        presenter.attachView(this);
        // A page that is not yet visible waits for setUserVisibleHint in BaseMvpFragment to call
        // loadData.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // The empty-container check keeps a page that already has rows from reloading each time it
        // becomes visible again.
        if (presenter != null && container.getChildCount() == 0) {
            loadFirst();
        }
    }

    public void showLoading() {
        if (container.getChildCount() == 0) {
            loadingView.showLoading();
        } else {
            footerView.setLoadingText("加载中...");
        }
    }

    public void showErrorView(int code, String message) {
        if (container.getChildCount() == 0) {
            loadingView.showError(message);
        } else {
            footerView.setText(message);
        }
    }

    public TextView addRow(String text, boolean title) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Titles are 18sp bold with 12dp vertical padding, and other rows are 15sp with 8dp. Both
        // get 16dp at the sides, e.g. 12dp at density 2 is 24 pixels.
        row.setTextSize(title ? 18 : 15);
        row.setTypeface(Typeface.defaultFromStyle(title ? Typeface.BOLD : Typeface.NORMAL));
        int padding = DisplayInfo.getInstance().dp(title ? 12 : 8);
        row.setPadding(DisplayInfo.getInstance().dp(16), padding, DisplayInfo.getInstance().dp(16), padding);
        container.addView(row);
        // The row is returned so a caller can attach a click listener, as the cartoon screen does
        // for its titles.
        return row;
    }

    /**
     * An ad row shows the ad's own view.
     */
    public void addAd(AdRow row) {
        // Uses the row's TTNativeExpressAd view when it has one, otherwise the KsFeedAd's feed
        // view built for this context.
        container.addView(row.getTtNativeExpressAd() != null ? row.getTtNativeExpressAd().getExpressAdView()
                : row.getKsFeedAd().getFeedView(getContext()));
    }

    /**
     * Rows came: the loading view hides and the footer offers more.
     */
    public void shown() {
        loadingView.hideLoading();
        footerView.setVisibility(View.VISIBLE);
        footerView.setText("加载更多");
    }
}
