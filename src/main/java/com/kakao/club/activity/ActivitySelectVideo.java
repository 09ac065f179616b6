/*
 * Shows the device's videos in a grid grouped by album and lets the user select one, preview it
 * and confirm it. getListVideo builds the album map and the album-picker dialog, and each grid tap
 * copies the tapped list into currentVideoList, where the selection is later looked up. On
 * confirm, a video longer than the allowed time is clipped after the user agrees. A file above the
 * size threshold is then compressed. Finally a thumbnail is saved, and the video path and
 * thumbnail path are returned with RESULT_OK.
 */
package com.kakao.club.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbDialog;
import com.kakao.club.adapter.VideoListAdapter;
import com.kakao.club.adapter.VideoTitleListAdapter;
import com.kakao.club.util.BottomListDialog;
import com.kakao.club.util.VideoProvider;
import com.kakao.club.util.compress.VideoCompress;
import com.kakao.club.vo.VideoInfoBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStorageManager;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:选择视频界面
 */

public class ActivitySelectVideo extends CBaseActivity implements VideoListAdapter.OnClickListener {

    private VideoListAdapter adapter;
    /**
     * Grid column count, set in initView to 4 or 3 by screen density.
     */
    private int column = 3;
    private TextView selectVideo;
    private TextView txtPreviewVideo;
    private TextView txtOk;
    private RecyclerView mRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    /**
     * Every video from VideoProvider; the same list object is stored in allList as the all-videos
     * group.
     */
    private List<VideoProvider.Video> listVideo;
    /**
     * The list shown when the grid was last tapped; getSelectVideo searches only this list.
     */
    private List<VideoProvider.Video> currentVideoList = new ArrayList<>();
    private List<VideoInfoBean> videoInfoBeanList;
    /**
     * Maps group name to its videos. Album groups hold the same Video objects as the all-videos
     * list, so selection flags are shared between them.
     */
    private Map<String, List<VideoProvider.Video>> allList;
    private ImageView img_album_arrow;
    private BottomListDialog bottomListDialog;
    private RelativeLayout actionbar;
    private VideoTitleListAdapter titleListAdapter;
    /**
     * Working variable of the grouping loop; once the loop ends it holds the last video's album,
     * which picks the group shown first.
     */
    private String album;
    private static final String ALBUM = "相册";

    /**
     * Intent extra key for the allowed length in seconds; launch writes it and initData reads it.
     */
    public static final String MAX_TIME = "maxTimes";
    /**
     * 传入的最长时间，默认一分钟
     */
    private int maxTime;
    public static final int VIDEO_DURATION = 60;

