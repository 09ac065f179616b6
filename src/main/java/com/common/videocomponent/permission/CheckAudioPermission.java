/*
 * Decides whether the microphone is usable by opening a 44.1 kHz mono 16-bit recorder, starting it
 * and reading from it once. Any failure along the way counts as no permission.
 */
package com.common.videocomponent.permission;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音权限：试着开一次录音，能录到数据才算有权限（部分机型拒绝权限时不报错只给空数据）
 */
public class CheckAudioPermission {
    private static final int SAMPLE_RATE = 44100;

    public static boolean isHasPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // A non-positive size means the device rejects this format or the query failed, so no
        // recorder is made.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[bufferSize];
            return record.read(buffer, 0, bufferSize) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // stop may throw if recording never started; release still runs so the microphone is
            // freed.
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
