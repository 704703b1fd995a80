/*
 * Lets the user pull a content view past its top to refresh, or past its end to load more.
 * onFinishInflate looks up the three children by id and resets the header and footer. onLayout
 * parks the header just above the visible area and the footer just below it. Touch handling then
 * moves all three together by one shared offset, applied as translationY. The drag direction is
 * fixed once the finger passes the touch slop while the content can scroll no further that way. On
 * release the layout either holds the header or footer fully shown and calls the listener, or
 * snaps back. Until refreshComplete or loadMoreComplete is called, no new drag starts.
 */
package com.welneto.commoncontrol.dragRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welneto.logistics.R;

/**
 * Pull-to-refresh layout. Its children are found by id: the header (can_refresh_header), the
 * content (can_content_view) and the footer (can_refresh_footer). Pulling the content down at its
 * top refreshes; pulling it up at its end loads more, while load-more is enabled. Header and
 * footer implement CanRefresh and follow the pull state.
 */
public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Looked up in onFinishInflate; any of them may be null, and each use checks for that.
     */
    private View headerView;
    private View contentView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Checked only when an upward drag would start; a load that is already running is not
     * affected.
     */
    private boolean loadMoreEnabled = true;
    /**
     * While either flag is set, onInterceptTouchEvent starts no drag and applyOffset pins the
     * offset to the full header or footer height.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * The system's scaled distance a finger must travel before a pull counts as a drag.
     */
    private final int touchSlop;
    /**
     * Where the gesture began; the slop test measures from here, so several small moves add up.
     */
    private float downY;
    /**
     * Position at the previous move; each move shifts the offset by half the step since then.
     */
    private float lastY;
    // 1 pulling the header down, -1 pulling the footer up, 0 none
    private int dragDirection = 0;
    // vertical shift of header, content and footer; positive shows the header
    private float offset = 0;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, in pixels for this display.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children that lack an id come back null; the rest of the class then skips them.
        headerView = findViewById(R.id.can_refresh_header);
        contentView = findViewById(R.id.can_content_view);
        footerView = findViewById(R.id.can_refresh_footer);
        // A view that does not implement CanRefresh still moves with the offset but gets no state
        // calls.
        if (headerView instanceof CanRefresh) {
            ((CanRefresh) headerView).setIsHeaderOrFooter(true);
            ((CanRefresh) headerView).onReset();
        }
        if (footerView instanceof CanRefresh) {
            ((CanRefresh) footerView).setIsHeaderOrFooter(false);
            ((CanRefresh) footerView).onReset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        // the header sits just above the visible area, the footer just below it
        if (headerView != null) {
            // Spanning from minus its height to 0 keeps it hidden at offset 0; an offset equal to
            // its height brings it fully into view.
            headerView.layout(headerView.getLeft(), -headerView.getMeasuredHeight(), headerView.getRight(), 0);
        }
        if (footerView != null) {
            // With the footer starting at the layout's bottom edge, an offset of minus its height
            // shows it fully.
            footerView.layout(footerView.getLeft(), height, footerView.getRight(), height + footerView.getMeasuredHeight());
        }
        // Re-applies the translation with measured heights, so a refresh started before the first
        // layout, when the heights were still 0, ends up fully shown.
        applyOffset();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Shows the header in its refreshing state and starts a refresh at once.
     */
    public void autoRefresh() {
        // Set first, because applyOffset pins the offset to the header height only while this flag
        // is true.
        isRefreshing = true;
        offset = headerHeight();
        if (headerView instanceof CanRefresh) {
            ((CanRefresh) headerView).onRelease();
        }
        applyOffset();
        // Called synchronously, so the listener may call refreshComplete before this method
        // returns.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        // A call with no refresh running leaves the offset and header untouched, so it does not
        // cancel a running load-more.
        if (!isRefreshing) {
            return;
        }
        // Cleared before applyOffset; otherwise applyOffset would pin the offset back to the
        // header height.
        isRefreshing = false;
        if (headerView instanceof CanRefresh) {
            ((CanRefresh) headerView).onComplete();
            ((CanRefresh) headerView).onReset();
        }
        offset = 0;
        applyOffset();
    }

    public void loadMoreComplete() {
        if (!isLoadingMore) {
            return;
        }
        // Cleared before applyOffset for the same reason as in refreshComplete.
        isLoadingMore = false;
        if (footerView instanceof CanRefresh) {
            ((CanRefresh) footerView).onComplete();
            ((CanRefresh) footerView).onReset();
        }
        offset = 0;
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load runs, every gesture is left to the content.
        if (isRefreshing || isLoadingMore || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Clears any direction left from an earlier gesture.
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, for example with a slop of 16 px a finger 20 px
                // below it at the content's top starts a header drag.
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false once the content is at its top, so a pull
                // inside scrollable content scrolls it first.
                if (dy > touchSlop && headerView != null && !contentView.canScrollVertically(-1)) {
                    startDrag(1, ev.getY());
                    // Returning true takes the rest of the gesture away from the content; the
                    // events then go to onTouchEvent.
                    return true;
                }
                // canScrollVertically(1) is false once the content has reached its end.
                if (dy < -touchSlop && loadMoreEnabled && footerView != null && !contentView.canScrollVertically(1)) {
                    startDrag(-1, ev.getY());
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture coming here.
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // No drag yet: the interception test is reused to start one, and until it does the
                // move is not consumed.
                if (dragDirection == 0) {
                    return onInterceptTouchEvent(event);
                }
                // half of the finger's way, never past the opposite side
                offset += (event.getY() - lastY) / 2;
                // For example, with lastY at 100 a move to 140 adds 20 to the offset.
                lastY = event.getY();
                // A header drag keeps the offset at 0 or above and a footer drag keeps it at 0 or
                // below, so pulling back past the start stops at 0.
                offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                CanRefresh view = (CanRefresh) (dragDirection > 0 ? headerView : footerView);
                // The size is 0 while the view is missing or unmeasured; the ratio is then skipped
                // to avoid dividing by zero. For example, a header of 120 px at an offset of 90
                // gets 0.75.
                float size = dragDirection > 0 ? headerHeight() : footerHeight();
                if (view != null && size > 0) {
                    view.onPositionChange(Math.abs(offset) / size);
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel with no drag just ends the gesture.
                if (dragDirection != 0) {
                    onDragReleased();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(int direction, float y) {
        dragDirection = direction;
        // Resetting lastY to the current position means the distance covered inside the slop does
        // not jump the offset on the first move.
        lastY = y;
        View view = direction > 0 ? headerView : footerView;
        if (view instanceof CanRefresh) {
            ((CanRefresh) view).onPrepare();
        }
    }

    private void onDragReleased() {
        // Copied and cleared first, so the gesture's state is gone whichever branch runs.
        int direction = dragDirection;
        dragDirection = 0;
        // The offset must reach the full header height; for example, with a 120 px header an
        // offset of 130 starts a refresh held at 120, while 100 snaps back. A header that is not
        // CanRefresh always snaps back.
        if (direction > 0 && headerView instanceof CanRefresh && offset >= headerHeight()) {
            isRefreshing = true;
            offset = headerHeight();
            // Moves the views into place before the header and the listener are told.
            applyOffset();
            ((CanRefresh) headerView).onRelease();
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (direction < 0 && footerView instanceof CanRefresh && -offset >= footerHeight()) {
            isLoadingMore = true;
            offset = -footerHeight();
            applyOffset();
            ((CanRefresh) footerView).onRelease();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else {
            // Jumps straight back to rest; setTranslationY moves the views at once, with no
            // animation.
            offset = 0;
            applyOffset();
            View view = direction > 0 ? headerView : footerView;
            if (view instanceof CanRefresh) {
                ((CanRefresh) view).onReset();
            }
        }
    }

    /**
     * Measured height, which is 0 until the view has been measured.
     */
    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    /**
     * All three views get the same translation, so they move as one strip.
     */
    private void applyOffset() {
        // keeps a running refresh or load fully shown, also when it started before the first layout
        if (isRefreshing) {
            offset = headerHeight();
        } else if (isLoadingMore) {
            offset = -footerHeight();
        }
        for (View view : new View[]{headerView, contentView, footerView}) {
            if (view != null) {
                view.setTranslationY(offset);
            }
        }
    }
}
