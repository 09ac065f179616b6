/*
 * The camera is opened in onResume and starts previewing once the SurfaceView exists as well;
 * whichever of the two comes last triggers startPreview. Frames are requested one at a time with a
 * one-shot callback. Each frame is decoded on a HandlerThread, and the outcome is posted back to
 * the main thread. A failed decode re-arms the callback for the next frame, and a success calls
 * handleDecodeInternally. onPause stops the preview, releases the camera and stops the decode
 * thread.
 */
package com.telnono.main.baseplatform.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.control.activity.CBaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.scan.ResultHandler;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：相机预览，逐帧在后台线程用 zxing 识别，识别到后交给 handleDecodeInternally。
 * 默认把内容作为结果（"result"）返回；子类按内容处理。
 */
public class ActivityScanQrcode extends CBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by the surface callbacks. startPreview refuses to run while it is false, because the
     * preview needs a live surface.
     */
    private boolean surfaceReady;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once. The hints set in initView restrict it to QR codes and read the text as UTF-8.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_scan_qrcode);
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.scan_preview);
        surfaceView.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR_CODE keeps the reader from trying every barcode type on each
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The decode thread is created anew on each resume, because onPause quits it.
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        try {
            // Camera.open can throw when the camera is busy or not permitted. In that case camera
            // stays null and startPreview does nothing.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // If the surface already exists, for example when coming back from pause, the preview
        // starts here. Otherwise surfaceCreated starts it.
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            // quit drops decode tasks that have not run yet. The posted main-thread work checks
            // that camera is non-null, so it does not re-arm a released camera.
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Both the camera and the surface are needed. The second of onResume and surfaceCreated to
        // run is the one that gets past this check.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            // This rotates only what is shown on screen; the frame bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // A one-shot callback delivers one frame. Decoding frames one at a time keeps work
            // from piling up on the decode thread.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // 相机不可用时只显示提示
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If onResume already opened the camera, the preview starts now.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops a later startPreview from binding to a dead surface.
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decodeHandler == null || cam == null) {
            return;
        }
        // The preview size is read on the calling thread and captured for the decode task, which
        // needs width and height to interpret the bytes.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            handleDecodeInternally(result, new ResultHandler(result), null);
                        } else if (camera != null) {
                            // A frame with no QR code requests exactly one more frame. This
                            // continues until a decode succeeds or the camera is released.
                            camera.setOneShotPreviewCallback(ActivityScanQrcode.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 识别一帧 YUV 预览图，识别不出为 null
     */
    Result decode(byte[] data, int width, int height) {
        // The luminance source reads the first width*height bytes as brightness, which is the Y
        // plane of the YUV preview frame. A 640x480 frame uses 307200 bytes, and the crop covers
        // the whole frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after every attempt, successful or not, so decodeWithState starts clean
            // on the next frame.
            reader.reset();
        }
    }

    /**
     * 识别成功：默认返回内容并关闭
     */
    public void handleDecodeInternally(Result result, ResultHandler resultHandler, Bitmap barcode) {
        Intent intent = new Intent();
        // The caller gets the text under the extra "result". The barcode bitmap is always null
        // here because onPreviewFrame passes none.
        intent.putExtra("result", resultHandler.getDisplayContents().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
