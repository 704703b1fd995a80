package com.amap.stub;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in data for the AMap location and search stand-ins (not part of any AMap SDK): a small
 * table of real places in 深圳市, 广州市 and 东莞市 that the location client, reverse geocoding,
 * POI search and route search answer from. Coordinates are GCJ-02, as AMap uses.
 */
public final class Places {
    /** System property holding the device position as "lat,lng". */
    public static final String LOCATION_PROPERTY = "amap.stub.location";
    public static final String DEFAULT_LOCATION = "22.543099,114.057868";
    /** A point farther than this from every place lies outside the table's cities. */
    public static final double REGION_RANGE = 30000;

    public static class Region {
        public final String province, provinceCode, city, cityCode, district, adCode, postcode;

        Region(String city, String cityCode, String district, String adCode, String postcode) {
            this.province = "广东省";
            this.provinceCode = "440000";
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.adCode = adCode;
            this.postcode = postcode;
        }

        /** The area name a POI carries: the district, or the city where there is none. */
        public String adName() {
            return district.isEmpty() ? city : district;
        }
    }

    static final Region FUTIAN = new Region("深圳市", "0755", "福田区", "440304", "518000");
    static final Region NANSHAN = new Region("深圳市", "0755", "南山区", "440305", "518000");
    static final Region LUOHU = new Region("深圳市", "0755", "罗湖区", "440303", "518000");
    static final Region TIANHE = new Region("广州市", "020", "天河区", "440106", "510000");
    static final Region YUEXIU = new Region("广州市", "020", "越秀区", "440104", "510000");
    static final Region DONGGUAN = new Region("东莞市", "0769", "", "441900", "523000");

    public static class Place {
        public final String id, name, address, typeCode;
        public final double lat, lng;
        public final Region region;

        Place(String name, String address, double lat, double lng, Region region, String typeCode) {
            this.id = region.adCode + String.format("%03d", ALL.size());
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.region = region;
            this.typeCode = typeCode;
            ALL.add(this);
        }

        public String fullAddress() {
            return region.province + region.city + region.district + address;
        }

        public double distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
            item.setProvinceName(region.province);
            item.setProvinceCode(region.provinceCode);
            item.setCityName(region.city);
            item.setCityCode(region.cityCode);
            item.setAdName(region.adName());
            item.setAdCode(region.adCode);
            item.setPostcode(region.postcode);
            item.setTypeCode(typeCode);
            return item;
        }
    }

    public static final List<Place> ALL = new ArrayList<>();

    static {
        new Place("深圳市民中心", "福中三路市民中心", 22.543099, 114.057868, FUTIAN, "130100");
        new Place("深圳会展中心", "福华三路111号", 22.533420, 114.055550, FUTIAN, "140300");
        new Place("莲花山公园", "红荔路6030号", 22.556280, 114.058950, FUTIAN, "110101");
        new Place("福田站", "深南大道与益田路交汇处", 22.537260, 114.056150, FUTIAN, "150200");
        new Place("深圳图书馆", "福中一路2001号", 22.547740, 114.059820, FUTIAN, "140500");
        new Place("华强北步行街", "华强北路", 22.545280, 114.086980, FUTIAN, "061000");
        new Place("世界之窗", "深南大道9037号", 22.536350, 113.973240, NANSHAN, "110200");
        new Place("欢乐谷", "侨城西街18号", 22.543610, 113.981450, NANSHAN, "080501");
        new Place("深圳大学", "南海大道3688号", 22.533350, 113.935750, NANSHAN, "141201");
        new Place("海岸城购物中心", "文心五路33号", 22.517400, 113.936100, NANSHAN, "060101");
        new Place("深圳湾体育中心", "滨海大道3001号", 22.518200, 113.944200, NANSHAN, "080101");
        new Place("深圳湾公园", "滨海大道", 22.506900, 113.950800, NANSHAN, "110101");
        new Place("深圳站", "建设路1003号", 22.531990, 114.117650, LUOHU, "150200");
        new Place("罗湖口岸", "人民南路", 22.528720, 114.113170, LUOHU, "150000");
        new Place("东门步行街", "解放路", 22.547290, 114.119600, LUOHU, "061000");
        new Place("地王大厦", "深南东路5002号", 22.541950, 114.105820, LUOHU, "120201");
        new Place("东湖公园", "爱国路4021号", 22.561700, 114.141200, LUOHU, "110101");
        new Place("天河城", "天河路208号", 23.132560, 113.322720, TIANHE, "060101");
        new Place("广州东站", "东站路1号", 23.150680, 113.324430, TIANHE, "150200");
        new Place("花城广场", "花城大道", 23.119080, 113.325530, TIANHE, "110000");
        new Place("天河体育中心", "天河路299号", 23.138990, 113.325310, TIANHE, "080101");
        new Place("广州图书馆", "珠江东路4号", 23.117470, 113.326760, TIANHE, "140500");
        new Place("广州市人民政府", "府前路1号", 23.129110, 113.264385, YUEXIU, "130100");
        new Place("中山纪念堂", "东风中路259号", 23.132450, 113.264530, YUEXIU, "110200");
        new Place("越秀公园", "解放北路988号", 23.139530, 113.268290, YUEXIU, "110101");
        new Place("北京路步行街", "北京路", 23.123700, 113.269200, YUEXIU, "061000");
        new Place("广州火车站", "环市西路159号", 23.148680, 113.257240, YUEXIU, "150200");
        new Place("东莞市人民政府", "鸿福路99号", 23.020536, 113.751765, DONGGUAN, "130100");
        new Place("东莞图书馆", "东莞大道", 23.017800, 113.752600, DONGGUAN, "140500");
        new Place("东莞市人民公园", "新芬路", 23.043900, 113.750900, DONGGUAN, "110101");
    }

    private Places() {
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** All places, nearest to the point first. */
    public static List<Place> byDistance(final double lat, final double lng) {
        List<Place> list = new ArrayList<>(ALL);
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return list;
    }

    /** The nearest place, or null when the point lies outside the table's cities. */
    public static Place nearest(double lat, double lng) {
        Place place = byDistance(lat, lng).get(0);
        return place.distanceTo(lat, lng) <= REGION_RANGE ? place : null;
    }

    /** True when the place lies in the city given by name ("深圳" or "深圳市"), city code or ad code. */
    public static boolean inCity(Place place, String city) {
        Region r = place.region;
        String name = r.city.endsWith("市") ? r.city.substring(0, r.city.length() - 1) : r.city;
        return city.startsWith(name) || city.equals(r.cityCode)
                || (city.length() == 6 && city.startsWith(r.adCode.substring(0, 4)));
    }

    /** The device position from the system property, as {lat, lng}; null when it can't be read. */
    public static double[] deviceLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Delivers on the main thread, as the SDKs' listener calls arrive. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
