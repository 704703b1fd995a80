/*
 * Scroll view that declines a touch gesture starting inside a separately set emptyView, so that
 * gesture never scrolls it.
 */
package com.welneto.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class TouchScrollView extends ScrollView {

    View emptyView = null;

    public TouchScrollView(Context context) {
        super(context);
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, edges included. With a view
     * at (10, 20) sized 100×50, a touch at (110, 70) counts as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y
                || ev.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN makes this view skip the rest of that gesture.
        // setEmptyView must be called before the first touch, since the null view is dereferenced
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.inRangeOfView(emptyView, ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
