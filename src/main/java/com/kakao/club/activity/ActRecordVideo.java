/*
 * Records a video in pieces while the user holds the record button, up to a time budget the caller
 * supplies. When the user taps complete, the pieces are joined into one MP4, which may be
 * compressed, and a thumbnail is made; both paths go back to the caller as the activity result.
 * The recorded pieces live in mRecordItemBeans and their total length in hasUsedTime, counted in
 * hundredths of a second. The touch listener starts and stops CameraRecorder, and
 * SimpleRecorderExtImpl callbacks update that shared state. The camera is released in onPause and
 * taken again in onResume, so mCamera is null while the screen is paused.
 */
package com.kakao.club.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.control.activity.CBaseActivity;
import com.common.videocomponent.IRecorderExtImpl;
import com.common.videocomponent.RecordItemBean;
import com.common.videocomponent.component.CameraManager;
import com.common.videocomponent.component.CameraPreview;
import com.common.videocomponent.component.CameraRecorder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.compress.VideoCompress;
import com.kakao.club.view.RecorderLineView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStorageManager;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.control.base.kjbaselib.kjactivity.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lifecycle order: CBaseActivity drives loadViewLayout, initView, initData and setListener.
 * initView must create cameraManager, mPreview and mCameraRecorder, because onResume, onPause and
 * the listeners use them without null checks.
 */
public class ActRecordVideo extends CBaseActivity {
    TextView record;
    private Camera mCamera;

    private CameraPreview mPreview;
    private ArrayList<RecordItemBean> mRecordItemBeans;
    private RecorderLineView rlv_lineview;
    private TextView tv_deleterecorder;

    /**
     * Default budget in hundredths of a second, so 1500 means 15 seconds when the caller passes no
     * positive limit.
     */
    private final int MAX_TIME = 1500;
    /**
     * Handed to the recorder through SimpleRecorderExtImpl.getRefreshRate.
     */
    private final int REFRESH_RATE = 10;
    private int maxTime = MAX_TIME;
    /**
     * Total length of the kept segments, in the same hundredths-of-a-second units as maxTime; it
     * is shown divided by 100, so 250 reads as "2.5 秒".
     */
    private int hasUsedTime = 0;
    private static final String MAX_TIME_KEY = "maxTime";

    private static final String COMPRESS = "compress";
    private boolean compress;
    private ImageView imgChangeCamera;
    private TextView txtBack, txtComplete;
    private TextView tv_time_sec;
    private LinearLayout llMain;
    private static final String TIME_UNIT = " 秒";

    /**
     * Set once a segment fills the remaining budget, and cleared when the last segment is deleted;
     * while it is true, pressing record leaves the back, complete and camera-switch controls
     * visible.
     */
    private boolean isRecordFishi = false;

    private CameraRecorder mCameraRecorder;

