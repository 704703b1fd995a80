/*
 * Shows image thumbnails for a cancel-reason form from a list of strings, where each string
 * selects its image source. The TakePhotoKey marker shows the upload icon, strings starting with
 * "http" load as remote URIs, and anything else is read as a local file path. A MyViewHolder
 * stored as the view tag keeps the SimpleDraweeView across reused rows.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;

import java.io.File;
import java.util.List;

public class OrderCancelReasonImageListAdapter extends BaseAdapter {

    /**
     * This exact marker string in the list becomes the upload tile rather than an image.
     */
    public static final String TakePhotoKey = "take_photo";

    private Context context;
    private List<String> list;

    public OrderCancelReasonImageListAdapter(Context _context, List<String> _list) {
        context = _context;
        list = _list;
    }

    public void setItems(List<String> _list) {
        list = _list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not reached for it.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_cancel_reason_image_item, parent, false);

            viewHolder = new MyViewHolder();
            viewHolder.iv = (SimpleDraweeView) convertView.findViewById(R.id.imageView_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        String url = (String) getItem(position);
        // The marker is checked first, so it is never treated as a path. The "http" prefix also
        // covers "https".
        if (url.compareTo(TakePhotoKey) == 0) {
            viewHolder.iv.setImageResource(R.mipmap.icon_upload_image);
        }
        else if (url.startsWith("http"))
        {
            viewHolder.iv.setImageURI(Uri.parse(url));
        }
        else
        {
            // 本地图片路径
            Uri photoUri = Uri.fromFile(new File(url));
            // Uri.fromFile turns a plain path into a file URI that the drawee can load.
            viewHolder.iv.setImageURI(photoUri);
        }

        return convertView;
    }

    public static class MyViewHolder {
        SimpleDraweeView iv;
        TextView tv;
    }

}
