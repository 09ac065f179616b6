/*
 * Lets the user pick one photo from the album and sends it as an image message in the current
 * session. onClick asks for storage read and write permissions and opens PhotoSingleSelectActivity
 * only once they are granted. onActivityResult then reads the chosen path and sends that file.
 */
package com.obratro.im.custom.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.kakao.topbroker.support.utils.AbPermission;
import com.telsarel.broker.R;
import com.obratro.im.TIMsgBuilder;
import com.obratro.uikit.session.actions.BaseAction;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;

public class AlbumAction extends BaseAction {
    public AlbumAction() {
        this(R.drawable.im_album, R.string.im_album_action);
    }

    public AlbumAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {

        AbPermission.requestPermission(getContainer().activity, new AbPermission.CallBack() {
            @Override
            public void success() {
                // The launch uses the makeRequestCode value, while onActivityResult compares
                // against the plain ACTION_ALBUM constant.
                PhotoSingleSelectActivity.startForResult(getContainer().activity, makeRequestCode(ActionRequestCode.ACTION_ALBUM), false);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActionRequestCode.ACTION_ALBUM && resultCode == Activity.RESULT_OK) {
            String photoPath = data.getStringExtra("photoPath");
            // An empty path or a file that no longer exists sends nothing.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    sendMessage(TIMsgBuilder.createImageMessage(getAccount(), getSessionType(), file, false, null));
                }
            }
        }
    }
}
