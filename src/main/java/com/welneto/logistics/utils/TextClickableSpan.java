/*
 * A clickable text span that draws in an optional parsed colour without an underline. When
 * clicked, it first sets its tag on the clicked view, then forwards the click to the stored
 * listener.
 */
package com.welneto.logistics.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextClickableSpan extends ClickableSpan {
    private Context context;
    private Object tag;

    private String color;
    private View.OnClickListener listener;

    public TextClickableSpan(Context context, Object tag, String color, View.OnClickListener listener) {
        this.context = context;
        this.tag = tag;
        this.color = color;
        this.listener = listener;
    }

    public TextClickableSpan(Context context, Object tag, View.OnClickListener listener) {
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the link colour and underline. A given colour then overrides the
        // link colour, and the underline is always removed.
        super.updateDrawState(ds);
        if (!TextUtils.isEmpty(color))
            ds.setColor(Color.parseColor(color));

        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The tag is set before the listener runs, so the listener can read it with
        // widget.getTag(). A null tag or null listener is skipped.
        if (tag != null)
            widget.setTag(tag);
        if (listener != null)
            listener.onClick(widget);
    }
}
