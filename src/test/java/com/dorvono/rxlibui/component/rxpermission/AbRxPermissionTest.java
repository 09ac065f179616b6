/*
 * Drives AbRxPermission's check methods on a Robolectric activity and records, in order, which
 * RxCallBack method each check ends in. A check that needs the system dialog is answered by
 * answer(), which finds the request fragment tagged "RxPermissions" and hands it a grant array.
 * For a denial, the shouldShowRequestPermissionRationale flag set on the shadow package manager
 * decides between cancel and never-ask.
 */
package com.dorvono.rxlibui.component.rxpermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 权限申请的结果：全部允许 → onOk；被拒但还能再问 → onCancel；被拒且不再询问 → onNeverAsk */
@RunWith(RobolectricTestRunner.class)
public class AbRxPermissionTest
{
    private Activity activity;
    /**
     * Callback names in the order they fire; the single assertion compares this whole sequence, so
     * one test covers every outcome.
     */
    private final List<String> results = new ArrayList<>();
    private final RxCallBack callBack = new RxCallBack()
    {
        @Override
        public void onOk()
        {
            results.add("ok");
        }

        @Override
        public void onCancel()
        {
            results.add("cancel");
        }

        @Override
        public void onNeverAsk(Activity aty, String msg)
        {
            results.add("never");
        }
    };

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 系统弹框给出的结果 */
    private void answer(int... grants)
    {
        // Idling the main looper lets the pending fragment transaction commit; without it
        // findFragmentByTag would not see the request fragment yet.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // Request code 42 and the two permission names stay fixed; only the grants array changes
        // between answers.
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, grants);
    }

    @Test
    public void theWorstAnswerDecidesTheCallback()
    {
        // CALL_PHONE is already granted, so the phone check needs no answer and produces the first
        // "ok" on its own.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AbRxPermission.checkPhonePermission(activity, callBack);

        AbRxPermission.checkCameraPermission(activity, callBack);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        // With the rationale flag true, one denied grant gives "cancel"; with the flag set to
        // false below, the denial gives "never".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AbRxPermission.checkCameraPermission(activity, callBack);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        AbRxPermission.checkCameraPermission(activity, callBack);
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);

        // Traced: granted phone gives ok, two grants give ok, one denial with rationale gives
        // cancel, and two denials without rationale give never.
        assertEquals(Arrays.asList("ok", "ok", "cancel", "never"), results);
    }
}