    /**
     * Variant without compression: with no COMPRESS extra, initView reads the flag as false.
     */
    public static void launch(Activity activity, int requestCode, int maxTime) {
        Intent intent = new Intent(activity, ActRecordVideo.class);
        intent.putExtra(MAX_TIME_KEY, maxTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, int requestCode, int maxTime, boolean compress) {
        Intent intent = new Intent(activity, ActRecordVideo.class);
        intent.putExtra(MAX_TIME_KEY, maxTime);
        intent.putExtra(COMPRESS, compress);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen through the fragment, so the result comes back in that fragment's
     * onActivityResult rather than in the activity's.
     */
    public static void launch(Activity activity, Fragment fragment, int requestCode, int maxTime, boolean compress) {
        Intent intent = new Intent(activity, ActRecordVideo.class);
        intent.putExtra(MAX_TIME_KEY, maxTime);
        intent.putExtra(COMPRESS, compress);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 禁用系统的actionbar存在
        setAllowFullScreen(true);
        setHiddenActionBar(true);
        // 禁止横竖屏转换
        setScreenOrientation(BaseActivity.ScreenOrientation.VERTICAL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_recodervideo);
    }

    @Override
    protected void initView() {

        if (getIntent() != null) {
            // The extra is given in seconds. For example, 10 becomes 10 * 1000 / 10 = 1000
            // hundredths. Zero or a missing extra keeps MAX_TIME.
            int maxTimeReal = getIntent().getIntExtra(MAX_TIME_KEY, 0);
            if (maxTimeReal > 0) {
                maxTime = maxTimeReal * 1000 / 10;
            }
            compress = getIntent().getBooleanExtra(COMPRESS, false);
        }
        cameraManager = new CameraManager();
        // The camera may be null here, for example without permission; ACTION_DOWN checks this
        // before recording and shows a permission toast.
        mCamera = cameraManager.getCameraInstance();
        mPreview = new CameraPreview(this, mCamera);
        mCameraRecorder = new CameraRecorder(mCamera);
        rlv_lineview = (RecorderLineView) findView(R.id.rlv_lineview);
        tv_deleterecorder = (TextView) findView(R.id.tv_deleterecorder);
        imgChangeCamera = findView(R.id.img_change_camera);
        txtBack = findView(R.id.txt_back);
        txtComplete = findView(R.id.txt_complete);
        llMain = findView(R.id.ll_main);
        tv_time_sec = findView(R.id.tv_time_sec);
        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        mRecordItemBeans = new ArrayList<>();

        // The progress line uses the same hundredths units as maxTime, so its full length matches
        // the budget.
        rlv_lineview.setMaxLength(maxTime);
        rlv_lineview.setPaintColor(getResources().getColor(R.color.color_ff801a));
        record = (TextView) findViewById(R.id.btn_record);
        llMain.setSystemUiVisibility(View.INVISIBLE);
        tv_deleterecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deleting only ever removes the newest segment, so the list, the progress line
                // and hasUsedTime stay in the same order.
                if (AbPreconditions.checkNotEmptyList(mRecordItemBeans)) {
                    RecordItemBean itemBean = mRecordItemBeans.remove(mRecordItemBeans.size() - 1);
                    itemBean.delSelfFile();
                    // The result is clamped at zero so the shown time cannot go negative.
                    hasUsedTime = Math.max(hasUsedTime - itemBean.getTimeCount(), 0);
                    tv_time_sec.setText(1.0 * hasUsedTime / 100 + TIME_UNIT);
                    // With no segments left, switchState hides the delete button and greys out
                    // complete.
                    switchState(AbPreconditions.checkNotEmptyList(mRecordItemBeans));
                    rlv_lineview.removeLastItem();
                    changeRecordViewState("按住拍", true, getResources().getDrawable(R.drawable.shape_circle_solid_color_f54c48));
                    // Deleting frees budget again, so the full-state flag is reset and the next
                    // press records.
                    isRecordFishi = false;
                }
            }
        });
        record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mCamera != null) {
                            Log.d("hasUsedTime", String.valueOf(hasUsedTime));
                            // 还有剩余时长时才开始录像
                            if (maxTime - hasUsedTime > 0) {
                                rlv_lineview.addLineItem();
                                mCameraRecorder.setIRecorderExtImpl(new SimpleRecorderExtImpl(maxTime - hasUsedTime, mPreview.getHolder()));
                                mCameraRecorder.startRecording();
                            }
                        } else {
                            AbToast.show("请检查相机权限");
                        }
                        // Once the budget is full the controls stay visible, so the user can still
                        // finish or go back.
                        if (!isRecordFishi) {
                            hideView();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so recording stops even when the gesture is taken
                    // away from the button.
                    case MotionEvent.ACTION_CANCEL:
                        mCameraRecorder.recordStop();
                        showView();
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture, which is why UP and CANCEL reach this
                // listener after DOWN.
                return true;
            }
        });
        // Starts with no segments, so complete stays disabled until one is kept.
        switchState(false);
        preview.addView(mPreview);
    }

    private void showView() {
        txtComplete.setVisibility(View.VISIBLE);
        imgChangeCamera.setVisibility(View.VISIBLE);
        txtBack.setVisibility(View.VISIBLE);
    }

    private void hideView() {
        txtComplete.setVisibility(View.GONE);
        imgChangeCamera.setVisibility(View.GONE);
        txtBack.setVisibility(View.GONE);
    }

    /**
     * When isShow is true, the delete button and an enabled complete button appear. When it is
     * false, delete is hidden and complete stays visible but is not clickable and uses the faded
     * style.
     */
    private void switchState(boolean isShow) {
        if (isShow) {
            tv_deleterecorder.setVisibility(View.VISIBLE);
            txtComplete.setVisibility(View.VISIBLE);
            txtComplete.setClickable(true);
            txtComplete.setTextColor(getResources().getColor(R.color.sys_blue));
            txtComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_solid_white));

        } else {
            tv_deleterecorder.setVisibility(View.GONE);
            txtComplete.setVisibility(View.VISIBLE);
            txtComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_solid_white_alpha_harf));
            txtComplete.setClickable(false);
            txtComplete.setTextColor(getResources().getColor(R.color.color_white_66ffffff));
        }
    }

    @Override
    protected void initData() {
        // Switching is clickable only when a front camera exists; the listener itself is attached
        // in setListener either way.
        boolean flag = CameraManager.hasFrontFacingCamera();
        if (flag) {
            imgChangeCamera.setClickable(true);
        } else {
            imgChangeCamera.setClickable(false);
        }
    }

    CameraManager cameraManager;

    @Override
    protected void setListener() {

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        txtComplete.setOnClickListener(mClickListener);
        imgChangeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Another call to getCameraInstance gives the camera to use next. The preview and
                // the recorder must both get it, and the recorder also learns whether it is the
                // front camera.
                mCamera = cameraManager.getCameraInstance();
                mPreview.refreshCamera(mCamera);
                mCameraRecorder.setCamera(mCamera);
                mCameraRecorder.setFront(cameraManager.isFront());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onPause has released the camera, mCamera is null, so this takes it again and
        // passes it to the recorder and the preview. On the first resume after initView, the
        // camera is usually still set.
        if (mCamera == null) {
            mCamera = cameraManager.getCameraInstance();
            mCameraRecorder.setCamera(mCamera);
            mPreview.onResume(mCamera);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();
        // Recording stops before the camera is released, because the recorder is still using it.
        mCameraRecorder.recordStop();
        mPreview.onPause();
        if (mCamera != null) {
            mCamera.release();        // release the camera immediately on pause event
            mCamera = null;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only when the activity is not finishing and the loading dialog
        // is not showing.
        if (!isFinishing() && !netWorkLoading.isDialogShowing()) {
            dismissDialog();
        }
        try {
            mCameraRecorder.onDestroy();
            // Every segment still in the list has its file deleted on exit. This includes pieces
            // from a session that never completed.
            if (AbPreconditions.checkNotEmptyList(mRecordItemBeans)) {
                for (int i = 0; i < mRecordItemBeans.size(); i++) {
                    mRecordItemBeans.get(i).delSelfFile();
                }
            }
            mRecordItemBeans.clear();
        } catch (Exception e) {

        }
    }

    /**
     * The button text and background change with the recording state, and the button is made
     * non-clickable.
     */
    private void changeRecordViewState(String value, boolean isEnable, Drawable background) {
        record.setText(value);
        record.setClickable(false);
        record.setBackgroundDrawable(background);
    }

    /**
     * Create a File for saving an image or video
     */
    private String getOutputMediaFileM() {
        String packageName = BaseLibConfig.getContext().getPackageName();
        // The folder sits directly under external storage, named after the app package. mkdir
        // creates only that last level.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + packageName);

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        // Create a media file name
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        // The timestamp has millisecond resolution, so two files made in quick succession rarely
        // collide; the result looks like <dir>/video_20240101_120000123.mp4.
        String timeStamp = sdf.format(new Date());

        String mFilePath = mediaStorageDir + "/" + "video_" + timeStamp + ".mp4";
        Log.i("filePath", mFilePath);
        return mFilePath;
    }

    private void mergeVideo(final List<EpVideo> epVideos, final String outfile) {
        final EpEditor epEditor = new EpEditor(this);
        showDialog("正在合并中", this);
        // With two or more segments they are joined into outfile. With a single segment, its own
        // file is used directly and outfile is not written.
        if (epVideos.size() > 1) {
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outfile);
            epEditor.mergeByLc(epVideos, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // Only the first removal in this loop clears the newest progress-line item;
                    // together the loop clears one line item per segment before the list is
                    // emptied.
                    if (AbPreconditions.checkNotEmptyList(mRecordItemBeans)) {
                        for (int i = 0; i < mRecordItemBeans.size(); i++) {
                            mRecordItemBeans.get(i).delSelfFile();
                            rlv_lineview.removeLastItem();
                        }
                        mRecordItemBeans.clear();
                        // Asks the media scanner to index the merged file so gallery apps can see
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outfile))));
                        if (compress) {
                            // A fresh output path is made for the compressed copy, so the merged
                            // file stays as the source.
                            handleCompress(outfile, getOutputMediaFileM());
                        } else {
                            handleFinish(outfile);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // The segments are kept on failure, so the user can tap complete again or
                    // delete pieces.
                    dismissDialog();
                    AbToast.show("合并视频失败");
                }

                @Override
                public void onProgress(float progress) {
                }
            });
        } else {
            // The single file is used only when it exists on disk; otherwise nothing happens, and
            // the dialog shown above stays open.
            if (AbPreconditions.checkNotNullRetureBoolean(epVideos) && new File(epVideos.get(0).getVideoPath()).exists()) {
                if (AbPreconditions.checkNotEmptyList(mRecordItemBeans) && mRecordItemBeans.size() == 1) {
                    // 设置该文件不能被删除
                    mRecordItemBeans.get(0).setCanBeRemove(false);
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(epVideos.get(0).getVideoPath()))));
                if (compress) {
                    handleCompress(epVideos.get(0).getVideoPath(), getOutputMediaFileM());
                } else {
                    handleFinish(epVideos.get(0).getVideoPath());
                }
            }
        }
    }

    /**
     * The context parameter is not used; the text goes to the shared loading dialog.
     */
    public void showDialog(String success, Context context) {
        netWorkLoading.showDialog(success);
    }

    public void dismissDialog() {
        netWorkLoading.dismissDialog();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Merge inputs keep recording order, because the list is only appended to or trimmed
            // from the end.
            if (AbPreconditions.checkNotEmptyList(mRecordItemBeans)) {
                List<EpVideo> addVideo = new ArrayList<EpVideo>();
                for (int i = 0; i < mRecordItemBeans.size(); i++) {
                    addVideo.add(new EpVideo(mRecordItemBeans.get(i).getRecordItemPath()));
                }
                mergeVideo(addVideo, getOutputMediaFileM());

            }
        }
    };

    private void handleCompress(final String srcFile, final String outPutFile) {
        //小于 5 m 不用压缩了 减少时间
        long size = AbFileUtils.getFolderSizeLabel(new File(srcFile), true);
        if (size <= 5) {
            handleFinish(srcFile);
            return;
        }
        VideoCompress.compressVideoMedium(srcFile, outPutFile, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                // The loading dialog is shown again here, reusing the one from merging, and
                // onProgress updates its text.
                netWorkLoading.showDialog("正在压缩");
            }

            @Override
            public void onSuccess() {
                handleFinish(outPutFile);
            }

            @Override
            public void onFail() {
                // On failure only the dialog closes; no result is set, and the activity stays
                // open.
                netWorkLoading.dismissDialog();
            }

            @Override
            public void onProgress(float percent) {
                netWorkLoading.setTipTextView("正在压缩" + getPercent(percent) + "%");
            }
        });

    }

    private void handleFinish(String outFile) {
        // The thumbnail is taken from the final file, whether it was merged, compressed or used as
        // is. saveBitmap2 stores it and returns its path.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(outFile, MediaStore.Images.Thumbnails.MINI_KIND);
        String previewUrl = AbStorageManager.getInstance().saveBitmap2(bitmap);
        // The result is set and the screen finishes only when a thumbnail path exists; otherwise
        // the activity stays open.
        if (!TextUtils.isEmpty(previewUrl)) {
            Intent data = new Intent();
            data.putExtra("videopath", outFile);
            data.putExtra("previewUrl", previewUrl);
            // The caller reads the extras "videopath" and "previewUrl".
            setResult(RESULT_OK, data);
            finish();
        }

    }

    private String getPercent(float progress) {
        // Always two decimal places, with no forced integer digit: 45.5 gives "45.50" and 0.5
        // gives ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(progress);
    }


    /**
     * Each instance belongs to a single press of the record button. It carries the budget left at
     * that moment and the preview surface, and the recorder calls back into it with progress,
     * finished segments and the full-budget signal.
     */
    class SimpleRecorderExtImpl implements IRecorderExtImpl {

        /**
         * Shadows the activity's maxTime; it holds only the remaining time given at ACTION_DOWN.
         */
        int maxTime;
        SurfaceHolder cameraHolder;

        public SimpleRecorderExtImpl(int maxTime, SurfaceHolder cameraHolder) {
            this.maxTime = maxTime;
            this.cameraHolder = cameraHolder;
        }

        @Override
        public int getRefreshRate() {
            return REFRESH_RATE;
        }

        @Override
        public String getOutputMediaFile() {
            // Every segment gets its own timestamped file in the same folder as the final output.
            return getOutputMediaFileM();
        }

        @Override
        public SurfaceHolder getCameraHolder() {
            return cameraHolder;
        }

        @Override
        public int getMaxTime() {
            return maxTime;
        }

        @Override
        public void refreshUi(int cmd, int timeMs) {
            AbLazyLogger.d("addRecoderVideoPath--time %s", timeMs);
            rlv_lineview.refreshUi(cmd, timeMs);
            // The live counter adds the current segment's progress to the kept total, in the same
            // units, without changing hasUsedTime until the segment is kept.
            tv_time_sec.setText(1.0 * (hasUsedTime + timeMs) / 100 + TIME_UNIT);
        }

        @Override
        public void addRecoderVideoPath(RecordItemBean recordItemBean) {
            // A segment is counted only when its file exists. The list, the budget, the counter
            // and the progress line then all grow together.
            if (new File(recordItemBean.getRecordItemPath()).exists()) {
                AbLazyLogger.d("addRecoderVideoPath %s", recordItemBean.getRecordItemPath());
                mRecordItemBeans.add(recordItemBean);
                switchState(AbPreconditions.checkNotEmptyList(mRecordItemBeans));
                tv_deleterecorder.setVisibility(View.VISIBLE);
                hasUsedTime = hasUsedTime + recordItemBean.getTimeCount();
                tv_time_sec.setText(1.0 * hasUsedTime / 100 + TIME_UNIT);
                rlv_lineview.endRecoderUi(recordItemBean.getTimeCount());
            }
        }

        @Override
        public void addRecoderVideoPathError(RecordItemBean recordItemBean) {
            // The progress-line item added at ACTION_DOWN is dropped when a segment fails, so the
            // line matches the kept list.
            rlv_lineview.removeLastItem();
        }

        @Override
        public void isRecordFinish(boolean isRecordFishi) {
            // The flag is set to true whatever the argument says; only deleting a segment clears
            // it again.
            ActRecordVideo.this.isRecordFishi = true;
            changeRecordViewState("已拍满", false, getResources().getDrawable(R.drawable
                    .shape_circle_solid_color_f54c48_alpha_half));
        }
    }
}
