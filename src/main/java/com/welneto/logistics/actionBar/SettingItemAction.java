/*
 * Builds one row of a settings list with a name, a content text, a right-hand text, an arrow, an
 * image icon and an unread marker. Construction inflates the layout and uses the XML attributes to
 * set the three texts and the initial visibility of the content, icon, arrow and right text.
 * Callers later update the texts, the arrow and the unread marker. They can also set the icon
 * through a Fresco controller, either one built here from a file path or one supplied ready-made.
 */
package com.welneto.logistics.actionBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;

import java.io.File;

public class SettingItemAction extends RelativeLayout {
    private TextView barName;
    private TextView barContent;
    private TextView rightText;
    private ImageView arrowIcon;
    private SimpleDraweeView barIcon;
    private ImageView unReadIcon;

    public SettingItemAction(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bar_setting_item_action_view, this);
        barName = (TextView) findViewById(R.id.setting_item_name);
        barContent = (TextView) findViewById(R.id.setting_item_content);
        barIcon = (SimpleDraweeView) findViewById(R.id.setting_item_icon);
        arrowIcon = (ImageView) findViewById(R.id.setting_item_toicon);
        rightText = (TextView) findViewById(R.id.setting_item_right_text);
        unReadIcon = (ImageView) findViewById(R.id.setting_item_icon_unread);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            String itemNameStr = array.getString(R.styleable.SettingItemView_itemTitle);
            barName.setText(itemNameStr);
            String itemContentStr = array.getString(R.styleable.SettingItemView_itemContent);
            barContent.setText(itemContentStr);
            String itemRightTextStr = array.getString(R.styleable.SettingItemView_itemRightText);
            rightText.setText(itemRightTextStr);

            // Content and icon are hidden by default with GONE, which removes their space. The
            // arrow is shown by default and, like the right text, hides with INVISIBLE, so the row
            // keeps its width.
            boolean contentVisible = array.getBoolean(R.styleable.SettingItemView_itemContentShow, false);
            barContent.setVisibility(contentVisible ? VISIBLE : GONE);

            boolean iconVisible = array.getBoolean(R.styleable.SettingItemView_itemIconShow, false);
            barIcon.setVisibility(iconVisible ? VISIBLE : GONE);

            boolean arrowVisible = array.getBoolean(R.styleable.SettingItemView_itemArrowShow, true);
            arrowIcon.setVisibility(arrowVisible ? VISIBLE : INVISIBLE);

            boolean rightVisible = array.getBoolean(R.styleable.SettingItemView_itemRightTextShow, false);
            rightText.setVisibility(rightVisible ? VISIBLE : INVISIBLE);

            array.recycle();
        }
    }

    /**
     * Only this method and setReadIcon toggle the unread marker, and its starting visibility comes
     * from the layout.
     */
    public void setUnReadIcon() {
        unReadIcon.setVisibility(VISIBLE);
    }

    public void setReadIcon() {
        unReadIcon.setVisibility(GONE);
    }

    public void setItemName(TextView tv) {
        barName = tv;
    }

    public void setItemContent(Spannable content) {
        barContent.setText(content);
    }

    public void setItemRightContent(Spannable content) {
        rightText.setText(content);
    }

    public void setItemContent(String content) {
        barContent.setText(content);
    }

    public void setItemRightContent(String content) {
        rightText.setText(content);
    }

    /**
     * Hides with INVISIBLE, matching how parseStyle handles itemArrowShow.
     */
    public void setArrowVisibility(boolean isVisible) {
        arrowIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void setBarIcon(PipelineDraweeControllerBuilder controller, String path){
        // Uri.fromFile turns the path into a file URI, so the path must be a local file path, and
        // animations do not start automatically. The builder passed in is changed in place and
        // keeps this URI after the call.
        controller.setUri(Uri.fromFile(new File(path)))
                .setAutoPlayAnimations(false);
        barIcon.setController(controller.build());
    }

    /**
     * Lets the caller supply a fully configured controller instead of a file path.
     */
    public void setBarIcon(DraweeController controller){
        barIcon.setController(controller);
    }

}
