/*
 * Fills list rows from a list of announcement beans, inflating one row layout and writing each
 * bean's title, subtitle and time into its three text views. The adapter keeps the caller's list
 * reference rather than a copy, so changes the caller makes to that list appear after the next
 * refresh.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.AnnouncementBean;

import java.util.List;

public class AnnouncementListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AnnouncementBean> mAnnouncementList;
    private LayoutInflater mInflater;

    public AnnouncementListAdapter(Context context, List<AnnouncementBean> announcementList) {
        mContext = context;
        mAnnouncementList = announcementList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mAnnouncementList.size();
    }

    @Override
    public AnnouncementBean getItem(int position) {
        return mAnnouncementList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A non-null view is a recycled row and is refilled in place. No holder is cached, so
        // every bind repeats the three findViewById lookups below.
        if (view == null) {
            view = mInflater.inflate(R.layout.announcement_list_item, null);
        }

        AnnouncementBean data = mAnnouncementList.get(i);

        TextView textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        textViewTitle.setText(data.title);

        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textView_subtitle);
        textViewSubtitle.setText(data.subtitle);
        TextView textViewTime = (TextView) view.findViewById(R.id.textView_time);
        textViewTime.setText(data.time);

        return view;
    }

}
