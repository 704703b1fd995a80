/*
 * Shows the freight rules in a PinnedSectionListView, whose section headers stay pinned at the top
 * while their rows scroll. initView builds a flat list of Item objects, with one group header
 * followed by five rows for each of the four group names, and then attaches MyAdapter, which
 * serves views straight from that list. Header items use view type 0 and are the only pinned type;
 * rows use view type 1.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.view.FillAddressView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

public class OrderPriceRuleActivity extends BaseActivity implements FillAddressView {

    PinnedSectionListView.PinnedSectionListAdapter adapter;
    PinnedSectionListView listView;
    /**
     * Must equal the number of distinct Item.type values (GROUP and CHILD), because
     * getItemViewType returns them directly and every type must stay below this count.
     */
    private final int VIEW_TYPE_COUNT = 2;
    /**
     * Flat list read by MyAdapter. It stays null until initView fills it, so the adapter must not
     * be attached before then.
     */
    private ArrayList<Item> items = null;

    BarNormalAction barAction;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_price_rule);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        initBar();

        // For group index i, the header goes at position 6*i and its five rows at 6*i+1 to 6*i+5.
        // Four groups give 24 items, with headers at 0, 6, 12 and 18.
        items = new ArrayList<Item>();
        String[] grouNameArr =
                {"基础运费", "重量附加费", "特殊时段费", "配送时效"};

        for (int i = 0; i < grouNameArr.length; i++) {
            String grouName = grouNameArr[i];
            Item topItem = new Item();
            topItem.type = Item.GROUP;
            topItem.text = grouName;
            items.add(topItem);
            for (int childIndex = 0; childIndex < 5; childIndex++) {
                Item item = new Item();
                item.type = Item.CHILD;
                // Row text is the group name plus the row index, e.g. "重量附加费 组数据:2" for the third
                // row of the second group.
                item.text = grouName + " 组数据:" + childIndex;
                items.add(item);
            }
        }
        listView = (PinnedSectionListView) findViewById(R.id.listview_scrol);
        // The -1 resource id is never used for inflation, because getView inflates its own
        // layouts; getCount and getItem read items instead of ArrayAdapter's own empty list.
        listView.setAdapter(new MyAdapter(this, -1));
    }


    /**
     * Sets the title and makes the left bar button close the screen.
     */
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("运费规则");
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPriceRuleActivity.this.finish();
            }
        });
    }

    protected void initData() {

    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {

            }
        }
    };


    @Override
    protected void initSetting() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * One list entry. Its type selects the header or row layout and also serves as the view type.
     */
    private class Item {

        public static final int GROUP = 0;
        public static final int CHILD = 1;

        public int type;

        public String text;
    }

    private class MyAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {
        private LayoutInflater inflater = null;

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            // getSystemService here belongs to the enclosing activity, since MyAdapter is an inner
            // class.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates a fresh view on every call without reusing oldView, picking the layout and text
         * by the item's type. A type other than GROUP or CHILD returns oldView unchanged.
         */
        public View getView(int i, View oldView, ViewGroup viewGroup) {
            View view = oldView;
            int type = getItemViewType(i);
            if (type == Item.GROUP) {
                view = inflater.inflate(R.layout.order_price_rule_item_section, null);
                TextView textView_section_title = ((TextView) view.findViewById(R.id.textView_section_title));
                textView_section_title.setText(getItem(i).text);
            }
            if (type == Item.CHILD) {
                view = inflater.inflate(R.layout.order_price_rule_item_detail, null);
                TextView textView_detail_title = ((TextView) view.findViewById(R.id.textView_detail_title));
                textView_detail_title.setText(getItem(i).text);
            }

            return view;
        }

        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            boolean isPinned = false;
            switch (viewType) {
                case Item.GROUP:
                    isPinned = true;
                    break;
            }
            return isPinned;
        }

    }


    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context) {
        // Carries no extras; the screen's content is built locally in initView.
        Intent intent = new Intent(context, OrderPriceRuleActivity.class);
        return intent;
    }

}
