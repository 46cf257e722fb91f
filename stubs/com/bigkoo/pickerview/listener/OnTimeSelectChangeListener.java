// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview) listener.OnTimeSelectChangeListener.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    /** Called whenever the wheels (here: the date/time pickers) change. */
    void onTimeSelectChanged(Date date);
}
