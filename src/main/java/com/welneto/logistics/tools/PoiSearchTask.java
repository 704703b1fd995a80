/*
 * Runs asynchronous keyword searches for points of interest through the map services SDK and
 * pushes each successful result into a PoiAdapter. One shared instance is created lazily.
 * setAdapter must be called before a search returns, because the callback writes straight into
 * that adapter. Each search builds a fresh PoiSearch, registers this object as its listener and
 * starts it; onPoiSearched then copies the hits and refreshes the list.
 */
package com.welneto.logistics.tools;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {
    private Context mContext;
    private PoiAdapter mAdapter;
    /**
     * Keeps the first Context passed to getInstance; later calls return this instance and ignore
     * their argument.
     */
    private static PoiSearchTask mInstance;
    private PoiSearch mSearch;

    private PoiSearchTask(Context context) {
        mContext = context;
    }

    public static PoiSearchTask getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (PoiSearchTask.class) {
                if (mInstance == null) {
                    mInstance = new PoiSearchTask(context);
                }
            }
        }
        return mInstance;
    }

    public PoiSearchTask setAdapter(PoiAdapter adapter) {
        mAdapter = adapter;
        return this;
    }

    /**
     * 搜索全球
     */
    public void onSearchGlobal(String keywords, String city) {
        PoiSearch.Query query = new PoiSearch.Query(keywords, "", city);// 第一个参数表示搜索字符串，
        // 第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        mSearch = new PoiSearch(mContext, query);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    public void onSearch(String keywords, String city, double latitude, double longitude) {
        PoiSearch.Query query = new PoiSearch.Query(keywords, "", city);// 第一个参数表示搜索字符串，
        // 第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        mSearch = new PoiSearch(mContext, query);
        // Limits results to a circle of radius 2000 around the given point, unlike onSearchGlobal,
        // which sets no bound.
        mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000));
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        //解析result获取POI信息
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> data = new ArrayList<>();
                // Copied into a new list, so the adapter receives its own ArrayList instead of the
                // SDK's result list.
                for (PoiItem item : poiResult.getPois()) {
                    data.add(item);
                }
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
