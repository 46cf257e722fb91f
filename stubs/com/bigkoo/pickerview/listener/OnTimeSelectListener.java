// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview) listener.OnTimeSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called on confirm with the picked time and the view passed to TimePickerView.show(View). */
    void onTimeSelect(Date date, View v);
}
