/*
 * Builds a labelled input row from one layout: a head label, an EditText and a trailing condition
 * label. The row is configured once from XML attributes and afterwards through setters that
 * forward to the three child views. Each constructor calls init, which inflates the layout, looks
 * up the children and only then applies the attributes in parseStyle, since the styling writes to
 * those children. Listeners for text changes, focus, touch and condition clicks attach to the
 * inner views rather than to this layout.
 */
package com.welneto.logistics.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

/**
 * 自定义View，由编辑框和左边标签和右边条件构成
 */

public class ControlHeadEditText extends LinearLayout {

    private LinearLayout containerView;
    private TextView headTitle;
    private EditText input;
    private TextView condition;

    /**
     * Zero is the default read for width, line count, input type and condition color, and the code
     * treats a 0 result as not set, leaving the layout's value.
     */
    protected static final int defOff = 0;

    /**
     * Minimum widths in ems for the head and condition labels when the XML gives none.
     */
    protected final int defHeadEms = 4;
    protected final int defConditionEms = 2;

    /**
     * Default text sizes in sp; parseStyle converts them to pixels with the display metrics before
     * use.
     */
    protected final int defHeadSize = 16;
    protected final int defInputSize = 16;
    protected final int defConditionSize = 14;

    public ControlHeadEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ControlHeadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ControlHeadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.control_head_edittext, this);

        containerView = (LinearLayout) findViewById(R.id.head_edit_view);
        headTitle = (TextView) findViewById(R.id.head_edit_title);
        input = (EditText) findViewById(R.id.head_edit_input);
        condition = (TextView) findViewById(R.id.head_edit_condition);

        // Must follow the lookups, because parseStyle writes to the child fields and they would
        // still be null before them.
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null, so instances created in code keep the layout's
        // own styling and get none of the defaults below.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ControlHeadEditView);
            final String primaryHead = a.getString(R.styleable.ControlHeadEditView_head_primary_name);
            headTitle.setText(primaryHead);

            final boolean isNameVisible = a.getBoolean(R.styleable.ControlHeadEditView_head_primary_visibility, true);
            headTitle.setVisibility(isNameVisible ? VISIBLE:GONE);
            int nameWidth = a.getDimensionPixelSize(R.styleable.ControlHeadEditView_head_primary_width, defOff);
            // Width is forced only when the attribute is given; otherwise the head sizes itself,
            // with the min ems below as a floor.
            if (defOff != nameWidth) headTitle.setWidth(nameWidth);

            int nameEms = a.getInt(R.styleable.ControlHeadEditView_head_primary_ems, defHeadEms);
            headTitle.setMinEms(nameEms);

            // The fallback is 16 sp in pixels, for example 32 px at a scaled density of 2, and the
            // size is set in px to match getDimension's pixel result.
            float nameTextSize = a.getDimension(R.styleable.ControlHeadEditView_head_primary_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defHeadSize, getResources().getDisplayMetrics()));
            headTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

            int nameTextColor = a.getColor(R.styleable.ControlHeadEditView_head_primary_color, Color.BLACK);
            headTitle.setTextColor(nameTextColor);

            final String value = a.getString(R.styleable.ControlHeadEditView_edit_value);
            input.setText(value);

            final boolean isSingleLine = a.getBoolean(R.styleable.ControlHeadEditView_edit_singleLine, true);
            final int lines = a.getInt(R.styleable.ControlHeadEditView_edit_lines, defOff);
            // A positive line count wins over edit_singleLine: edit_lines=3 gives a three-line box
            // even if singleLine is true; with no count, singleLine decides, and it is true by
            // default.
            if (lines > defOff) {
                input.setSingleLine(false);
                input.setLines(lines);
            } else {
                input.setSingleLine(isSingleLine);
            }

            final String hintValue = a.getString(R.styleable.ControlHeadEditView_edit_hint);
            input.setHint(hintValue);

            float valueTextSize = a.getDimension(R.styleable.ControlHeadEditView_edit_value_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defInputSize, getResources().getDisplayMetrics()));
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);

            // setFilters replaces any filters from the layout with a single length cap; without
            // the attribute the cap is 9999 characters.
            int number = a.getInt(R.styleable.ControlHeadEditView_edit_number, 9999);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(number)};
            input.setFilters(filters);

            int editColor = a.getColor(R.styleable.ControlHeadEditView_edit_color, Color.BLACK);
            input.setTextColor(editColor);

            int hintEditColor = a.getColor(R.styleable.ControlHeadEditView_edit_hint_color, 0x1a000000);
            input.setHintTextColor(hintEditColor);

            // With no edit_type the value is 0, which is TEXT and leaves the input type from the
            // layout.
            int inputType = a.getInt(R.styleable.ControlHeadEditView_edit_type, defOff);
            setInputType(inputType);

            final Drawable drawable = a.getDrawable(R.styleable.ControlHeadEditView_edit_background);
            // The background is set only when the attribute exists, so otherwise the layout's
            // background stays.
            if (drawable != null) {
                input.setBackgroundDrawable(drawable);
            }

            final String conditionTitle = a.getString(R.styleable.ControlHeadEditView_condition_name);
            condition.setText(conditionTitle);

            // The condition label starts hidden unless asked for, and disabled unless
            // condition_next is true.
            final boolean isConditionVisible = a.getBoolean(R.styleable.ControlHeadEditView_condition_visibility, false);
            condition.setVisibility(isConditionVisible ? VISIBLE : GONE);

            final boolean isConditionNext = a.getBoolean(R.styleable.ControlHeadEditView_condition_next, false);
            condition.setEnabled(isConditionNext);

            float conditionSize = a.getDimension(R.styleable.ControlHeadEditView_condition_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defConditionSize, getResources().getDisplayMetrics()));
            condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, conditionSize);

            // The condition color is applied only when non-zero; a 0 result leaves the layout's
            // color.
            final int conditionColor = a.getColor(R.styleable.ControlHeadEditView_condition_color, defOff);
            if (defOff != conditionColor) condition.setTextColor(conditionColor);

            int conditionEms = a.getInt(R.styleable.ControlHeadEditView_condition_ems, defConditionEms);
            condition.setMinEms(conditionEms);

            // Returns the TypedArray for reuse; no attribute may be read after this.
            a.recycle();
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setHeadTitle(int title) {
        headTitle.setText(title);
    }

    /**
     * Unlike parseStyle, which sets pixels, the one-argument setTextSize takes sp, so
     * setHeadSize(16) matches the default head size.
     */
    protected void setHeadSize(float size) {
        headTitle.setTextSize(size);
    }

    protected void setHeadColor(int color) {
        headTitle.setTextColor(color);
    }

    protected void setHeadWidth(int width) {
        headTitle.setWidth(width);
    }

    protected void setHeadEms(int ems) {
        headTitle.setMinEms(ems);
    }

    protected void setInputBackground(int color) {
        input.setBackgroundColor(color);
    }

    /**
     * Size is in sp, as with setHeadSize.
     */
    protected void setInputTextSize(float size) {
        input.setTextSize(size);
    }

    public void setInputText(String value) {
        input.setText(value);
    }

    /**
     * Resource id overload; the String overload above sets literal text.
     */
    protected void setInputText(int value) {
        input.setText(value);
    }

    public void setInputHintText(int hint) {
        input.setHint(hint);
    }

    protected void setInputColor(int color) {
        input.setTextColor(color);
    }

    protected void setInputHintColor(int hintColor) {
        input.setHintTextColor(hintColor);
    }


    /**
     * Values of the edit_type attribute, read in parseStyle and passed to setInputType.
     */
    private static final int TEXT = 0;
    private static final int NUMBER = 1;
    private static final int PASSWORD = 2;

    /**
     * NUMBER uses the phone class, whose keypad offers digits and phone symbols. TEXT and any
     * unknown value change nothing, so the current input type is kept.
     */
    protected void setInputType(int type) {
        switch (type) {
            case TEXT:
                break;
            case NUMBER:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case PASSWORD:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }

    /**
     * The watcher goes on the inner EditText, so it fires for typed text and for text set through
     * setInputText.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    public void setConditionText(int value) {
        condition.setText(value);
    }

    public void setConditionText(String value) {
        condition.setText(value);
    }

    /**
     * Reads the label's current text, whether it came from condition_name or from the setters.
     */
    public String getConditionText() {
        return condition.getText().toString();
    }

    protected void setConditionVisibility(boolean visibility) {
        condition.setVisibility(visibility ? VISIBLE : GONE);
    }

    protected void setConditionColor(int color) {
        condition.setTextColor(color);
    }

    /**
     * Size is in sp, as with setHeadSize.
     */
    protected void setConditionSize(float size) {
        condition.setTextSize(size);
    }

    protected void setConditionEms(int ems) {
        condition.setMinEms(ems);
    }

    /**
     * The enabled state starts from condition_next in parseStyle.
     */
    public void setConditionEnabled(boolean enable) {
        condition.setEnabled(enable);
    }

    /**
     * The listener is attached to the condition label only; clicks elsewhere in the row do not
     * reach it.
     */
    public void setConditionClick(OnClickListener listener) {
        condition.setOnClickListener(listener);
    }

    /**
     * Focus and touch listeners attach to the inner EditText, so the view passed to them is that
     * EditText, not this layout.
     */
    public void setInputFocusChangeListener(OnFocusChangeListener listener) {
        input.setOnFocusChangeListener(listener);
    }

    public void setInputTouchListener(OnTouchListener listener) {
        input.setOnTouchListener(listener);
    }
}
