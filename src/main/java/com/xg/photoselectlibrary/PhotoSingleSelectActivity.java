package com.xg.photoselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 单选照片: 点选即返回 photoPath; isClip 时先经 ClipImageActivity 裁剪, 返回裁剪后的路径
 */
public class PhotoSingleSelectActivity extends PhotoMultiSelectActivity {

    public static final String EXTRA_IS_CLIP = "isClip";
    public static final String RESULT_PHOTO_PATH = "photoPath";
    private static final int REQUEST_CLIP = 1001;

    public static void startForResult(Activity activity, int requestCode, boolean isClip) {
        Intent intent = new Intent(activity, PhotoSingleSelectActivity.class);
        intent.putExtra(EXTRA_IS_CLIP, isClip);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnDone.setVisibility(View.GONE);
    }

    @Override
    protected void onPhotoClick(String path) {
        if (getIntent().getBooleanExtra(EXTRA_IS_CLIP, false)) {
            ClipImageActivity.startForResult(this, path, REQUEST_CLIP);
        } else {
            finishWithPath(path);
        }
    }

    @Override
    protected void updateDone() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLIP && resultCode == RESULT_OK && data != null) {
            finishWithPath(data.getStringExtra(ClipImageActivity.RESULT_CLIP));
        }
    }

    private void finishWithPath(String path) {
        Intent data = new Intent();
        data.putExtra(RESULT_PHOTO_PATH, path);
        setResult(RESULT_OK, data);
        finish();
    }
}
