/*
 * Shows a hold-to-talk overlay and records a voice clip while the caller's button is held. The
 * host forwards each touch action to onClickClickBtn along with whether the finger is over the
 * button, and recordFlag tracks the state: 1 for idle, 2 once the recorder has started. Pressing
 * asks for the microphone permission, starts SoundMeter on a time-named .amr file and, through the
 * shared Handler, polls the amplitude every 300 ms to drive the volume image. Releasing over the
 * button stops the recorder and passes the file path and length to the listener, while releasing
 * elsewhere deletes the file. The VoiceTimeCounter can also end the clip first through
 * sendVoiceMsg, and all scheduled work runs on the looper of the thread that built the view.
 */
package com.common.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.record.helper.DateTimeTool;
import com.common.record.helper.FileUtils;
import com.common.record.helper.SoundMeter;
import com.common.record.helper.VoiceTimeCounter;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.rxpermission.AbRxPermission;
import com.dorvono.rxlibui.component.rxpermission.RxCallBack;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 场景表情录音控件
 **/


public class EmotionRecordView extends RelativeLayout implements VoiceTimeCounter.VoiceCallBack {

    /**
     * Receives finished clips; if it stays null, recordings are still stopped but never handed
     * out.
     */
    private IEmotionContentSendLis mIEmotionContentSendLis;
    private Context mContext;
    private TextView mControlTimeTv;
    protected ImageView volume;
    protected FrameLayout cancel_voice_record_linearlayout;
    protected LinearLayout voice_rcd_hint_rcding;
    protected FrameLayout voice_rcd_hint_tooshort;
    protected View voice_rcd_hint_unable;
    protected Handler mVoiceRecordHandler = new Handler();
    protected SoundMeter mSensor;
    protected String voiceName;
    protected File voiceFile;
    protected String startVoiceT;
    protected String endVoiceT;
    protected VoiceTimeCounter mTimeCounter;
    /**
     * 1 means idle and ready for a new press, and 2 means startRecord succeeded; the release and
     * move handlers only record-specific work when it is 2.
     */
    protected int recordFlag = 1;
    /**
     * True only while sendVoiceMsg runs; onRecordClickUP sends only when it is false.
     */
    protected boolean isTimeOut = false;
    /**
     * Passed with startVoiceT and endVoiceT to compareTime; the pattern has no unit finer than
     * seconds.
     */
    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat recordVoiceDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Milliseconds between amplitude polls, and also the delay before the recording hint first
     * appears.
     */
    static final int POLL_INTERVAL = 300;
    /**
     * True while the too-short hint is on screen for its second; the delayed hint task in
     * startRecord skips showing the recording hint then.
     */
    protected boolean isShosrt = false;

