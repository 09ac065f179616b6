/*
 * A SurfaceView that registers itself as its own holder callback and shows the preview of
 * whichever Camera it currently holds. The preview starts only when a camera is set and the
 * surface exists, so callers may swap cameras or resume before or after the surface is created.
 * Camera errors during start or stop are swallowed rather than thrown.
 */
package com.common.videocomponent.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：Surface 可用时开始预览，切换相机时换到新相机
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview checks it, so a camera
     * is never bound to a surface that does not exist.
     */
    private boolean surfaceReady;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // The preview is stopped and restarted so the camera is bound again to the changed
        // surface.
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    /**
     * 换成 camera 预览（如前后摄像头切换）
     */
    public void refreshCamera(Camera camera) {
        stopPreview();
        mCamera = camera;
        startPreview();
    }

    public void onResume(Camera camera) {
        refreshCamera(camera);
    }

    public void onPause() {
        stopPreview();
        // With the camera dropped, later surface callbacks start nothing until onResume passes a
        // camera in.
        mCamera = null;
    }

    private void startPreview() {
        if (mCamera == null || !surfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // 相机已被释放或占用，等下次 refreshCamera
        }
    }

    private void stopPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (RuntimeException ignored) {
        }
    }
}
