/*
 * Response whose data is a list of AgreementItem entries.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.AgreementItem;

import java.util.List;

public class ResponseAgreement extends ResponseBase{
    public List<AgreementItem> data;
}
