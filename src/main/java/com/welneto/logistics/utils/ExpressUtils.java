/*
 * Static helpers for the order and city screens. They turn order timestamps and the cached app
 * config into pay countdowns and elapsed times, and map an order's status to display text. They
 * look up and sort cities from a city.json asset that is loaded once into a static cache. They
 * open an agreement page or list after a network request, falling back to config defaults.
 * reOrderOnce copies an order's two addresses into new location models and opens the order preview
 * once the login and verification checks pass. The rest open image and warning dialogs and reject
 * near-zero GPS coordinates.
 */
package com.welneto.logistics.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.commom.OrderStatus;
import com.welneto.commom.PhotoShowDialog;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.ActiveCityBean;
import com.welneto.logistics.bean.AgreementItem;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.dialog.WarningDialog;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.model.MainLocationPoi;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.network.response.ResponseAgreement;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.ui.AgreementsActivity;
import com.welneto.logistics.ui.LoginActivity;
import com.welneto.logistics.ui.OrderPreviewActivity;
import com.welneto.logistics.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

//常用类
public class ExpressUtils {

    //缓存城市列表
    private static List<ExpressCity> cacheCityList;

    //返回订单剩余支付时间 单位秒
    public static long remainSecondForPay(ResponseOrderInfoData orderInfo) {

        // The pay window is the configured payTime, parsed as whole seconds from the cached app
        // config. When no config has been cached yet, it is 300 seconds (5 * 60).
        AppConfigData configData = CacheEngine.getInstance().getAppConfigData();
        int payTime = 5 * 60;

        if (configData != null) {
            payTime = Integer.parseInt(configData.payTime);
        }

        // The deadline is the Date that TimeUtil.dateAfterSeconds returns for the order's
        // createTime and the pay window.
        Date limitDate = TimeUtil.dateAfterSeconds(orderInfo.createTime, payTime);

        Calendar cal = Calendar.getInstance();
        cal.setTime(limitDate);
        // Both calendars drop their milliseconds, so the result counts whole seconds. For example,
        // a deadline of 10:05:00.200 and a current time of 10:03:30.900 give 90 here, not the 89
        // the raw 89300 ms would give.
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.MILLISECOND, 0);

        long orderdateValue = cal.getTimeInMillis();

        long currentValue = cal2.getTimeInMillis();

