// Stand-in for TimePickerView of Android-PickerView (com.bigkoo:pickerview, not served), with its
// OnTimeSelectListener. Small API of its own: new TimePickerView(context, withTime), setOnTimeSelectListener(listener),
// show(). It shows the platform's DatePickerDialog, then (with time) a 24-hour TimePickerDialog, and hands the chosen
// moment to the listener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** Told the chosen date (seconds and milliseconds are zero). */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final boolean withTime;
    private OnTimeSelectListener listener;

    /** context: an Activity; withTime: also ask for hour and minute. */
    public TimePickerView(Context context, boolean withTime) {
        this.context = context;
        this.withTime = withTime;
    }

    /** Sets the listener. */
    public TimePickerView setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the picker, starting at now. */
    public void show() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (withTime) {
                    showTime(calendar);
                } else {
                    deliver(calendar);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTime(final Calendar calendar) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                deliver(calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar calendar) {
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
    }
}
