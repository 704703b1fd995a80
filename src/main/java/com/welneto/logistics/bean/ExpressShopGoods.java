package com.welneto.logistics.bean;

/**
 * Goods shown on the home shop tab.
 */
public class ExpressShopGoods {
    public String name;

    public String getName() {
        return name;
    }
}
