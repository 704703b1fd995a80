/*
 * Lets the user pick an address from an AMap map and returns the chosen POI to the caller. A
 * one-shot location fix centres the map, either on the user or on the city passed in, and records
 * the city in `currentLoc`. Each time the camera settles, nearby POIs are searched; each edit of
 * the search box runs a keyword search within that city. Both kinds of search go through the
 * `PoiSearchTask` singleton into the same `poiAdapter`. Tapping a list row ends the screen with
 * `RESULT_OK` and the item under `EXTRA_RESULT_POI_ITEM`; cancel ends it with `RESULT_CANCELED`.
 */
package com.welneto.logistics.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.commom.ListViewForEmpty;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.customview.ClearEditText;
import com.welneto.logistics.tools.ALocationClientFactory;
import com.welneto.logistics.tools.LatLngEntity;
import com.welneto.logistics.tools.LocationBean;
import com.welneto.logistics.tools.PoiAdapter;
import com.welneto.logistics.tools.PoiSearchTask;

import java.util.ArrayList;
import java.util.List;

public class MapAddressActivity extends BaseActivity implements AMapLocationListener,AdapterView.OnItemClickListener,
        AMap.OnCameraChangeListener {
    MapView mMapView;
    private AMap aMap;
    private ImageView buttonLocateSelf;
    private AMapLocationClient locationClient;
    PoiAdapter poiAdapter;
    private List<PoiItem> mItemList=new ArrayList<>();
    /**
     * Null until the first successful location fix; until then keyword searches use an empty city
     * name.
     */
    private LocationBean currentLoc;

    ImageView imageViewSelfPin;
    BarNormalAction barAction;
    Button buttonCancel;
    ClearEditText editTextAddressSearch;
    ListViewForEmpty searchListView;
    /**
     * Optional; without it `currentCity` is null and the located position is always used.
     */
    private static final String EXTRA_CURRENT_CITY = "extra_current_city";
    private ExpressCity currentCity;
    /**
     * Intent key under which the chosen `PoiItem` is returned to the caller.
     */
    public static final String EXTRA_RESULT_POI_ITEM = "extra_result_poi_item";

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_address);
    }

    @Override
    protected void initSetting() {

    }
    /**
     * `mMapView.onCreate` must receive the saved state before the map is used; the resume, pause
     * and destroy overrides below forward the rest of the map lifecycle.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        buttonLocateSelf=(ImageView) findViewById(R.id.imageView_location_self);
        buttonLocateSelf.setOnClickListener(buttonListener);
        currentCity=getIntent().getParcelableExtra(EXTRA_CURRENT_CITY);
        mMapView=(MapView) findViewById(R.id.map_address);
        mMapView.onCreate(savedInstanceState);
        imageViewSelfPin=(ImageView) findViewById(R.id.imageView_self_pin);
        mMapView.getMap().getUiSettings().setZoomPosition(1);
        // The coarse-location request is not awaited; location starts below whether or not it is
        // granted.
        if (ContextCompat.checkSelfPermission(MapAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MapAddressActivity.this, new String[]{Manifest
                    .permission.ACCESS_COARSE_LOCATION}, 1);
        }
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnCameraChangeListener(this);

        // This activity is the location listener; `onLocationChanged` stops the client after its
        // first successful fix.
        locationClient = ALocationClientFactory.createLocationClient(this, ALocationClientFactory
                .createDefaultOption(), this);
        locationClient.startLocation();

        // Replaces the listener registered just above. The pin shows its raised icon while the
        // camera moves and the resting icon when it stops, and the finish event is still passed on
        // to the activity's own `onCameraChangeFinish`.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (imageViewSelfPin.getVisibility() == View.VISIBLE)
                    imageViewSelfPin.setImageResource(R.mipmap.icon_location_pin_up);

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                MapAddressActivity.this.onCameraChangeFinish(cameraPosition);
                if (imageViewSelfPin.getVisibility() == View.VISIBLE)
                    imageViewSelfPin.setImageResource(R.mipmap.icon_location_pin);
            }

        });
    }


    @Override
    protected void initView() {

        initBar();
        buttonCancel=(Button) findViewById(R.id.button_cancel);
        editTextAddressSearch=(ClearEditText) findViewById(R.id.et_address_search);
        searchListView=(ListViewForEmpty) findViewById(R.id.list_search);
        poiAdapter=new PoiAdapter(this);
        searchListView.setAdapter(poiAdapter);
        buttonCancel.setOnClickListener(buttonListener);
        // Every edit, including clearing the text, starts a new keyword search.
        editTextAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("输入完点击确认执行该方法","输入结束");
                onSearch();
            }
        });
// The tapped row's `PoiItem` becomes the screen's result, and the activity finishes at once.
searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiItem item=(PoiItem) poiAdapter.getItem(position);
        Intent intent=new Intent();
        intent.putExtra(EXTRA_RESULT_POI_ITEM,item);
        MapAddressActivity.this.setResult(RESULT_OK,intent);
        MapAddressActivity.this.finish();

    }
});

      // Runs one search with the current box text, which may be empty, before any location fix.
      onSearch();
    }
    private void initBar() {
    }
    /**
     * Uses `currentLoc.city` when a fix has been recorded, otherwise an empty city name.
     */
    public void onSearch() {
        String keyword = editTextAddressSearch.getText().toString();
        String cityName = currentLoc != null ? currentLoc.city : "";
        PoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearchGlobal(keyword, cityName);
    }
    private View.OnClickListener buttonListener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imageView_location_self:
                    turnToMyLocation();
                    break;
                case R.id.button_cancel:
                    MapAddressActivity.this.setResult(RESULT_CANCELED);
                    MapAddressActivity.this.finish();
                    break;

            }
        }
    };
    /**
     * `clearAnimation` lets repeated taps restart the 500 ms spin. When no last location is known,
     * only the spin plays and the camera stays where it is; otherwise it animates to the last fix
     * at zoom 16.
     */
    private void turnToMyLocation() {
        buttonLocateSelf.clearAnimation();
        // The icon turns one full circle about its centre in 500 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500L);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        buttonLocateSelf.startAnimation(rotateAnimation);
        AMapLocation lastLocation = ExpressLocationManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            LatLng latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 16.0F);
            aMap.animateCamera(cameraUpdate);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Releases the location client as well as the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.onDestroy();
        mMapView.onDestroy();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationBean location = (LocationBean) poiAdapter.getItem(position);

    }

    /**
     * Only successful fixes are handled; errors and exceptions are dropped after printing the
     * stack trace. When the selected city's code differs from the located one and both of its
     * coordinates are nonzero, the map uses the city's coordinates, name and code. If either
     * coordinate is 0, the real fix is kept. The camera jumps to the chosen point at zoom 15 and a
     * nearby search runs there. The client is then stopped, so later movement of the device is
     * ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        try {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                double latitude = amapLocation.getLatitude();
                double longitude =amapLocation.getLongitude();
                String cityName = amapLocation.getCity();
                String cityCode = amapLocation.getCityCode();
                // 所选城市与定位城市不同时，使用所选城市的坐标
                if (currentCity != null && !TextUtils.equals(currentCity.city_code, cityCode)) {
                    if (currentCity.latitude != 0 && currentCity.longitude != 0) {
                        latitude = currentCity.latitude;
                        longitude = currentCity.longitude;
                        cityName = currentCity.city_name;
                        cityCode = currentCity.city_code;
                    }
                }


                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15.0F);
                aMap.moveCamera(cameraUpdate);
                PoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearch("", "", latitude,
                        longitude);
                currentLoc = new LocationBean(null, longitude, latitude, null, null);
                currentLoc.city = cityName;
                currentLoc.city_code = cityCode;
                locationClient.stopLocation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Searches around the camera's new centre with an empty keyword and city, replacing the
     * adapter's results after every pan or zoom.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLngEntity point = new LatLngEntity(cameraPosition.target.latitude, cameraPosition.target.longitude);

        PoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearch("", "", cameraPosition.target.latitude,
                cameraPosition.target.longitude);

    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
    /**
     * The city extra is added only when non-null, which leaves `currentCity` null on the receiving
     * side.
     */
    public static Intent createIntent(Context context,ExpressCity currentCity) {
        Intent intent = new Intent(context, MapAddressActivity.class);
        if (currentCity != null)
            intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        return intent;
    }
}
