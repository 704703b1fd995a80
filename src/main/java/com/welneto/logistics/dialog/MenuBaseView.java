/*
 * Bottom-anchored list dialog: a subclass supplies a CanRVAdapter over the given items, and
 * tapping a row passes that row's item to the result listener and closes the dialog. onCreate
 * inflates the layout, sizes the window and sets up the RecyclerView, then calls init. init calls
 * the subclass's initAdapter before attaching the shared item listener, so initAdapter must assign
 * the adapter field. The function view dismisses by default and can be re-pointed with
 * setTabFunction, but only after onCreate, because that is where it is looked up.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welneto.logistics.R;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.listner.OnResultSimplyListener;

import java.util.List;

/**
 * 列表弹出框视图
 */
public abstract class MenuBaseView<T> extends Dialog {


    /**
     * Items shown in the list, held by reference and handed to the subclass adapter.
     */
    protected List<T> events;
    protected CanRVAdapter adapter;
    protected RecyclerView mRecyclerView;
    protected TextView function;
    private Context context;
    /**
     * Chooses the window width: true gives 85% of the screen width, false makes the window match
     * its parent.
     */
    private boolean scale;
    protected OnResultSimplyListener resultListener;


    /**
     * Uses the default dialog theme with the 85% width.
     */
    public MenuBaseView(Context context, List<T> events, OnResultSimplyListener resultListener) {
        super(context);
        this.context = context;

        this.scale = true;
        this.events = events;
        this.resultListener = resultListener;
    }

    public MenuBaseView(Context context, boolean isScale, List<T> events, OnResultSimplyListener resultListener) {
        super(context);
        this.context = context;

        this.scale = isScale;
        this.events = events;
        this.resultListener = resultListener;
    }


    /**
     * A themed dialog always takes the full-width layout.
     */
    public MenuBaseView(Context context, int themeResId, List<T> events, OnResultSimplyListener resultListener) {
        super(context, themeResId);
        this.context = context;

        this.scale = false;
        this.events = events;
        this.resultListener = resultListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_menu_listview, null));

        // Bottom gravity is always applied here; only the width depends on scale.
        transparentDialog(scale, true);

        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_menu_recyclerview);
        mRecyclerView.setHasFixedSize(true);

        function = (TextView) findViewById(R.id.dialog_menu_cancel);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mRecyclerView.addItemDecoration(new ListItemDecoration(context, 1,
                R.drawable.item_line_divider));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        init();
    }


    protected abstract void initAdapter();


    /**
     * Passes the item at the tapped child's adapter position to the listener, then dismisses, so
     * one tap yields exactly one result.
     */
    private CanOnItemListener dialogItemListener = new CanOnItemListener() {
        @Override
        public void onItemChildClick(View view, int position) {

            resultListener.onResult(adapter.getItem(position));
            dismiss();
        }
    };


    /**
     * initAdapter has to run first because the next line dereferences adapter.
     */
    private void init() {
        initAdapter();
        adapter.setOnItemListener(dialogItemListener);
        mRecyclerView.setAdapter(adapter);
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * function stays null until onCreate has run, so calling either overload before the dialog is
     * shown throws a NullPointerException.
     */
    public void setTabFunction(View.OnClickListener onClickListener) {
        function.setOnClickListener(onClickListener);
    }

    /**
     * Also makes the view visible, for layouts where it starts hidden.
     */
    public void setTabFunction(String txt, View.OnClickListener onClickListener) {

        function.setText(txt);
        function.setOnClickListener(onClickListener);
        function.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭对话框
     */
    public void clickFunction() {

        dismiss();
    }


    /**
     * 透明对话框
     */
    private void transparentDialog(boolean scaleWidth, boolean bottom) {

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics display = context.getResources().getDisplayMetrics();


        // Example: on a 1080-pixel-wide screen, scaleWidth true gives (int)(1080 × 0.85) = 918
        // pixels.
        if (scaleWidth)
            layoutParams.width = (int) (display.widthPixels * 0.85f);
        /** 对话框默认宽度文宽 */
        else
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        /**  显示底部 */
        if (bottom)
            window.setGravity(Gravity.BOTTOM);

        // The attributes are written back so that the width and gravity changes take effect.
        window.setAttributes(layoutParams);
    }


}
