/*
 * Shows a list of BaseEvent items in the base dialog, with an optional icon and a title on each
 * row. Tapping a row's tag view returns that event through the base result listener.
 */
package com.welneto.logistics.dialog;

import android.content.Context;
import android.view.View;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.BaseEvent;
import com.welneto.logistics.listner.OnResultListener;

import java.util.List;

public class DialogHomeView extends DialogBaseView<BaseEvent> {

    /**
     * The list is raw, but each element must be a BaseEvent because setView receives every element
     * as one.
     */
    public DialogHomeView(Context context, List events, OnResultListener resultListener) {
        super(context, events, resultListener);
    }

    @Override
    protected void initAdapter() {
        adapter = new CanRVAdapter<BaseEvent>(mRecyclerView, R.layout.dialog_tab_listview_item, events) {

            @Override
            protected void setView(CanHolderHelper helper, int position, BaseEvent model) {
                helper.setTag(R.id.dialog_item_tag, model);
                // A positive icon id is set and shown, while zero or less hides the icon.
                // Visibility is reset on every bind because rows are recycled.
                if (model.initIcon() > 0)
                    helper.setImageResource(R.id.dialog_item_icon, model.initIcon());
                helper.setVisibility(R.id.dialog_item_icon, model.initIcon() > 0 ? View.VISIBLE : View.GONE);
                helper.setText(R.id.dialog_item_name, model.initTitle());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                // Only the tag view is registered, so that view is the one that triggers the base
                // dialog's result.
                helper.setItemChildClickListener(R.id.dialog_item_tag);
            }
        };
    }
}
