/*
 * Builds a three-level options picker of send times. It fills three parallel nested value lists
 * (days, hours, minutes) together with matching label lists, keeping only slots at or after the
 * rounded start time and only hours that still have a slot. The picker shows the labels. On
 * selection, its three indices are applied to the value lists to rebuild a Calendar, which is
 * formatted and passed to the listener. Labels and values must be added in the same order, or the
 * chosen text and the returned time would disagree.
 */
package com.welneto.commom;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pickers of the order screens.
 */
public class PickUtils {

    /**
     * Calendar days offered, today included.
     */
    private static final int DAYS = 3;
    private static final int MINUTE_STEP = 10;

    public interface TimePickerListener {
        /**
         * @param time the chosen time as "yyyy-MM-dd HH:mm:ss"
         */
        void onTimePick(String time);
    }

    /**
     * Send time of an appointment order: day, hour and minute wheels over the next three days, in
     * steps of ten minutes, starting at least ten minutes from now.
     */
    public void chooseSendTime(Context context, final TimePickerListener listener) {
        // Rounds up to the next ten-minute mark, at least ten minutes ahead: 14:37:25 plus 10
        // gives 14:47:00, whose remainder of 7 adds 3 and gives 14:50; 14:40:30 gives 14:50:00
        // with a remainder of 0. Clearing the seconds first makes the later before() comparison
        // land exactly on the grid.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, MINUTE_STEP);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int rest = start.get(Calendar.MINUTE) % MINUTE_STEP;
        if (rest != 0) {
            start.add(Calendar.MINUTE, MINUTE_STEP - rest);
        }

        final List<Calendar> days = new ArrayList<>();
        final List<List<Integer>> hours = new ArrayList<>();
        final List<List<List<Integer>>> minutes = new ArrayList<>();
        List<String> dayNames = new ArrayList<>();
        List<List<String>> hourNames = new ArrayList<>();
        List<List<List<String>>> minuteNames = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

        // Midnight of the start day. Seconds and milliseconds are already zero, so each slot built
        // from it lies exactly on the minute.
        Calendar day = (Calendar) start.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        // day advances one calendar day each iteration, so month ends roll over correctly.
        for (int d = 0; d < DAYS; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            List<Integer> dayHours = new ArrayList<>();
            List<String> dayHourNames = new ArrayList<>();
            List<List<Integer>> dayMinutes = new ArrayList<>();
            List<List<String>> dayMinuteNames = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                List<Integer> hourMinutes = new ArrayList<>();
                List<String> hourMinuteNames = new ArrayList<>();
                for (int m = 0; m < 60; m += MINUTE_STEP) {
                    Calendar slot = (Calendar) day.clone();
                    slot.set(Calendar.HOUR_OF_DAY, h);
                    slot.set(Calendar.MINUTE, m);
                    // A slot equal to start is kept. With start at 14:50, today offers only 14:50,
                    // and hours 0 to 13 are left out.
                    if (!slot.before(start)) {
                        hourMinutes.add(m);
                        hourMinuteNames.add(String.format(Locale.CHINA, "%02d分", m));
                    }
                }
                // Only hours with minutes are added, so hour and minute lists stay index-aligned
                // with their labels.
                if (!hourMinutes.isEmpty()) {
                    dayHours.add(h);
                    dayHourNames.add(String.format(Locale.CHINA, "%02d点", h));
                    dayMinutes.add(hourMinutes);
                    dayMinuteNames.add(hourMinuteNames);
                }
            }
            // late in the evening today may have no slot left
            if (!dayHours.isEmpty()) {
                // A clone is stored because day is changed again by the loop.
                days.add((Calendar) day.clone());
                dayNames.add(dayFormat.format(day.getTime()));
                hours.add(dayHours);
                hourNames.add(dayHourNames);
                minutes.add(dayMinutes);
                minuteNames.add(dayMinuteNames);
            }
        }

        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes days, hours and minutes in the same way it indexes dayNames,
                // because those lists were filled together.
                Calendar time = (Calendar) days.get(options1).clone();
                time.set(Calendar.HOUR_OF_DAY, hours.get(options1).get(options2));
                time.set(Calendar.MINUTE, minutes.get(options1).get(options2).get(options3));
                String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time.getTime());
                listener.onTimePick(text);
            }
        }).setTitleText("选择发件时间").build();
        // Passing three linked lists makes each hour wheel depend on the chosen day, and each
        // minute wheel on the chosen hour.
        pickerView.setPicker(dayNames, hourNames, minuteNames);
        pickerView.show();
    }
}
