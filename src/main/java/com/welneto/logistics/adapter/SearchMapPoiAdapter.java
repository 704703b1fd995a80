/*
 * Lists map points of interest from the AMap search service, reusing the address search row
 * layout. Each PoiItem shows its title as the name and its snippet as the address line.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.welneto.logistics.R;

import java.util.List;

public class SearchMapPoiAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiItem> mItemList;
    private LayoutInflater mInflater;

    public SearchMapPoiAdapter(Context context, List<PoiItem> list) {
        mContext = context;
        mItemList = list;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Unlike the saved-address adapter, this one never touches the location icon and
            // distance views, so they keep whatever the layout defines.
            convertView = mInflater.inflate(R.layout.search_address_item, null);
        }

        // The item is fetched once and reused for both text views.
        PoiItem locAddr = mItemList.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.textView_address_name);
        name.setText(locAddr.getTitle());

        TextView address = (TextView) convertView.findViewById(R.id.textView_address_detail);
        address.setText(locAddr.getSnippet());

        return convertView;
    }
}
