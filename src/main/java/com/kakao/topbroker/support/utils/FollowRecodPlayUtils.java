/*
 * Plays follow-up voice recordings for a list, one at a time, and remembers which position is
 * playing. doPlaySound either toggles the current position or switches to a new one. startPlay
 * builds a fresh MediaPlayer and uses a local file if one exists; otherwise it downloads the
 * recording to external storage under the follow id. The shared onPreparedListener starts playback
 * only after audio focus is granted, and the focus listener then stops, pauses, ducks or resumes
 * the player. Start and stop events go out through TViewWatcher carrying playPos, so list items
 * can animate. release() gives up audio focus and frees the player.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;

import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.io.File;
import java.io.IOException;

public class FollowRecodPlayUtils {
    //跟进录音操作
    private CustomerFollowDetailBean playBean;
    /**
     * -1 means no item has been chosen yet. doPlaySound compares incoming positions against this
     * value.
     */
    private int playPos = -1;
    private ViewRecycleHolder playHolder;
    private MediaPlayer mPlayer;
    /**
     * True only while the player is paused because of a transient focus loss. This lets stopPlay
     * still stop a paused player, and lets a focus gain resume playback.
     */
    private boolean pausedForFocus;
    private AudioManager audioManager;

    public FollowRecodPlayUtils(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public MediaPlayer getMPlayer() {
        return mPlayer;
    }

    public void setMPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public void setAudioManager(AudioManager audioManager) {

        this.audioManager = audioManager;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    /**
     * A paused or finished player reports false. doPlaySound then calls startPlay, so playback
     * restarts from the beginning instead of resuming.
     */
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        } else {
            return mPlayer.isPlaying();
        }
    }


    public void startPlay(CustomerFollowDetailBean bean) {
        try {
            // The previous player is released first, so at most one MediaPlayer instance exists at
            // a time.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mPlayer = new MediaPlayer();
            pausedForFocus = false;
            // The start event is sent before the data source is ready, so the item shows as
            // playing during the download and preparation too.
            animationStart();
            String voiceUrl = bean.getFollowVoice().getVoiceUrl();
            final String filePath;
            if (bean.isNativie()) {
                //本地的录音
                filePath = bean.getFollowVoice().getOriginUrl();
            } else {
                // Remote recordings are stored under kk/audio/<followId>.amr on external storage,
                // so a second play finds the file and skips the download.
                String audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/kk/audio/";
                File file2 = new File(audioFilePath);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                //网络的录音
                filePath = audioFilePath + bean.getFollowId() + ".amr";
            }
            // The listeners are attached before prepareAsync, so preparation, completion and
            // errors are all handled.
            if (new File(filePath).exists()) {
                mPlayer.setDataSource(filePath);
                mPlayer.setOnPreparedListener(onPreparedListener);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animationStop();
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        animationStop();
                        return false;
                    }
                });
                mPlayer.prepareAsync();

            } else {
                // The callback does nothing if the player created above has since been replaced
                // or released. On failure it only stops the animation.
                final MediaPlayer player = mPlayer;
                new HttpUtils().download(voiceUrl, filePath, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (player != mPlayer) {
                            return;
                        }
                        try {
                            mPlayer.setDataSource(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                animationStop();
                            }
                        });
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                animationStop();
                                return false;
                            }
                        });
                        mPlayer.setOnPreparedListener(onPreparedListener);
                        mPlayer.prepareAsync();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        animationStop();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            animationStop();
        }
    }

    public void stopPlay(boolean stopPlayer) {
        // mPlayer.stop() and the stop event happen only when the player is playing or paused for
        // focus. An idle or merely preparing player just has its pause flag cleared.
        if (mPlayer != null && (mPlayer.isPlaying() || pausedForFocus)) {
            animationStop();
            mPlayer.stop();

        }
        pausedForFocus = false;
        // With false, the stopped instance is kept. The next startPlay releases it anyway.
        if (stopPlayer) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }


    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            //播放器准备工作
            //获得播放焦点
            int result = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // When focus is not granted, the prepared player does not start.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                //能够获得播放焦点
                mPlayer.start();
            }
        }
    };

    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Permanent focus loss stops playback; transient loss pauses it until focus returns.
                case AudioManager.AUDIOFOCUS_LOSS:
                    //失去焦点（长时间）
                    stopPlay(false);
                    break;
                // Gaining focus back resumes a player paused by a transient loss and restores full
                // volume after ducking.
                case AudioManager.AUDIOFOCUS_GAIN:
                    //重新获得焦点
                    if (mPlayer != null) {
                        if (pausedForFocus) {
                            pausedForFocus = false;
                            mPlayer.start();
                        }
                        mPlayer.setVolume(1, 1);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //短暂失去焦点
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        // Ducking lowers the volume to 10% instead of pausing.
                        mPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //短暂失去焦点
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        pausedForFocus = true;
                    }
                    break;
            }
        }
    };

    public void release() {
        // The player is stopped and released only when the system confirms the focus was
        // abandoned.
        int result = audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //停止播放释放播放器
            stopPlay(true);
        }
    }

    /**
     * Example: tapping position 3 while position 1 plays calls stopPlay, which sends a stop event
     * for 1 because playPos is still 1. Then playPos becomes 3 and the start event carries 3.
     * Tapping 3 again while it plays just stops it.
     */
    public void doPlaySound(CustomerFollowDetailBean bean, int pos) {
        if (pos == getPlayPos()) {
            if (isPlaying()) {
                //停止播放不需要释放audiomanger
                stopPlay(false);
            } else {
                startPlay(bean);
            }
        } else {
            //停止播放不需要释放audiomanger
            stopPlay(false);
            setPlayPos(pos);
            startPlay(bean);
        }
    }

    public void animationStart() {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCmd(ITranCode.ACT_CUSTOMER_FOLLOW_RECORD_PLAY_START);
        baseResponse.setData(getPlayPos());
        // Receivers use the position in data to tell which list item should start or stop
        // animating.
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    public void animationStop() {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCmd(ITranCode.ACT_CUSTOMER_FOLLOW_RECORD_PLAY_STOP);
        baseResponse.setData(getPlayPos());
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }
}
