/*
 * Builds the home navigation drawer header and turns taps on its login area and its avatar into
 * LoginCategory values for one caller-supplied listener. Both views share a single click handler,
 * which tells them apart by view id.
 */
package com.welneto.logistics.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneto.logistics.R;
import com.welneto.logistics.listner.OnResultSimplyListener;
import com.welneto.logistics.menuItem.LoginCategory;

/**
 * 界面内容
 */
public class EventView {

    /**
     * 首页侧边栏
     *
     * @param context
     * @param listener
     * @return
     */
    public static View NavigationLeftHeaderView(Context context, final OnResultSimplyListener<LoginCategory> listener) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.home_navigation_header, null);
        // Any view id other than the two wired below falls through the switch, so only those two
        // views report a result.
        View.OnClickListener resultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.login_layout://登录
                        listener.onResult(LoginCategory.userinfo);
                        break;
                    case R.id.user_avatar://换头像
                        listener.onResult(LoginCategory.avatar);
                        break;
                }
            }
        };
        headerView.findViewById(R.id.login_layout).setOnClickListener(resultListener);
        headerView.findViewById(R.id.user_avatar).setOnClickListener(resultListener);
        return headerView;
    }


}
