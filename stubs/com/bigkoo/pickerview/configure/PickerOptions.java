/* Replacement for the Android-PickerView library (stubs/): the settings a builder collects for its picker. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Public fields that a builder fills and its picker view reads, mostly while the view is built.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textCancel = "取消";
    public String textSubmit = "确定";
    public String textTitle = "";
    public int textColorCancel = 0xFF057DFF;
    public int textColorSubmit = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorTitle = 0xFFF5F5F5;
    public int backgroundId;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;

    // options picker
    public int option1, option2, option3;
    public String label1, label2, label3;

    // time picker
    public Calendar date, startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
