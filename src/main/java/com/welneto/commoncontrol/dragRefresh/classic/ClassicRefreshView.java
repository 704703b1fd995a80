/*
 * Shows the pull state of a CanRefreshLayout header or footer with a small progress circle and one
 * line of text. The layout calls onPrepare when a drag starts, onPositionChange on each move,
 * onRelease when loading starts, and then onComplete followed by onReset when it ends. All four
 * texts start out empty, so the line stays blank until their setters are called.
 */
package com.welneto.commoncontrol.dragRefresh.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneto.commoncontrol.dragRefresh.CanRefresh;

/**
 * Header or footer of CanRefreshLayout: a small progress circle and one line of text that follows
 * the pull state. The four texts are set by the screen (CommonUtils.setRefreshHeaderString /
 * setRefreshFooterString).
 */
public class ClassicRefreshView extends LinearLayout implements CanRefresh {

    private ProgressBar progressBar;
    private TextView textView;
    private boolean isHeader = true;

    /**
     * Empty by default, so setText never receives null unless a setter passes it.
     */
    private String pullStr = "";
    private String releaseStr = "";
    private String refreshingStr = "";
    private String completeStr = "";

    public ClassicRefreshView(Context context) {
        this(context, null);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; for example, a density of 2 gives 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // CanRefreshLayout uses this view's measured height as the pull distance that triggers
        // loading, so this also sets the shortest trigger distance, at least 60 dp.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        // Small platform spinner, hidden except between onRelease and the next onComplete or
        // onReset.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // Left padding only, to keep a gap between the circle and the text.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullStr(String pullStr) {
        this.pullStr = pullStr;
    }

    public void setReleaseStr(String releaseStr) {
        this.releaseStr = releaseStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public void setCompleteStr(String completeStr) {
        this.completeStr = completeStr;
    }

    @Override
    public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {
        this.isHeader = isHeaderOrFooter;
    }

    @Override
    public void onPrepare() {
        progressBar.setVisibility(GONE);
        textView.setText(pullStr);
    }

    @Override
    public void onPositionChange(float ratio) {
        // ratio 1 is the full height of this view: past it a release starts the refresh.
        textView.setText(ratio >= 1f ? releaseStr : pullStr);
    }

    @Override
    public void onRelease() {
        // Spinner and refreshing text stay until the layout reports completion.
        progressBar.setVisibility(VISIBLE);
        textView.setText(refreshingStr);
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        textView.setText(completeStr);
    }

    @Override
    public void onReset() {
        // Back to the pull text, ready for the next drag.
        progressBar.setVisibility(GONE);
        textView.setText(pullStr);
    }
}
