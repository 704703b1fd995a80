/*
 * Builds a general title bar with a coloured background, a left button with an icon, a title and
 * optional subtitle, a tab title, two right-hand text labels and a right icon button. Construction
 * inflates the layout, binds every child and applies XML attributes for the colour, the texts and
 * the visibility of the left and right containers. After that, each setter changes one view; some
 * setters also force their view visible, and separate methods hide it. The last call for a view
 * therefore decides whether it shows. Clicks reach the caller only through the listener setters,
 * each bound to a specific child.
 */
package com.welneto.logistics.actionBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

public class BarNormalAction extends RelativeLayout {
    private RelativeLayout actionView;
    private RelativeLayout left;
    private RelativeLayout right;

    private ImageView leftIcon;
    private ImageView rightIcon;

    private TextView normalTitle;
    private TextView normalSubtitle;
    private TextView normalRightTitle;
    private TextView tabTitle;
    private TextView cacheRightTitle;

    public BarNormalAction(Context context) {
        super(context);
        init(context, null);
    }

    public BarNormalAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarNormalAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.bar_normal_view,this);
        actionView = (RelativeLayout) findViewById(R.id.bar_normal_view);
        left = (RelativeLayout) findViewById(R.id.bar_normal_left);
        right = (RelativeLayout) findViewById(R.id.bar_normal_right);
        leftIcon = (ImageView) findViewById(R.id.bar_normal_left_icon);
        rightIcon = (ImageView) findViewById(R.id.bar_normal_right_icon);
        normalTitle = (TextView) findViewById(R.id.bar_normal_title);
        normalSubtitle = (TextView) findViewById(R.id.bar_normal_subtitle);
        normalRightTitle = (TextView) findViewById(R.id.bar_normal_right_text);
        tabTitle = (TextView) findViewById(R.id.bar_tab_title);
        cacheRightTitle = (TextView) findViewById(R.id.bar_cache_right_text);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs){
        if (null != attrs) {
            // Without attrs none of this runs, and the background, texts and visibility all stay
            // as the layout sets them.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarNormalView);

            // Used only when barColor is absent from the XML.
            int defBarColor = Color.parseColor("#9dd7e3");
            int barBackgroundColor = array.getColor(R.styleable.BarNormalView_barColor, defBarColor);
            actionView.setBackgroundColor(barBackgroundColor);

            // The left container is shown by default and the right container is hidden by default.
            // Both use GONE, so a hidden side takes no space.
            boolean leftVisible = array.getBoolean(R.styleable.BarNormalView_barLeftShow, true);
            left.setVisibility(leftVisible ? VISIBLE : GONE);

            Drawable leftIconDrawable = array.getDrawable(R.styleable.BarNormalView_barLeftIcon);
            if (leftIconDrawable != null) {
                leftIcon.setImageDrawable(leftIconDrawable);
            }

            // Missing string attributes come back null and leave the matching TextView empty; this
            // step does not change the visibility of these labels.
            String normalRightStr = array.getString(R.styleable.BarNormalView_barRightText);
            normalRightTitle.setText(normalRightStr);

            String cacheRightStr = array.getString(R.styleable.BarNormalView_barCacheRightText);
            cacheRightTitle.setText(cacheRightStr);

            String normalTitleStr = array.getString(R.styleable.BarNormalView_barTitle);
            normalTitle.setText(normalTitleStr);

            String normalSubtitleStr = array.getString(R.styleable.BarNormalView_barSubtitle);
            normalSubtitle.setText(normalSubtitleStr);

            String tabTitleStr = array.getString(R.styleable.BarNormalView_barTabTitle);
            tabTitle.setText(tabTitleStr);

            boolean rightVisible = array.getBoolean(R.styleable.BarNormalView_barRightShow, false);
            right.setVisibility(rightVisible ? VISIBLE : GONE);

            array.recycle();
        }
    }

    public void setViewBackground(int color){
        // The argument is used as a resource id through setBackgroundResource, unlike parseStyle,
        // which sets a colour value directly.
        actionView.setBackgroundResource(color);
    }

    public void setLeftVisibility(boolean isVisible) {
        left.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setNormalTitle(int resId) {
        normalTitle.setText(resId);
    }

    public void setNormalTitle(Spannable string) {
        normalTitle.setText(string);
    }

    public void setNormalTitle(String title) {
        normalTitle.setText(title);
    }

    public void setTabTitle(int resId) {
        tabTitle.setText(resId);
    }

    public void setTabTitle(String title) {
        tabTitle.setText(title);
    }

    public void setRightTitle(int resId) {
        normalRightTitle.setText(resId);
    }

    public void setRightTitle(Spannable string) {
        normalRightTitle.setText(string);
    }

    public void setRightTitle(String title) {
        normalRightTitle.setText(title);
    }

    /**
     * Each setCacheRightTitle overload makes the label visible before setting its text.
     * setCacheRightTitleGone is the only method here that hides it again.
     */
    public void setCacheRightTitle(int resId) {
        cacheRightTitle.setVisibility(VISIBLE);
        cacheRightTitle.setText(resId);
    }

    public void setCacheRightTitle(Spannable string) {
        cacheRightTitle.setVisibility(VISIBLE);
        cacheRightTitle.setText(string);
    }

    public void setCacheRightTitle(String title) {
        cacheRightTitle.setVisibility(VISIBLE);
        cacheRightTitle.setText(title);
    }

    public void setCacheRightTitleGone(){
        cacheRightTitle.setVisibility(GONE);
    }

    /**
     * Every subtitle setter shows the subtitle, and no method in this class hides it.
     */
    public void setNormalSubtitle(int resId) {
        normalSubtitle.setVisibility(VISIBLE);
        normalSubtitle.setText(resId);
    }

    public void setNormalSubtitle(Spannable string) {
        normalSubtitle.setVisibility(VISIBLE);
        normalSubtitle.setText(string);
    }

    public void setNormalSubtitle(String subtitle) {
        normalSubtitle.setVisibility(VISIBLE);
        normalSubtitle.setText(subtitle);
    }

    public void setLeftListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /**
     * Binds to the right text label, while setRightIconListener binds to the right container that
     * holds the icon. The two targets therefore take clicks independently.
     */
    public void setRightListener(OnClickListener listener) {
        normalRightTitle.setOnClickListener(listener);
    }

    public void setNormalRightVisible() {
        normalRightTitle.setVisibility(VISIBLE);
    }

    public void setNormalRightGone() {
        normalRightTitle.setVisibility(GONE);
    }

    public void setCacheRightListener(OnClickListener listener) {
        cacheRightTitle.setOnClickListener(listener);
    }

    public void setRightIconListener(int iconRes, OnClickListener listener) {
        rightIcon.setImageResource(iconRes);
        right.setOnClickListener(listener);
        right.setVisibility(VISIBLE);
    }

    /**
     * In one call, sets the right text label from a string resource, attaches the listener to it
     * and shows it.
     */
    public void setNormalRightIconListener(int textRes, OnClickListener listener) {
        normalRightTitle.setText(textRes);
        normalRightTitle.setOnClickListener(listener);
        normalRightTitle.setVisibility(VISIBLE);
    }

    public void setRightGone() {
        right.setVisibility(GONE);
    }

    /**
     * Shows the right container and attaches the listener without changing the icon. The icon
     * stays as the layout or an earlier setRightIconListener(int, listener) call left it.
     */
    public void setRightIconListener(OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(VISIBLE);
    }

    public void setBarHeight(int height){
        // Replaces actionView's layout params entirely: the width stays match-parent, the height
        // becomes the given pixel value, and any RelativeLayout rules from the XML are dropped.
        RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lyp.height = height;
        actionView.setLayoutParams(lyp);
    }
}
