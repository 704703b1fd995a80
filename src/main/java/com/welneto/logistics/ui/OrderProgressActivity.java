/*
 * Lists the progress steps of one order, newest first. createIntent puts the order id into the
 * intent, initView reads it and attaches an OrderProgressAdapter with an empty list, and initData
 * requests the progress from ExpressHttpEngine. On success the returned steps are sorted and
 * handed to the adapter in one reload; any failure is shown as an error toast.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.OrderProgressAdapter;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseOrderProgress;
import com.welneto.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderProgressActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Set in initView, and 0 when the extra is missing, so initView has to run before initData
     * sends the request.
     */
    Long orderId = null;

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_progress);
    }

    protected void initView() {
        initBar();
        Intent intent = getIntent();
        orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0L);

        listView = (ListView) findViewById(R.id.listview);
        // Starts empty so the list is attached at once; requestOrderProgress later replaces the
        // contents through reloadItems.
        orderProgressAdapter = new OrderProgressAdapter(this, new ArrayList<ResponseOrderProgress.OrderProgressData>());
        listView.setAdapter(orderProgressAdapter);

    }


    OrderProgressAdapter orderProgressAdapter;
    ListView listView;

    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("订单进度");
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderProgressActivity.this.finish();
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    BarNormalAction barAction;

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context, Long orderId) {
        // putExtra unboxes orderId to a long, so a null id throws NullPointerException.
        Intent intent = new Intent(context, OrderProgressActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void initData() {
        requestOrderProgress();
    }

    /**
     * Sends one request per call. The callback casts the result to ResponseOrderProgress, so the
     * engine must deliver that type for this request.
     */
    private void requestOrderProgress() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOrderProgress(orderId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseOrderProgress response = (ResponseOrderProgress) obj;

                if (response.isSuccess()) {
                    // Sorts in place by handleTime, largest first: handleTimes t1 < t2 < t3 end up
                    // in the order t3, t2, t1. data must be non-null at this point.
                    Collections.sort(response.data, new Comparator<ResponseOrderProgress.OrderProgressData>() {
                        @Override
                        public int compare(ResponseOrderProgress.OrderProgressData data, ResponseOrderProgress.OrderProgressData data2) {
                            // 降序 后边的和前边比较
                            return data2.handleTime.compareTo(data.handleTime);
                        }
                    });
                    orderProgressAdapter.reloadItems(response.data);
                } else {
                    // A response that reports failure shows its own message; a request failure
                    // shows the msg passed to onFailure.
                    ToastUtils.showToastError(response.message);
                }
            }

            @Override
            public void onFailure(final String msg) {
                ToastUtils.showToastError(msg);
            }
        });
    }


}
