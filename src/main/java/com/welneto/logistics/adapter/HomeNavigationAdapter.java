/*
 * Drives the home menu rows from HomeMenuItem entries and overlays a red unread dot on items whose
 * initTitle() value appears in redList. setUnRead and setRead add and remove values in redList and
 * then request a refresh. On each refresh, getView rebinds every visible row, comparing the row's
 * title against redList to show or hide the dot. A Holder is attached as the view tag on first
 * inflation and read back when the row is reused.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.commoncontrol.utils.ParsingUtils;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.HomeMenuItem;
import com.welneto.logistics.menuItem.HomeMenuType;

import java.util.ArrayList;

public class HomeNavigationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<HomeMenuItem> menuItems;
    // 小红点对应的菜单标题
    private ArrayList<Integer> redList = new ArrayList<Integer>();
    private boolean isFinish;

    public HomeNavigationAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        menuItems = new ArrayList<>();
    }


    /**
     * The given list is kept by reference, so later edits to it show only after
     * notifyDataSetChanged.
     */
    public HomeNavigationAdapter(Context context, ArrayList<HomeMenuItem> menu) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.menuItems = menu;
    }

    public HomeNavigationAdapter(Context context, ArrayList<HomeMenuItem> menu, int model) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.menuItems = menu;
    }

    public void setMenuItems(ArrayList<HomeMenuItem> menuItems) {
        this.menuItems = menuItems;
        this.notifyDataSetChanged();
    }

    /**
     * Finds the entry with indexOf, once per setter. If menu_item is not in the list, indexOf
     * gives -1 and get throws IndexOutOfBoundsException. The icon and title are set to the same
     * fixed resources for any model. A model of 1 maps to normal_mode, and any other value maps to
     * night_mode.
     */
    public void updateModel(HomeMenuItem menu_item, int model) {
        this.menuItems.get(this.menuItems.indexOf(menu_item)).setIcon(R.mipmap.menu_normal_mode);
        this.menuItems.get(this.menuItems.indexOf(menu_item)).setTitle(R.string.about_app);
        this.menuItems.get(this.menuItems.indexOf(menu_item)).setModel(model == 1 ? HomeMenuType.normal_mode : HomeMenuType.night_mode);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }

    @Override
    public HomeMenuItem getItem(int position) {
        return this.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode rather than its position.
        return this.menuItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row creates a Holder, which stores itself with setTag. A recycled row recovers
        // that Holder through getTag, so the lookups run once per inflated view.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.home_menu_item_view, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        initHolder(holder, this.menuItems.get(position));
        return convertView;
    }

    /**
     * redList keeps at most two distinct values. For example, [] with A becomes [A], and [A] with
     * B becomes [A, B]. [A] with A stays [A] but still refreshes. Any call once two values are
     * stored returns without changing the list or refreshing.
     */
    public void setUnRead(int type) {
        if (redList.size() == 0) {
            redList.add(0, type);
        } else if (redList.size() == 1) {
            if (redList.get(0) != type) {
                redList.add(1, type);
            }
        } else if (redList.size() > 1) {
            return;
        }
        this.notifyDataSetChanged();
    }

    // 如果消息全读已经，将小红点去掉
    public void setRead(int type) {
        // setUnRead never stores the same value twice, so at most one entry matches. A refresh is
        // requested only when something is removed.
        if (redList.size() > 0) {
            for (int i = 0; i < redList.size(); i++) {
                if (redList.get(i) == type) {
                    // Because i is an int, this call removes by index, not by value.
                    redList.remove(i);
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns true while redList holds any value, as judged by ParsingUtils.isEmpty.
     */
    public boolean haveMark() {
        return !ParsingUtils.isEmpty(redList);
    }

    private void initHolder(Holder holder, HomeMenuItem menuItem) {
        // The dot is first hidden because a recycled row may still show the previous item's dot.
        // It is then made visible only if this item's title matches a stored value.
        if (!ParsingUtils.isEmpty(redList)) {
            holder.unRead.setVisibility(View.GONE);
            for (int i = 0; i < redList.size(); i++) {
                if (redList.get(i) == menuItem.initTitle()) {
                    holder.unRead.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.unRead.setVisibility(View.GONE);
        }
        holder.itemIcon.setImageResource(menuItem.initIcon());
        holder.itemName.setText(menuItem.initTitle());
    }

    /**
     * Caches the row's views so that binding does not search the view tree again.
     */
    private class Holder {
        LinearLayout itemView;
        ImageView itemIcon;
        TextView itemName;
        ImageView unRead;

        public Holder(View convertView) {
            itemView = (LinearLayout) convertView.findViewById(R.id.home_menu_item);
            itemIcon = (ImageView) convertView.findViewById(R.id.home_menu_item_icon);
            itemName = (TextView) convertView.findViewById(R.id.home_menu_item_name);
            unRead = (ImageView) convertView.findViewById(R.id.home_menu_item_unread);
            convertView.setTag(this);
        }
    }

    /**
     * Only delegates to BaseAdapter, so behavior matches the inherited refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
