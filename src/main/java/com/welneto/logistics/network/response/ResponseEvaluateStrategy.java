/*
 * Response carrying the list of EvaluateStrategy items in data, with code and message inherited.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.EvaluateStrategy;

import java.util.List;

//发单获取计价规则ID
public class ResponseEvaluateStrategy extends ResponseBase {
    public List<EvaluateStrategy> data;
}
