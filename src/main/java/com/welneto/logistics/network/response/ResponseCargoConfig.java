/*
 * Cargo settings response holding a weight limit plus lists of cargo types and loading-time
 * ranges.
 */
package com.welneto.logistics.network.response;

import java.util.List;

public class ResponseCargoConfig extends ResponseBase {
    public CargoConfigData data;

    /**
     * Loading-time range; min, max and sort are Integers, and createTime stays the raw server
     * string.
     */
    public static class LoanRange{
        public Integer id; //57
        public Integer min; //0
        public Integer max; //3
        public Integer sort; //0
        public String createTime; //"2020-02-16T03:06:54.000+0000"
        public Boolean valid; //true

    }

    /**
     * Cargo category with a display name, logo URL, sort order and valid flag.
     */
    public static class CargoType{
        public Integer id; //1
        public String name; //"办公用品"
        public String logoUrl; //""
        public Integer sort; //1
        public String createTime; //"2020-02-16T03:04:06.000+0000"
        public Boolean valid; //true
    }

    /**
     * maxWeight is an Integer, such as 200 in the sample values.
     */
    public static class CargoConfigData{
        public Integer maxWeight; //200
        public List<CargoType> cargoTypeList;
        public List<LoanRange> loanRangeList;
    }
}
