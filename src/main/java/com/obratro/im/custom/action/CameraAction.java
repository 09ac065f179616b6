/*
 * Takes a photo with the system camera app and sends it as an image message. onClick checks
 * external storage, names a new timestamped .jpg under the app save path and creates its folder.
 * Once storage and camera permissions are granted, it starts ACTION_IMAGE_CAPTURE with that file's
 * Uri as output. The cameraFile field links onClick to the later onActivityResult.
 */
package com.obratro.im.custom.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.kakao.topbroker.support.utils.AbPermission;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.obratro.im.TIMsgBuilder;
import com.obratro.uikit.session.actions.BaseAction;

import java.io.File;

public class CameraAction extends BaseAction {
    /**
     * Replaced on each click, so a result always refers to the file from the most recent click.
     */
    private File cameraFile;

    public CameraAction() {
        this(R.drawable.im_photograph, R.string.im_photograph_action);
    }

    public CameraAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        // Without mounted external storage a toast is shown and no file or camera intent is made.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AbToast.show(R.string.sd_card_does_not_exist);
            return;
        }

        cameraFile = new File(AbFileUtils.getSavePath("XIAOGUANIM"), System.currentTimeMillis() + ".jpg");
        // Creates the folder before the capture so the camera app has a place to write the file.
        cameraFile.getParentFile().mkdirs();
        AbPermission.requestPermission(getContainer().activity, new AbPermission.CallBack() {
            @Override
            public void success() {
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, AbFileUtils.getFileUri(getActivity(), cameraFile)),
                        makeRequestCode(ActionRequestCode.ACTION_CAMERA));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActionRequestCode.ACTION_CAMERA && resultCode == Activity.RESULT_OK) {
            // The image is read from cameraFile, not from data, because EXTRA_OUTPUT makes the
            // camera write there; if no file was written, nothing is sent.
            if (cameraFile != null && cameraFile.exists()) {
                sendMessage(TIMsgBuilder.createImageMessage(getAccount(), getSessionType(), cameraFile, false, null));
            }
        }
    }
}
