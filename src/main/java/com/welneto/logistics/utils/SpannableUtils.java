/*
 * Styles TextView text in several ways: strike-through through the view's paint flags, pixel sizes
 * and colours through spans over index ranges, a bold range, and clickable coloured placeholder
 * markers. Many overloads only forward to changeStrike(TextView, String) or to one of the
 * changeSizeColor bodies. Each styling method replaces the view's text with a new spannable, so
 * combining effects works only because strike-through lives on the paint rather than in the text.
 */
package com.welneto.logistics.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welneto.logistics.R;

@SuppressWarnings("deprecation")
public class SpannableUtils {

    public static void changeStrikeColor(Context context, TextView textView, String content, String color) {
        changeStrike(context, textView, content, 0, color);
    }

    public static void changeStrikeSize(Context context, TextView textView, String content, int size) {
        changeStrike(context, textView, content, size, null);

    }

    public static void changeStrike(Context context, TextView textView, String content) {
        changeStrike(context, textView, content, 0, null);
    }

    public static void changeStrike(Context context, final TextView textView, final String content, int size, String color) {
        changeStrike(textView, content);
    }

    /**
     * setFlags replaces every paint flag with strike-through plus anti-aliasing. Because the flag
     * sits on the TextView's paint, it stays for any text set afterwards, which the
     * changeStrikeSizeColor methods rely on.
     */
    public static void changeStrike(TextView textView, String content) {
        textView.setText(content);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public static void changeSizeColor(Context context, final TextView textView, final String content, final int start, final int textSize, final String color) {
        if (content == null) {
            return;
        }

        // Size and colour run from start to the end of the content.
        changeSizeColor(context, textView, content, start, content.length(), textSize, color);
    }

    public static void changeSizeColor(Context context, final TextView textView, final String content, final int start, final int end, final int textSize, final int type, final String color) {
        if (content == null) {
            return;
        }

        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        // The int size of AbsoluteSizeSpan is in pixels. SPAN_EXCLUSIVE_INCLUSIVE lets text
        // inserted at the end of the range take the style. Indices must lie within the content, or
        // setSpan throws.
        spannableString.setSpan(sizeSpan, start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        if (color != null) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // on an unknown string. A null colour keeps the view's default.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the size, and the colour when given, over the range [start, end). For example, start 1
     * and end 4 on "￥12.50" style "12.".
     */
    public static void changeSizeColor(Context context, final TextView textView, final String content, final int start, final int end, final int textSize, final String color) {
        if (content == null) {
            return;
        }

        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(sizeSpan, start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        if (color != null) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    /**
     * Applies two size spans, each given as a start plus a length: [start, start + number) and,
     * only when start2 > 0, [start2, start2 + number2). For example, start 0, number 1, start2 4,
     * number2 2 on "￥12.50" size "￥" and "50".
     */
    public static void changeSizeColor(Context context, final TextView textView, final String content, final int start, final int number, final int textSize, final int start2, final int number2, final int textSize2, final String color) {
        if (content == null) {
            return;
        }

        SpannableString spannableString = new SpannableString(content);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(sizeSpan, start, start + number, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        if (start2 > 0) {
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(textSize2);
            spannableString.setSpan(sizeSpan2, start2, start2 + number2, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    // 设置行季间距
    public static void initHintTermSize(final Context context, final TextView textView, final String result, final int start, final int numStart, final int numEnd) {
        if (result == null) {
            return;
        }

        // The arguments shift into the seven-parameter overload. numStart becomes the end index
        // and numEnd the pixel size, with the colour fixed at #303030.
        changeSizeColor(context, textView, result, start, numStart, numEnd, "#303030");

        // Resets line spacing to no extra space and a multiplier of 1, then sets the current text
        // again.
        textView.setLineSpacing(0, 1.0f);
        textView.setText(textView.getText());
    }

    public static void changeStrikeSizeColor(Context context, final TextView textView, final String content, final int numStart, final int numEnd, final int textSize, final int endSize, final String color) {
        changeStrike(textView, content);

        // The strike flag set by changeStrike survives the setText inside changeSizeColor. This
        // call lands in the overload with an extra int, so endSize fills that slot and the colour
        // is the fixed grey #C5C6C7.
        changeSizeColor(context, textView, content, numStart, numEnd, textSize, endSize, "#C5C6C7");
    }


    public static void changeStrikeSizeColor(Context context, final TextView textView, final String content, final int numStart, final int numEnd, final int textSize, final String color) {

        changeStrike(textView, content);

        // Here the range is [numStart, numEnd), with textSize pixels and the fixed #C5C6C7 colour.
        changeSizeColor(context, textView, content, numStart, numEnd, textSize, "#C5C6C7");
    }


    public static void changeBoldColor(Context context, final TextView textView, final String content, final int numStart, final int numEnd, final String color) {
        SpannableString spannableString = new SpannableString(content);
        // content must be non-null. The bold span covers [numStart, numEnd).
        spannableString.setSpan(new CustomTypefaceSpan(null, Typeface.create("sans-serif-medium", Typeface.BOLD)), numStart, numEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        // Context.getColor needs API 23, so on older versions the bold range keeps the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getColor(R.color.dark));
            spannableString.setSpan(foregroundColorSpan, numStart, numEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (color != null) {
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor(color));
            // The optional colour covers everything after the bold range, from numEnd to the end
            // of the content.
            spannableString.setSpan(foregroundColorSpan2, numEnd, content.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    public static int dip2px(Context context, double dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // density 3 and 10.2 dp give 30.6 + 0.5 = 31.1, so 31.
        return (int) (dipValue * m + 0.5);
    }

    public static void comicTips(Context context, TextView textView, String content, String color, String color2, View.OnClickListener clickListener) {
        // Without a colour list, the content is shown plain and no click handling is set up.
        if (!StringUtils.valid(color)) {
            textView.setText(content);
            return;
        }

        final SpannableStringBuilder builder = new SpannableStringBuilder(content);

        String[] colorArr = color.split(",");
        String[] colorArr2 = color2.split(",");

        // Entry i styles the marker pair @i+1@, from the first occurrence of that marker to the
        // end of its last occurrence, markers included. For example, "Read @1@terms@1@" colours
        // "@1@terms@1@". The number of entries comes from color, and each colour comes from color2
        // parsed as a colour resource id.
        for (int i = 0; i < colorArr.length; i++) {
            try {
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(Integer.parseInt(colorArr2[i])));
                builder.setSpan(span, content.indexOf(String.format("@%1$s@", i + 1)), content.lastIndexOf(String.format("@%1$s@", i + 1)) + String.format("@%1$s@", i + 1).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (clickListener != null) {
                    // The listener is set on the whole view and also wrapped in a clickable span
                    // over the same range, with an empty-string tag.
                    textView.setOnClickListener(clickListener);
                    TextClickableSpan clickableSpan = new TextClickableSpan(context, "", clickListener);
                    builder.setSpan(clickableSpan, content.indexOf(String.format("@%1$s@", i + 1)),
                            content.lastIndexOf(String.format("@%1$s@", i + 1)) + String.format("@%1$s@", i + 1).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } catch (Exception ex) {
                // A failure in one entry skips only that entry. Causes include a missing marker
                // (indexOf gives -1 and setSpan throws), a non-numeric id, or too few color2
                // entries.
                continue;
            }
        }
        // LinkMovementMethod is what delivers touches to the clickable spans. The transparent
        // highlight stops the pressed range from being tinted.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }


}
