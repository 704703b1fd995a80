package com.welneto.logistics.bean;

/**
 * An order row's tag in the order list.
 */
public class OrderBean {
}
