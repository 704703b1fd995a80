/*
 * Lets the user pick a city and returns it to the caller as a RESULT_OK extra under SELECTED_CITY,
 * then finishes. There are three ways to choose: tap a city in an alphabetically indexed list of
 * the active cities from the cached app config, tap a search result, or tap the header row that
 * shows the current location. initView wires the views, the hidden search fragment and a callback
 * on the shared ExpressLocationManager, and initData fills the list. onDestroy removes the same
 * callback. Each location update rebuilds the header row with new text, and a successful fix
 * stores the resolved city so a header tap can return it.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.ExpressLocationCallback;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.ActiveCityBean;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.bean.CityEntity;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.fragment.SearchCityFragment;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

public class CityActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "CityActivity";
    private IndexableLayout mCityListView;
    private CityAdapter mAdapter;
    private CityHeaderAdapter mHeaderAdapter;
    private SearchView mSearchView;
    private Button mCancelButton;
    private Button mBackButton;
    private SearchCityFragment mSearchFragment;
    /**
     * City resolved from the most recent successful location fix. It is null until one arrives,
     * and a header tap does nothing while it is null.
     */
    private ExpressCity mLocation;
    /**
     * Kept in a field so onDestroy can unregister exactly the instance that was added to the
     * shared location manager.
     */
    private ExpressLocationCallback locationCallback;

    /**
     * Extra key under which the chosen ExpressCity is put into the result intent.
     */
    public static final String SELECTED_CITY = "selected_city";

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CityActivity.class);
        return intent;
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city);
    }

    @Override
    protected void initData() {
        // Uses mAdapter and mSearchFragment, which are assigned in initView, so this needs
        // initView to have run first. If the config or its city list is null, the list stays empty
        // and the search fragment is given no data.
        AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();
        if (appConfigData != null && appConfigData.activeCityBeanList != null) {
            final List<CityEntity> cities = new ArrayList<>();
            for (ActiveCityBean bean : appConfigData.activeCityBeanList) {
                CityEntity cityEntity = new CityEntity(bean.cityName, bean.adCode);
                cities.add(cityEntity);
            }
            // The search fragment is given the same city list only once the adapter reports that
            // indexing has finished, so search and the indexed list work from identical entries.
            mAdapter.setDatas(cities, new IndexableAdapter.IndexCallback<CityEntity>() {
                @Override
                public void onFinished(List<EntityWrapper<CityEntity>> datas) {
                    mSearchFragment.bindDatas(cities);
                }
            });
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        mBackButton = (Button)findViewById(R.id.city_back);
        mBackButton.setOnClickListener(this);
        mSearchView = (SearchView)findViewById(R.id.city_search);
        mSearchView.setOnSearchTextListener(new SearchView.OnSearchTextListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // Whitespace is trimmed before the check, so "  " hides the result fragment, while
                // "Bei " shows it with the keyword "Bei".
                text = text.trim();
                if (text.length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }

                // The keyword is passed on even when it is empty, after the fragment has been
                // shown or hidden.
                mSearchFragment.setKeyword(text);
            }

            @Override
            public void onSearchTextSubmit(String text) {

            }
        });
        mCancelButton = (Button)findViewById(R.id.city_cancel_search);
        mCancelButton.setOnClickListener(this);
        mSearchFragment = (SearchCityFragment)getSupportFragmentManager().findFragmentById(R.id.city_search_result);
        mSearchFragment.setSearchItemClickListener(new SearchCityFragment.OnSearchCityItemClickListener() {
            @Override
            public void onSearchCityItemClicked(CityEntity cityEntity) {
                // Hides the keyboard and drops focus before selectCityEntity finishes the
                // activity.
                cancelSearch();
                selectCityEntity(cityEntity);
            }
        });
        // The search results start hidden and appear only once a non-blank query is typed.
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        mAdapter = new CityAdapter(this);
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity) {
                selectCityEntity(entity);
            }
        });
        mCityListView = (IndexableLayout)findViewById(R.id.city_list);
        mCityListView.setLayoutManager(new LinearLayoutManager(this));
        mCityListView.setCompareMode(IndexableLayout.MODE_FAST);
        mCityListView.setAdapter(mAdapter);

        ExpressLocationManager locationManager = ExpressLocationManager.getInstance();
        // Placeholder text that fills the header until the location callback supplies either a
        // city name or the failure text.
        String locText = getResources().getString(R.string.city_locating);
        locationManager.addCallback(locationCallback = new ExpressLocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                Log.d(TAG, "onLocationChanged: " + location.getDescription());
                String locText;
                // On success the city is looked up by the fix's city code and the header shows the
                // reported city name. On failure the header shows the failure text, and mLocation
                // keeps whatever it held before, which is null if no fix has succeeded yet.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = ExpressUtils.getCityByCityCode(location.getCityCode());
                    locText = location.getCity();
                } else {
                    locText = getResources().getString(R.string.city_location_failed);
                }
                updateLocation(locText);
            }
        });
        locationManager.startLocation();
        Log.d(TAG, "Start location");
        updateLocation(locText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so the shared manager no longer calls updateLocation on this
        // destroyed activity.
        ExpressLocationManager.getInstance().removeCallback(locationCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_back:
                finish();
                break;
            // Cancelling only hides the keyboard and clears focus. The typed text and the
            // visibility of the result fragment stay as they are.
            case R.id.city_cancel_search:
                cancelSearch();
            default:
                break;
        }
    }

    /**
     * The header is replaced rather than updated: any previous header adapter is removed, and a
     * new one is added that holds a single row with the given text and a null tag and title.
     */
    private void updateLocation(String locText) {
        Log.d(TAG, "updateLocation: " + locText);
        if (mHeaderAdapter != null) {
            mCityListView.removeHeaderAdapter(mHeaderAdapter);
        }
        List<String> locList = new ArrayList<>();
        locList.add(locText);
        mHeaderAdapter = new CityHeaderAdapter(this, null, null, locList);
        mHeaderAdapter.setOnItemHeaderClickListener(new IndexableHeaderAdapter.OnItemHeaderClickListener<String>() {
            @Override
            public void onItemClick(View v, int originalPosition, String entity) {
                currentLocationSelected();
            }
        });
        mCityListView.addHeaderAdapter(mHeaderAdapter);
    }

    /**
     * Does nothing until a fix has succeeded, so tapping the "locating" or failure text returns no
     * city.
     */
    private void currentLocationSelected() {
        if (mLocation != null) {
            selectCity(mLocation);
        }
    }

    private void cancelSearch() {
        InputMethodManager imm = (InputMethodManager)mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        mSearchView.clearFocus();
    }

    /**
     * List and search entries carry an adCode and are mapped to an ExpressCity by adcode, whereas
     * the location path maps by city code.
     */
    private void selectCityEntity(CityEntity entity) {
        ExpressCity city = ExpressUtils.getCityByCityAdcode(entity.getAdCode());
        selectCity(city);
    }

    private void selectCity(ExpressCity city) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_CITY, city);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Supplies two row kinds to the indexable list: title rows showing each index heading and
     * content rows showing a city name.
     */
    private class CityAdapter extends IndexableAdapter<CityEntity> {
        private LayoutInflater mInflater;

        CityAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            return new CityIndexViewHolder(mInflater.inflate(R.layout.view_city_index_item, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new CityViewHolder(mInflater.inflate(R.layout.view_city_item, parent, false));
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            ((CityIndexViewHolder)holder).mNameView.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
            ((CityViewHolder)holder).mNameView.setText(entity.getName());
        }

        private class CityIndexViewHolder extends RecyclerView.ViewHolder {

            TextView mNameView;

            public CityIndexViewHolder(View itemView) {
                super(itemView);
                mNameView = (TextView)itemView.findViewById(R.id.city_index_name);
            }
        }

        private class CityViewHolder extends RecyclerView.ViewHolder {
            TextView mNameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                mNameView = (TextView)itemView.findViewById(R.id.city_item_name);
            }
        }
    }


    /**
     * Header adapter whose rows show plain strings; updateLocation gives it exactly one row, the
     * current location text.
     */
    private class CityHeaderAdapter extends IndexableHeaderAdapter<String> {
        private LayoutInflater mInflater;

        public CityHeaderAdapter(Context context, String tag, String title, List<String> datas) {
            super(tag, title, datas);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.view_city_header, parent, false);
            return new CityHeaderAdapter.CityHeaderViewHolder(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
            CityHeaderViewHolder h = (CityHeaderViewHolder)holder;
            h.mTextView.setText(entity);
        }

        @Override
        public int getItemViewType() {
            return 0;
        }

        private class CityHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public CityHeaderViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView)itemView.findViewById(R.id.city_header_text);
            }
        }
    }
}
