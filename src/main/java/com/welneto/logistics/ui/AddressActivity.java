/*
 * A picker screen that lets the user choose a delivery address in three ways and returns it
 * through the activity result. The first way is a saved address, loaded from the server and shown
 * while the search box is empty. The second is a live place search within the current city, run on
 * each edit. The third is a point chosen on a map screen. EXTRA_RESULT_TYPE tells the caller which
 * result extra to read: JSON of a saved address, or a parcelable PoiItem. The city comes in as
 * JSON and can be changed through the city screen. Without it the screen closes at once.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.welneto.commom.ListViewForEmpty;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.SelfAddressAdapter;
import com.welneto.logistics.bean.AddressBean;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.customview.ClearEditText;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseAddressList;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.tools.PoiAdapter;
import com.welneto.logistics.tools.PoiSearchTask;
import com.welneto.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class AddressActivity extends BaseActivity {
    /**
     * Input key for the city, which holds ExpressCity serialized as JSON by createIntent.
     */
    public final static String EXTRA_PARAM_CURRENT_CITY = "extra_param_current_city";
    public static final String EXTRA_RESULT_ADDRESS_JSON = "extra_result_address_json";
    public static final String EXTRA_RESULT_POI_ITEM = "extra_result_poi_item";
    /**
     * The value is EXTRA_RESULT_TYPE_address_json or EXTRA_RESULT_TYPE_poi_item, and it names
     * which of the two result extras above is filled.
     */
    public static final String EXTRA_RESULT_TYPE = "extra_result_type";
    public static final String EXTRA_RESULT_TYPE_address_json = "address_json";
    public static final String EXTRA_RESULT_TYPE_poi_item = "poi_item";
    BarNormalAction barAction;
    Button buttonCancel;
    LinearLayout layoutSelfAddress;
    ListViewForEmpty selfAddressListView;
    SelfAddressAdapter selfAddressAdapter;
    LinearLayout layoutSearchAddress;
    ListView searchListView;
    PoiAdapter poiAdapter;
    LinearLayout layoutCity;
    TextView textViewSelectedCity;
    Button buttonSelfAddress;
    ClearEditText editTextAddressSearch;
    private List<AddressBean> mAddresslist = new ArrayList<AddressBean>();
    private List<ResponseOrderInfoData.Address> mSelfAddressList = new ArrayList<ResponseOrderInfoData.Address>();
    ExpressCity currentCity = null;
    /**
     * Request codes that onActivityResult uses to tell the city picker result from the map picker
     * result.
     */
    final int RequestCode_GetCity = 100;
    final int RequestCode_GetMapLocationBean = 101;

    @Override
    protected void onNewCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void initView() {
        initBar();
        String currentCityJSONStr = getIntent()
                .getStringExtra(EXTRA_PARAM_CURRENT_CITY);
        // The extra is null or unparsable when the caller had no city yet. The toast asks the user
        // to wait for positioning, and the screen closes before any view is wired.
        currentCity = JSON.parseObject(currentCityJSONStr, ExpressCity.class);
        if (currentCity == null) {
            ToastUtils.showToast("请等待定位完成");
            this.finish();
            return;
        }
        buttonCancel = (Button) findViewById(R.id.button_cancel);
        layoutCity = (LinearLayout) findViewById(R.id.layout_city);
        editTextAddressSearch = (ClearEditText) findViewById(R.id.et_address_search);
        textViewSelectedCity = (TextView) findViewById(R.id.textView_selected_city);
        buttonSelfAddress = (Button) findViewById(R.id.button_self_address);

        buttonCancel.setOnClickListener(buttonListener);
        layoutCity.setOnClickListener(buttonListener);
        buttonSelfAddress.setOnClickListener(buttonListener);
        findViewById(R.id.layout_map_address).setOnClickListener(buttonListener);
        // 地址搜索
        layoutSearchAddress = (LinearLayout) findViewById(R.id.layout_search);
        searchListView = (ListView) findViewById(R.id.list_search);
        poiAdapter = new PoiAdapter(this);
        searchListView.setAdapter(poiAdapter);
        // 常用地址
        layoutSelfAddress = (LinearLayout) findViewById(R.id.layout_self_address);
        selfAddressListView = (ListViewForEmpty) findViewById(R.id.list_self_address);
        // Starts with an empty list so the empty view shows until the server reply replaces this
        // adapter in onLoadSelfAddressList.
        selfAddressAdapter = new SelfAddressAdapter(this, new ArrayList<ResponseOrderInfoData.Address>());
        selfAddressListView.setAdapter(selfAddressAdapter);
        selfAddressListView.initDefaultEmptyView(this, "还没有常用地址");

        //填充界面数据
        textViewSelectedCity.setText(currentCity.city_name);
        editTextAddressSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入完点击确认执行该方法", "输入结束");
                // Any text switches to search results and runs a new search. Clearing the box
                // switches back to saved addresses without clearing old results.
                if (editTextAddressSearch.getText().length() > 0) {
                    changeDisplayListShowSelfAddress(false);
                    onSearch(editTextAddressSearch.getText().toString());
                } else {
                    changeDisplayListShowSelfAddress(true);
                }
            }
        });


        selfAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved address goes back as JSON, so the caller must parse it, while search
                // and map picks return a parcelable PoiItem.
                Object address = AddressActivity.this.selfAddressAdapter.getItem(position);
                String jsonStr = JSON.toJSONString(address);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_ADDRESS_JSON, jsonStr);
                intent.putExtra(EXTRA_RESULT_TYPE, EXTRA_RESULT_TYPE_address_json);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = (PoiItem) poiAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_POI_ITEM, poiItem);
                intent.putExtra(EXTRA_RESULT_TYPE, EXTRA_RESULT_TYPE_poi_item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Runs after the list view and its empty view exist, because the success callback sets a
        // new adapter on that view.
        requestUserAddressList();
    }

    /**
     * Failures only show a toast and leave the empty saved-address list in place; a success with
     * an error flag shows the server message.
     */
    private void requestUserAddressList() {
        //调接口获取用户常用地址
        // 提交数据到服务端,并获取response结果
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestAddressList(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                ResponseAddressList result = (ResponseAddressList) jsonObject;
                if (result.isSuccess()) {
                    onLoadSelfAddressList(result.data);
                } else {
                    ToastUtils.showToast("发生错误." + result.message);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("网络通信错误." + error);
            }
        });
    }

    /**
     * 开始检索
     *
     * @param searchString 搜索关键字
     */
    public void onSearch(String searchString) {
        // The city name is what is passed as the search city; it becomes an empty string only if
        // no city is set.
        String cityCode = (currentCity != null ? currentCity.city_name : "");
        // Scrolls to the top so results from the new keyword are not shown part-way down the list.
        searchListView.smoothScrollToPosition(0);
        // The shared search task writes its results into poiAdapter, which the search list
        // displays.
        PoiSearchTask.getInstance(this).setAdapter(poiAdapter)
                .onSearchGlobal(searchString, cityCode);
    }

    /**
     * 切换显示常用，实时显示地址切换
     *
     * @param showSelfAddress true:显示常用地址,false显示实时搜索
     */
    private void changeDisplayListShowSelfAddress(boolean showSelfAddress) {
        // Only one of the two panels is visible at a time.
        if (showSelfAddress) {
            // 显示常用地址
            layoutSelfAddress.setVisibility(View.VISIBLE);
            layoutSearchAddress.setVisibility(View.GONE);
        } else {
            layoutSelfAddress.setVisibility(View.GONE);
            layoutSearchAddress.setVisibility(View.VISIBLE);

        }
    }

    private void initBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode_GetCity:
                if (resultCode == RESULT_OK) {
                    // The city picker returns a parcelable city, unlike the JSON input extra.
                    // Later searches and map picks use this new city.
                    currentCity = data.getParcelableExtra(CityActivity.SELECTED_CITY);
                    textViewSelectedCity.setText(currentCity.city_name);
                }
                break;
            case RequestCode_GetMapLocationBean:
                // A map pick is forwarded to this screen's caller in the same form as a search
                // pick, and this screen closes.
                if (resultCode == RESULT_OK) {
                    PoiItem poiItem = data.getParcelableExtra(EXTRA_RESULT_POI_ITEM);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT_POI_ITEM, poiItem);
                    intent.putExtra(EXTRA_RESULT_TYPE, EXTRA_RESULT_TYPE_poi_item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void onLoadSelfAddressList(List<ResponseOrderInfoData.Address> addressList) {
        // Copies into the activity's own list, so a null reply gives an empty list and the empty
        // view.
        mSelfAddressList.clear();
        if (addressList != null) {
            mSelfAddressList.addAll(addressList);
        }
        // A fresh adapter is set instead of updating the old one, which was built over a different
        // list.
        selfAddressAdapter = new SelfAddressAdapter(this, mSelfAddressList);
        selfAddressListView.setAdapter(selfAddressAdapter);
    }

    /**
     * 按钮监听事件
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_cancel:
                    AddressActivity.this.finish();
                    break;
                case R.id.layout_city:
                    // 打开城市选择
                    Intent intent = CityActivity.createIntent(AddressActivity.this);
                    startActivityForResult(intent, RequestCode_GetCity);
                    break;
                // Tapping this button does nothing; the saved addresses already show while the
                // search box is empty.
                case R.id.button_self_address:
                    // 常用地址
                    break;
                case R.id.layout_map_address:
                    // 地图选点
                    Intent intent2 = MapAddressActivity.createIntent(AddressActivity.this, currentCity);
                    startActivityForResult(intent2, RequestCode_GetMapLocationBean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callers must pass a city. A null one serializes to a value that parses back as null, and
     * then the screen closes at start.
     */
    public static Intent createIntent(Context context, ExpressCity currentCity) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_PARAM_CURRENT_CITY,
                JSON.toJSONString(currentCity));
        return intent;
    }
}
