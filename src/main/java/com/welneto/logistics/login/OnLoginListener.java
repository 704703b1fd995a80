package com.welneto.logistics.login;

import com.welneto.logistics.network.model.UserInfoModel;

/**
 * Returning true from onCheckUseLoginData ends that social login without any other callback to
 * this listener.
 */
public interface OnLoginListener {
    public void onLoginCompleted(UserInfoModel userInfo);
    public void onLoginFailed(LoginError error);

    /**
     * 当微信、qq授权成功后，后台判断用户是否已经绑定手机账号，如果没有绑定则调起注册页面，
     * 未绑定时，需要调用绑定第三方账号接口并且携带该参数，完成注册
     * @param thirdAccountId
     */
    public void onSocialLoginShouldBindMobile(String thirdAccountId);
    /**
     *
     * @param socialType
     * @param code   微信使用
     * @param openID QQ使用
     * @param accessToken QQ使用
     * @return 是否使用当前传递的第三方登录数据
     */
    boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken);

}
