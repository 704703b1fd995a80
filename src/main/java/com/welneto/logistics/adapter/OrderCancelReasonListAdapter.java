/*
 * Lists cancel reasons as single-choice radio rows. Each row shows the reason's describe text and
 * a radio icon that is on only for the row whose position equals selectedIndex. The selection is
 * held in the adapter, not in the views, so the refresh that setSelectedIndex triggers redraws
 * every visible row with the correct icon. setData replaces the list without changing
 * selectedIndex.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.network.response.ResponseCancelReasonData;

import java.util.List;

public class OrderCancelReasonListAdapter extends BaseAdapter {

    private Context context;
    private List<ResponseCancelReasonData> list;

    /**
     * -1 means nothing is selected: no position matches, so every radio shows off. Same-package
     * code can assign this field directly, and doing so triggers no refresh.
     */
    int selectedIndex = -1;

    public OrderCancelReasonListAdapter(Context _context, List<ResponseCancelReasonData> _list) {
        context = _context;
        list = _list;
    }

    /**
     * selectedIndex is kept. If the new list is shorter, the index can lie past the end, and then
     * no row appears selected.
     */
    public void setData(List<ResponseCancelReasonData> data){
        list = data;
        notifyDataSetChanged();
    }

    /**
     * There is no range check. Any value outside 0 to getCount()-1 turns every radio off.
     */
    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_cancel_reason_item, parent, false);

            viewHolder = new MyViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.textView_item_name);
            viewHolder.imageSelected = (ImageView) convertView.findViewById(R.id.imageView_item_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        ResponseCancelReasonData data = (ResponseCancelReasonData) getItem(position);
        viewHolder.tv.setText(data.describe);
        // Both branches set the icon, because a recycled row still carries the icon of the row it
        // last showed.
        if (selectedIndex == position) {
            viewHolder.imageSelected.setImageResource(R.mipmap.icon_radio_on);
        } else {
            viewHolder.imageSelected.setImageResource(R.mipmap.icon_radio_off);
        }

        return convertView;
    }

    public static class MyViewHolder {
        TextView tv;
        ImageView imageSelected;
    }
}
