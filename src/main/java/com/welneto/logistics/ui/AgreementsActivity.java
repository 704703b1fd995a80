/*
 * Shows a list of agreement documents under a given title, and opens a web view on the chosen one.
 * The caller passes the title and the agreement list, serialized to JSON, through createIntent.
 * initView reads these back, sets up the bar and a RecyclerView with the inner adapter, and
 * initData puts the parsed list into the adapter. getAgreements can instead load the list from the
 * server for the current location's area code, using a default list when the reply is empty.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.bean.AgreementItem;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.network.response.ResponseAgreement;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.utils.ExpressUtils;

import java.util.List;

/**
 * 代理协议界面
 */

public class AgreementsActivity extends BaseActivity{
    /**
     * Intent keys read back in initView; the list travels as a JSON string, not as parcelables.
     */
    public static String EXTRA_PARAM_AGREEMENT_ITEM_LIST_JSON="extra_param_agreement_item_list_json";
    public static String EXTRA_PARAM_TITLE="extra_param_title";

    private RecyclerView mAgreementsView;
    private List<AgreementItem> agreementItemList;
    private String title;
    private AgreementsAdapter mAdapter;

    /**
     * A null list serializes to a value that parses back as null, so the adapter then gets null
     * data.
     */
    public static Intent createIntent(Context context,String title,List<AgreementItem> agreementList){
        Intent intent=new Intent(context,AgreementsActivity.class);
        String json= JSON.toJSONString(agreementList);
        intent.putExtra(EXTRA_PARAM_TITLE,title);
        intent.putExtra(EXTRA_PARAM_AGREEMENT_ITEM_LIST_JSON,json);
        return intent;
    }



    @Override
    protected void onNewCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_agreements);
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        // The extras are read before initBar, because the bar title comes from this field.
        agreementItemList=JSON.parseArray(intent.getStringExtra(EXTRA_PARAM_AGREEMENT_ITEM_LIST_JSON),AgreementItem.class);
        title=intent.getStringExtra(EXTRA_PARAM_TITLE);
        initBar();
        mAgreementsView = (RecyclerView) this.findViewById(R.id.agreements_list);
        mAgreementsView.setLayoutManager(new LinearLayoutManager(this));
        mAgreementsView.setHasFixedSize(true);

        // Built here, not in initData, because the click listener and initData both use it.
        mAdapter = new AgreementsAdapter(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The item name becomes the web page title and its url the page to load. The
                // application context is used to start it.
                AgreementItem item = mAdapter.getItem(position);
                startActivity(WebViewActivity.createIntent(getApplicationContext(),item.name,item.url));
            }
        });
        mAgreementsView.setAdapter(mAdapter);
    }


    @Override
    protected void initData() {
        // Needs the list parsed and the adapter created in initView.
        mAdapter.setData(agreementItemList);
    }

    @Override
    protected void initPresenter() {

    }

    private void initBar() {
        BarNormalAction action = (BarNormalAction) findViewById(R.id.agreements_bar);
        action.setTabTitle(title);
        action.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementsActivity.this.finish();
            }
        });
    }
    /**
     * The loading dialog is dismissed in both callbacks, so every path that shows it also hides
     * it.
     */
    private void getAgreements(){
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
                showLoadingDialog();
        AMapLocation location = ExpressLocationManager.getInstance().getLastLocation();
        // Stays null when no location has been recorded yet, and the request is then sent without
        // an area code.
        String adCode=null;
        if(location!=null){
            adCode=location.getAdCode();
        }
        final String custConfigLawCode = AgreementType.custConfigLaw.getCode();
        httpEngine.requestAgreement(adCode, custConfigLawCode, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                dismissLoadingDialog();
                ResponseAgreement agreement = (ResponseAgreement) jsonObject;
                if (agreement.isSuccess()) {
                    List<AgreementItem> list = agreement.data;
                    // An empty or missing server list falls back to the built-in agreements for
                    // the same type code, so the screen is not blank.
                    if(list==null|| list.size()==0){
                        list= ExpressUtils.getDefaultAgreementList(custConfigLawCode);
                    }
                    mAdapter.setData(list);
                } else {
                    showToast(agreement.message);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * Binds only each item's name to a row; clicks go through the listener set in initView.
     */
    private class AgreementsAdapter extends BaseRecyclerAdapter<AgreementItem> {


        public AgreementsAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.view_agreements_item, parent, false);
            return new AgreementsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AgreementItem item = getItem(position);
            AgreementsViewHolder viewHolder = (AgreementsViewHolder) holder;
            viewHolder.mNameView.setText(item.name);
        }

        private class AgreementsViewHolder extends BaseViewHolder {
            TextView mNameView;
            public AgreementsViewHolder(View itemView) {
                super(itemView);
                mNameView = (TextView) itemView.findViewById(R.id.agreements_item_name);
            }
        }
        /**
         * Returning null adds no divider between rows.
         */
        @Override public RecyclerView.ItemDecoration getItemDecoration() {
            return null;
        }
    }


}
