package com.welneto.logistics.view;

import com.welneto.logistics.bean.ExpressShopGoods;

import java.util.List;

/**
 * Callbacks reporting a goods list request: success with items, empty result, network or parse
 * errors, and request end.
 */
public interface HomeShopGoodsFragmentView extends BaseView{

    void onRequestEnd();

    void onEmptyResult();

    void onAdFailData(int adCount);

    void onLoadSuccess(List<ExpressShopGoods> shopGoodsList);

    void onNetworkError();

    void onParseError();

    void showLayout();


}
