/*
 * Extends RecyclerView to show a separate empty view instead of the list when the adapter holds no
 * items. setAdapter moves one shared observer from the old adapter to the new one, so only the
 * current adapter's changes trigger checkIfEmpty. The empty view is inflated by initEmptyView or
 * supplied directly and attached to this list's root view. checkIfEmpty sets the empty view and
 * the list together, one VISIBLE and the other GONE.
 */
package com.welneto.commom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneto.logistics.R;

public class EmptyRecyclerView  extends RecyclerView
{
    private final static String TAG = "EmptyRecyclerView";
    public EmptyRecyclerView(Context context)
    {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    private View emptyView;

    // 数据显示控制
    private final AdapterDataObserver observer = new AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
                Log.i(TAG,"onItemRangeInserted" + itemCount);
            //itemCount是要change的实际个数
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            checkIfEmpty();
        }
    };

    private void checkIfEmpty()
    {

        // Does nothing until both an empty view and an adapter exist. Then 0 items shows the empty
        // view and hides the list, and 3 items does the reverse.
        if (emptyView != null && getAdapter() != null)
        {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {

        // The observer is detached from the old adapter first; otherwise that adapter would keep
        // toggling visibility after being replaced.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null)
        {
            adapter.registerAdapterDataObserver(observer);
        }

        // Checked right away because registering an observer does not report the new adapter's
        // current count.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {

        // A previous empty view leaves the root, so only the new one can show.
        if (this.emptyView != null && this.emptyView.getParent() != null) {
            ((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
        }
        this.emptyView = emptyView;

        // Added to the root view rather than to this list or its parent; the cast assumes that
        // root is a ViewGroup.
        final ViewGroup parent = (ViewGroup) getRootView();

        parent.addView(emptyView);

        checkIfEmpty();
    }

    public void initDefaultEmptyView(Context context)
    {
        initEmptyView(context, R.layout.view_list_empty, 0, null);
    }

    public void initDefaultEmptyView(Context context, String contentString)
    {
        initEmptyView(context, R.layout.view_list_empty, R.id.textView_content, contentString);
    }

    public void initEmptyView(Context context, int emptyLayoutId, int contentViewId, String contentString)
    {
        View emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, null);
        // Text is set only with a nonzero id and a non-empty string, so
        // initDefaultEmptyView(context), which passes 0, keeps the layout's own text. A missing
        // TextView is skipped.
        if ((contentViewId != 0) && (contentString != null) && (contentString.length() > 0))
        {
            TextView textView = (TextView) emptyView.findViewById(contentViewId);
            if (textView != null)
            {
                textView.setText(contentString);
            }
        }

        setEmptyView(emptyView);
    }

}
