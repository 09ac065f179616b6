package com.dorvono.rxlibui.component.rxpermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Permission checks go through the rxpermissions stand-in and give one answer per check. */
@RunWith(RobolectricTestRunner.class)
public class AbRxPermissionTest {

    private final StringBuilder answers = new StringBuilder();

    private final RxCallBack callBack = new RxCallBack() {
        @Override
        public void onOk() {
            answers.append("ok;");
        }

        @Override
        public void onCancel() {
            answers.append("cancel;");
        }

        @Override
        public void onNeverAsk(Activity aty, String msg) {
            answers.append("neverAsk;");
        }
    };

    @Test
    public void grantedPermissionsAnswerOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbRxPermission.checkPermission(activity, callBack, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok;", answers.toString());
    }

    @Test
    public void deniedWithoutRationaleAnswersNeverAsk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbRxPermission.checkPermission(activity, callBack, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", answers.toString());

        // the system dialog answers "deny" for the one permission that was asked
        Fragment asking = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("neverAsk;", answers.toString());
    }
}
