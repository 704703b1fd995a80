/*
 * Holds one user message as public fields, with its creation time as a Date.
 */
package com.welneto.logistics.bean;

import java.util.Date;

public class MessageBean {
    public Integer id;
    public String title;//标题
    public String body;//消息内容
    public Date createTime;//消息创建时间
    public Integer userId;//用户id
}
