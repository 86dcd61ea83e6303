package com.veltetro.pickertime.view;

import android.app.Activity;

/**
 * A TimePickerView set up in one call: its type, the step of its minute wheel and whether its
 * wheels wrap around.
 */
public class DateTimePicker extends TimePickerView {

    public DateTimePicker(Activity activity, Type type, int minuteStep, boolean cyclic) {
        super(activity, type);
        setMinuteStep(minuteStep);
        setCyclic(cyclic);
    }
}
