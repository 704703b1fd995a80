/*
 * Extends ListView to show its own empty view when the adapter has no items; setEmptyView is
 * overridden without calling the ListView version. setAdapter moves a DataSetObserver from the old
 * adapter to the new one and runs it once immediately, and setEmptyView runs checkIfEmpty. Both
 * paths give the empty view and the list opposite visibilities based on getCount. The empty view
 * is attached to the list's root view.
 */
package com.welneto.commom;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welneto.logistics.R;

//处理没数据的时候显示信息

public class ListViewForEmpty extends ListView
{
    public ListViewForEmpty(Context context)
    {
        super(context);
    }

    public ListViewForEmpty(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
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
        // Unlike the RecyclerView version, an empty string still replaces the text. A 0 id, as
        // initDefaultEmptyView(context) passes, keeps the layout text.
        if ((contentViewId != 0) && (contentString != null))
        {
            TextView textView = (TextView) emptyView.findViewById(contentViewId);
            textView.setText(contentString);
        }

        setEmptyView(emptyView);
    }

    private View emptyView;
    @Override
    public void setEmptyView(View v)
    {
        // A previous empty view leaves the root, so only the new one can show.
        if (this.emptyView != null && this.emptyView.getParent() != null)
        {
            ((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
        }
        this.emptyView = v;

       final ViewGroup parent = (ViewGroup) getRootView();

        parent.addView(emptyView);

        checkIfEmpty();

    }

    private void checkIfEmpty()

    {
        if (emptyView != null && getAdapter()!=null)
        {
            // A count of 0 shows the empty view and hides the list; any positive count does the
            // reverse.
            final boolean emptyViewVisible = getAdapter().getCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }


    @Override
    public void setAdapter(ListAdapter adapter) {

        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            // Detaching first keeps a replaced adapter from still toggling this list.
            oldAdapter.unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null)
        {
            adapter.registerDataSetObserver(observer);
        }

        // Run directly because registering does not report the new adapter's current count; a null
        // adapter makes it return early.
        observer.onChanged();
    }



    /**
     * Makes the same decision as checkIfEmpty but is reached through adapter notifications. Only
     * onChanged is handled, so invalidation leaves visibility as it was.
     */
    private DataSetObserver observer=new DataSetObserver() {
        @Override
        public void onChanged()
        {
            super.onChanged();
            if (getAdapter() == null)
            {
                return;
            }
            if (getAdapter().getCount()==0)
            {
                if (emptyView!=null)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                }
            }else
                {
                    if (emptyView!=null)
                    {
                        emptyView.setVisibility(View.GONE);
                        setVisibility(View.VISIBLE);
                    }
            }
        }
    };
}
