// Stand-in for TimePickerView of Android-PickerView (com.bigkoo:pickerview, not served), under the obfuscated names
// the callers use: d_2 = TimePickerView, d_2.a_2 = OnTimeSelectListener (a(Date) = onTimeSelect).
// Small API of its own: new d_2(context, withTime), a(listener), show(). It shows the platform's DatePickerDialog,
// then (with time) a 24-hour TimePickerDialog, and hands the chosen moment to the listener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class d_2 {

    /** Told the chosen date (seconds and milliseconds are zero). */
    public interface a_2 {
        void a(Date date);
    }

    private final Context context;
    private final boolean withTime;
    private a_2 listener;

    /** context: an Activity; withTime: also ask for hour and minute. */
    public d_2(Context context, boolean withTime) {
        this.context = context;
        this.withTime = withTime;
    }

    /** Sets the listener. */
    public d_2 a(a_2 listener) {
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
            listener.a(calendar.getTime());
        }
    }
}
