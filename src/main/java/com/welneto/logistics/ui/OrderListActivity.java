/*
 * Shows the user's orders as a paged list, filtered by one of five status tabs and optionally by a
 * mobile number typed into the search box. Tab clicks, the keyboard search action and the first
 * data load all start loading through the refresh layout. Its refresh listener reloads from index
 * 0 and replaces the list, and its load-more listener appends the next page of 10. currentTabIndex
 * picks both the highlighted tab and the status sent to the server. A non-empty search forces tab
 * 0, and choosing any other tab clears the search. Tapping a row opens the detail screen, and the
 * status it returns updates that one row.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.commom.EmptyRecyclerView;
import com.welneto.commoncontrol.dragRefresh.CanRefreshLayout;
import com.welneto.commoncontrol.dragRefresh.classic.ClassicRefreshView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.OrderListAdapter;
import com.welneto.logistics.bean.OrderBean;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.QueryStatusEnum;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponseOrderInfoList;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

public class OrderListActivity extends BaseActivity {
    public static final String EXTRA_KEYWORD = "comics";
    private BarNormalAction barNormalAction;


    private CanRefreshLayout refresh;
    private ClassicRefreshView headerRefreshView;
    private ClassicRefreshView footerRefreshView;
    private EmptyRecyclerView recyContainer;
    private OrderListAdapter adapter;
    private EditText editTextSearchMobile;
    @Override
    protected void onNewCreate(Bundle bundle){
        // Sets the layout that contains every id initView looks up; the lookups there find nothing
        // without it.
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * The three arrays are indexed by tab position 0–4, the same range as currentTabIndex and the
     * cases in requestOrderList. Each index groups one tab's clickable area, its label and its
     * highlight bar.
     */
    private LinearLayout[] layout_tab_list = new LinearLayout[5];
    private TextView[] textView_tab_list = new TextView[5];
    private View[] view_tab_bg_list = new View[5];

    @Override
    protected void initView() {
        barNormalAction = (BarNormalAction) findViewById(R.id.normal_recycler_bar);

        refresh = findViewById(R.id.refresh_base);
        headerRefreshView = findViewById(R.id.can_refresh_header);
        footerRefreshView = findViewById(R.id.can_refresh_footer);
        recyContainer = findViewById(R.id.can_content_view);
        // The adapter starts empty; rows arrive only through setData or addAll in the request
        // callback.
        recyContainer.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyContainer.addOnScrollListener(listScrollListener);
        adapter = new OrderListAdapter(getBaseActivity());
        adapter.setBuilder(ControllerBuilderFactory.getControllerBuilder(getBaseActivity()));
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setReorderListener(reorderListener);
        recyContainer.setAdapter(adapter);
        recyContainer.setItemAnimator(new DefaultItemAnimator());
        recyContainer.addItemDecoration(new ListItemDecoration(getBaseActivity(), LinearLayoutManager.VERTICAL,R.drawable.item_line_divider_75));
        recyContainer.initDefaultEmptyView(this,"还没有订单");
        barNormalAction.setTabTitle("我的订单");
        barNormalAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the adapter's delete mode and flips the right title between edit and done, so
        // the title always names the action the next tap will take.
        barNormalAction.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter.isDeleteEnabled()){
                    adapter.enableDeleteModel(false);
                    barNormalAction.setRightTitle(R.string.edit);
                }else{
                    adapter.enableDeleteModel(true);
                    barNormalAction.setRightTitle(R.string.common_done);
                }
            }
        });
        CommonUtils.setRefreshHeaderString(headerRefreshView);
        CommonUtils.setRefreshFooterString(footerRefreshView);
        refresh.setOnRefreshListener(refreshOnRefreshListener);
        refresh.setOnLoadMoreListener(refreshOnLoadMoreListener);
        // Load-more stays off until a page comes back full (10 items). Before any data arrives, a
        // pull from the bottom cannot fire a request that appends with a stale offset.
        refresh.setLoadMoreEnabled(false);
        editTextSearchMobile=findViewById(R.id.editText_search_mobile);
        layout_tab_list[0]=findViewById(R.id.layout_tab_0);
        layout_tab_list[1]=findViewById(R.id.layout_tab_1);
        layout_tab_list[2]=findViewById(R.id.layout_tab_2);
        layout_tab_list[3]=findViewById(R.id.layout_tab_3);
        layout_tab_list[4]=findViewById(R.id.layout_tab_4);
        textView_tab_list[0]=findViewById(R.id.textView_tab_0);
        textView_tab_list[1]=findViewById(R.id.textView_tab_1);
        textView_tab_list[2]=findViewById(R.id.textView_tab_2);
        textView_tab_list[3]=findViewById(R.id.textView_tab_3);
        textView_tab_list[4]=findViewById(R.id.textView_tab_4);
        view_tab_bg_list[0]=findViewById(R.id.view_bg_tab_0);
        view_tab_bg_list[1]=findViewById(R.id.view_bg_tab_1);
        view_tab_bg_list[2]=findViewById(R.id.view_bg_tab_2);
        view_tab_bg_list[3]=findViewById(R.id.view_bg_tab_3);
        view_tab_bg_list[4]=findViewById(R.id.view_bg_tab_4);
        layout_tab_list[0].setOnClickListener(buttonListener);
        layout_tab_list[1].setOnClickListener(buttonListener);
        layout_tab_list[2].setOnClickListener(buttonListener);
        layout_tab_list[3].setOnClickListener(buttonListener);
        layout_tab_list[4].setOnClickListener(buttonListener);
        editTextSearchMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a reload. The focus is cleared and
                // the keyboard hidden before the list refreshes.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    editTextSearchMobile.clearFocus();//表示取消焦点
