/*
 * Extends ResponseBase with data holding a list of WalletRecord entries plus the Integer counters
 * current, pages, size and total that come with it.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.WalletRecord;

import java.util.List;

public class ResponseWalletRecordList extends ResponseBase {


    public ResponsWalletRecordData data;

    public static class ResponsWalletRecordData {

        public Integer current;
        public Integer pages;
        public List<WalletRecord> records;
        public Integer size;
        public Integer total;
    }
}
