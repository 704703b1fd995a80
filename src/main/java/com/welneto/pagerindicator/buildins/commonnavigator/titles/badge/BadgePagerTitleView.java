/*
 * A frame that stacks the inner title at index 0 and the badge above it, placed top right by
 * gravity. Selection calls are forwarded to the inner title, and with auto-cancel the first
 * selection removes the badge. After the normal layout, onLayout can move the badge against the
 * text bounds of a TextView title, as set by the X and Y rules.
 */
package com.welneto.pagerindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and shows a badge (e.g. a red dot) over it. The badge sits at the top right
 * unless rules place it against the title's text. With auto-cancel the badge goes away when its
 * page is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    /**
     * On by default, so a badge disappears once its page has been selected.
     */
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same view again is a no-op, which avoids removing and re-adding it.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 keeps the title below any badge in drawing order.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            // A view can have only one parent, so the badge is detached from any previous one
            // first.
            if (badgeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) badgeView.getParent()).removeView(badgeView);
            }
            // This top-right placement is what remains on any axis whose rule does not move it.
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
        // Requests a layout so onLayout applies the new rule.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            // Both the view and the reference are dropped, so showing a badge again needs a new
            // setBadgeView call.
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rules apply only when the inner title is a TextView; otherwise the gravity placement
        // stays.
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof TextView)
                || (mXBadgeRule == null && mYBadgeRule == null)) {
            return;
        }
        // bounds of the text inside the (centred) title
        TextView title = (TextView) mInnerPagerTitleView;
        Paint.FontMetrics metrics = title.getPaint().getFontMetrics();
        // Measures the whole text as one line in the title's paint, matching a centred single-line
        // title.
        float textWidth = title.getPaint().measureText(title.getText().toString());
        float textHeight = metrics.descent - metrics.ascent;
        // A title at left 0 and 200 wide with text 80 wide gives contentRight (200 + 80) / 2 =
        // 140.
        int contentRight = (int) (title.getLeft() + (title.getWidth() + textWidth) / 2);
        // A title 60 tall with text 20 tall gives contentTop 20.
        int contentTop = (int) (title.getTop() + (title.getHeight() - textHeight) / 2);
        // Start from the positions super.onLayout gave, so an axis without a matching rule keeps
        // them.
        int badgeLeft = mBadgeView.getLeft();
        int badgeTop = mBadgeView.getTop();
        if (mXBadgeRule != null && mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            badgeLeft = contentRight + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null && mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP) {
            badgeTop = contentTop + mYBadgeRule.getOffset();
        }
        // Keeps the badge's measured size; only its position changes.
        mBadgeView.layout(badgeLeft, badgeTop, badgeLeft + mBadgeView.getMeasuredWidth(), badgeTop + mBadgeView.getMeasuredHeight());
    }
}