//强制关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Runs before the refresh so that a non-empty search has already moved the tab
                    // to 0 when requestOrderList reads the index.
                    updateCurrentTab();
                    refresh.autoRefresh();
                }
                // Returning false leaves the editor action unconsumed, so the system's default
                // handling still runs.
                return false;
            }
        });
        updateCurrentTab();
    }

    /**
     * Redraws the tab strip from currentTabIndex. Every highlight bar is hidden and every label
     * set to the plain color, then only the current tab is marked. A valid search text first
     * forces index 0, because a mobile search is shown under the All tab.
     */
    private void updateCurrentTab(){
        if(StringUtils.valid(editTextSearchMobile.getText().toString()))
            currentTabIndex = 0;
        view_tab_bg_list[0].setVisibility(View.INVISIBLE);
        view_tab_bg_list[1].setVisibility(View.INVISIBLE);
        view_tab_bg_list[2].setVisibility(View.INVISIBLE);
        view_tab_bg_list[3].setVisibility(View.INVISIBLE);
        view_tab_bg_list[4].setVisibility(View.INVISIBLE);
        textView_tab_list[0].setTextColor(ContextCompat.getColor(this,R.color.exp_text_gray_1));
        textView_tab_list[1].setTextColor(ContextCompat.getColor(this,R.color.exp_text_gray_1));
        textView_tab_list[2].setTextColor(ContextCompat.getColor(this,R.color.exp_text_gray_1));
        textView_tab_list[3].setTextColor(ContextCompat.getColor(this,R.color.exp_text_gray_1));
        textView_tab_list[4].setTextColor(ContextCompat.getColor(this,R.color.exp_text_gray_1));
        // currentTabIndex must stay within 0–4 here, or the array access throws.
        view_tab_bg_list[currentTabIndex].setVisibility(View.VISIBLE);
        textView_tab_list[currentTabIndex].setTextColor(ContextCompat.getColor(this,R.color.exp_text_1));
    }

    /**
     * Picking tab 1–4 clears the search box before updateCurrentTab runs. Otherwise the leftover
     * text would force the index straight back to 0. For example, tapping tab 3 while a number is
     * typed clears the text, keeps index 3 and requests Done orders without a mobile filter.
     */
    private void switchCurrentTab(int id){
        if(id!=0)
            editTextSearchMobile.setText("");
        currentTabIndex=id;
        updateCurrentTab();
        refresh.autoRefresh();
    }

    @Override
    protected void initData() {
        // The first page is loaded through the refresh layout, not by calling requestOrderList
        // directly, so the refresh indicator and its listener handle it.
        refresh.autoRefresh();
    }

    private CanRefreshLayout.OnLoadMoreListener refreshOnLoadMoreListener = new CanRefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // false selects append mode: the request starts at the current item count.
            reloading = false;
            requestOrderList(reloading);
        }
    };

    /**
     * Shared flag for the mode of the last request: true while refreshing, false while loading
     * more. Each listener sets it just before calling requestOrderList.
     */
    private boolean reloading = false;
    private CanRefreshLayout.OnRefreshListener refreshOnRefreshListener = new CanRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloading = true;
            requestOrderList(reloading);
        }
    };

    private View.OnClickListener reorderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be the row position as an Integer.
            Integer pos = (Integer) v.getTag();
            ResponseOrderInfoData item = adapter.getItem(pos);
            reOrderOnce(item);
        }
    };

    /**
     * Request code that onActivityResult matches to recognise results coming back from the detail
     * screen.
     */
    final Integer Request_Code_Order_Detail = 101;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            ResponseOrderInfoData item = adapter.getItem(pos);
            // Rows missing either address are refused with a toast and never reach the detail
            // screen.
            if(item.startAddress==null||item.endAddress==null){
                ToastUtils.showToast("此订单数据有误无法查看");
                return;
            }
            startActivityForResult(OrderDetailActivity.createIntent(OrderListActivity.this,item),Request_Code_Order_Detail);
        }
    };

    private View.OnClickListener readHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final OrderBean tag = (OrderBean) v.getTag();
        }
    };

    private void reOrderOnce(ResponseOrderInfoData item){
        ExpressUtils.reOrderOnce(item,OrderListActivity.this);
    }

    int currentTabIndex=0;
    /**
     * Maps each tab's layout id to its index 0–4. Other ids are ignored.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_tab_0: {
                    switchCurrentTab(0);

                }
                break;
                case R.id.layout_tab_1: {
                    switchCurrentTab(1);
                }
                break;
                case R.id.layout_tab_2: {
                    switchCurrentTab(2);
                }
                break;
                case R.id.layout_tab_3: {
                    switchCurrentTab(3);
                }
                break;
                case R.id.layout_tab_4: {
                    switchCurrentTab(4);
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * boolean_load true means a refresh: request from index 0 and replace the list. false means
     * load more: request from the current item count and append. For example, after two full pages
     * the adapter holds 20 items, so the next load asks for 10 orders starting at 20.
     */
    private void requestOrderList(boolean boolean_load) {
        int fromIndex=0;
        if(!boolean_load)
            fromIndex=adapter.getItemCount();
        // Status sent to the server follows the tab: 0 All, 1 NotStart, 2 Doing, 3 Done, 4 Cancel.
        // An index outside 0–4 falls back to All.
        QueryStatusEnum status= QueryStatusEnum.All;
        switch (currentTabIndex){
            case 0:{
                status=QueryStatusEnum.All;
            }
            break;
            case 1:{
                status=QueryStatusEnum.NotStart;
            }
            break;
            case 2:{
                status=QueryStatusEnum.Doing;
            }
            break;
            case 3:{
                status=QueryStatusEnum.Done;
            }
            break;
            case 4:{
                status=QueryStatusEnum.Cancel;
            }
            break;
            default:
                break;
        }
        // An invalid mobile text is sent as null, which drops the mobile filter from the request.
        final String mobile=editTextSearchMobile.getText().toString();
        ExpressHttpEngine client = new ExpressHttpEngine();
        // The mode is captured in a final copy so the callback still uses the mode this request
        // was sent with, even if the reloading field changes before the response arrives.
        final boolean load = boolean_load;
        client.requestOrderList(status, StringUtils.valid(mobile)?mobile:null,fromIndex,10, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object response) {
                ResponseOrderInfoList result = ((ResponseOrderInfoList) response);
                if (result.isSuccess()) {
                    if(result.data!=null){
                        if (load) {
                            adapter.setData(result.data);
                            refresh.refreshComplete();
                        } else {
                            adapter.addAll(result.data);
                            refresh.loadMoreComplete();
                        }
                        // A page shorter than 10 means no more data, so load-more is switched off.
                        // For example, a reply of 7 orders disables it, and a reply of exactly 10
                        // keeps it on for another request.
                        if(result.data.size()<10)
                            refresh.setLoadMoreEnabled(false);
                        else
                            refresh.setLoadMoreEnabled(true);
                    }else{
                        // A successful reply with no data list still stops whichever indicator is
                        // running and turns load-more off.
                        if (load)
                            refresh.refreshComplete();
                        else
                            refresh.loadMoreComplete();
                        refresh.setLoadMoreEnabled(false);
                    }
                } else {
                    // For a reply that reports failure, the server's message is shown, the running
                    // indicator is stopped and load-more is turned off.
                    ToastUtils.showToast(result.message);
                    if (load)
                        refresh.refreshComplete();
                    else
                        refresh.loadMoreComplete();
                    refresh.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailure(String errorStr) {
                ToastUtils.showToastError(errorStr);
                // A transport failure stops the running indicator but leaves the load-more setting
                // as it was, so the user can retry a bottom pull.
                if (load)
                    refresh.refreshComplete();
                else
                    refresh.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is handled. The order id and status default to
        // 0 when the extras are absent.
        if(resultCode==RESULT_OK){
            if(requestCode==Request_Code_Order_Detail){
                Long order_id=data.getLongExtra(OrderDetailActivity.EXTRA_PARAM_RESULT_ORDER_ID,0);
                Integer order_status=data.getIntExtra(OrderDetailActivity.EXTRA_PARAM_RESULT_ORDER_STATUS,0);
                // Updates the first row with the returned id whose status differs, redraws only
                // that row and stops. If no row matches, the list stays as it is, with no reload.
                for(int i=0;i<adapter.getItemCount();i++){
                    ResponseOrderInfoData item=adapter.getItem(i);
                    if(item.id.equals(order_id) && !item.status.equals(order_status)){
                        item.status=order_status;
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a plain intent for this screen with no extras; the screen always opens on tab 0 with
     * an empty search.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        return intent;
    }
}
