/*
 * Puts a small spinner beside a label in a centred horizontal row. setText hides the spinner and
 * setLoadingText shows it, so the spinner always matches the last call.
 */
package com.smile.gifmaker.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list's footer that loads more when tapped, with a spinner while it does.
 */
public class IndexFooterView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView textView;

    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16 dp on every side; for example, 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        // Starts idle, with the spinner hidden and the default label.
        setText("换一换");
    }

    public void setText(String text) {
        progressBar.setVisibility(GONE);
        textView.setText(text);
    }

    public void setLoadingText(String text) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(text);
    }
}
