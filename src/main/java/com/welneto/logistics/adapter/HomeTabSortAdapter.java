/*
 * Shows home page tab entries as a list of tab names in a RecyclerView, using the inflater and
 * data list held by BaseRecyclerAdapter. There is one view type and one holder, which caches the
 * name TextView. The adapter supplies a ListItemDecoration built from the context for the list to
 * use.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.HomePageFragmentItem;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class HomeTabSortAdapter extends BaseRecyclerAdapter<HomePageFragmentItem> {

    /**
     * A raw List is accepted, so the compiler does not check that the elements are
     * HomePageFragmentItem.
     */
    public HomeTabSortAdapter(Context context, List dataSet) {
        super(context, dataSet);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A new decoration object is created on each call.
        return new ListItemDecoration(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_item_home_tab_sort, parent, false);
        return new TabHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomePageFragmentItem item = mDataSet.get(position);
        if (holder instanceof TabHolder) {
            initTabHolder((TabHolder) holder, item, position);
        }
    }

    private void initTabHolder(TabHolder holder, HomePageFragmentItem item, int position) {
        // Only the tab name is bound, so every other view in the row keeps its layout defaults.
        holder.tabName.setText(item.getTabName());
    }

    private class TabHolder extends BaseViewHolder {

        TextView tabName;

        public TabHolder(View itemView) {
            super(itemView);
            tabName = (TextView) itemView.findViewById(R.id.home_tab_name);

        }
    }
}
