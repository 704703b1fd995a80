/*
 * Extends ResponseBase with a list of progress entries for orders. Each OrderProgressData records
 * a status, the lastStatus beside it, when it was handled and who handled it. The handler's
 * profile is nested in OrderProgressHandlerInfo.
 */
package com.welneto.logistics.network.response;

import java.util.Date;
import java.util.List;

public class ResponseOrderProgress extends ResponseBase {
    public List<OrderProgressData> data;

    public static class OrderProgressData {
        public Integer id;
        public Integer orderId;
        public Integer status;/*订单当前状态*/

        /**
         * Paired with status, it lets one entry describe a change from lastStatus to status.
         */
        public Integer lastStatus;
        public Integer handler;
        public Integer handlerTyep;
        public Date handleTime;

        /**
         * Holds the profile of the handler whose id is in handler; both may be null if not sent.
         */
        public OrderProgressHandlerInfo handlerInfo;
    }

    public static class OrderProgressHandlerInfo {
        public Integer id;
        public String username;
        public String password;
        public String nickname;
        public Integer sex;
        public String birthday;
        public String status;
        public String createTime;
        public String updateTime;
        public String mobile;
        public String clientId;
        public Date lastLoginTime;
        public String deviceId;
        public String deviceType;
        public String avatar;
        public String authentication;
        public String clientName;
        public String industryId;

        public String driverInfo;
        public Integer avatarAttachId;
    }
}
