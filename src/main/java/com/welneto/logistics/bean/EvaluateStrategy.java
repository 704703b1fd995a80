/*
 * Describes one pricing rule for a car type in an area. Its unit prices and planned hours are kept
 * as strings, so callers must parse them before doing any arithmetic.
 */
package com.welneto.logistics.bean;

public class EvaluateStrategy {
    public Integer id;
    public String isValid;     //;'1=可用，0=过期失效'，
    public String planHour;  //'任务期望完成时间（单位小时）',
    public String carTypeId; //车型编号
    public String carType; //车型名称
    public String bussinesType;
    public String adCode; //地区编码
    public String timeUnitPrice;//'任务时间段单价（元/小时）',
    public String distanceUnitPrice;         //任务运行距离段单价（元/公里）',
    public String weightUnitPrice;           //任务体积段单价（元/立方米）',
}
