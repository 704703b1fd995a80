package com.welneto.logistics.menuItem;

/**
 * Kinds of home menu entry; night_mode and normal_mode are separate entries, one per display mode.
 */
public enum HomeMenuType {
    order_list, //订单
    wallet, //钱包
    service, //服务
    settings,  // 设置
    read_recently, //阅读历史
    purchase_record, //购买记录
    download_manager, //下载管理
    message, //消息中心
    my_posts, //我的动态
    my_comic_single, //我的漫画
    night_mode, //夜间模式
    normal_mode //日间模式
}
