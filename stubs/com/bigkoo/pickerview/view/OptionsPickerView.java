/* Replacement for the Android-PickerView library (stubs/): up to three linked wheels; the rows of a column follow the choice in the column before it. */
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Shows up to three platform NumberPicker columns instead of the library's wheels; a column hides
 * when it has no rows, and a change in one column rebuilds every column after it, clamping each
 * kept index to the new row count, so index 5 becomes 2 when the new list has 3 rows.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final String[] labels;
    private final int[] selected;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        labels = new String[]{options.label1, options.label2, options.label3};
        selected = new int[]{options.option1, options.option2, options.option3};
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    options.context.getResources().getDisplayMetrics()));
            wheel.setWrapSelectorWheel(false);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    refresh(column + 1);
                }
            });
            wheel.setVisibility(View.GONE);
            wheels[i] = wheel;
            contentContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refresh(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh(0);
    }

    /** The rows of a column: the first list, or the sub-list under the rows chosen before it. */
    private List<T> items(int column) {
        if (column == 0) {
            return options1Items;
        }
        if (column == 1) {
            return options2Items == null || selected[0] >= options2Items.size() ? null : options2Items.get(selected[0]);
        }
        if (options3Items == null || selected[0] >= options3Items.size()) {
            return null;
        }
        List<List<T>> sub = options3Items.get(selected[0]);
        return sub == null || selected[1] >= sub.size() ? null : sub.get(selected[1]);
    }

    private void refresh(int fromColumn) {
        for (int i = fromColumn; i < wheels.length; i++) {
            List<T> items = items(i);
            NumberPicker wheel = wheels[i];
            if (items == null || items.isEmpty()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            selected[i] = Math.max(0, Math.min(selected[i], items.size() - 1));
            String[] names = new String[items.size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = items.get(j) + (labels[i] == null ? "" : labels[i]);
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(selected[i]);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void returnData(View clickView) {
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE) {
                selected[i] = wheels[i].getValue();
            }
        }
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
        }
    }
}
