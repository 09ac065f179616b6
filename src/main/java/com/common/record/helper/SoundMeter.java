/*
 * Wraps one MediaRecorder that records the microphone to an AMR-NB file and reports the sound
 * level while recording. start, stop and resetRecorder keep the recorder and the flag in step: a
 * recorder exists only after a successful start, and any failure releases it.
 */
package com.common.record.helper;

import android.media.MediaRecorder;

import java.io.File;

/**
 * AMR 录音与音量
 */
public class SoundMeter {
    private MediaRecorder mRecorder;
    private boolean recording;

    /**
     * 录到 dir + fileName；开始成功时为 true
     */
    public boolean start(String fileName, String dir) {
        if (recording) {
            // Starting again while already recording keeps the current file and returns true.
            return true;
        }
        new File(dir).mkdirs();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(dir + fileName);
            mRecorder.prepare();
            mRecorder.start();
            recording = true;
        } catch (Exception e) {
            // Any setup failure releases the half-configured recorder, so the method returns
            // false.
            resetRecorder();
        }
        return recording;
    }

    public void stop() {
        if (mRecorder != null && recording) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // 录音时间过短时 stop 会抛出
            }
        }
        resetRecorder();
    }

    /**
     * 释放录音器，回到未录音状态
     */
    public void resetRecorder() {
        if (mRecorder != null) {
            // reset then release frees the recorder, and the field is nulled so later calls cannot
            // reuse it.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 当前音量（最大振幅按 0~32767 映射为 0~10000，作图片 level）
     */
    public double getAmplitude() {
        if (mRecorder == null || !recording) {
            return 0;
        }
        // For example, a peak of 16384 gives about 5000.
        return mRecorder.getMaxAmplitude() * 10000.0 / 32767;
    }
}
