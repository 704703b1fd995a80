/*
 * A centred single-line TextView with 10 dp side padding. The navigator's onSelected and
 * onDeselected calls switch its text between two colours.
 */
package com.welneto.pagerindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welneto.pagerindicator.buildins.UIUtil;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A one-line title whose text colour shows whether its page is selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Stays 0 until setSelectedColor is called.
     */
    private int mSelectedColor;
    private int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applied at once so the title shows the normal colour before the navigator's first
        // selection pass. The selected colour only shows at the next onSelected.
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
