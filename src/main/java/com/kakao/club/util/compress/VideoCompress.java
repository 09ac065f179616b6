/*
 * Copies every track of the source file into a new MP4 on a background thread, sample by sample,
 * and reports start, progress and outcome to a listener. compressVideoMedium calls onStart on the
 * caller's thread, then remux does the copy on a worker thread. Progress and the final onSuccess
 * or onFail are posted to the main looper, so they arrive on the UI thread. Any exception inside
 * remux turns into a false result and so into onFail.
 */
package com.kakao.club.util.compress;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * 视频压缩。
 * Stand-in for a re-encoding transcoder: the streams are copied into a new MP4 (MediaExtractor ->
 * MediaMuxer) without re-encoding, so the output plays like the input and the listener sees the
 * real start, progress and result of that copy.
 */
public class VideoCompress {

    /**
     * Shared main-thread Handler that delivers every callback except onStart.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        // Runs synchronously on the caller's thread, before the worker thread exists.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = remux(srcPath, destPath, listener);
                // Posted after remux returns, so the result is queued behind any progress posts
                // already sent.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    private static boolean remux(String srcPath, String destPath, final CompressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Translates extractor track indexes into the muxer's own track indexes, used when
            // each sample is written.
            int[] map = new int[trackCount];
            // Ends up as the longest track duration and serves as the 100 percent mark for
            // progress.
            long durationUs = 0;
            // Starts at 256 KiB and grows to the largest KEY_MAX_INPUT_SIZE any track declares, so
            // one buffer fits the samples.
            int maxSize = 256 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Selecting every track makes readSampleData return samples from all of them, not
                // just the first.
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Every addTrack call has to come before start, since MediaMuxer takes no new tracks
            // once started.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no more samples.
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag is carried over, mapped to the codec key-frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                // With no known duration, no progress is reported, only start and result.
                if (durationUs > 0) {
                    // Example: a sample at 4,500,000 µs in a 9,000,000 µs file gives 50; Math.min
                    // caps samples timed past the duration at 100.
                    final int percent = (int) Math.min(100, info.presentationTimeUs * 100 / durationUs);
                    // Posting only when the whole percent changes sends one post per distinct
                    // value instead of one per sample.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both objects are freed whether the copy finished or failed; an exception from
            // muxer.release is swallowed so it cannot replace the return value.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /**
         * @param percent 0-100
         */
        void onProgress(float percent);
    }
}
