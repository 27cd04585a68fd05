/*
 * Stacks a spinner above a line of text, centred, as a list's empty view. showLoading and
 * showError make it visible and turn the spinner on or off, and hideLoading hides the whole view.
 * The spinner's visibility doubles as the state, and a tap checks it.
 */
package com.smile.gifmaker.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * What an empty list shows: a spinner while it loads, or an error that a tap retries.
 */
public class LoadingView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView textView;
    public OnRefreshListener refreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 120 dp in pixels; for example, 360 px at density 3.
        setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(textView);
        setOnClickListener(v -> {
            // A tap retries only in the error state, where showError has hidden the spinner. Taps
            // during a load, or with no listener set, do nothing.
            if (progressBar.getVisibility() != VISIBLE && refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    /**
     * Replaces the layout params with a width of MATCH_PARENT, which drops any margins or weight
     * the parent had set.
     */
    public void setHeight(int height) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // showError hides the spinner, so it has to be turned back on for a later load.
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError(String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(message + "\n点击重试");
    }

    /**
     * Like an error, and a toast tells it too, for a list that is not empty.
     */
    public void showMessage(String message) {
        showError(message);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
