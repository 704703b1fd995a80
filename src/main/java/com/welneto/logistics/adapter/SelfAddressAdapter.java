/*
 * Lists the user's stored order addresses in the address search row layout. Each row shows the
 * contact name and phone on the first line, and the place address plus its alias on the second.
 * The layout's location icon and distance views are hidden.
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
import com.welneto.logistics.network.response.ResponseOrderInfoData.Address;

import java.util.List;

public class SelfAddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Entries must have a non-null poi, because getView reads its address and alias.
     */
    private List<Address> mAddressList;
    private LayoutInflater mInflater;

    public SelfAddressAdapter(Context context, List<Address> list) {
        mContext = context;
        mAddressList = list;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Address getItem(int position) {
        return mAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.search_address_item, null);
        }

        Address addr = mAddressList.get(position);

        // ignore icon and distance
        ImageView marker = (ImageView) convertView.findViewById(R.id.imageView_location);
        // Hiding is repeated on every bind, which also covers rows built from a reused
        // convertView.
        marker.setVisibility(View.GONE);
        TextView distance = (TextView) convertView.findViewById(R.id.textView_distance);
        distance.setVisibility(View.GONE);

        TextView name = (TextView) convertView.findViewById(R.id.textView_address_name);
        // Name and phone are joined by a comma and a space.
        name.setText(addr.personName + ", " + addr.personPhone);

        // Address and alias are joined by a single space.
        String showAddr = addr.poi.address + " " + addr.poi.alias;
        TextView address = (TextView) convertView.findViewById(R.id.textView_address_detail);
        address.setText(showAddr);

        return convertView;
    }
}
