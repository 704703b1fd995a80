package com.welneto.logistics.bean;

/**
 * Every column is held as a String, including numeric ones, so codes such as position or status
 * compare as text like "1".
 */
public class AgreementItem {
    public String agrtId;//		bigint(20) not null	协议sid
    public String name;//    	varchar(256) not null	协议名称
    public String position;//	tinyint(4) not null	协议位置:1=下单服务协议2=下单租车协议3=下单救援协议4=验车服务协议
    public String url;//	varchar(512) not null default ‘’	协议模板地址
    public String status;//	tinyint(4) not null default 1	使用状态:1=使用，0=停用
    public String showType;//	tinyint(4) not null default 1	是否强制显示协议：1=强制（签署人不能修改，默认流程里面都是预选择的）0= 非强制（签署人可选择）
    public String agrtType;//	tinyint(4) not null default 1	协议类型:1=下单协议2=订单中协议
    public String cityCode;//	varchar(64) not null default ‘’	开通城市
    public String createUserId;//	bigint(20) not null	创建人ID
    public String createUserName;//	varchar(64) not null default ‘’	创建人名称
    public String updateUserId;//	bigint(20) not null	修改人ID
    public String updateUserName;//	varchar(64) not null default ‘’	修改人名称
    public String updateTime;//	datetime not null	修改时间
    public String createTime;//	datetime not null	创建时间
}
