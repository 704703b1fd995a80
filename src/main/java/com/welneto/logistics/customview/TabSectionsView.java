/*
 * Shows a row of equal-width text tabs, one per PagerEvent, and highlights the selected one. init
 * inflates the container and resolves the styling. setContainerItems then builds the tabs, each
 * with a click listener that recolors the row through setSelectTabItem and reports its index to
 * the optional TabSectionItemListener. setSelectTabItem can also be called directly to sync the
 * highlight without notifying the listener.
 */
package com.welneto.logistics.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.menuItem.PagerEvent;
import com.welneto.pagerindicator.buildins.UIUtil;

import java.util.List;

public class TabSectionsView extends LinearLayout {

    private LinearLayout tabContainer;

    private int defColor = Color.BLACK;
    private int clickColor = Color.BLACK;
    /**
     * Starts as 15 dp; init turns it into pixels so that it and an on_item_size attribute are both
     * pixel values.
     */
    private int itemSize = 15;

    public TabSectionsView(Context context) {
        super(context);
        init(context, null);
    }

    public TabSectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabSectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.tab_selection_view, this);
        tabContainer = (LinearLayout) findViewById(R.id.tab_sections_container);
        // The conversion must come before parseStyle, since the converted value is the fallback
        // when on_item_size is absent, for example 30 px at a density of 2.
        itemSize = UIUtil.dip2px(context, itemSize);
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabSectionsView);

            // The background goes on the inner container and is white by default.
            int bcgColor = a.getColor(R.styleable.TabSectionsView_background_color, Color.WHITE);
            tabContainer.setBackgroundColor(bcgColor);

            defColor = a.getColor(R.styleable.TabSectionsView_on_item_def_color, defColor);

            clickColor = a.getColor(R.styleable.TabSectionsView_on_item_click_color, clickColor);

            itemSize = a.getDimensionPixelSize(R.styleable.TabSectionsView_on_item_size, itemSize);

            a.recycle();
        }
    }

    public void setContainerItems(List<PagerEvent> items) {
        for (int i = 0; i < items.size(); i++) {
            // Inserting at position i puts the new tabs ahead of any existing children instead of
            // clearing them, and each tab's listener keeps the list index i. An empty list adds
            // nothing.
            tabContainer.addView(tabItemView(i, items.get(i)), i);
        }
    }

    private View tabItemView(int index, PagerEvent event) {
        TextView tabItem = new TextView(getContext());
        // Weight 1 with full size splits the row equally among the tabs.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        tabItem.setLayoutParams(layoutParams);

        // itemSize is already in pixels, so px units avoid scaling it twice.
        tabItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize);
        tabItem.setTextColor(defColor);
        tabItem.setGravity(Gravity.CENTER);

        tabItem.setText(event.getTitle());

        tabItem.setOnClickListener(new TabItemViewListener(index));
        return tabItem;
    }

    public void setSelectTabItem(int index) {
        // Every child is cast to TextView. An index outside the range leaves all tabs in defColor.
        // This method does not call the listener.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childAt = tabContainer.getChildAt(i);
            int viewColor = i == index ? clickColor : defColor;
            ((TextView) childAt).setTextColor(viewColor);
        }
    }

    private class TabItemViewListener implements OnClickListener {

        private int index;

        public TabItemViewListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Recolors first, then notifies; with no listener set, a click only changes colors.
            setSelectTabItem(index);
            if (tabSectionItemListener != null) {
                tabSectionItemListener.itemListener(index);
            }
        }
    }

    public void setTabSectionItemListener(TabSectionItemListener tabSectionItemListener) {
        this.tabSectionItemListener = tabSectionItemListener;
    }

    /**
     * Null until set; each setter call replaces the listener rather than adding another.
     */
    TabSectionItemListener tabSectionItemListener;

    public interface TabSectionItemListener {
        void itemListener(int index);
    }
}
