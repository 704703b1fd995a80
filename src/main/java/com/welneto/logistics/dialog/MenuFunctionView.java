/*
 * Concrete menu dialog that draws each BaseEvent as a title with an optional icon. It relies on
 * the base class for window setup and for returning the tapped item, and its constructors only
 * forward to the matching base constructors.
 */
package com.welneto.logistics.dialog;

import android.content.Context;
import android.view.View;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.BaseEvent;
import com.welneto.logistics.listner.OnResultSimplyListener;

import java.util.List;

/**
 * 方法菜单
 */
public class MenuFunctionView extends MenuBaseView<BaseEvent> {

    public MenuFunctionView(Context context, List events, OnResultSimplyListener resultListener) {
        super(context, events, resultListener);
    }

    public MenuFunctionView(Context context, boolean scale, List<BaseEvent> events, OnResultSimplyListener resultListener) {
        super(context, scale, events, resultListener);
    }

    public MenuFunctionView(Context context,int theme, List<BaseEvent> events, OnResultSimplyListener resultListener) {
        super(context,theme, events, resultListener);
    }

    @Override
    protected void initAdapter() {
        adapter = new CanRVAdapter<BaseEvent>(mRecyclerView, R.layout.dialog_menu_listview_item, events) {
            @Override
            protected void setView(CanHolderHelper helper, int position, BaseEvent item) {
                // Stores the item on the tag view. That same view id is registered for child
                // clicks below, and the base class turns those clicks into a result.
                helper.setTag(R.id.dialog_menu_item_tag, item);

                // An icon id of zero or less means no icon: the image is left unset and the next
                // line hides the view.
                if (item.initIcon() > 0)
                    helper.setImageResource(R.id.dialog_menu_item_icon,item.initIcon());

                helper.setVisibility(R.id.dialog_menu_item_icon,item.initIcon() > 0 ? View.VISIBLE : View.GONE);
                helper.setText(R.id.dialog_menu_item_name, item.initTitle());

            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {

                // Only this child view triggers onItemChildClick in the base dialog, so taps
                // elsewhere in the row produce no result.
                helper.setItemChildClickListener(R.id.dialog_menu_item_tag);
            }
        };
    }

}
