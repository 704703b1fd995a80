/* Replacement for the IndexableRecyclerView library (stubs/): a RecyclerView list grouped under index letters taken from the pinyin of each item's field, header rows on top and a letter bar at the side. */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.icu.text.Transliterator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds one flat list of rows for the inner RecyclerView. refresh clears that list and refills it
 * from each header adapter, in the order they were added, and then from the item adapter. Each
 * item gets its field's pinyin and an index letter: A-Z, or # for anything else. Items are sorted
 * by that letter with # last, and in MODE_ALL_LETTERS also by their whole pinyin. Each item letter
 * gets a title row and a side-bar button that scrolls to it, as does each header with a non-null
 * index. RowAdapter reads the list and passes binding and clicks to the adapter owning each row.
 * The IndexCallback runs inside refresh, once, and is then cleared.
 */
public class IndexableLayout extends FrameLayout {
    /** Items ordered by index letter only, keeping their own order under a letter. */
    public static final int MODE_FAST = 0;
    /** Items ordered by their whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final List<EntityWrapper<?>> rows = new ArrayList<>();
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private final SparseArray<IndexableHeaderAdapter<?>> headerTypes = new SparseArray<>();
    private IndexableAdapter<?> adapter;
    private int compareMode = MODE_FAST;
    private Transliterator transliterator;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RowAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        adapter.layout = this;
        refresh();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        refresh();
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.remove(headerAdapter);
        refresh();
    }

    /** Rebuilds the rows: header rows first, then each index letter's title row and items. */
    void refresh() {
        rows.clear();
        headerTypes.clear();
        indexBar.removeAllViews();
        for (IndexableHeaderAdapter<?> headerAdapter : headerAdapters) {
            addHeaderRows(headerAdapter);
        }
        if (adapter != null) {
            addItemRows(adapter);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private <T> void addHeaderRows(IndexableHeaderAdapter<T> header) {
        if (header.index != null) {
            addIndexLetter(header.index, rows.size());
        }
        if (header.indexTitle != null && adapter != null) {
            rows.add(new EntityWrapper<T>(null, header.indexTitle, null, -1, EntityWrapper.TYPE_TITLE));
        }
        for (int i = 0; i < header.datas.size(); i++) {
            EntityWrapper<T> row = new EntityWrapper<>(header.datas.get(i), header.index, null, i, header.getItemViewType());
            row.headerAdapter = header;
            rows.add(row);
        }
        headerTypes.put(header.getItemViewType(), header);
    }

    private <T extends IndexableEntity> void addItemRows(IndexableAdapter<T> itemAdapter) {
        List<EntityWrapper<T>> items = new ArrayList<>();
        for (int i = 0; i < itemAdapter.datas.size(); i++) {
            T entity = itemAdapter.datas.get(i);
            String pinyin = pinyin(entity.getFieldIndexBy());
            entity.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            String index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            items.add(new EntityWrapper<>(entity, index, pinyin, i, EntityWrapper.TYPE_CONTENT));
        }
        Collections.sort(items, new Comparator<EntityWrapper<T>>() {
            @Override
            public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                // "#" sorts after Z
                int result = a.index.replace('#', '{').compareTo(b.index.replace('#', '{'));
                return result != 0 || compareMode == MODE_FAST ? result : a.pinyin.compareTo(b.pinyin);
            }
        });
        String letter = null;
        for (EntityWrapper<T> item : items) {
            if (!item.index.equals(letter)) {
                letter = item.index;
                addIndexLetter(letter, rows.size());
                rows.add(new EntityWrapper<T>(null, letter, null, -1, EntityWrapper.TYPE_TITLE));
            }
            rows.add(item);
        }
        IndexableAdapter.IndexCallback<T> callback = itemAdapter.indexCallback;
        if (callback != null) {
            itemAdapter.indexCallback = null;
            callback.onFinished(items);
        }
    }

    /** Lower-case pinyin without spaces; Latin text stays as it is (lower case). */
    private String pinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replaceAll("\\s", "");
    }

    private void addIndexLetter(String letter, final int position) {
        TextView view = new TextView(getContext());
        view.setText(letter);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        indexBar.addView(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;
            if (viewType == EntityWrapper.TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            } else if (viewType == EntityWrapper.TYPE_CONTENT) {
                holder = adapter.onCreateContentViewHolder(parent);
            } else {
                holder = headerTypes.get(viewType).onCreateContentViewHolder(parent);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onRowClick(v, position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EntityWrapper row = rows.get(position);
            if (row.itemType == EntityWrapper.TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.index);
            } else if (row.headerAdapter != null) {
                ((IndexableHeaderAdapter) row.headerAdapter).onBindContentViewHolder(holder, row.data);
            } else {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
            }
        }

        private void onRowClick(View v, int position) {
            EntityWrapper row = rows.get(position);
            if (row.headerAdapter != null) {
                IndexableHeaderAdapter.OnItemHeaderClickListener listener = row.headerAdapter.headerClickListener;
                if (listener != null) {
                    listener.onItemClick(v, position, row.data);
                }
            } else if (adapter != null && adapter.contentClickListener != null) {
                ((IndexableAdapter.OnItemContentClickListener) adapter.contentClickListener)
                        .onItemClick(v, row.originalPosition, position, row.data);
            }
        }
    }
}
