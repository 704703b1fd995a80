/*
 * Feeds a list of map-search points of interest into a list widget, one row per item showing its
 * title, address snippet and distance from the device's last known location. Each row keeps a view
 * holder in its tag, so the child views are looked up only when the row is first inflated. setData
 * swaps the whole list, and the caller must then call notifyDataSetChanged before the widget
 * redraws.
 */
package com.welneto.logistics.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.logistics.R;
import com.welneto.logistics.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount returns 0 until results arrive.
     */
    private List<PoiItem> datas = new ArrayList<>();
    private static final int RESOURCE = R.layout.search_address_item;

    public PoiAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout attributes are not measured
            // against the list.
            view = mInflater.inflate(RESOURCE, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView_location = view.findViewById(R.id.imageView_location);
            holder.tv_title = view.findViewById(R.id.textView_address_name);
            holder.tv_text = view.findViewById(R.id.textView_address_detail);
            holder.tv_distance = view.findViewById(R.id.textView_distance);
            view.setTag(holder);
            // Visibility is set only when a row is created; recycled rows keep their existing
            // state.
            holder.imageView_location.setVisibility(View.VISIBLE);
        } else {
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        PoiItem item = (PoiItem) getItem(position);

        holder.tv_title.setText(item.getTitle());
        String detail = item.getSnippet();
        holder.tv_text.setText(detail);

        // Distance needs a location fix; without one the text is cleared so a recycled row does
        // not show an earlier item's distance.
        AMapLocation location = ExpressLocationManager.getInstance().getLastLocation();
        if (location != null) {
            double distance = CommonUtils.gps2m(location.getLatitude(), location.getLongitude(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            // The raw value from gps2m is formatted by getDistanceString before display.
            String distanceString = CommonUtils.getDistanceString(distance);
            holder.tv_distance.setText(distanceString);
        } else {
            holder.tv_distance.setText("");
        }

        return view;
    }

    public void setData(List<PoiItem> data) {
        // Keeps the caller's list reference rather than copying it, and triggers no redraw.
        datas = data;
    }


    private class ViewHolder {
        public ImageView imageView_location;
        public TextView tv_title;
        public TextView tv_text;
        public TextView tv_distance;
    }
}
