/*
 * Holds one wallet entry as public fields, with the amount kept as a BigDecimal so its decimal
 * places stay exact.
 */
package com.welneto.logistics.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 钱包交易记录
 */

public class WalletRecord {
    public Date createTime;
    public Integer type;
    public BigDecimal money;
    public String remark;
}
