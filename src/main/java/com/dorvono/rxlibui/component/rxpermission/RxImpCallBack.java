/*
 * Permission callback that does nothing on grant or denial and shows a short toast from a string
 * resource when the permission is permanently denied.
 */
package com.dorvono.rxlibui.component.rxpermission;

import android.app.Activity;
import android.widget.Toast;

import com.telnono.main.baseplatform.R;

/**
 * 只申请、不关心结果的权限回调：被永久拒绝时提示去设置里打开
 */
public class RxImpCallBack implements RxCallBack
{
    @Override
    public void onOk()
    {
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onNeverAsk(Activity aty, String msg)
    {
        // The msg argument is not shown.
        Toast.makeText(aty, R.string.permission_never_ask, Toast.LENGTH_SHORT).show();
    }
}
