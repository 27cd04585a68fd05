/*
 * Fills a horizontal row with one white, centred label per recommended app. refresh asks the
 * presenter for recommends, and showRecommends, called back through AppsView, replaces the labels.
 * The other AppsView callbacks are left empty, so this view ignores app lists, errors and loading.
 */
package com.smile.gifmaker.application.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.gifmaker.application.entity.App;
import com.smile.gifmaker.application.entity.AppRecommend;

import java.util.List;

import app.client.core.apps.contract.AppsView;
import app.client.core.apps.presenter.AppsPresenter;

/**
 * The row of recommended apps in the home's header.
 */
public class AppsRecomendView extends LinearLayout implements AppsView {
    /**
     * Attached in the constructor, so the presenter has its view before anyone can call refresh.
     */
    public AppsPresenter presenter = new AppsPresenter();

    public AppsRecomendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter.attachView(this);
    }

    public void refresh() {
        presenter.requestRecommends();
    }

    @Override
    public void showRecommends(List<AppRecommend> recommends) {
        // Clearing first keeps repeated refreshes from stacking labels.
        removeAllViews();
        for (AppRecommend recommend : recommends) {
            TextView name = new TextView(getContext());
            name.setText(recommend.getName());
            name.setTextColor(Color.WHITE);
            name.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 splits the row evenly; four names each get a quarter.
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void showApps(List<App> apps) {
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
    }

    @Override
    public void showLoading(boolean isLoadMore) {
    }
}
