/*
 * Holds the callbacks and settings a host supplies to the camera recorder: the output path, the
 * preview surface, the tick period and the maximum tick count. It also notifies the host of UI
 * refreshes, of finished or too-short clips and of recording completion, and it names
 * CamcorderProfile quality levels.
 */
package com.common.videocomponent;

import android.media.CamcorderProfile;
import android.view.SurfaceHolder;

public interface IRecorderExtImpl {

    /**
     * 获取录像时长
     *
     * @return
     */
    int getMaxTime();


    /**
     * Path the recorder writes the clip to; the recorder reads it once per recording, before the
     * recorder is prepared.
     */
    String getOutputMediaFile();


    /**
     * 获取刷新率
     *
     * @return
     */
    int getRefreshRate();


    /**
     * 刷新UI
     *
     * @param refreshRate
     */
    void refreshUi(int refreshRate, int timeCount);

    /**
     * @param RecordItemBean
     */
    void addRecoderVideoPath(RecordItemBean RecordItemBean);

    /**
     * 时长不够，录制失败
     * @param RecordItemBean
     */
    void addRecoderVideoPathError(RecordItemBean RecordItemBean);

    /**
     * 录制是否完成
     *
     * @param finish
     */
    void isRecordFinish(boolean finish);


    /**
     * 获取CameraHolder
     *
     * @return
     */
    SurfaceHolder getCameraHolder();


    int Q480 = CamcorderProfile.QUALITY_480P;

    int Q720 = CamcorderProfile.QUALITY_720P;
    int Q1080 = CamcorderProfile.QUALITY_1080P;
    int Q21600 = CamcorderProfile.QUALITY_2160P;

}
