/*
 * Builds the home-screen action bar with a left menu that carries an unread mark, QR-code and
 * message buttons, and a user slot. The slot shows either a remote avatar or a default image.
 * Construction inflates the layout and reads only the homeShowMark attribute. The avatar is chosen
 * later by initUserAvatar, and taps go to the listeners that the caller attaches.
 */
package com.welneto.logistics.actionBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commoncontrol.utils.StringUtils;
import com.welneto.logistics.R;

public class BarHomeAction extends RelativeLayout {
    private RelativeLayout leftMenu;
    private ImageView qrcodeMenu;
    private ImageView messageMenu;
    private ImageView userDef;
    private SimpleDraweeView userAvatar;

    private ImageView leftMenuMark;
    private boolean showMark;

    public BarHomeAction(Context context) {
        super(context);
        init(context, null);
    }

    public BarHomeAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarHomeAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bar_home_view, this);
        leftMenu = (RelativeLayout) findViewById(R.id.bar_menu_left);
        qrcodeMenu = (ImageView) findViewById(R.id.bar_menu_qrcode);
        messageMenu = (ImageView) findViewById(R.id.bar_menu_message);
        userDef = (ImageView) findViewById(R.id.home_bar_user_def);
        userAvatar = (SimpleDraweeView) findViewById(R.id.home_bar_user_avatar);
        leftMenuMark = (ImageView) findViewById(R.id.bar_menu_left_mark);
        parseStyle(context, attrs);
    }

    public void initUserAvatar(Context context, PipelineDraweeControllerBuilder controller, String url) {
        // Passing the current controller as the old one lets the Fresco builder reuse it when the
        // new controller is built.
        controller.setOldController(userAvatar.getController())
                .setOldController(userAvatar.getController());

        // A non-empty url swaps the default image for the avatar loaded from that url, and an
        // empty one hides the avatar and shows the default. Both branches set both views, so
        // exactly one of them is visible afterwards.
        if (!StringUtils.isEmpty(url)) {
            userDef.setVisibility(GONE);
            userAvatar.setController(controller.setUri(url).build());
            userAvatar.setVisibility(VISIBLE);
        } else {
            userAvatar.setVisibility(GONE);
            userDef.setVisibility(VISIBLE);
        }
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarHomeAction);

            // The attribute sets only the mark's initial visibility, using GONE when it is false.
            boolean showMark = array.getBoolean(R.styleable.BarHomeAction_homeShowMark, false);
            leftMenuMark.setVisibility(showMark ? VISIBLE : GONE);

            array.recycle();
        }
    }

    /**
     * Returns the flag last stored by setShowMark, which is false before any call.
     */
    public boolean isUnreadMark() {
        return showMark;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
        // Hides with INVISIBLE, which keeps the mark's space, unlike the GONE used in parseStyle.
        leftMenuMark.setVisibility(showMark ? VISIBLE : INVISIBLE);
    }

    public void setLeftMenuClickListener(OnClickListener listener){
        leftMenu.setOnClickListener(listener);
    }

    public void setMessageMenuClickListener(OnClickListener listener){
        messageMenu.setOnClickListener(listener);
    }

    public void setQrcodeMenuClickListener(OnClickListener listener){
        qrcodeMenu.setOnClickListener(listener);
    }
}