    /**
     * 启动界面
     *
     * @param activity
     * @param requestCode
     * @param maxTime     录制最长时间
     */
    public static void launch(Activity activity, int requestCode, int maxTime) {
        Intent intent = new Intent(activity, ActivitySelectVideo.class);
        intent.putExtra(MAX_TIME, maxTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, Fragment fragment, int requestCode, int maxTime) {
        Intent intent = new Intent(activity, ActivitySelectVideo.class);
        intent.putExtra(MAX_TIME, maxTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍摄时间转换
     *
     * @param time
     * @return
     */
    public static String getMaxTime(int time) {
        // Turns seconds into a minutes/seconds label: 45 gives "45秒", 120 gives "2分" because the
        // remainder is 0, and 75 gives "1分15秒". Negative input gives "0秒".
        if (time < 0) return "0秒";
        if (time < 60) return time + "秒";
        int second = time % 60;
        if (second == 0) {
            return time / 60 + "分";
        }
        return time / 60 + "分" + second + "秒";
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_video);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        actionbar = (RelativeLayout) findViewById(R.id.actionbar);
        txtPreviewVideo = (TextView) findViewById(R.id.txt_preview_video);
        txtOk = (TextView) findViewById(R.id.txt_ok);
        adapter = new VideoListAdapter(this);
        adapter.setOnClickListener(this);
        // Uses four columns when the reported density is 320 or more, otherwise three.
        if (AbScreenUtil.getScreenDensity() >= 320) {
            column = 4;
        } else {
            column = 3;
        }
        mRecyclerBuild = new RecyclerBuild(mRecyclerView).setGridLayout(column).bindAdapter(adapter, false);
        img_album_arrow = (ImageView) findViewById(R.id.img_album_arrow);
        selectVideo = (TextView) findViewById(R.id.select_video);
        // Preview and confirm stay disabled and gray until setSelect enables them.
        txtPreviewVideo.setEnabled(false);
        txtPreviewVideo.setTextColor(getResources().getColor(R.color.gray));
        txtOk.setEnabled(false);
        txtOk.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Only marks the item and enables the buttons; callers clear other selections first with
     * resetSelect so at most one item in the list stays selected.
     */
    private void setSelect(List<VideoProvider.Video> list, int position) {
        list.get(position).setSelect(true);
        txtPreviewVideo.setEnabled(true);
        txtPreviewVideo.setTextColor(getResources().getColor(R.color.white));
        txtPreviewVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_solid_0091e8_conner_2));
        txtOk.setEnabled(true);
        txtOk.setTextColor(getResources().getColor(R.color.white));
        txtOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_solid_0091e8_conner_2));
    }

    private void resetSelect(List<VideoProvider.Video> list) {
        for (VideoProvider.Video video : list) {
            video.setSelect(false);
        }
    }

    @Override
    protected void initData() {
        selectVideo.setText(ALBUM);
        // Falls back to VIDEO_DURATION (60 seconds) when the caller passed no limit.
        maxTime = getIntent().getIntExtra(MAX_TIME, VIDEO_DURATION);
        getListVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_video:
                if (bottomListDialog != null) {
                    bottomListDialog.show();
                    img_album_arrow.setSelected(true);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.txt_ok:
                // Reserves a timestamped output path before the dialog so the clip callback can
                // write to it.
                final String outFilePath = getOutputMediaFileM();
                final VideoProvider.Video selectedVideo = getSelectVideo();
                if (selectedVideo == null) return;
                // Durations are compared in milliseconds, hence maxTime * 1000: with maxTime 60, a
                // 75000 ms video triggers the dialog. A maxTime of 0 or less disables the check.
                if (maxTime > 0 && selectedVideo.getDuration() > maxTime * 1000) {
                    AbDialog.showConfirmAndCancelMdDialogNoTitle(ActivitySelectVideo.this, String.format(getString(R.string.dialog_select_video_msg), getMaxTime(maxTime)), new AbDialog.DialogCallback() {
                        @Override
                        public void onclick(int position) {
                            // Only dialog position 1 starts clipping; any other choice leaves the
                            // screen unchanged.
                            if (position == 1) clipVideo(selectedVideo, outFilePath);
                        }
                    });
                } else {
                    // A video within the limit goes straight to the size check, with a new output
                    // path as the compression target.
                    handleCompress(selectedVideo.getPath(), getOutputMediaFileM());
                }
                break;
            case R.id.txt_preview_video:
                VideoProvider.Video previewVideo = getSelectVideo();
                if (previewVideo == null) return;
                ActClubPlayer.start(ActivitySelectVideo.this, previewVideo.getPath(), getImagePath(previewVideo.getPath()));
                break;
        }
    }

    private void clipVideo(VideoProvider.Video selectedVideo, final String outFilePath) {
        netWorkLoading.showDialog(getString(R.string.dialog_clip));
        EpEditor epEditor = new EpEditor(this);
        EpVideo epVideo = new EpVideo(selectedVideo.getPath());
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outFilePath);
        // Clipping starts at the 1-second mark and passes maxTime as the second time value.
        epVideo.clip(1f, maxTime);//裁剪maxTime秒，时间参数均为秒为单位
        epEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                netWorkLoading.dismissDialog();
                // Asks the media scanner to index the clipped file so it shows up in the device
                // gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outFilePath))));
                // The clipped file becomes the compression input, written to yet another new path.
                handleCompress(outFilePath, getOutputMediaFileM());
            }

            @Override
            public void onFailure() {
                netWorkLoading.dismissDialog();
                AbToast.show(getString(R.string.toast_clip_fail));
            }

            @Override
            public void onProgress(float v) {
            }
        });
    }

    private void handleCompress(String videoPath, final String savePath) {
        // Files whose size value from getFolderSizeLabel is 5 or less skip compression and are
        // returned as they are.
        if (AbFileUtils.getFolderSizeLabel(new File(videoPath), true) <= 5) {
            handleFinish(videoPath);
        } else {
            VideoCompress.compressVideoMedium(videoPath, savePath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    netWorkLoading.showDialog("正在压缩");
                }

                @Override
                public void onSuccess() {
                    netWorkLoading.dismissDialog();
                    handleFinish(savePath);
                }

                @Override
                public void onFail() {
                    // A failed compression only closes the dialog; no result is set and the screen
                    // stays open.
                    netWorkLoading.dismissDialog();
                }

                @Override
                public void onProgress(float percent) {
                    // getPercent uses two decimals, e.g. 42.5f shows as "42.50".
                    netWorkLoading.setTipTextView("正在压缩" + getPercent(percent) + "%");
                }
            });
        }
    }

    /**
     * Returns a result only when the thumbnail was saved and its path is non-empty. Otherwise the
     * screen stays open with no result set.
     */
    private void handleFinish(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        String videoImagPath = AbStorageManager.getInstance().saveBitmap2(bitmap);
        if (!TextUtils.isEmpty(videoImagPath)) {
            Intent intent = new Intent();
            intent.putExtra("videopath", path);
            intent.putExtra("previewUrl", videoImagPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the first selected video in currentVideoList, or null when nothing is selected
     * there.
     */
    private VideoProvider.Video getSelectVideo() {
        for (VideoProvider.Video video : currentVideoList) {
            if (video.isSelect()) return video;
        }
        return null;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.title_back).setOnClickListener(this);
        selectVideo.setOnClickListener(this);
        txtPreviewVideo.setOnClickListener(this);
        txtOk.setOnClickListener(this);

    }

    /**
     * 获取列表
     */
    private void getListVideo() {
        // With no videos the method returns early, so bottomListDialog stays null and the album
        // button does nothing.
        listVideo = new VideoProvider(this).getList();
        if (listVideo == null || listVideo.size() == 0) {
            AbToast.show("相册中没有视频");
            return;
        }
        allList = new HashMap<>();
        // The all-videos group is keyed by the all_video string with a leading space, and holds
        // listVideo itself.
        allList.put(" " + getResources().getString(R.string.all_video), listVideo);
        for (VideoProvider.Video video : listVideo) {
            album = video.getAlbum();
            // Videos with no album name are grouped under ALBUM.
            if (TextUtils.isEmpty(album)) {
                album = ALBUM;
            }
            if (allList.containsKey(album)) {
                allList.get(album).add(video);
            } else {
                List<VideoProvider.Video> list = new ArrayList<>();
                list.add(video);
                allList.put(album, list);
            }
        }
        videoInfoBeanList = new ArrayList<>();
        videoInfoBeanList.clear();
        // Creates one picker entry for each non-empty group: name, first video's path as the
        // cover, and count as text. HashMap iteration gives no fixed order for these entries.
        for (Map.Entry<String, List<VideoProvider.Video>> entry : allList.entrySet()) {
            List<VideoProvider.Video> list = entry.getValue();
            if (list == null || list.size() == 0) {
                continue;
            }
            VideoInfoBean videoInfoBean = new VideoInfoBean(entry.getKey(), list.get(0).getPath(), list.size() + "");
            videoInfoBeanList.add(videoInfoBean);
        }
        currentVideoList.clear();
        // Starts the grid and currentVideoList on the group named by album.
        currentVideoList.addAll(allList.get(album));
        adapter.replaceAll(allList.get(album));
        titleListAdapter = new VideoTitleListAdapter(this);
        titleListAdapter.replaceAll(videoInfoBeanList);
        // Sizes the dialog to the screen height minus the action bar and status bar.
        int dialogHeight = AbScreenUtil.getScreenHeight() - actionbar.getHeight() - AbScreenUtil.getStatusBarHeight(actionbar);
        bottomListDialog = new BottomListDialog.Builder(this, titleListAdapter, dialogHeight).setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                resetDatas();
                // The picked entry's name is an allList key, so this shows that group. Selections
                // in every group were cleared just before, so no hidden selection survives the
                // switch.
                adapter.replaceAll(allList.get(videoInfoBeanList.get(position).getName()));
                selectVideo.setText(videoInfoBeanList.get(position).getName());
                img_album_arrow.setSelected(false);
            }
        }).create();
    }

    /**
     * 重置数据源
     */
    private void resetDatas() {
        for (Map.Entry<String, List<VideoProvider.Video>> entry : allList.entrySet()) {
            List<VideoProvider.Video> list = entry.getValue();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (VideoProvider.Video video : list) {
                video.setSelect(false);
            }
        }
    }


    @Override
    public void onClick(int viewId, int position, List<VideoProvider.Video> list) {
        // Records the tapped list as the current one so confirm and preview read the selection
        // from it.
        currentVideoList.clear();
        currentVideoList.addAll(list);
        // Tapping the select area clears the list's other selections and marks this video; tapping
        // the main area opens the preview player.
        if (viewId == R.id.rl_select) {
            resetSelect(list);
            setSelect(list, position);
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.rl_main) {
            String videoPath = list.get(position).getPath();
            ActClubPlayer.start(this, videoPath, getImagePath(videoPath));
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param videoPath
     * @return 缩略图绝对地址
     */
    private String getImagePath(String videoPath) {
        // Makes a MINI_KIND thumbnail for the video and returns the path where it was saved.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return AbStorageManager.getInstance().saveBitmap2(bitmap);
    }

    private String getOutputMediaFileM() {
        String packName = BaseLibConfig.getContext().getPackageName();
        // Output goes to a folder named after the package in external storage; mkdir creates only
        // that last folder level.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + packName);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        // Names use a timestamp down to milliseconds (video_yyyyMMdd_HHmmssSSS.mp4), so calls made
        // a millisecond or more apart get different files.
        String filePath = mediaStorageDir + "/video_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp4";
        Log.i("filePath", filePath);
        return filePath;
    }

    private String getPercent(float percent) {
        // The "#.00" pattern always gives two decimals and may drop the leading zero, e.g. 0.5f
        // formats as ".50".
        return new DecimalFormat("#.00").format(percent);
    }
}
