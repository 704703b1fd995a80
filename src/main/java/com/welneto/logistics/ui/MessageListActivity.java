/*
 * Shows a two-tab list screen, with messages fetched from the server and announcements taken from
 * a list held in memory, inside a layout that supports pull-down refresh and pull-up load-more.
 * Clicking a tab sets messageType, moves the underline and calls autoRefresh on the refresh
 * layout. The refresh and load-more listeners read messageType to pick the request, and set
 * reloading so a message response either replaces the adapter's data or is appended to it.
 * initView must run before any tab handler, because those handlers use the views and the adapter
 * that initView sets up.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.welneto.commom.EmptyRecyclerView;
import com.welneto.commoncontrol.dragRefresh.CanRefreshLayout;
import com.welneto.commoncontrol.dragRefresh.classic.ClassicRefreshView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.MessageListAdapter;
import com.welneto.logistics.bean.AnnouncementBean;
import com.welneto.logistics.bean.MessageBean;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseMessageList;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {
    /**
     * Picks which list the adapter shows and which request the refresh and load-more listeners
     * send.
     */
    public enum MessageType{
        Message,
        Announcement
    }
    BarNormalAction barAction;
    Button buttonTabMessage;
    View viewBaselinemessage;
    Button buttonTabAnnouncement;
    View viewBaselineAnnouncement;
    MessageListAdapter  adapter = null;
    /**
     * Starts on Message; only onMessageClicked and onAnnouncementClicked change it.
     */
    MessageType messageType = MessageType.Message;

    /**
     * Filled once in initView; requestAnnouncementList hands the whole list to the adapter on
     * every announcement refresh.
     */
    List<AnnouncementBean> announcementList = new ArrayList<AnnouncementBean>();

    // 支持下拉刷新 和 上拉加载的 容器布局对象
    private CanRefreshLayout refresh;
    // 显示经典样式的下拉刷新的视图
    private ClassicRefreshView headerRefreshView;
    // 显示经典样式的上拉加载的视图
    private ClassicRefreshView footerRefreshView;
    // 显示数据的控件 封装了RecyclerView
    private EmptyRecyclerView recyContainer;

    @Override
    protected void onNewCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initBar();
        viewBaselinemessage = findViewById(R.id.view_baseline_message);
        buttonTabMessage =(Button)findViewById(R.id.button_tab_message);
        buttonTabMessage.setOnClickListener(buttonListener);
        viewBaselineAnnouncement = findViewById(R.id.view_baseline_announcement);
        buttonTabAnnouncement =(Button)findViewById(R.id.button_tab_announcement);
        buttonTabAnnouncement.setOnClickListener(buttonListener);
        announcementList.add(new AnnouncementBean("公告1","副标题1","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告2","副标题2","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告3","副标题3","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告4","副标题4","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告5","副标题5","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告6","副标题6","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告7","副标题7","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告8","副标题8","10","2018-02-02 12:12"));
        announcementList.add(new AnnouncementBean("公告9","副标题9","10","2018-02-02 12:12"));
        refresh = (CanRefreshLayout) findViewById(R.id.refresh_base);
        headerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        footerRefreshView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);
        recyContainer = (EmptyRecyclerView) findViewById(R.id.can_content_view);

        recyContainer.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyContainer.addOnScrollListener(listScrollListener);

        // A single adapter serves both tabs, so its contents are replaced whenever the tab changes
        // and refreshes.
        adapter = new MessageListAdapter(getBaseActivity());
        adapter.setBuilder(ControllerBuilderFactory.getControllerBuilder(getBaseActivity()));
        adapter.setOnItemClickListener(itemClickListener);
        recyContainer.setAdapter(adapter);
        recyContainer.setItemAnimator(new DefaultItemAnimator());
        recyContainer.addItemDecoration(new ListItemDecoration(getBaseActivity(), 1, R.drawable.item_line_divider_75));

        recyContainer.initDefaultEmptyView(this);
        
        // 加载下拉、上拉刷新时，不同状态的文案显示
        CommonUtils.setRefreshHeaderString(headerRefreshView);
        CommonUtils.setRefreshFooterString(footerRefreshView);
        refresh.setOnRefreshListener(refreshOnRefreshListener);
        refresh.setOnLoadMoreListener(refreshOnLoadMoreListener);
        // Load-more stays off until a message response returns at least 10 items.
        refresh.setLoadMoreEnabled(false);

        // Opens on the Message tab and starts its first load, which is why the refresh listeners
        // must already be registered above.
        onMessageClicked();
    }

    /**
     * Both tab buttons share this listener, which dispatches on the clicked view's id.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.button_tab_message:
                    onMessageClicked();
                    break;

                case R.id.button_tab_announcement:
                    onAnnouncementClicked();
                    break;

            }
        }
    };

    private CanRefreshLayout.OnLoadMoreListener refreshOnLoadMoreListener = new CanRefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 执行加载数据的方法
            reloading = false;
            // Clearing reloading first makes the message response append to the list instead of
            // replacing it.
            switch (messageType) {
                case Message:
                    requestMessageList(reloading);
                    break;
                case Announcement:
                    requestAnnouncementList(reloading);
                    break;
            }
        }
    };
    /**
     * True for pull-down refresh, where the list is replaced, and false for load-more, where data
     * is appended; it is passed by value, so each request keeps the mode it started with.
     */
    private boolean reloading = false;
    private CanRefreshLayout.OnRefreshListener refreshOnRefreshListener = new CanRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down refresh asks for data that will replace the current list.
            reloading = true;
            switch (messageType) {
                case Message:
                    requestMessageList(reloading);
                    break;
                case Announcement:
                    requestAnnouncementList(reloading);
                    break;
            }

        }
    };

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Items are checked by type because the same adapter holds message items or
            // announcement items, depending on the tab.
            Object item = adapter.getItem(position);
            if (item instanceof MessageBean)
            {
            }
            else if (item instanceof AnnouncementBean)
            {
            }
        }
    };

    /**
     * Shows the underline under the selected tab; INVISIBLE rather than GONE keeps the other
     * underline's space, so the tab layout does not shift.
     */
    public void updateMessageType()
    {
        switch (messageType) {
            case Message:
                viewBaselinemessage.setVisibility(View.VISIBLE);
                viewBaselineAnnouncement.setVisibility(View.INVISIBLE);
                break;
            case Announcement:
                viewBaselinemessage.setVisibility(View.INVISIBLE);
                viewBaselineAnnouncement.setVisibility(View.VISIBLE);

                break;
        }
    }

    public void onMessageClicked() {
        messageType = MessageType.Message;

        updateMessageType();
        // Asks the refresh layout to start a refresh so the newly selected tab's list is loaded.
        refresh.autoRefresh();
    }

    public void onAnnouncementClicked()
    {
        messageType = MessageType.Announcement;

        updateMessageType();
        // Same sequence as onMessageClicked, for the announcement tab.
        refresh.autoRefresh();
    }

    private void initBar() {
        // The bar's left button closes the screen.
        barAction = (BarNormalAction)findViewById(R.id.bar_normal_action);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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

    /**
     * Creates a new engine for each request, and the callback updates the adapter and the refresh
     * layout. When data is present, a reload replaces the list and ends the pull-down state, while
     * a load-more appends and ends the load-more state. The size of the returned page then decides
     * whether load-more stays available.
     */
    private void requestMessageList(final boolean isReloading) {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestMessageList(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (!isReloading) {
                    adapter.getItemCount();
                }
                ResponseMessageList rsp = (ResponseMessageList) obj;
                if (rsp.isSuccess()) {
                    if(null != rsp.data) {
                        if (isReloading) {
                            adapter.setData(rsp.data);
                            refresh.refreshComplete();
                        }
                        else {
                            adapter.addAll(rsp.data);
                            refresh.loadMoreComplete();
                        }

                        // 若是加载到数据为0 或 为最后一页 设置标识 不用继续加载更多
                        if (rsp.data.size() < 10) {
                            // Worked numbers: a page of 7 (or 0) items turns load-more off, and a
                            // page of exactly 10 keeps it on, so the next pull-up may come back
                            // with fewer items and switch it off then.
                            refresh.setLoadMoreEnabled(false);
                        } else {
                            refresh.setLoadMoreEnabled(true);
                        }
                    }
                    else{
                        // Null data ends both the refresh and load-more states, because this
                        // branch does not check which mode started the request.
                        refresh.refreshComplete();
                        refresh.loadMoreComplete();
                        refresh.setLoadMoreEnabled(false);
                    }
                } else {
                    // When the server reports failure, its message is shown, both states are ended
                    // and load-more is switched off.
                    ToastUtils.showToast(rsp.message);
                    refresh.refreshComplete();
                    refresh.loadMoreComplete();
                    refresh.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailure(String err) {
                // On a network failure the load-more setting is left unchanged, so the user can
                // pull again to retry.
                ToastUtils.showToast("网络通信错误. " + err);
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    private void requestAnnouncementList(final boolean isReloading)
    {
        // Announcements always replace the list from memory whatever isReloading is, and only the
        // pull-down state is ended.
        adapter.reloadAnnouncementItems(announcementList);
        refresh.refreshComplete();
    }

    /**
     * Lets callers start this screen without naming the class themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }


    @Override
    protected void initSetting() {

    }
}
