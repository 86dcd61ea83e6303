package com.veltetro.pickertime.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.dialog.BottomDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog for picking a date or time: a title bar (cancel, title, confirm) above one wheel
 * per field of its type. The day wheel follows the month (and year) picked. Confirm reports the
 * picked date; the fields the type has no wheel for keep the values of the time it was opened at.
 */
public class TimePickerView extends BottomDialog {

    public enum Type {
        YEAR_MONTH_DAY,
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    protected final Activity activity;
    protected final Type type;
    private final TextView titleView;
    private final LinearLayout columnsLayout;
    private final Calendar calendar = Calendar.getInstance();

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    private int minuteStep = 1;
    private boolean cyclic = true;
    private boolean showLabels = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Activity activity, Type type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        PickerFrame frame = new PickerFrame(activity);
        titleView = frame.titleView;
        columnsLayout = frame.columnsLayout;
        frame.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        frame.okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        setContentView(frame.root);
        buildColumns();
    }

    /**
     * Minutes are offered in steps of this many (e.g. 5 gives 00, 05 ... 55).
     */
    protected void setMinuteStep(int step) {
        this.minuteStep = step > 0 ? step : 1;
        buildColumns();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        buildColumns();
    }

    /**
     * Whether each wheel is followed by its unit (year, month ...).
     */
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
        buildColumns();
    }

    public void setTime(Date date) {
        calendar.setTime(date != null ? date : new Date());
        buildColumns();
    }

    public void setTime(Calendar time) {
        setTime(time != null ? time.getTime() : null);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void buildColumns() {
        columnsLayout.removeAllViews();
        yearPicker = monthPicker = dayPicker = hourPicker = minutePicker = null;
        if (type == Type.YEAR_MONTH_DAY) {
            int year = Math.min(Math.max(calendar.get(Calendar.YEAR), START_YEAR), END_YEAR);
            yearPicker = addColumn(START_YEAR, END_YEAR, year, 1, R.string.pickerview_year);
        }
        monthPicker = addColumn(1, 12, calendar.get(Calendar.MONTH) + 1, 1, R.string.pickerview_month);
        dayPicker = addColumn(1, daysInMonth(), calendar.get(Calendar.DAY_OF_MONTH), 1, R.string.pickerview_day);
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            hourPicker = addColumn(0, 23, calendar.get(Calendar.HOUR_OF_DAY), 1, R.string.pickerview_hours);
            minutePicker = addColumn(0, 59, calendar.get(Calendar.MINUTE), minuteStep, R.string.pickerview_minutes);
        }
        NumberPicker.OnValueChangeListener dayFollower = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        monthPicker.setOnValueChangedListener(dayFollower);
        if (yearPicker != null) {
            yearPicker.setOnValueChangedListener(dayFollower);
        }
    }

    /**
     * A wheel of min..max in steps (the wheel's values are step indexes), opened at the step
     * holding value.
     */
    private NumberPicker addColumn(int min, int max, int value, int step, int labelRes) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int count = (max - min) / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            int v = min + i * step;
            labels[i] = (v < 10 && max >= 10 && min == 0) ? "0" + v : String.valueOf(v);
        }
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max((value - min) / step, 0), count - 1));
        picker.setWrapSelectorWheel(cyclic);
        picker.setTag(new int[]{min, step});

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (showLabels) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            cell.addView(picker);
            TextView label = new TextView(activity);
            label.setText(labelRes);
            cell.addView(label);
            columnsLayout.addView(cell, params);
        } else {
            columnsLayout.addView(picker, params);
        }
        return picker;
    }

    private static int valueOf(NumberPicker picker) {
        int[] minStep = (int[]) picker.getTag();
        return minStep[0] + picker.getValue() * minStep[1];
    }

    private int daysInMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Re-ranges the day wheel for the picked month; a day past the month's end becomes its last
     * day (31 March to February gives 28 or 29).
     */
    private void updateDays() {
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(Calendar.YEAR, yearPicker != null ? valueOf(yearPicker) : calendar.get(Calendar.YEAR));
        probe.set(Calendar.MONTH, valueOf(monthPicker) - 1);
        int days = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(valueOf(dayPicker), days);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMaxValue(days - 1);
        dayPicker.setDisplayedValues(labels);
        dayPicker.setValue(day - 1);
    }

    private void confirm() {
        Calendar picked = (Calendar) calendar.clone();
        if (yearPicker != null) {
            picked.set(Calendar.YEAR, valueOf(yearPicker));
        }
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.MONTH, valueOf(monthPicker) - 1);
        picked.set(Calendar.DAY_OF_MONTH, valueOf(dayPicker));
        if (hourPicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, valueOf(hourPicker));
            picked.set(Calendar.MINUTE, valueOf(minutePicker));
        }
        if (listener != null) {
            listener.onTimeSelect(picked.getTime());
        }
        dismiss();
    }
}