        // The result is positive while time remains and zero or negative once the deadline has
        // passed. orderStatusToString treats <= 0 as expired.
        return (orderdateValue - currentValue) / 1000;
    }

    //订单已经发送时间 单位秒
    public static long orderSentSeconds(ResponseOrderInfoData orderInfo) {

        // An order without a payTime yields 0 rather than an elapsed count.
        if (orderInfo.payTime == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(orderInfo.payTime);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.MILLISECOND, 0);

        long nowTimeValue = cal2.getTimeInMillis();

        long payTimeValue = cal.getTimeInMillis();

        // Gives the whole seconds from payment to now, with milliseconds dropped on both sides as
        // in remainSecondForPay. The value grows with each later call.
        return (nowTimeValue - payTimeValue) / 1000;
    }


    /**
     * Maps the order's status code to its description. The exception is a NEW order whose pay
     * window has run out (remainSecondForPay <= 0), which gets the fixed expired text instead.
     */
    public static String orderStatusToString(ResponseOrderInfoData orderInfo) {

        OrderStatus orderStatus = OrderStatus.codeToSelf(orderInfo.status);

        if (orderStatus.equals(OrderStatus.NEW)) {

            //该订单未支付

            if (remainSecondForPay(orderInfo) <= 0) {
                return "已过支付时间";
            } else {
                return OrderStatus.getDescription(orderStatus);
            }


        } else {
            return OrderStatus.getDescription(orderStatus);
        }
    }


    //根据城市adcode获取ExpressCity城市实体
    public static ExpressCity getCityByCityAdcode(String cityAdcode) {
        // Scans the cached city list in order and returns the first city whose ad_code equals the
        // argument. Cities with a null ad_code are skipped, and null comes back when nothing
        // matches.
        List<ExpressCity> cityList = getDefaultCityList();
        for (ExpressCity expressCity : cityList) {
            if (expressCity.ad_code != null && expressCity.ad_code.equals(cityAdcode)) {
                return expressCity;
            }

        }
        return null;
    }


    //判断城市adcode 是否在已开通的城市列表中
    public static boolean isInActiveCityList(List<ActiveCityBean> activeCityList, String adcode) {
        // Every entry's adCode must be non-null, since equals is called on it. An empty list gives
        // false.
        for (ActiveCityBean activeCity : activeCityList) {
            if (activeCity.adCode.equals(adcode)) {
                return true;
            }
        }

        return false;
    }

    //获得城市列表排序-按城市拼音首字母排序
    public static List<ExpressCity> getSortedCityList(List<ActiveCityBean> activeCityList) {
        // A copy of the cached cities, so the reordering and the firstpy/allpy changes below
        // leave the cache untouched.
        List<ExpressCity> cityList = JSON.parseArray(JSON.toJSONString(getDefaultCityList()), ExpressCity.class);

        // Collects cities that are not active and have no first-letter pinyin. They get '#' in
        // every pinyin field and are moved to the end after sorting.
        final List<ExpressCity> list = new ArrayList<>();

        for (ExpressCity city : cityList) {
            if (isInActiveCityList(activeCityList, city.ad_code)) {
                // Active cities are tagged '#', which compareTo puts before digits and letters, so
                // they lead the sorted list. For example, an active city, cities with firstpy B
                // and C, and one without pinyin end up in exactly that order.
                city.firstpy = "#";
            } else {
                if (!StringUtils.valid(city.firstpy)) {
                    city.firstpy = "#";
                    city.allpy = "#";
                    city.allfirstpy = "#";
                    list.add(city);
                }
            }

        }
        // Removing these first leaves only cities with a non-null firstpy, so the comparator below
        // never meets a null.
        cityList.removeAll(list);

        // Collections.sort is stable, so cities with the same firstpy keep their order from the
        // asset.
        Collections.sort(cityList, new Comparator<ExpressCity>() {
            @Override
            public int compare(ExpressCity o1,
                               ExpressCity o2) {
                return o1.firstpy.compareTo(o2.firstpy);
            }
        });

        cityList.addAll(list);


        return cityList;

    }


    //从assets的city.json加载城市列表并缓存
    public static List<ExpressCity> getDefaultCityList() {


        // The list is parsed from the city.json asset on first use and kept in the static field.
        // Callers get the cached list itself, so any change they make to it or its cities is seen
        // by later calls. If parsing gives null, the asset is read again on the next call.
        if (cacheCityList == null) {
            String responseString = CommonUtils.getFromAssets("city.json");

            List<ExpressCity> cityList = JSON.parseArray(responseString,
                    ExpressCity.class);

            cacheCityList = cityList;

        }
        return cacheCityList;

    }

    //根据cityCode获取ExpressCity城市实体
    public static ExpressCity getCityByCityCode(String cityCode) {
        // Same lookup as getCityByCityAdcode, keyed on city_code instead.
        List<ExpressCity> cityList = getDefaultCityList();
        for (ExpressCity expressCity : cityList) {
            if (expressCity.city_code != null && expressCity.city_code.equals(cityCode)) {
                return expressCity;
            }

        }
        return null;
    }


    //查找appConfig的默认协议
    public static List<AgreementItem> getDefaultAgreementList(String position) {
        // Unlike remainSecondForPay, this reads the cached config's agreement list with no null
        // check. Items whose position equals the argument are kept in config order, and no match
        // gives an empty list.
        AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();

        List<AgreementItem> list = new ArrayList<>();

        for (AgreementItem agreementItem : appConfigData.agreement) {
            if (agreementItem.position.equals(position)) {
                list.add(agreementItem);
            }
        }

        return list;
    }


    //自适应展示协议 ，根据协议位置 进行网络请求并跳转协议规则页
    public static void showAgreement(final AgreementType position, final String typeName, final Context context) {
        AMapLocation lastLocation = ExpressLocationManager.getInstance().getLastLocation();
        // With no last known location, the request is sent with an empty ad code.
        String cityAdcode = "";
        if (lastLocation != null) {
            cityAdcode = lastLocation.getAdCode();
        }

        new ExpressHttpEngine().requestAgreement(cityAdcode,
                position.getCode(), new ExpressHttpCallback() {
                    @Override
                    public void onSuccess(Object paramObject) {

                        ResponseAgreement responseObj = (ResponseAgreement) paramObject;
                        List<AgreementItem> list = responseObj.data;

                        // A missing or empty server list falls back to the app config defaults for
                        // the same position code.
                        if (list == null || list.size() == 0) {
                            list = ExpressUtils.getDefaultAgreementList(position.getCode());
                        }
                        if (list != null && list.size() != 0) {
                            // Exactly one agreement opens its URL in a web view titled with its
                            // name, and several open the list screen titled typeName. When the
                            // fallback is also empty, nothing opens.
                            if (list.size() == 1) {
                                //跳转到这个url
                                AgreementItem agreementItem = list.get(0);
                                context.startActivity(WebViewActivity
                                        .createIntent(context, agreementItem.name, agreementItem.url));

                            } else {
                                context.startActivity(AgreementsActivity
                                        .createIntent(context, typeName, list));

                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed request only shows its error message as a toast.
                        ToastUtils.showToastError(errorMsg);
                    }
                });


    }

    //再来一单
    public static void reOrderOnce(ResponseOrderInfoData orderInfo, Context context) {

        // The checks run in this order, and each one stops the method. Not logged in opens the
        // login screen, an unverified user gets a toast, and a null order gets a toast asking to
        // wait.
        if (!UserInfoManager.isLogin()) {
            context.startActivity((LoginActivity.createIntent(context)));
            return;
        }

        if (!UserInfoManager.getUserInfo().isAuthentication()) {
            ToastUtils.showToast("认证后才能估价");
            return;
        }


        if (orderInfo == null) {
            ToastUtils.showToast("请等待订单加载完成");
            return;
        }
        MainLocationModel sendAddress = new MainLocationModel();
        MainLocationPoi sendPoi = new MainLocationPoi();

        // The start address is rebuilt field by field from the order's POI. x becomes longitude
        // and y latitude, the address id becomes poi_id, and post_code and type_code are left
        // blank.
        sendPoi.ad_code = orderInfo.startAddress.poi.adcode;
        sendPoi.ad_name = orderInfo.startAddress.poi.adname;
        sendPoi.city_code = orderInfo.startAddress.poi.citycode;
        sendPoi.city_name = orderInfo.startAddress.poi.cityname;
        sendPoi.latitude = orderInfo.startAddress.poi.y;
        sendPoi.longitude = orderInfo.startAddress.poi.x;
        sendPoi.poi_id = orderInfo.startAddress.id.toString();
        sendPoi.post_code = "";
        sendPoi.province_code = orderInfo.startAddress.poi.pcode;
        sendPoi.province_name = orderInfo.startAddress.poi.pname;
        sendPoi.title = orderInfo.startAddress.poi.alias;
        sendPoi.address = orderInfo.startAddress.poi.address;
        sendPoi.type_code = "";
        sendAddress.poi = sendPoi;
        sendAddress.door = orderInfo.startAddress.houseNumber;
        sendAddress.name = orderInfo.startAddress.personName;
        sendAddress.mobile = orderInfo.startAddress.personPhone;

        sendAddress.user_address_id = orderInfo.startAddressInfoId;

        MainLocationModel receiveAddress = new MainLocationModel();
        MainLocationPoi receivePoi = new MainLocationPoi();

        // The receiving address is built the same way from endAddress.
        receivePoi.ad_code = orderInfo.endAddress.poi.adcode;
        receivePoi.ad_name = orderInfo.endAddress.poi.adname;
        receivePoi.city_code = orderInfo.endAddress.poi.citycode;
        receivePoi.city_name = orderInfo.endAddress.poi.cityname;
        receivePoi.latitude = orderInfo.endAddress.poi.y;
        receivePoi.longitude = orderInfo.endAddress.poi.x;
        receivePoi.poi_id = orderInfo.endAddress.id.toString();
        receivePoi.post_code = "";
        receivePoi.province_code = orderInfo.endAddress.poi.pcode;
        receivePoi.province_name = orderInfo.endAddress.poi.pname;
        receivePoi.title = orderInfo.endAddress.poi.alias;
        receivePoi.address = orderInfo.endAddress.poi.address;
        receivePoi.type_code = "";
        receiveAddress.poi = receivePoi;
        receiveAddress.door = orderInfo.endAddress.houseNumber;
        receiveAddress.name = orderInfo.endAddress.personName;
        receiveAddress.mobile = orderInfo.endAddress.personPhone;
        receiveAddress.user_address_id = orderInfo.endAddressInfoId;


        if (!UserInfoManager.isLogin()) {
            ToastUtils.showToast("请先登陆");
            return;
        }


        // Opens the preview with the business type converted from the order's code, both rebuilt
        // addresses, and null as the last argument.
        context.startActivity(
                OrderPreviewActivity.createIntent(context,
                        BusinessTypeEnum.codeToSelf(orderInfo.bussinesType), sendAddress, receiveAddress, null));

    }


    //大图展示
    public static void showBigImageView(Context context, String imageUrl) {
        // A single URL is wrapped in a one-element list and shown at position 0.
        List<String> urls = new ArrayList<>();
        urls.add(imageUrl);
        new PhotoShowDialog(context, urls, 0).show();
    }


    //大图展示
    public static void showBigImageView(Context context, List<String> imageUrls, int position) {
        new PhotoShowDialog(context, imageUrls, position).show();
    }


    /**
     * Rejects the pair when either absolute value is below 1.01, so (0, 0) fails, as does any
     * point within 1.01 degrees of the equator or the prime meridian. For example, (31.2, 121.5)
     * passes and (0.5, 121.5) fails.
     */
    public static boolean isValidGps(double latitude, double longitude) {
        if (Math.abs(latitude) < 1.01) {
            return false;
        }
        if (Math.abs(longitude) < 1.01) {
            return false;
        }

        return true;
    }


    /**
     * Shows the warning dialog with its two string resources and the current hour of day (0 to 23)
     * and minute.
     */
    public static void showKickWarningDialog(Context context) {

        Calendar now = Calendar.getInstance();

        WarningDialog.showWarningDlg(context, R.string.other_place_login_title,
                R.string.other_place_login, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));
    }
}
