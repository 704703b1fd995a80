/*
 * Shows a mixed RecyclerView list of MessageBean and AnnouncementBean entries held in the raw,
 * untyped data set of BaseRecyclerAdapter. The runtime class of each entry selects the view type,
 * which picks the layout and holder in onCreateViewHolder. onBindViewHolder repeats the same
 * instanceof test, so the holder and entry are cast as a matching pair. The reload methods replace
 * the contents and the add methods append; each is followed by a full refresh.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.AnnouncementBean;
import com.welneto.logistics.bean.MessageBean;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.utils.TimeUtil;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter {

    private Context context;
    private PipelineDraweeControllerBuilder builder;
    private View.OnClickListener deleteListener;

    private boolean isEnableDelete;

    public MessageListAdapter(Context context) {
        super(context);
        this.context = context;
        isEnableDelete = false;
    }

    /**
     * clear runs before addAll, so a reload replaces everything, including entries of the other
     * bean type.
     */
    public void reloadMessageItems(List<MessageBean> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The new entries go after the existing ones. A full refresh is used rather than a range
     * insert, so every visible row rebinds.
     */
    public void addMessageItems(List<MessageBean> items) {
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    public void reloadAnnouncementItems(List<AnnouncementBean> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    public void addAnnouncementItems(List<AnnouncementBean> items) {
        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    // 1：消息 2：公告
    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a MessageBean gets type 2 and is later cast to AnnouncementBean.
        // Only these two classes can be stored without a ClassCastException at bind time.
        if (mDataSet.get(position) instanceof MessageBean) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Every type other than 1 gets the announcement layout, which is the same row layout
        // AnnouncementListAdapter uses.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.message_list_item, parent, false);
            holder = new MessageHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.announcement_list_item, parent, false);
            holder = new AnnouncementHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = mDataSet.get(position);
        // This test matches getItemViewType. For example, a MessageBean yields type 1, which built
        // a MessageHolder, so the cast holds.
        if (object instanceof MessageBean) {
            initMessageHolder((MessageHolder) holder, (MessageBean) object, position);
        } else {
            initAnnouncementHolder((AnnouncementHolder) holder, (AnnouncementBean) object, position);
        }
    }

    private void initMessageHolder(MessageHolder holder, MessageBean item, int position) {
        holder.textViewTitle.setText(item.title);
        // A message's createTime is formatted by TimeUtil, while an announcement's time string is
        // shown as stored.
        String date = TimeUtil.DateToShortString(item.createTime);
        holder.textViewTime.setText(date);
        holder.textViewContent.setText(item.body);
    }

    private void initAnnouncementHolder(AnnouncementHolder holder, AnnouncementBean item, int position) {
        holder.textViewTitle.setText(item.title);
        holder.textViewTime.setText(item.time);
        holder.textViewSubtitle.setText(item.subtitle);
    }

    public void setBuilder(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }

    /////////////////////////////////////////////////////////
    // ViewHolder
    /////////////////////////////////////////////////////////
    private class MessageHolder extends BaseViewHolder {
        /**
         * Caches the three text views of the message row so that each bind avoids lookups.
         */
        TextView textViewTitle;
        TextView textViewContent;
        TextView textViewTime;

        public MessageHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_title);
            textViewContent = (TextView) itemView.findViewById(R.id.textView_content);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_time);
        }
    }

    /**
     * Uses the same view ids as AnnouncementListAdapter's rows, because both inflate
     * announcement_list_item.
     */
    private class AnnouncementHolder extends BaseViewHolder {
        TextView textViewTitle;
        TextView textViewSubtitle;
        TextView textViewTime;

        public AnnouncementHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_title);
            textViewSubtitle = (TextView) itemView.findViewById(R.id.textView_subtitle);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_time);
        }
    }

    ////////////////////////////////////////////////////////
    // Item Decoration
    ////////////////////////////////////////////////////////
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so this adapter supplies no item decoration.
        return null;
    }
}
