package com.welneto.commom;

/**
 * 常量表
 */

public class CommonDefine
{
    // region app信息
    // 0: 正式环境  1:测试环境
    final public static String[] url_http_prefix =
    {
        "http://www.freight.example",
        "http://test.freight.example",
        "https://www.freight.example",
        "http://203.0.113.10:8080"
    };
}// CommonDefine
