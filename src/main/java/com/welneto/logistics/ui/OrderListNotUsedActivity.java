/*
 * Shows a paged list of orders with pull-to-refresh and load-more, and opens an order's detail
 * screen when a row is tapped. initView wires the views, adapter and refresh layout listeners, and
 * initData then starts the first refresh through the layout. Both listeners set the shared
 * reloading flag and call requestOrderList. That method uses the adapter's current item count as
 * the paging offset, fetches pages of ten, and either replaces or appends the rows. Each reply
 * ends the matching refresh or load indicator and decides whether further paging stays enabled.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welneto.commom.EmptyRecyclerView;
import com.welneto.commoncontrol.dragRefresh.CanRefreshLayout;
import com.welneto.commoncontrol.dragRefresh.classic.ClassicRefreshView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.OrderListAdapter;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponseOrderInfoList;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;

public class OrderListNotUsedActivity extends BaseActivity {
    public static final String EXTRA_KEYWORD = "comics";
    private BarNormalAction barNormalAction;
    private EmptyRecyclerView recyContainer;
    private ClassicRefreshView headerRefreshView;
    private CanRefreshLayout refresh;
    private ClassicRefreshView footerRefreshView;
    private OrderListAdapter adapter;

    /**
     * Loading more clears reloading, so the request appends rows after those already in the
     * adapter instead of replacing them.
     */
    private CanRefreshLayout.OnLoadMoreListener refreshOnLoadMoreListener = new CanRefreshLayout.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            reloading = false;
            requestOrderList(reloading);
        }
    };

    /**
     * Written by both listeners just before each request; requestOrderList receives the value as a
     * final parameter, so its callback keeps the mode it started with.
     */
    private boolean reloading = false;

    /**
     * Pull-to-refresh sets reloading, so the request starts again at offset zero and replaces the
     * list.
     */
    private CanRefreshLayout.OnRefreshListener refreshOnRefreshListener = new CanRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloading = true;
            requestOrderList(reloading);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The clicked position is mapped back to its order in the adapter, and that order is
            // passed to the detail screen's intent.
            ResponseOrderInfoData model = adapter.getItem(position);
            startActivity(OrderDetailActivity.createIntent(OrderListNotUsedActivity.this, model));

        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_normal_recycler);
    }

    @Override
    protected void initView() {
        barNormalAction = (BarNormalAction) findViewById(R.id.normal_recycler_bar);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh_base);
        headerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        footerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);

        recyContainer = (EmptyRecyclerView) findViewById(R.id.can_content_view);
        recyContainer.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyContainer.addOnScrollListener(listScrollListener);
        recyContainer.initDefaultEmptyView(this);
        adapter = new OrderListAdapter(getBaseActivity());
        // The adapter needs the builder from ControllerBuilderFactory, which is built from this
        // activity.
        adapter.setBuilder(ControllerBuilderFactory.getControllerBuilder(getBaseActivity()));
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setDeleteListener(deleteListener);
        recyContainer.setAdapter(adapter);
        recyContainer.setItemAnimator(new DefaultItemAnimator());
        recyContainer.addItemDecoration(new ListItemDecoration(getBaseActivity(),
                LinearLayoutManager.VERTICAL, R.drawable.item_line_divider_75));
        barNormalAction.setNormalTitle(R.string.title_order_list);
        barNormalAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header and footer texts are set here, before the listeners are attached and paging
        // is switched on.
        CommonUtils.setRefreshHeaderString(headerRefreshView);
        CommonUtils.setRefreshFooterString(footerRefreshView);
        refresh.setOnRefreshListener(refreshOnRefreshListener);
        refresh.setOnLoadMoreListener(refreshOnLoadMoreListener);
        // Paging starts enabled; each reply in requestOrderList then turns it on or off.
        refresh.setLoadMoreEnabled(true);
    }

    /**
     * The offset comes from the adapter. For example, with 20 rows shown, loading more asks for up
     * to 10 orders starting at index 20, while a reload always asks from index 0.
     */
    private void requestOrderList(final boolean isReloading) {
        // a reload starts from the beginning, loading more continues after the items already shown
        int startIndex = 0;
        if (!isReloading) {
            startIndex = adapter.getItemCount();
        }
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOrderList(null, null, startIndex, 10, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast relies on the engine delivering a ResponseOrderInfoList to this
                // callback.
                ResponseOrderInfoList data = (ResponseOrderInfoList) result;
                if (data.isSuccess()) {
                    if (data.data != null) {
                        // The reload and load-more paths each end only their own indicator, so the
                        // layout's pull state is reset correctly.
                        if (isReloading) {
                            adapter.setData(data.data);
                            refresh.refreshComplete();
                        } else {
                            adapter.addAll(data.data);
                            refresh.loadMoreComplete();
                        }
                        // A short page marks the end. For example, 7 rows returned is fewer than
                        // 10, so paging is switched off. Exactly 10 rows keep it on, so a final
                        // full page leads to one more request that returns fewer rows.
                        if (data.data.size() < 10) {
                            refresh.setLoadMoreEnabled(false);
                        } else {
                            refresh.setLoadMoreEnabled(true);
                        }
                    } else {
                        // A successful reply with no list ends the refresh or load and stops
                        // further paging.
                        if (isReloading) {
                            refresh.refreshComplete();
                        } else {
                            refresh.loadMoreComplete();
                        }
                        refresh.setLoadMoreEnabled(false);
                    }
                } else {
                    // A reply that reports failure shows the server's message, ends the indicator,
                    // and stops further paging.
                    ToastUtils.showToast(data.message);
                    if (isReloading) {
                        refresh.refreshComplete();
                    } else {
                        refresh.loadMoreComplete();
                    }
                    refresh.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a transport failure the load-more setting is left as it was, so the user can
                // pull again to retry.
                ToastUtils.showToast(msg);
                if (isReloading) {
                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // The first load goes through the refresh layout rather than calling requestOrderList
        // directly, so the header indicator is shown for it.
        refresh.autoRefresh();
    }


    /**
     * The intent carries no extras; the screen always lists from the start.
     */
    public static Intent createIntent(Context mContext) {
        Intent intent = new Intent(mContext, OrderListNotUsedActivity.class);
        return intent;
    }


}
