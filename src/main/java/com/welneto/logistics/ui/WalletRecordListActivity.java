/*
 * Shows the user's wallet records in a paged, pull-to-refresh list with two tabs, one for received
 * records and one for used records. The tab buttons set currentType, move the underline and start
 * a refresh. The refresh and load-more listeners both call requestWalletRecordList, which asks the
 * engine for a page of 10 records starting at an offset. The callback then replaces or appends
 * adapter data, closes the matching refresh indicator and turns load-more on or off by page size.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welneto.commom.EmptyRecyclerView;
import com.welneto.commom.WalletRecordTypeEnum;
import com.welneto.commoncontrol.dragRefresh.CanRefreshLayout;
import com.welneto.commoncontrol.dragRefresh.classic.ClassicRefreshView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.WalletRecordListAdapter;
import com.welneto.logistics.bean.WalletRecord;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseWalletRecordList;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;

/**
 * 钱包列表
 */
public class WalletRecordListActivity extends BaseActivity {

    /**
     * The refresh layout wraps the list. Its header and footer views only get their texts from
     * CommonUtils in initView.
     */
    private CanRefreshLayout refresh;
    private ClassicRefreshView headerRefreshView;
    private ClassicRefreshView footerRefreshView;
    private EmptyRecyclerView recyContainer;
    WalletRecordListAdapter mAdapter = null;
    View viewBgReceiveLine;
    View viewBgUsedLine;
    BarNormalAction barAction;
    /**
     * The selected tab. It picks the record type sent with every request and which underline
     * updateSelectButton shows, and it starts on Receive.
     */
    WalletRecordTypeEnum currentType = WalletRecordTypeEnum.Receive;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet_record_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initSetting() {
    }

