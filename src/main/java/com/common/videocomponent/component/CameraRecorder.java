/*
 * Records video from an opened camera into a file that the host's IRecorderExtImpl names, and runs
 * a tick timer that reports progress and ends the clip at the host's maximum tick count.
 * startRecording prepares a MediaRecorder, starts it and schedules the ticks, and each tick posts
 * a UI refresh to the main thread. recordStop and releaseMediaRecorder tear the recorder down,
 * relock the camera and tell the host whether the clip lasted at least one second. A host must be
 * set before startRecording, because preparation fails without one.
 */
package com.common.videocomponent.component;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.common.videocomponent.IRecorderExtImpl;
import com.common.videocomponent.RecordItemBean;
import com.common.videocomponent.permission.CheckAudioPermission;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class CameraRecorder {
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private IRecorderExtImpl mIRecorderExtImpl;
    private CamcorderProfile mProfile;
    private boolean isRecording = false;
    private Timer mTimer;
    private int mTimeCount;
    private boolean isTimeStop = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Timer period in milliseconds and never below 10: a host refresh rate of 5 gives 10, and a
     * rate of 40 gives 40.
     */
    private int minRefreshRate = 10;

    private String fileName = "";

    private boolean isFront = false;

    public CameraRecorder(Camera camera) {
        this.mCamera = camera;
    }

    public void setIRecorderExtImpl(IRecorderExtImpl IRecorderExtImpl) {
        mIRecorderExtImpl = IRecorderExtImpl;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    public void startRecording() {

        if (mCamera == null) {
            return;
        }

        // Recording is refused with a toast when audio permission is missing, since the recorder
        // also captures camcorder audio.
        if (!CheckAudioPermission.isHasPermission()) {
            AbToast.show("请检查录音权限!");
            return;
        }

        if (AbPreconditions.checkNotNullRetureBoolean(mIRecorderExtImpl)) {
            minRefreshRate = Math.max(10, mIRecorderExtImpl.getRefreshRate());
        }

        if (!isRecording) {
            // initialize video recorder
            if (prepareVideoRecorder()) {
                try {
                    // Restarts the one-second minimum at the moment recording actually starts,
                    // overriding the timestamp taken during preparation.
                    time = Calendar.getInstance().getTimeInMillis();
                    mTimeCount = 0;
                    mMediaRecorder.start();
                    isRecording = true;

                    mTimer = new Timer();
                    isTimeStop = false;
                    mTimer.schedule(new TimerTask() {
                        public void run() {
                            if (isTimeStop) {
                                return;
                            }
                            mTimeCount++;
                            if (AbPreconditions.checkNotNullRetureBoolean(mIRecorderExtImpl)) {
                                // Ticks count periods, not seconds: with a 10 ms period and a
                                // maximum of 1000, the clip ends after about 10 seconds. The test
                                // is an equality, so it fires once.
                                if (mTimeCount == mIRecorderExtImpl.getMaxTime()) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIRecorderExtImpl.isRecordFinish(true);
                                        }
                                    });
                                    mainHandler.post(sendVideo);
                                }
                            } else {
                                mainHandler.post(sendVideo);
                            }
                            // The TimerTask runs on the timer's own thread, so each tick hands the
                            // UI update to the main thread.
                            mainHandler.post(updateProgress);
                        }
                    }, 0, minRefreshRate);
                } catch (Exception ignored) {
                    // A failure here tears the recorder down; because time was just reset, the
                    // clip is reported as too short.
                    releaseMediaRecorder();
                }
            } else {
                releaseMediaRecorder();
            }
        }
    }

    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (AbPreconditions.checkNotNullRetureBoolean(mIRecorderExtImpl)) {
                mIRecorderExtImpl.refreshUi(minRefreshRate, mTimeCount);
            }
        }
    };

    private Runnable sendVideo = new Runnable() {
        @Override
        public void run() {
            recordStop();
        }
    };


    /**
     * Order matters: the recorder is stopped and released, which relocks the camera, before the
     * camera itself is released. The release call returns early when recordStop has already
     * cleared the recorder.
     */
    public void onDestroy() {
        recordStop();
        releaseMediaRecorder();      // if you are using MediaRecorder, release it first
        releaseCamera();              // release the camera immediately
    }

    private boolean prepareVideoRecorder() {

        if (mCamera == null) {
            return false;
        }

        if (mIRecorderExtImpl == null) {
            return false;
        }

        fileName = mIRecorderExtImpl.getOutputMediaFile();

        // All size, rate and codec settings below come from the device's highest-quality camcorder
        // profile.
        mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        mMediaRecorder = new MediaRecorder();

        // Step 1: Unlock and set camera to MediaRecorder
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mMediaRecorder.setOutputFormat(mProfile.fileFormat);
        mMediaRecorder.setAudioEncoder(mProfile.audioCodec);
        mMediaRecorder.setVideoEncoder(mProfile.videoCodec);
        mMediaRecorder.setOutputFile(fileName);
        mMediaRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);
        mMediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        mMediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
        mMediaRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
        mMediaRecorder.setAudioChannels(mProfile.audioChannels);
        mMediaRecorder.setAudioSamplingRate(mProfile.audioSampleRate);


        // Step 5: Set the preview output
        mMediaRecorder.setPreviewDisplay(mIRecorderExtImpl.getCameraHolder().getSurface());

        // Step 6: Prepare configured MediaRecorder
        time = Calendar.getInstance().getTimeInMillis();
        try {
            // Rotation hint stored in the file: 270 degrees for the front camera and 90 for the
            // back, chosen by the isFront flag the caller sets.
            if (isFront) {
                mMediaRecorder.setOrientationHint(270);
            } else {
                mMediaRecorder.setOrientationHint(90);
            }


            mMediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            AbLazyLogger.d("CameraRecorder: %s", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            AbLazyLogger.d("CameraRecorder: %s", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
    }

    /**
     * Start time in milliseconds, which isLongEnough compares against a one-second minimum.
     */
    private long time;

    private boolean isLongEnough() {
        long current = Calendar.getInstance().getTimeInMillis();
        // Example: a clip started at 5000 ms and checked at 5800 ms gives 800, so it counts as too
        // short.
        return current - time >= 1000;
    }

    public void recordStop() {

        if (mCamera == null || mMediaRecorder == null) {
            return;
        }

        // Only the first stop after a start does anything, so clearing isRecording first makes
        // repeated posts of sendVideo harmless.
        if (isRecording) {
            isRecording = false;
            // stop is called only for clips of at least one second, and errors from it are
            // swallowed; shorter clips go straight to release.
            if (isLongEnough()) {
                // stop recording
                try {
                    mMediaRecorder.stop();  // stop the recording
                } catch (Exception ignored) {
                }
            }
            releaseMediaRecorder();
            mCamera.lock();
            if (mTimer != null) {
                mTimer.cancel();
            }
            isTimeStop = true;
            // Drops every refresh, completion and stop callback still queued on the main thread.
            mainHandler.removeCallbacksAndMessages(null);
            AbLazyLogger.d("recordStop %s", mTimeCount);
            mTimeCount = 0;
        }
    }

    private void releaseMediaRecorder() {

        if (mCamera == null) {
            return;
        }

        if (mMediaRecorder == null) {
            return;
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mCamera.lock();           // lock camera for later use
        }


        // Decides how the clip is reported: at least one second since the start yields a path
        // callback with the current tick count, and anything shorter yields an error callback and
        // a toast. mTimeCount is read here before recordStop resets it.
        if (isLongEnough()) {
            if (AbPreconditions.checkNotNullRetureBoolean(mIRecorderExtImpl)) {
                mIRecorderExtImpl.addRecoderVideoPath(new RecordItemBean(minRefreshRate, mTimeCount, fileName));
            }
        } else {
            if (AbPreconditions.checkNotNullRetureBoolean(mIRecorderExtImpl)) {
                mIRecorderExtImpl.addRecoderVideoPathError(new RecordItemBean(mIRecorderExtImpl.getRefreshRate(), mTimeCount, fileName));
            }
            AbToast.show("录制过短，请重试");
        }
    }


    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }


    /**
     * Replaces the camera used by the next recording without releasing the old one.
     */
    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }


}
