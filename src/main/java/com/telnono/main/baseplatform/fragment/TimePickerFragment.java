/*
 * Shows a time picker dialog that starts at the current hour and minute and follows the device's
 * 12- or 24-hour setting. The chosen time goes to an injected listener, or else to this fragment's
 * own handler, which only logs it.
 */
package com.telnono.main.baseplatform.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * When set, receives the picked time instead of this fragment.
     */
    public TimePickerDialog.OnTimeSetListener onTimeSetListener;

    public TimePickerFragment()
    {
    }

    public TimePickerFragment(TimePickerDialog.OnTimeSetListener onTimeSetListenerIn)
    {
        onTimeSetListener = onTimeSetListenerIn;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, the range TimePickerDialog takes regardless of display
        // format.
        int hour         = c.get(Calendar.HOUR_OF_DAY);
        int minute       = c.get(Calendar.MINUTE);
        if(onTimeSetListener != null){
            // is24HourFormat reads the device setting, so the dialog shows AM/PM only when the
            // user's locale setting asks for it.
            return new TimePickerDialog(getActivity(), 3, onTimeSetListener, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }
        else{
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), 3, this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }
    }

    /**
     * Default handler used when no listener was injected; it only logs.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        Log.d("onTimeSet", "hourOfDay: " + hourOfDay + "Minute: " + minute);
    }
};
