/* Replacement for the Android-PickerView library (stubs/): a date picker kept within the given range, starting on the preselected date. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Shows the platform DatePicker instead of the library's wheels, so only a day is picked; its time
 * of day stays that of the preselected date, or of the moment the view was built, unless clamping
 * moves it.
 */
public class TimePickerView extends BasePickerView {
    private final DatePicker datePicker;
    private final Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        datePicker = new DatePicker(options.context);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        clampToRange();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        contentContainer.addView(datePicker);
    }

    @Override
    protected void returnData(View clickView) {
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        clampToRange();
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }

    /** A date outside the range moves to its nearest end. */
    private void clampToRange() {
        if (mPickerOptions.startDate != null && date.before(mPickerOptions.startDate)) {
            date.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && date.after(mPickerOptions.endDate)) {
            date.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }
}
