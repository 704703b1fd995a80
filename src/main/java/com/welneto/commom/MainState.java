/*
 * Mutable holder for the selected city, the start and destination locations and an extra get_time
 * string. The locations start as empty models and the city as null.
 */
package com.welneto.commom;

import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.network.model.MainLocationModel;

public class MainState
{
    public ExpressCity currentCity = null;                      //当前城市
    public MainLocationModel fromLocation = new MainLocationModel();    //起始位置
    public MainLocationModel toLocation  = new MainLocationModel();     //结束目标位置

    // 附加信息
    public String get_time;
}
