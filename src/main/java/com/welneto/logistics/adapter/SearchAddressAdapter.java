/*
 * Lists address search results, one row per AddressBean, showing its name above its address. The
 * list passed in is held as is, so getCount and getView read its current contents, and rows reuse
 * convertView when the list view supplies one.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.AddressBean;

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressBean> mAddressList;
    private LayoutInflater mInflater;

    public SearchAddressAdapter(Context context, List<AddressBean> list) {
        mContext = context;
        mAddressList = list;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return mAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // search_address_item is the same row layout inflated by the map POI and saved-address
            // adapters.
            convertView = mInflater.inflate(R.layout.search_address_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.textView_address_name);
        name.setText(mAddressList.get(position).getName());

        TextView address = (TextView) convertView.findViewById(R.id.textView_address_detail);
        address.setText(mAddressList.get(position).getAddress());

        return convertView;
    }
}
