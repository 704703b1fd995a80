/*
 * Builds a title bar for a briefing screen with a back button, a name, a clickable model section
 * with a title and icon, a function label and a share label. Construction inflates the layout,
 * binds the children and fills the texts and model icon from XML attributes without changing any
 * visibility. After that, each setter updates content and also forces the matching view visible,
 * while the hide methods set it GONE. A hide is therefore undone by the next set call for that
 * view. Click behaviour comes only from the listeners that callers attach.
 */
package com.welneto.logistics.actionBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

public class BarComicBriefing extends RelativeLayout {
    private RelativeLayout barBack;
    private TextView comicName;
    private LinearLayout modelView;
    private TextView modelTitle;
    private ImageView modelInto;
    private TextView function;
    private TextView shareComic;

    public BarComicBriefing(Context context) {
        super(context);
        init(context, null);
    }

    public BarComicBriefing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarComicBriefing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bar_comic_briefing_view, this);
        barBack = (RelativeLayout) findViewById(R.id.bar_comic_briefing_back);
        comicName = (TextView) findViewById(R.id.bar_comic_briefing_name);
        modelView = (LinearLayout) findViewById(R.id.bar_comic_briefing_model);
        modelTitle = (TextView) findViewById(R.id.bar_comic_briefing_model_tab);
        modelInto = (ImageView) findViewById(R.id.bar_comic_briefing_model_into);
        function = (TextView) findViewById(R.id.bar_comic_briefing_function);
        shareComic = (TextView) findViewById(R.id.bar_comic_briefing_share);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // When attrs is null this block is skipped and the texts stay as the layout defines
            // them. A string missing from the XML comes back null, which leaves the matching
            // TextView empty.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarComicBriefingView);

            String comicNameStr = array.getString(R.styleable.BarComicBriefingView_briefingName);
            comicName.setText(comicNameStr);
            String modelTitleStr = array.getString(R.styleable.BarComicBriefingView_briefingPart);
            modelTitle.setText(modelTitleStr);
            Drawable modelIntoDrawable = array.getDrawable(R.styleable.BarComicBriefingView_briefingIcon);
            if (modelIntoDrawable != null) {
                modelInto.setImageDrawable(modelIntoDrawable);
            }
            String functionStr = array.getString(R.styleable.BarComicBriefingView_briefingFunction);
            function.setText(functionStr);
            // briefingShared defaults to false. setComicShare uses the same mapping, so keep both in
            // step.
            boolean isShare = array.getBoolean(R.styleable.BarComicBriefingView_briefingShared, false);
            // Example: briefingShared true gives R.string.have_share, and false or absent gives
            // R.string.share.
            shareComic.setText(isShare ? R.string.have_share : R.string.share);

            array.recycle();
        }
    }

    /**
     * Forces the name visible; no method in this class hides it again.
     */
    public void setModelName(String name) {
        comicName.setText(name);
        comicName.setVisibility(VISIBLE);
    }

    /**
     * Shows both the title text and its container, because hideModeView hides only the container.
     * Without the container call, a title set after a hide would stay invisible.
     */
    public void setModelTitle(int resId) {
        modelTitle.setText(resId);
        modelTitle.setVisibility(VISIBLE);
        modelView.setVisibility(VISIBLE);
    }

    public void setModelTitle(String title) {
        modelTitle.setText(title);
        modelTitle.setVisibility(VISIBLE);
        modelView.setVisibility(VISIBLE);
    }

    public void hideModeView() {
        modelView.setVisibility(GONE);
    }

    public void setFunctionTitle(int resId) {
        function.setText(resId);
        function.setVisibility(VISIBLE);
    }

    public void setFunctionTitle(String title) {
        function.setText(title);
        function.setVisibility(VISIBLE);
    }

    /**
     * The tag is stored on the function view, so the listener from setFunctionListener can read it
     * back with getTag() on the clicked view.
     */
    public void setFunctionTag(Object tag){
        function.setTag(tag);
    }

    public void hideFunction() {
        function.setVisibility(GONE);
    }

    /**
     * Uses the same boolean-to-string mapping as parseStyle and also makes the label visible again
     * after hideComicShare.
     */
    public void setComicShare(boolean isShare) {
        shareComic.setText(isShare ? R.string.have_share : R.string.share);
        shareComic.setVisibility(VISIBLE);
    }

    public void hideComicShare() {
        shareComic.setVisibility(GONE);
    }

    public void setModelIcon(int resId){
        modelInto.setImageResource(resId);
    }

    public void setBackListener(OnClickListener listener) {
        barBack.setOnClickListener(listener);
    }

    public void setModelListener(OnClickListener listener) {
        modelView.setOnClickListener(listener);
    }

    public void setFunctionListener(OnClickListener listener) {
        function.setOnClickListener(listener);
    }

    public void setShareListener(OnClickListener listener) {
        shareComic.setOnClickListener(listener);
    }
}
