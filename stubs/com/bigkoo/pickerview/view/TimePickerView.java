// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview) view.TimePickerView. Instead of the library's
// wheel views it shows a plain dialog with a DatePicker and/or TimePicker (per the type flags). The
// positive button confirms: OnTimeSelectListener.onTimeSelect(date, view given to show).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final OnTimeSelectChangeListener timeSelectChangeListener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar selected = Calendar.getInstance();
    private AlertDialog dialog;
    private View clickView;

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener,
                          OnTimeSelectChangeListener timeSelectChangeListener, boolean[] type,
                          Calendar startDate, Calendar endDate, Calendar date) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
        this.timeSelectChangeListener = timeSelectChangeListener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
        }
        clampToRange();
        if (!shown(5)) {
            selected.set(Calendar.SECOND, 0);
        }
        selected.set(Calendar.MILLISECOND, 0);
    }

    /** Shows the picker; v is handed back to onTimeSelect. */
    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Any one of the year, month or day flags shows the whole DatePicker, unlike the library,
        // which shows one wheel per flag.
        if (shown(0) || shown(1) || shown(2)) {
            DatePicker datePicker = new DatePicker(context);
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int day) {
                            selected.set(year, month, day);
                            changed();
                        }
                    });
            content.addView(datePicker);
        }
        // The seconds flag (index 5) adds no picker here, unlike the library, which shows a
        // seconds wheel; either the hours or the minutes flag shows both fields.
        if (shown(3) || shown(4)) {
            TimePicker timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    selected.set(Calendar.HOUR_OF_DAY, hour);
                    selected.set(Calendar.MINUTE, minute);
                    changed();
                }
            });
            content.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        returnData();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /** Reports the current selection to the OnTimeSelectListener (what the confirm button does). */
    public void returnData() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(selected.getTime(), clickView);
        }
    }

    /** Moves the selection to the given time (kept inside the range). */
    public void setDate(Calendar date) {
        // An open dialog keeps showing its old values here, unlike the library, whose setDate also
        // moves the shown wheels.
        selected.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void changed() {
        clampToRange();
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    private void clampToRange() {
        if (startDate != null && selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    private boolean shown(int index) {
        return type != null && index < type.length && type[index];
    }
}
