/*
 * Carries an integer event code with an optional payload of type T between publishers and
 * subscribers. The codes are spaced 100 apart from a shared base, which keeps the user and order
 * events distinct. There is no setter, so code and data stay as constructed.
 */
package com.welneto.commom.rxbus;

/**
 * RxJava消息传递
 */
public class RxEvent<T> {

    private  final  static int TYPE_START = 1000000;
    ////////////////////用户事件/////////////////////////
    //demo
    public final static int EVENT_Demo = TYPE_START+100;
    public final static int EVENT_UserInfoUpdate = TYPE_START+200;
    public final static int EVENT_UserLogin = TYPE_START+300;
    public final static int EVENT_UserLogout = TYPE_START+400;
    ////////////////////订单事件/////////////////////////
    public final static int ORDER_CREATE_DONE  = TYPE_START+500;
    public final static int ORDER_CREATE_CANCEL  = TYPE_START+600;

    private int eventCode = -1;
    private T data;

    public RxEvent(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public RxEvent(int eventCode) {
        // With no payload the data is null, so subscribers must check getData before using it.
        this(eventCode, null);
    }

    public int getCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
