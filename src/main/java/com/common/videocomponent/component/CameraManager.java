/*
 * Opens the device camera, alternating between the back and front lenses on each call to
 * getCameraInstance and starting with the back one. Every open first rescans the cameras and
 * releases the previously opened instance, and isFront records which lens is open. Static helpers
 * separately report whether any back or front camera exists.
 */
package com.common.videocomponent.component;

import android.hardware.Camera;
import android.os.Build;

/**
 * 摄像头管理，用于前后摄像头切换
 */
public class CameraManager {

    private Camera mCamera;
    private int iCameraCnt;
    private int iFontCameraIndex;
    private int iBackCameraIndex;
    /**
     * When false, the next open uses the back camera; each open flips it, so the calls go back,
     * front, back and so on.
     */
    private boolean changeFlag = false;
    private boolean isFront = false;

    public Camera getCameraInstance() {
        getCameraInfo();
        return getCamera();
    }

    private void getCameraInfo() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        iCameraCnt = Camera.getNumberOfCameras();
        // If several cameras face the same way, the last index wins; a facing with no camera keeps
        // its previous index, which starts at 0.
        for (int i = 0; i < iCameraCnt; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                iFontCameraIndex = i;
            }
            else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                iBackCameraIndex = i;
            }
        }
    }

    private Camera getCamera() {
        if (mCamera != null) {
            // Releasing first frees the previous device, so the next open does not find a camera
            // that this manager still holds.
            mCamera.release();
            mCamera = null;
        }

        if (changeFlag) {
            mCamera = Camera.open(iFontCameraIndex);
            changeFlag = false;
            isFront = true;
        } else {
            mCamera = Camera.open(iBackCameraIndex);
            changeFlag = true;
            isFront = false;
        }
        return mCamera;
    }

    /**
     * 检测是否有指定镜头
     *
     * @param facing 值为CAMERA_FACING_BACK和CAMERA_FACING_FRONT
     * @return 有facing方向摄像头时返回true，无摄像头或API版本低于9时返回false
     */
    private static boolean checkCameraFacing(final int facing) {
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否有相机
     *
     * @return 有相机时返回true，否则返回false
     */
    public static boolean hasCamera() {
        return hasBackFacingCamera() || hasFrontFacingCamera();
    }

    /**
     * 检测是否有后置摄像头
     *
     * @return 有后置摄像头返回true，否则返回false
     */
    public static boolean hasBackFacingCamera() {
        // The values 0 and 1 match the platform's back and front facing values, which
        // checkCameraFacing compares against.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    /**
     * 检测是否有前置摄像头
     *
     * @return 有前置摄像头返回true，否则返回false
     */
    public static boolean hasFrontFacingCamera() {
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * Changes only the reported flag; the next open is still chosen by changeFlag.
     */
    public void setFront(boolean front) {
        isFront = front;
    }
}
