/*
 * Lists StorageBean entries in the base dialog, one row per storage location. Each row shows an
 * optional icon, the tab inserted into a position string, the available size as readable text, and
 * the path. Tapping a row's tag view returns that StorageBean through the result listener.
 */
package com.welneto.logistics.dialog;

import android.content.Context;
import android.view.View;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welneto.commoncontrol.utils.FileSizeUtil;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.StorageBean;
import com.welneto.logistics.listner.OnResultListener;

import java.util.List;

/**
 * function:下载提示
 */
public class DialogNotesView extends DialogBaseView<StorageBean> {

    public DialogNotesView(Context context, List<StorageBean> events, OnResultListener<StorageBean> resultListener) {
        super(context, events, resultListener);
    }

    @Override
    protected void initAdapter() {
        adapter = new CanRVAdapter<StorageBean>(mRecyclerView, R.layout.dialog_tabnotes_listview_item, events) {

            @Override
            protected void setView(CanHolderHelper helper, int position, StorageBean model) {
                // The tag view holds the model and is the registered click target.
                helper.setTag(R.id.dialog_notes_item_tag, model);
                if (model.initIcon() > 0)
                    helper.setImageResource(R.id.dialog_notes_item_icon, model.initIcon());
                // Visibility is set on every bind because recycled rows may still carry an earlier
                // row's state.
                helper.setVisibility(R.id.dialog_notes_item_icon, model.initIcon() > 0 ? View.VISIBLE : View.GONE);
                helper.setText(R.id.dialog_notes_item_tab, mContext.getString(R.string.download_path_position, model.getTab()));
                // getAvailableSize is turned into readable size text by
                // FileSizeUtil.FormetFileSize, then placed into the storage-space format string.
                helper.setText(R.id.dialog_notes_item_space, mContext.getString(R.string.download_storage_space, FileSizeUtil.FormetFileSize(model.getAvailableSize())));
                helper.setText(R.id.dialog_notes_item_path, model.getStoragePath());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                // Only the tag view is registered, to match the base dialog's child-click
                // listener.
                helper.setItemChildClickListener(R.id.dialog_notes_item_tag);
            }
        };
    }
}