    public EmotionRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        init();
    }

    public EmotionRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.view_voice_rcd_hint_window, this);
        volume = (ImageView) findViewById(R.id.volume);
        cancel_voice_record_linearlayout = (FrameLayout) findViewById(R.id.cancel_voice_record_linearlayout);
        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_tooshort = (FrameLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        voice_rcd_hint_unable = findViewById(R.id.voice_rcd_hint_unable);
        mControlTimeTv = (TextView) findViewById(R.id.control_time_tv);

        // The counter writes to the time text view and calls back into this view's sendVoiceMsg
        // through VoiceCallBack.
        mSensor = new SoundMeter();
        mTimeCounter = new VoiceTimeCounter(mControlTimeTv, this);

    }

    public void setRecordComplileLis(IEmotionContentSendLis mIEmotionContentSendLis) {
        this.mIEmotionContentSendLis = mIEmotionContentSendLis;
    }


    /**
     * 按住录音，松开发送
     */
    public void onClickClickBtn(int eventValue, boolean isInViewArea, TextView btnRecord) {
        Log.d("eventValue", eventValue + "");
        // DOWN starts only when idle, so a DOWN arriving while recordFlag is 2 falls through to
        // the move branch; CANCEL is handled like UP, so isInViewArea decides between saving and
        // discarding.
        if (eventValue == MotionEvent.ACTION_DOWN && recordFlag == 1) {
            onRecordClickDown(isInViewArea, btnRecord);
        } else if (eventValue == MotionEvent.ACTION_UP) {
            onRecordClickUP(isInViewArea, btnRecord);
        } else if (eventValue == MotionEvent.ACTION_CANCEL) {//触发事件波动
            onRecordClickUP(isInViewArea, btnRecord);
        } else {
            onRecordClickAt(isInViewArea, btnRecord);
        }
    }

    /**
     * 手势按下
     */
    private void onRecordClickDown(boolean isInViewArea, TextView btnRecord) {
        //判断手势按下的位置是否是语音录制按钮的范围内
        if (isInViewArea) {
            // The counter starts before the permission result arrives; the release path cancels it
            // in both of its branches, so it also stops when permission is refused.
            mTimeCounter.start();
            AbLazyLogger.d("2.手势按下的位置在语音录制按钮的范围内");
            btnRecord.setBackgroundResource(R.drawable.chat_tv_voice_normal);
            btnRecord.setText(mContext.getString(R.string.tv_chat_close));
            btnRecord.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_1));

            //显示对话框
            setVisibility(View.VISIBLE);
            voice_rcd_hint_rcding.setVisibility(View.GONE);
            voice_rcd_hint_tooshort.setVisibility(View.GONE);
            voice_rcd_hint_unable.setVisibility(View.GONE);
            cancel_voice_record_linearlayout.setVisibility(View.GONE);

            // Kept in voiceName so that release and timeout can rebuild the same path under
            // FileUtils.getVoiceStr().
            voiceName = DateTimeTool.getFileNameByTime() + ".amr";
            // The cast requires an Activity context; any other Context throws ClassCastException
            // here.
            AbRxPermission.checkPermission((Activity) mContext, new RxCallBack() {
                        @Override
                        public void onOk() {
                            // recordFlag moves to 2 only when the recorder really started, so a
                            // refused permission or failed start leaves the later release on the
                            // idle branch.
                            if (startRecord(voiceName)) {//开始录音部分
                                startVoiceT = DateTimeTool.getDate();
                                recordFlag = 2;
                            }

                        }

                        @Override
                        public void onCancel() {
                            AbToast.show(R.string.voice_premission_tips);
                        }

                        @Override
                        public void onNeverAsk(Activity activity, String permission) {
                            AbToast.show(R.string.voice_premission_tips);
                        }
                    },
                    Manifest.permission.RECORD_AUDIO);

        }

    }

    /**
     * 手势抬起
     */
    private void onRecordClickUP(boolean isInViewArea, TextView btnRecord) {
        // Only a started recording is stopped and judged; otherwise the else branch below just
        // restores the button.
        if (recordFlag == 2) {
            //停止录制
            AbLazyLogger.d("3.松开手势,录音完成");
            //时间倒计时取消
            mTimeCounter.cancel();

            btnRecord.setBackgroundResource(R.drawable.chat_tv_voice_pressed);
            btnRecord.setText(mContext.getString(R.string.tv_chat_record));
            btnRecord.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_1));

            // Releasing outside the button discards the clip, and the recorder is stopped before
            // its file is deleted.
            if (!isInViewArea) {
                AbLazyLogger.d("4.松开手势，取消录音");
                setVisibility(View.GONE);
                cancel_voice_record_linearlayout.setVisibility(View.GONE);
                //删除当前录音文件
                stopRecord();
                recordFlag = 1;

                File voiceFile = new File(FileUtils.getVoiceStr() + voiceName);
                if (voiceFile.exists()) {
                    voiceFile.delete();
                }
            } else {
                AbLazyLogger.d("5.松开手势，保存录音");
                voice_rcd_hint_rcding.setVisibility(View.GONE);
                endVoiceT = DateTimeTool.getDate();
                stopRecord();
                recordFlag = 1;
                // Subtracts one from compareTime's result; for example, a result of 1 gives 0,
                // which the check below rejects as too short.
                int seconds = (int) DateTimeTool.compareTime(startVoiceT, endVoiceT, recordVoiceDateFormat) - 1;
                if (seconds < 1) {
                    AbLazyLogger.d("6.时间太短，取消保存");
                    File shortFile = new File(FileUtils.getVoiceStr() + voiceName);
                    if (shortFile.exists()) {
                        shortFile.delete();
                    }
                    // Shows the too-short hint for 1000 ms; the flag keeps the pending
                    // recording-hint task from revealing its hint on top.
                    isShosrt = true;
                    voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                    mVoiceRecordHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voice_rcd_hint_tooshort.setVisibility(View.GONE);
                            setVisibility(View.GONE);
                            isShosrt = false;
                        }
                    }, 1000);
                    // This return skips the final hiding of the time text at the end of the
                    // method.
                    return;
                }

                AbLazyLogger.d("7.保存录音，发送语音");
                voiceFile = new File(FileUtils.getVoiceStr() + voiceName);
                // 发送语音
                if (!isTimeOut && voiceFile.exists() && voiceFile.length() > 0 && mIEmotionContentSendLis != null) {
                    mIEmotionContentSendLis.handleVoiceMsg(IEmotionContentSendLis.EmotionType.EmotionType_RECORD, voiceFile.getAbsolutePath(), seconds);
                }

                setVisibility(View.GONE);
            }
        } else {
            // Reached when no recording started, such as after a press outside the button or a
            // refused permission; only the counter, the overlay and the button are reset.
            mTimeCounter.cancel();
            setVisibility(View.GONE);
            btnRecord.setBackgroundResource(R.drawable.chat_tv_voice_pressed);
            btnRecord.setText(mContext.getString(R.string.tv_chat_record));
            btnRecord.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_1));
        }
        mControlTimeTv.setVisibility(GONE);
    }

    /**
     * 手势移动
     */
    private void onRecordClickAt(boolean isInViewArea, TextView btnRecord) {
        // While recording, moving outside the button swaps the recording hint for the cancel hint,
        // and moving back swaps them again.
        if (recordFlag == 2) {
            //提示取消
            if (!isInViewArea) {
                AbLazyLogger.d("8.手势按下的位置不在语音录制按钮的范围内");
                cancel_voice_record_linearlayout.setVisibility(View.VISIBLE);
                voice_rcd_hint_rcding.setVisibility(View.GONE);
            } else {
                voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                cancel_voice_record_linearlayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts SoundMeter on fileName in the voice directory and returns whether it began; any
     * exception resets the recorder and yields false.
     */
    private boolean startRecord(String fileName) {
        boolean result = false;

        try {
            result = mSensor.start(fileName, FileUtils.getVoiceStr());
            // Clears every pending task on the handler, including a too-short hide or a poll loop
            // left from an earlier clip, before new ones are scheduled.
            mVoiceRecordHandler.removeCallbacksAndMessages(null);
            isShosrt = false;
            if (result) {
                // After one second, if the clip is still marked as recording but the sensor
                // reports it is not, the clip is abandoned and the permission tip is shown.
                mVoiceRecordHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recordFlag == 2 && !mSensor.isRecording()) {
                            stopRecord();
                            recordFlag = 1;
                            voice_rcd_hint_tooshort.setVisibility(View.GONE);
                            setVisibility(View.GONE);
                            isShosrt = false;
                            ToastUtils.showMessage(mContext, mContext.getString(R.string.voice_premission_tips));
                        }
                    }
                }, 1000);

                mVoiceRecordHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isShosrt == false) {
                            voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                        }
                    }
                }, POLL_INTERVAL);

                // Starts the amplitude loop, which reposts itself every POLL_INTERVAL until
                // stopRecord removes it.
                mVoiceRecordHandler.postDelayed(mPollTask, POLL_INTERVAL);

            } else {
                voice_rcd_hint_unable.setVisibility(View.VISIBLE);
                voice_rcd_hint_rcding.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AbLazyLogger.d(e.toString());
            mSensor.resetRecorder();
            result = false;
        }
        return result;
    }

    /**
     * Removes both named runnables before stopping the sensor, then resets the volume level to 0;
     * the anonymous one-second check stays queued but does nothing once recordFlag is back to 1.
     */
    protected void stopRecord() {
        mVoiceRecordHandler.removeCallbacks(mSleepTask);
        mVoiceRecordHandler.removeCallbacks(mPollTask);

        mSensor.stop();
        updateDisplayWhileRecord(0);
    }


    private Runnable mSleepTask = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplayWhileRecord(amp);
            mVoiceRecordHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    private void updateDisplayWhileRecord(double voiceValue) {
        // The amplitude is truncated to an int image level, so 3.7 becomes level 3.
        volume.setImageLevel((int) voiceValue);
    }

    /**
     * Timer callback that ends the clip without a release; recordFlag goes to 1 before stopping,
     * so a finger lifted afterwards lands on the idle branch of onRecordClickUP and nothing is
     * sent twice.
     */
    @Override
    public void sendVoiceMsg() {
        endVoiceT = DateTimeTool.getDate();
        voiceFile = new File(FileUtils.getVoiceStr() + voiceName);

        isTimeOut = true;
        recordFlag = 1;
        stopRecord();
        setVisibility(View.GONE);
        mControlTimeTv.setVisibility(GONE);
        mTimeCounter.cancel();
        if (mIEmotionContentSendLis != null) {
            // Uses the same length rule as release, compareTime's result minus one, but with no
            // too-short check here.
            int seconds = (int) DateTimeTool.compareTime(startVoiceT, endVoiceT, recordVoiceDateFormat) - 1;
            mIEmotionContentSendLis.handleVoiceMsg(IEmotionContentSendLis.EmotionType.EmotionType_RECORD, voiceFile.getAbsolutePath(), seconds);
        }

        isTimeOut = false;
    }
}
