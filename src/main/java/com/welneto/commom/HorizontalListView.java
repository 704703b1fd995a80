/*
 * A horizontal AdapterView that rebuilds all of its rows on every layout pass. Each pass discards
 * the children, creates a view for every adapter position, measures each to this view's height,
 * clamps the scroll offset and places the rows side by side, shifted by that offset. Scroll
 * gestures and adapter changes only change state and request a layout, so onLayout is the single
 * place where rows are positioned. Every row stays attached, including those off screen, so a
 * child's index always equals its adapter position.
 */
package com.welneto.commom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * ListView的横向版本: the adapter's rows side by side, as high as this view, scrolled with the
 * finger. A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixel offset of the row strip; it stays within 0 and the strip width minus the view width
     * after each layout.
     */
    private int mScrollX;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes GestureDetector deliver the later scroll
                // and tap events of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the rows left.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index is the adapter position, because onLayout adds every row
                        // in order starting at 0.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts again at the first row.
        mScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is no selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass starts from an empty view, so no row is left over from an earlier adapter or
        // count.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int count = mAdapter.getCount();
        View[] views = new View[count];
        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            // A null convertView means a fresh view for every row on every pass, scroll steps
            // included; nothing is reused.
            views[i] = mAdapter.getView(i, null, this);
            LayoutParams params = views[i].getLayoutParams();
            // A positive fixed width in the row's layout params is used exactly; otherwise the row
            // measures to its own content width.
            int widthSpec = params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            views[i].measure(widthSpec, heightSpec);
            totalWidth += views[i].getMeasuredWidth();
        }
        // no scrolling past the first or the last row
        mScrollX = Math.max(0, Math.min(mScrollX, totalWidth - (right - left)));
        // Example of the clamp above: rows 1500 px wide in total, view 1000 px, offset 700 becomes
        // 500, and the first row starts at x = -500; when the rows are narrower than the view, the
        // offset is 0.
        int x = -mScrollX;
        for (int i = 0; i < count; i++) {
            View child = views[i];
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            // Every row is placed at the top; its measured height equals this view's height
            // because of the EXACTLY spec.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, so only taps and drags are recognised.
        return mGestureDetector.onTouchEvent(event);
    }
}