    @Override
    protected void initView() {
        initBar();
        findViewById(R.id.button_receive_list).setOnClickListener(buttonListener);
        findViewById(R.id.button_used_list).setOnClickListener(buttonListener);
        viewBgReceiveLine=findViewById(R.id.view_bg_receive_line);
        viewBgUsedLine=findViewById(R.id.view_bg_used_line);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh_base);
        headerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        footerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);
        recyContainer = (EmptyRecyclerView)findViewById(R.id.can_content_view);
        // The list, adapter, divider and empty view are all set up here, before initData starts
        // the first load.
        recyContainer.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyContainer.addOnScrollListener(listScrollListener);
        mAdapter = new WalletRecordListAdapter(getBaseActivity());
        mAdapter.setBuilder(ControllerBuilderFactory.getControllerBuilder(getBaseActivity()));
        recyContainer.setAdapter(mAdapter);
        recyContainer.setItemAnimator(new DefaultItemAnimator());
        recyContainer.addItemDecoration(new ListItemDecoration(getBaseActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_line_divider_75));
        recyContainer.initDefaultEmptyView(this);
        CommonUtils.setRefreshHeaderString(headerRefreshView);
        CommonUtils.setRefreshFooterString(footerRefreshView);
        refresh.setOnRefreshListener(refreshOnRefreshListener);
        refresh.setOnLoadMoreListener(refreshOnLoadMoreListener);
        refresh.setLoadMoreEnabled(true);//上拉加载可用
        // This must come after the underline views are found, because it calls setVisibility on
        // both of them.
        updateSelectButton();
    }


    /**
     * Load-more passes false, so the request starts at the current item count and its records are
     * appended.
     */
    private CanRefreshLayout.OnLoadMoreListener refreshOnLoadMoreListener = new CanRefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            reloading = false;
            requestWalletRecordList(reloading);
        }
    };


    /**
     * Both listeners set this flag just before they request, so it holds the kind of the most
     * recent request.
     */
    private boolean reloading=false;
    /**
     * Pull-down passes true, so the request starts at offset 0 and its records replace the adapter
     * contents.
     */
    private CanRefreshLayout.OnRefreshListener refreshOnRefreshListener = new CanRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloading = true;
            requestWalletRecordList(reloading);
        }
    };

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             switch (view.getId()) {
                case R.id.button_receive_list:
                    onReceiveListClicked();
                    break;
                case R.id.button_used_list:
                    onUsedListClicked();
                    break;
            }
        }
    };

    /**
     * Tapping the tab that is already selected returns early, so it neither reloads nor changes
     * the underline.
     */
    public void onReceiveListClicked() {
        if (currentType==WalletRecordTypeEnum.Receive)
            return;
        currentType = WalletRecordTypeEnum.Receive;
        // currentType is set before the refresh starts, so the new request carries the new type.
        // The old rows stay until setData replaces them.
        refresh.autoRefresh();
        updateSelectButton();
    }

    public void onUsedListClicked() {
        if (currentType==WalletRecordTypeEnum.Use)
            return;
        currentType = WalletRecordTypeEnum.Use;
        refresh.autoRefresh();
        updateSelectButton();
    }

    /**
     * Exactly one of the two underlines is visible at a time: the one for currentType.
     */
    public void updateSelectButton(){
        if (currentType==WalletRecordTypeEnum.Receive){
            viewBgReceiveLine.setVisibility(View.VISIBLE);
            viewBgUsedLine.setVisibility(View.INVISIBLE);
         }else{
            viewBgReceiveLine.setVisibility(View.INVISIBLE);
            viewBgUsedLine.setVisibility(View.VISIBLE);
         }
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            WalletRecord item = mAdapter.getItem(position);
         }
    };



    /**
     * The bar's left button closes the screen.
     */
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is not requested here directly. It comes through the refresh listener
        // once the layout starts refreshing.
        refresh.autoRefresh();
    }

    /**
     * 分页请求
     *
     * @param refresh true 刷新
     */
    private void requestWalletRecordList(final boolean refresh) {
        // Offset of the first wanted record. For example, after two full pages the adapter holds
        // 20 items, so a load-more asks from 20 and a refresh asks from 0.
        int loadAfter = refresh?0:mAdapter.getItemCount();
        ExpressHttpEngine engine = new ExpressHttpEngine();
        // A page size of 10 is asked for here, and the same 10 is the last-page threshold below.
        engine.requestUserWalletRecord(currentType,loadAfter, 10, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseWalletRecordList response = (ResponseWalletRecordList) result;
                if (response.isSuccess()) {
                    // For a page with records, a refresh replaces the list and a load-more appends
                    // to it. A page of fewer than 10 (say 7) is taken as the last one and turns
                    // load-more off, while a full page of 10 keeps it on.
                    if (response.data.records != null) {
                        if (refresh) {
                            mAdapter.setData(response.data.records);
                            // The qualifier is needed because the parameter named refresh hides
                            // the layout field of the same name.
                            WalletRecordListActivity.this.refresh.refreshComplete();
                        } else {
                            mAdapter.addAll(response.data.records);
                            WalletRecordListActivity.this.refresh.loadMoreComplete();
                        }
                        //如果是最后一页，则不需要上拉动作
                        if (response.data.records.size() < 10)
                            WalletRecordListActivity.this.refresh.setLoadMoreEnabled(false);
                        else
                            WalletRecordListActivity.this.refresh.setLoadMoreEnabled(true);
                    } else {
                        // A success with no record list still closes the indicator that was
                        // started, and it turns load-more off.
                        if (refresh)
                            WalletRecordListActivity.this.refresh.refreshComplete();
                        else
                            WalletRecordListActivity.this.refresh.loadMoreComplete();
                        WalletRecordListActivity.this.refresh.setLoadMoreEnabled(false);
                    }
                } else {
                    // When the server reports a failure, its message is shown and the same cleanup
                    // as an empty result follows.
                    ToastUtils.showToast(response.message);
                    if (refresh)
                        WalletRecordListActivity.this.refresh.refreshComplete();
                    else
                        WalletRecordListActivity.this.refresh.loadMoreComplete();
                    WalletRecordListActivity.this.refresh.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a request failure the indicator is closed but load-more is left as it was, so
                // pulling up again retries the same offset.
                ToastUtils.showToastError(msg);
                if (refresh)
                    WalletRecordListActivity.this.refresh.refreshComplete();
                else
                    WalletRecordListActivity.this.refresh.loadMoreComplete();
            }
        });
    }


    /**
     * Carries no extras. The list always opens on the Receive tab.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WalletRecordListActivity.class);
        return intent;
    }
}
