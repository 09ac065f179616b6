/*
 * Immutable record of one activity result: the request code, whether the result code equals
 * RESULT_OK, and the returned Intent.
 */
package com.dorvono.dorvono.component.rxactivityresult;

import android.app.Activity;
import android.content.Intent;

/**
 * 一次 startActivityForResult 的结果
 */
public class ActivityResult
{
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data)
    {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public boolean isOk()
    {
        // Any other result code, including RESULT_CANCELED, reads as false.
        return resultCode == Activity.RESULT_OK;
    }

    public Intent getData()
    {
        // May be null when the started activity returned no data.
        return data;
    }
}
