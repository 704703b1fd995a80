/*
 * Base for list-picking dialogs. onCreate inflates a shared layout with a title, an optional
 * function text and a RecyclerView, and sizes the window to 90% of screen width. It then calls the
 * subclass's initAdapter and attaches one shared item listener to the adapter. A tap on a child
 * view that the subclass registered sends the adapter item at that position to resultListener and
 * closes the dialog.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.welneto.logistics.listner.OnResultListener;

import java.util.List;

public abstract class DialogBaseView<T> extends Dialog {
    private Context context;
    protected List<T> events;
    protected OnResultListener resultListener;
    protected CanRVAdapter adapter;
    /**
     * This fires only for child views the subclass registers with setItemChildClickListener. The
     * result is delivered before the dialog is dismissed.
     */
    private CanOnItemListener dialogItemListener = new CanOnItemListener() {
        @Override
        public void onItemChildClick(View view, int position) {
            // resultListener must be non-null here, because it is called without a check. It
            // receives the adapter's item at the tapped position.
            resultListener.onResult(adapter.getItem(position));
            dismiss();
        }
    };
    protected TextView title, function;
    protected RecyclerView mRecyclerView;

    public DialogBaseView(Context context, List<T> events, OnResultListener resultListener) {
        super(context);
        this.context = context;
        this.events = events;
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent and then becomes the whole dialog content.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_tab_listview, null));
        // The width is scale times the screen width, so a 1080 px screen gives 972 px. Passing
        // false keeps the window's default gravity.
        transparentDialog(0.9f, false);
        title = (TextView) findViewById(R.id.dialog_tab_title);
        function = (TextView) findViewById(R.id.dialog_tab_function);
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_tab_view_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new ListItemDecoration(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // init runs last because subclasses build their adapter from mRecyclerView, which must
        // already be found and configured.
        init();
    }

    private void init() {
        initAdapter();
        // initAdapter must have assigned the protected adapter field by this point.
        adapter.setOnItemListener(dialogItemListener);
        mRecyclerView.setAdapter(adapter);
    }

    protected abstract void initAdapter();

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTabTitle(String title) {
        // This is valid only after onCreate has run, because the title view is looked up there.
        this.title.setText(title);
    }

    /**
     * This is the only place in this class that makes the function text visible and gives it a
     * click handler.
     */
    public void setTabFunction(String text, View.OnClickListener listener) {
        function.setText(text);
        function.setOnClickListener(listener);
        function.setVisibility(View.VISIBLE);
    }

    /**
     * This closes the dialog without calling resultListener.
     */
    public void clickFunction() {
        dismiss();
    }

    /**
     * scale is a fraction of the screen width. isBottom pins the window to the bottom edge.
     */
    private void transparentDialog(float scale, boolean isBottom) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * scale);
        if (isBottom) {
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);
    }
}
