/*
 * Requests Android runtime permissions through RxPermissions and turns all their results into one
 * outcome for an RxCallBack. checkPermission requests every permission, collects the
 * per-permission results into a list, folds them into OK, CANCEL or NEVERASK, and calls onOk,
 * onCancel or onNeverAsk. Errors and completion are only logged. The checkXxx helpers pass fixed
 * permission sets to checkPermission.
 */
package com.dorvono.rxlibui.component.rxpermission;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.dorvono.dorvono.utils.AbLazyLogger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class AbRxPermission
{
    private static final String TAG = "AbRxPermission";

    /**
     * Outcome codes produced by the fold in checkPermission and matched by the subscriber's
     * switch.
     */
    private static final int OK = 0;
    private static final int CANCEL = 1;
    private static final int NEVERASK = 2;

    public static void checkPermission(final Activity aty, final RxCallBack callBack, String... permission)
    {
        // toList waits for every per-permission emission, so the decision sees all results
        // together. Subscribing at the end starts the request right away.
        RxPermissions.getInstance(aty).requestEach(permission).toList().flatMap(new Func1<List<Permission>, Observable<Integer>>()
        {
            @Override
            public Observable<Integer> call(List<Permission> permissions)
            {
                // Starts at OK, and granted permissions never change it. A denied permission with
                // no rationale to show ends the loop as NEVERASK, since that outranks everything.
                // A denied one with a rationale sets CANCEL but keeps scanning. Example: [CAMERA
                // denied with rationale, STORAGE denied without] gives CANCEL, then NEVERASK.
                int flag = OK;
                for (Permission per : permissions)
                {
                    if (!per.granted && !ActivityCompat.shouldShowRequestPermissionRationale(aty, per.name))
                    {
                        flag = NEVERASK;
                        break;
                    }
                    if (!per.granted && ActivityCompat.shouldShowRequestPermissionRationale(aty, per.name))
                    {
                        flag = CANCEL;
                    }
                }
                return Observable.just(flag);
            }
        }).subscribe(new Action1<Integer>()
        {
            @Override
            public void call(Integer flag)
            {
                // With a null callback the request still runs, but its outcome is dropped.
                if (callBack != null)
                {
                    switch (flag)
                    {
                        case OK:
                            callBack.onOk();
                            break;
                        case CANCEL:
                            callBack.onCancel();
                            break;
                        case NEVERASK:
                            // The message argument passed here is an empty string.
                            callBack.onNeverAsk(aty, "");
                            break;
                    }
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                // On error only the log is written, and the callback gets no call.
                AbLazyLogger.e(TAG, "onError", throwable);
            }
        }, new Action0()
        {
            @Override
            public void call()
            {
                AbLazyLogger.i(TAG, "OnComplete");
            }
        });
    }

    public static void checkCameraPermission(Activity activity, RxCallBack callBack)
    {
        // The camera check also requests external storage write.
        checkPermission(activity,callBack,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }

    public static void checkRecordPermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
    }

    public static void checkPhonePermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.CALL_PHONE);
    }

    public static void checkLocationPermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void checkContactPermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.WRITE_CONTACTS);
    }

    public static void checkStoragePermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void checkSmsPermission(Activity activity, RxCallBack callBack)
    {
        checkPermission(activity,callBack,Manifest.permission.SEND_SMS);
    }

}
