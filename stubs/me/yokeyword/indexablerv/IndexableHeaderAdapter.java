/* Replacement for the IndexableRecyclerView library (stubs/): rows shown above the indexed items, with an optional title row and index letter. */
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableHeaderAdapter<T> {

    public interface OnItemHeaderClickListener<T> {
        void onItemClick(View v, int currentPosition, T entity);
    }

    final String index;
    final String indexTitle;
    final List<T> datas;
    OnItemHeaderClickListener<T> headerClickListener;

    /**
     * @param index      letter for the index bar, or null for none
     * @param indexTitle text of a title row above the rows, or null for none
     */
    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /** The RecyclerView view type of this adapter's rows. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemHeaderClickListener(OnItemHeaderClickListener<T> listener) {
        this.headerClickListener = listener;
    }
}
