/*
 * Order status with x and y values as nullable Doubles, all wrapped in data.
 */
package com.welneto.logistics.network.response;

//查询订单状态及司机当前坐标
public class ResponseOrderInfoActual extends ResponseBase {
    public OrderInfoActual data;

    public static class OrderInfoActual {
        public Integer status; //订单状态
        public Double x; //司机当前的x坐标
        public Double y; //司机当前的y坐标
    }

}
