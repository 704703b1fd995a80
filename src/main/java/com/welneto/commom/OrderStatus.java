/*
 * Maps the server's integer order states to named constants and Chinese display text. Negative
 * codes are cancelled or aborted orders. Positive codes run from a new order through delivery to
 * the receiver's confirmation. codeToSelf turns a server code into a constant, and getDescription
 * turns a constant into its label, with the instance form delegating to the static one.
 */
package com.welneto.commom;

/**
 * 订单状态以及对应描述
 * getDescription是静态方法 取服务器的状态
 */

public enum  OrderStatus
{
    // 负值: 撤销的单子
    CANCEL(-1),             // 用户取消订单
    CANCEL_BY_DRIVER(-2),   // 司机取消订单
    NO_ROB(-3),             // 订单进行中
    ABORT(-4),              // 司机异常结单

    // 正值: 可操作单子
    NEW(1),                 // 新单
    PAID(2),                // 已支付
    SENT(3),                // 挂出账单中
    SECOND_SENT(4),         // 二次发单
    THIRD_SENT(5),          // 三次发单
    RECEIVE(6),             // 有司机已接
    ARRIVE_TOTAKE(7),       // 司机已到达取货地址
    DRIVER_VERIFY(8),          // 此状态下,选择验证码.
    DRIVER_VERIFY_FAIL(9),     // 司机任务填写验证失败
    IN_DELIVERY(10),        //订单运送中
    ARRIVE(11),             // 订单已到达,等待接货
    SECOND_DRIVER_VERIFY(12),  // 再次提交验证码,给收货人
    RECEIVER_VERIFY(13);       // 收货司机二次验证码确认

    private  Integer code;


    OrderStatus(Integer value) {
        code = value;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Linear search over all constants. An unknown or null code returns NEW: 6 gives RECEIVE but
     * 99 gives NEW, so callers cannot tell a new order from an unrecognised code.
     */
    public static  OrderStatus codeToSelf(Integer code){
        for(OrderStatus status : OrderStatus.values()) {
            if(status.code == code) {
                return status;
            }
        }
        return  OrderStatus.NEW;
    }

    // 实例的接口
    public String getDescription()
    {
        return getDescription(this);
    }

    // 静态的接口
    public static String getDescription(OrderStatus status)
    {
        // Every current constant has a case, so this empty default is never returned now; a null
        // status throws at the switch.
        String needDes = "";
        switch (status)
        {
            case CANCEL:
                needDes ="用户取消订单";
                break;
            case CANCEL_BY_DRIVER:
                needDes ="司机取消订单";
                break;
            case NO_ROB:
                needDes ="订单进行中";
                break;
            case ABORT:
                needDes ="司机异常结单";
                break;
            case NEW:
                needDes ="待支付";
                break;
            case PAID:
                needDes ="订单已支付";
                break;
            // Three dispatch rounds share one label, so the description cannot tell them apart;
            // getCode still can.
            case SENT:
            case SECOND_SENT:
            case THIRD_SENT:
                needDes ="发单中";
                break;
            case RECEIVE:
                needDes ="司机已接单";
                break;
            case ARRIVE_TOTAKE:
                needDes ="司机已到达取货点";
                break;
            case DRIVER_VERIFY:
                needDes ="司机已验证订单";
                break;
            case DRIVER_VERIFY_FAIL:
                needDes ="司机验证订单失败";
                break;
            case IN_DELIVERY:
                needDes ="订单运送中";
                break;
            case ARRIVE:
                needDes ="订单已送到，等待接货";
                break;
            case SECOND_DRIVER_VERIFY:
                needDes ="司机确认订单完成";
                break;
            case RECEIVER_VERIFY:
                needDes ="已收货，订单完成";
                break;
        }
        return  needDes;
    }
}
