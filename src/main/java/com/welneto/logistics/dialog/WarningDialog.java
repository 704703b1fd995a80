/*
 * Static helpers that show a one-button alert whose message is a string resource formatted with
 * the given arguments; pressing confirm only dismisses it. One helper uses the standard title, the
 * other inflates a custom title layout.
 */
package com.welneto.logistics.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

/**
 * 警告对话框
 */
public class WarningDialog {


    /**
     * 弹出警告的提示语	（带格式化）
     *
     * @param context
     * @param titleId     标题
     * @param warningId   内容
     * @param formatArguments 格式
     */
    public static void showWarningDlg(Context context, int titleId, int warningId, Object... formatArguments) {
        // getString formats the resource the way String.format does, e.g. "Size: %1$d MB" with the
        // argument 5 gives "Size: 5 MB".
        String warningStr = context.getString(warningId, formatArguments);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(titleId);
        dialog.setMessage(warningStr);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * 弹出警告的提示语	（带格式化）
     *
     * @param context
     * @param titleId     标题
     * @param warningId   内容
     * @param formatArguments 格式
     */
    public static void showWarningDlgIcn(Context context, int titleId, int warningId, Object... formatArguments) {
        // The formatting is the same as in showWarningDlg; only the title handling differs.
        String warningStr = context.getString(warningId, formatArguments);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(warningStr);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        // A new title view is inflated on every call. A titleId of 0 leaves the layout's own title
        // text, and the view is still used as the title.
        RelativeLayout titleView = (RelativeLayout) View.inflate(context, R.layout.dialog_warning_title, null);
        if (titleId != 0) {
            TextView title = (TextView) titleView.findViewById(R.id.dialog_title);
            title.setText(titleId);
        }
        // The custom title replaces the standard one, which is why this helper never calls
        // setTitle.
        dialog.setCustomTitle(titleView);

        dialog.show();
    }


}
