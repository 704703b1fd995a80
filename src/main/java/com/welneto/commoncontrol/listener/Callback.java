/*
 * Declares a generic callback that receives any number of values of one type T.
 */
package com.welneto.commoncontrol.listener;

public interface Callback<T>{

    void call(T... value);   //回调方法
}
