/*
 * Builds a row of title views with an indicator view over it, and keeps both in step with the
 * pager. onAttachToMagicIndicator rebuilds the whole tree from the adapter, so setAdapter and
 * setAdjustMode take effect only at the next attach. onLayout then hands every title's bounds to
 * the indicator and scrolls the row. After that, page events move the selection in the titles, the
 * indicator and the scroll position. mCurrentIndex, mTitleContainer and mIndicator are shared
 * between these steps.
 */
package com.welneto.pagerindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welneto.pagerindicator.abs.IPagerNavigator;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator over them, built from a CommonNavigatorAdapter when it is set
 * on a MagicIndicator. In adjust mode the titles share the width equally; otherwise the row
 * scrolls and keeps the selected title at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Fraction of this view's width at which the selected title's centre is placed when scrolling;
     * it is read at each scroll, so a change needs no reattach.
     */
    private float mScrollPivotX = 0.5f;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * Kept across reattaches and clamped to the new title count when the row is rebuilt.
     */
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Everything is rebuilt. Clearing mScrollView matters in adjust mode, because
        // scrollToCurrent uses a null scroll view to skip scrolling.
        removeAllViews();
        mScrollView = null;
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Titles and indicator share this frame, so the indicator is drawn over the titles. The
        // title container sits at the frame's origin, so the title bounds it receives are in its
        // own coordinates.
        FrameLayout root = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            root.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Wrap-content width lets the row grow wider than the navigator, which is what makes
            // it scroll.
            mScrollView.addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            root.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // With no adapter the row stays empty and no title is marked selected.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so later container indices no longer match
            // adapter indices.
            if (titleView instanceof View) {
                // Width 0 with weight 1 splits the width equally: four titles in 400 px get 100 px
                // each.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            root.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With 3 titles an old index of 5 becomes 2; with 0 titles min gives -1 and max lifts it
        // to 0.
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        updateTitles();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can happen before the first attach or with an adapter that gave no indicator.
        if (mTitleContainer == null || mIndicator == null) {
            return;
        }
        // A new list is passed each layout; the indicator keeps the reference it is given.
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        mIndicator.onPositionDataProvide(positions);
        // Scrolling waits for layout because title positions are unknown before it.
        scrollToCurrent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Titles are recoloured first, then the indicator snaps and the row scrolls to the new
        // title.
        mCurrentIndex = position;
        updateTitles();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTitles() {
        // The container's child count, not the adapter's count, is passed as totalCount.
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == mCurrentIndex) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    private void scrollToCurrent() {
        // No scrolling in adjust mode, or when the index has no title, as with an empty row.
        if (mScrollView == null || mCurrentIndex >= mTitleContainer.getChildCount()) {
            return;
        }
        View v = mTitleContainer.getChildAt(mCurrentIndex);
        int center = (v.getLeft() + v.getRight()) / 2;
        // A title spanning 300 to 400 has centre 350; at width 400 and pivot 0.5 the row scrolls
        // to x 150.
        mScrollView.smoothScrollTo((int) (center - getWidth() * mScrollPivotX), 0);
    }
}
