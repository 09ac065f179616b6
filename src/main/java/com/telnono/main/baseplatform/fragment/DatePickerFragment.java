/*
 * Shows a date picker dialog, seeded from an optional date string or from today. The chosen date
 * goes to an injected listener, or, when there is none, to this fragment's own handler, which only
 * logs it.
 */
package com.telnono.main.baseplatform.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.telnono.main.baseplatform.util.StdTimeUtils;
import com.telnono.main.baseplatform.util.StringUtil;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Optional starting date in a form StdTimeUtils.parseStringToDate accepts; null or empty means
     * today.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public DatePickerDialog.OnDateSetListener onDateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        final Calendar c;
        // A null or empty string falls back to the current date instead of being parsed.
        if (StringUtil.isNullOrEmpty(date)) {
            c = Calendar.getInstance();
        } else {
            c = StdTimeUtils.getCalendar(StdTimeUtils.parseStringToDate(date));
        }

        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, matching what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // An injected listener takes priority; otherwise this fragment receives the selection.
        if (onDateSetListener != null) {
            return new DatePickerDialog(getActivity(), 3,onDateSetListener, year, month, day);

        } else {
            return new DatePickerDialog(getActivity(), 3,this, year, month, day);

        }

    }
    public DatePickerFragment() {
    }

    /**
     * Stores the listener that onCreateDialog passes to the dialog in place of this fragment.
     */
    public DatePickerFragment(DatePickerDialog.OnDateSetListener onDateSetListenerIn){

        onDateSetListener = onDateSetListenerIn;
    }

    /**
     * Default handler; the month arrives zero-based, so January logs as 0.
     */
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        Log.d("OnDateSet", "select year:" + year + ";month:" + month + ";day:" + day);
    }
}
