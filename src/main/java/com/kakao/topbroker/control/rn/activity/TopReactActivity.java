/*
 * Base for screens that host a React Native component inside the app's CBaseActivity. A
 * TopReactActivityDelegate, made once in the constructor from getMainComponentName, receives the
 * lifecycle, key, back, intent, permission and activity-result calls. The class also serves a
 * photo request from JavaScript: show opens a camera-or-gallery dialog and keeps the Promise and
 * the base64 choice in fields. onActivityResult then passes the chosen paths to doResult, which
 * resolves with the paths or, through CompressImageTask, with base64 data URIs.
 */
package com.kakao.topbroker.control.rn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.control.activity.CBaseActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.view.PhotoDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public abstract class TopReactActivity extends CBaseActivity implements  DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Made in the constructor and final, so every forwarding method can use it without a null
     * check.
     */
    private final TopReactActivityDelegate mDelegate;

    /**
     * Request codes for the camera and the gallery picker; onActivityResult tells the two results
     * apart only by these values, so they must stay distinct.
     */
    public final static int TAKE_PHOTO_REQUEST = 4097;
    public final static int PICK_PHOTO_RESULT = 4098;
    private PhotoDialog menuDialog;
    /**
     * Pending photo request; stored only after permission is granted and cleared once resolved, so
     * a later result cannot answer it again.
     */
    private Promise promise;
    /**
     * Whether the result is sent as base64 data URIs instead of file paths; show writes it and
     * doResult reads it when the result arrives.
     */
    private boolean needBase64;

    /**
     * Subclass overrides of createReactActivityDelegate and getMainComponentName run here, before
     * subclass field initializers and onCreate. They may only return constants or read fields
     * later, as AgentCustomerActivity does in getLaunchOptions.
     */
    protected TopReactActivity() {
        mDelegate = createReactActivityDelegate();
    }

    protected TopReactActivityDelegate createReactActivityDelegate() {
        return new TopReactActivityDelegate(this, getMainComponentName());
    }

    /**
     * Null here; every subclass in this package overrides it with the name of its React component.
     */
    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadViewLayout() {
        // Inflated with no parent, then given to the delegate and set as the content view, so the
        // delegate and the window share one root view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.rn_activity,null);
        mDelegate.setContentView(view);
        setContentView(view);// 设置主视图
    }


    @Override
    protected void setListener() {

    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate sees the key first; the base class handles it only when the delegate
        // returns false, and onKeyUp and onKeyLongPress follow the same rule.
        return mDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The delegate may consume the back press; the base behavior runs only when it declines.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called through DefaultHardwareBackBtnHandler to run the default back action. It goes
        // straight to the base class, because this class's onBackPressed would hand the press to
        // the delegate again.
        super.onBackPressed();
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected final ReactNativeHost getReactNativeHost() {
        return mDelegate.getReactNativeHost();
    }

    protected final ReactInstanceManager getReactInstanceManager(){
        return mDelegate.getReactInstanceManager();
    }

    protected final void loadApp(String appKey){
        mDelegate.loadApp(appKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the delegate first. The two photo codes are then handled here, and
        // any other code is left to the delegate alone.
        mDelegate.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_REQUEST) {
            if (resultCode == RESULT_OK) {
                List<String> tmp = new ArrayList<>();
                // A camera shot yields one path, the one held in PhotoUtil.fileName, sent as a
                // single-item list.
                tmp.add(PhotoUtil.fileName);
                doResult(tmp);
            } else {
                doResult(null);
            }
        } else if (requestCode == PICK_PHOTO_RESULT) {
            if (resultCode == RESULT_OK) {
                // The picker returns its selection under picUrls; a cancelled pick reaches
                // doResult as null, which rejects the Promise.
                doResult(data.getStringArrayListExtra("picUrls"));
            } else {
                doResult(null);
            }
        }
    }

    /**
     * @param max 最大张数
     * @param needBase64 是否需要转成base64
     */
    public void show(final int max, boolean needBase64, Promise promise) {
        this.needBase64 = needBase64;
        // The first listener dismisses the dialog and then acts on the chosen button; the second
        // listener handles the cancel button.
        menuDialog = new PhotoDialog(this, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this, v);

                menuDialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        // The camera needs the camera permission and both storage permissions. The
                        // Promise is stored only once they are granted, and a denial rejects it
                        // with code -1.
                        AbPermission.requestPermission(TopReactActivity.this, new AbPermission.CallBack() {

                            @Override
                            public void success() {
                                TopReactActivity.this.promise = promise;
                                PhotoUtil.camera(TopReactActivity.this, TAKE_PHOTO_REQUEST);
                            }

                            @Override
                            public void denied() {
                                promise.reject("-1", "未选择");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                        break;
                    case R.id.btn_pick_photo:
                        // The gallery needs only the two storage permissions, and max, the largest
                        // number of photos, goes to the picker.
                        AbPermission.requestPermission(TopReactActivity.this, new AbPermission.CallBack() {

                            @Override
                            public void success() {
                                TopReactActivity.this.promise = promise;
                                PhotoMultiSelectActivity.startForResult(TopReactActivity.this, PICK_PHOTO_RESULT, 0, max);
                            }

                            @Override
                            public void denied() {
                                promise.reject("-1", "未选择");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    default:
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 取消按钮：未选择
                promise.reject("-1", "未选择");
            }
        });
        // Back or a touch outside cancels the dialog; nothing was chosen either.
        menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                promise.reject("-1", "未选择");
            }
        });
        menuDialog.show();
        VdsAgent.showDialog((Dialog) menuDialog);
    }

    /**
     * Converts picked files to base64 off the main thread. It holds the activity only through a
     * weak reference, so a running task does not keep a closed screen alive, and it does nothing
     * when the activity is gone or finishing.
     */
    private static class CompressImageTask extends AsyncTask<String, Integer, String[]> {

        private WeakReference<TopReactActivity> activityReference;

        CompressImageTask(TopReactActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected String[] doInBackground(String... picUrls) {
            final String[] base64s = new String[picUrls.length];

            for (int i = 0; i < picUrls.length; i++) {
                // Each path becomes a data URI with the data:image/jpg;base64, prefix, so two
                // paths give a two-element array in the same order.
                base64s[i] = "data:image/jpg;base64," + PhotoUtil.imgToBase64(picUrls[i]);
            }
            return base64s;
        }

        @Override
        protected void onPostExecute(String[] base64s) {
            TopReactActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Closes the loading dialog that doResult showed before starting this task.
            activity.netWorkLoading.dismissDialog();

            if (activity.promise != null) {
                WritableArray writableArray = new WritableNativeArray();
                for (String base64 : base64s) {
                    writableArray.pushString(base64);
                }
                activity.promise.resolve(writableArray);
                activity.promise = null;
            }

        }
    }

    private void doResult(List<String> picUrls) {
        // A null or empty list means nothing was chosen and rejects a pending Promise with code
        // -1.
        if (picUrls == null || picUrls.size() <= 0) {
            if (promise != null) {
                promise.reject("-1", "未选择");
            }
        } else {
            if (needBase64) {
                // Shows the loading dialog and encodes on a background task; CompressImageTask
                // later resolves the Promise with the data URIs.
                netWorkLoading.show();
                new CompressImageTask(this).execute(
                        picUrls.toArray(new String[0]));
            } else {
                if (promise != null) {
                    // Without base64, the file paths themselves go to JavaScript in the order
                    // received.
                    WritableArray writableArray = new WritableNativeArray();
                    for (String base64 : picUrls) {
                        writableArray.pushString(base64);
                    }
                    promise.resolve(writableArray);
                    promise = null;
                }
            }
        }

    }
}
