/*
 * Runs a timed red-envelope rain game for a campaign whose data arrives as the intent extra
 * "redEnvelopData". onCreate picks a path from campaignStatus: a countdown dialog, the stored
 * result, a start dialog that launches the game, a server request for the final result, or an
 * error dialog. Starting the game plays a 3-2-1 countdown and then adds a RedEnvelopRainView,
 * which reports each unfolded envelope, each passing second and the end of the rain through the
 * EventListener callbacks. At the end the tally is posted to the server, and replies to both
 * requests come back through one shared Handler that opens a follow-up activity whose result is
 * passed on before this one finishes. Sound players and the ring-stream volume are set up when the
 * game starts and are restored and released in onDestroy.
 */
package com.kakao.club.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.UrlPath;
import com.kakao.club.view.RedEnvelopDialogs;
import com.kakao.club.view.RedEnvelopRainView;
import com.kakao.club.vo.campaign.CampaignInfo;
import com.kakao.club.vo.campaign.EncodedCampaignData;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopConfig;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopData;
import com.kakao.topbroker.bean.redbag.RedBagActivityDetailBean;
import com.kakao.topbroker.bean.redbag.RedBagResultBean;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbAES;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityRedEnvelop extends Activity implements RedEnvelopRainView.EventListener {
    private CampaignInfo campaignInfo;
    private RedEnvelopDialogs.ClosedDialog closedDialog;
    private RedEnvelopDialogs.CountDownDialog countDownDialog;
    private RedEnvelopData redEnvelopData;
    private RedEnvelopDialogs.ResultDialog resultDialog;
    private RedEnvelopDialogs.StartDialog startDialog;

    /**
     * Written only by the background thread in processSubmitResult; submitResponseCode starts at
     * -1 and becomes 0 once decoding is over, whether it succeeded or not, so a code of 0 can
     * still come with null data.
     */
    private RedEnvelopConfig submitResponseData;
    private int submitResponseCode = -1;
    private RedEnvelopDialogs.EndDialog endDialog;
    private Handler handler;
    private RedEnvelopRainView redEnvelopRainView;
    private ImageView ivTimer;
    private TextView tvRedEnvelopCount,tvLeftGameTime;
    /**
     * Envelopes unfolded in this game; incremented in onRedEnvelopUnfold and sent as the "count"
     * parameter by saveRedBagNumber.
     */
    private int count;
    private RelativeLayout rlTimer,rlCount;
    private ImageView ivRedbagBg,ivRainBg;
    private ViewGroup rootView;
    /**
     * Kept so onDestroy can cancel the 3-2-1 countdown if the activity dies before the rain view
     * is added.
     */
    private CountDownTimer startCountDownTimer;

    /**
     * 结果代码
     * 计数完成
     */
    public final static int RESULT_COUNT_DOWN = 193;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelop);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The content frame; the rain view and the "time up" text are added here at runtime so
        // they overlay the inflated layout.
        rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rlTimer = (RelativeLayout) findViewById(R.id.rl_timer);
        rlCount = (RelativeLayout) findViewById(R.id.rl_count);
        ivTimer = (ImageView) findViewById(R.id.ivTime);
        tvRedEnvelopCount = (TextView) findViewById(R.id.tv_red_envelop_count);
        tvLeftGameTime = (TextView) findViewById(R.id.tv_left_time);
        ivRedbagBg = (ImageView) findViewById(R.id.iv_redbag_bg);
        ivRainBg = (ImageView) findViewById(R.id.iv_rain_bg);
        redEnvelopData = getIntent().getParcelableExtra("redEnvelopData");
        // Returns before the handler is created, so on this path only the error dialog can run and
        // its dismiss ends the activity.
        if (redEnvelopData == null) {
            showError(getString(R.string.red_envelop_error_default_hint));
            return;
        }

        // One handler serves both requests: msg.what is the request id given to HttpNewUtils and
        // msg.obj its KResponseResult. A null result, null data or a nonzero code shows the
        // generic error whichever request it was.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                KResponseResult result = (KResponseResult) msg.obj;
                if (result == null || result.getData() == null || result.getCode() != 0) {
                    showError(getString(R.string.red_envelop_error_default_hint));
                } else if (msg.what == R.id.submit_club_campaign_data) {
                    RedBagActivityDetailBean activityDetailBean = (RedBagActivityDetailBean) result.getData();
                    // Opened with REQUEST_CODE_FOR_DETAIL so onActivityResult forwards its result
                    // code and finishes this activity.
                    RedPackGameOverActivity.startForResult(ActivityRedEnvelop.this, activityDetailBean, REQUEST_CODE_FOR_DETAIL);

                } else if (msg.what == R.id.get_red_bag_data) {
                    RedBagResultBean redBagData = (RedBagResultBean) result.getData();
                    // A reply with no record is treated the same as a failed request.
                    if (redBagData.isRecord()) {
                        RedBagResultActivity.startForResult(ActivityRedEnvelop.this, redBagData, REQUEST_CODE_FOR_DETAIL);
                    } else {
                        showError(getString(R.string.red_envelop_error_default_hint));
                    }
                }
                return false;
            }
        });
        // Any status outside 1 to 4 uses the server's campaignMessage as the error text instead of
        // the default hint.
        switch (redEnvelopData.campaignStatus) {
            case 1://	活动未开始
                showCountDown();
                break;
            case 2://	活动已开始
                if (redEnvelopData.brokerSubmitStatus == 1) {//经纪人已参与活动
                    showResult();
                } else {
                    showEntrance();
                }

                break;
            case 3://	活动已结束
            case 4://	活动已关闭
                getRedBagResult();
                break;
            default:
                showError(redEnvelopData.campaignMessage);
                break;
        }
    }

    /**
     * 获取结果
     */
    private void getRedBagResult() {
        // The reply is parsed as RedBagResultBean and delivered to the handler under
        // get_red_bag_data.
        HashMap<String, String> params = new HashMap<>();
        params.put("brokerId", redEnvelopData.brokerId);
        params.put("campaignId", redEnvelopData.campaignId);
        HttpNewUtils httpNewUtils = new HttpNewUtils(this, params, HttpRequest.HttpMethod.GET, UrlPath.getInstance().HTTP_GET_RED_BAG_DATA, R.id.get_red_bag_data, handler, new TypeToken<KResponseResult<RedBagResultBean>>() {
        }.getType());
        httpNewUtils.setLoading(false);  //隐藏加载框
        httpNewUtils.loadGatewayParams(params);
        httpNewUtils.httpGatewayRequest();
    }

    /**
     * 显示计数倒计时
     */
    private void showCountDown() {
        // Any dismiss stops the dialog's timer and finishes the activity; the close-click flag
        // only decides whether RESULT_COUNT_DOWN is set first.
        countDownDialog = new RedEnvelopDialogs.CountDownDialog(this, redEnvelopData.startTime, redEnvelopData.serverTime);
        countDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownDialog.stopTimer();
                if (!countDownDialog.isClickClose()) {
                    setResult(RESULT_COUNT_DOWN);//计数完成
                }
                finish();
            }
        });
        countDownDialog.show();
        // Reports the shown dialog to the GrowingIO SDK; the same call follows each dialog show
        // below.
        VdsAgent.showDialog((Dialog) countDownDialog);
    }

    //显示开始游戏入口
    private void showEntrance() {
        // Shows the full game length before the rain view starts sending per-second updates
        // through onSecondPassed.
        tvLeftGameTime.setText(redEnvelopData.data.durationSeconds + " s");
        startDialog = new RedEnvelopDialogs.StartDialog(ActivityRedEnvelop.this, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the cancel flag before dismissing keeps the dismiss listener below from
                // finishing the activity while the game starts.
                startDialog.setCancel(false);
                startDialog.dismiss();
                rlTimer.setVisibility(View.VISIBLE);

                //3,2,1
                prepareSound();
                // The players exist only after prepareSound, so it must come before this start
                // call.
                bgMediaPlayer.start();
                // Ticks every millisecond over 3000 ms and picks the digit from the time left:
                // 2500 ms left shows three, 1500 ms shows two, 800 ms shows one.
                startCountDownTimer = new CountDownTimer(3000, 1) {
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished <= 1000) {
                            ivTimer.setImageResource(R.drawable.word_one);
                        } else if (millisUntilFinished <= 2000) {
                            ivTimer.setImageResource(R.drawable.word_two);
                        } else if (millisUntilFinished <= 3000) {
                            ivTimer.setImageResource(R.drawable.word_three);
                        }

                    }

                    public void onFinish() {
                        rlTimer.setVisibility(View.GONE);
                        rlCount.setVisibility(View.VISIBLE);
                        // Built only after the countdown, with this activity as its listener, so
                        // the rain and its callbacks begin together.
                        redEnvelopRainView = new RedEnvelopRainView(ActivityRedEnvelop.this, ActivityRedEnvelop.this, redEnvelopData);
                        rootView.addView(redEnvelopRainView);
                    }
                }.start();

            }
        });
        startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (startDialog.isCancel()) {
                    finish();
                }
            }
        });
        startDialog.show();
        VdsAgent.showDialog((Dialog) startDialog);
        // Dismisses the start dialog 60,000 ms after it is shown; if start was never clicked and
        // the cancel flag is still set, the dismiss listener then finishes the activity.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                startDialog.dismiss();
            }
        }, 60 * 1000);
    }

    /**
     * Slides the rain background in behind the error dialog; on dismiss it slides it out and
     * finishes only when that animation ends, so the slide-out is seen before the screen closes.
     */
    private void showError(String error) {
        closedDialog = new RedEnvelopDialogs.ClosedDialog(this, error);
        Animation animation = AnimationUtils.loadAnimation(this, com.horcrux.svg.R.anim.abc_slide_in_top);
        ivRainBg.setVisibility(View.VISIBLE);
        ivRainBg.startAnimation(animation);
        closedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Animation animation = AnimationUtils.loadAnimation(ActivityRedEnvelop.this, com.horcrux.svg.R.anim.abc_slide_out_top);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivRainBg.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivRainBg.startAnimation(animation);
            }
        });
        closedDialog.show();
        VdsAgent.showDialog((Dialog) closedDialog);
    }

    private void showResult() {
        resultDialog = new RedEnvelopDialogs.ResultDialog(this, redEnvelopData);
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        resultDialog.show();
        VdsAgent.showDialog((Dialog) resultDialog);
    }


    /**
     * Decrypts data.detail with AES using the campaign secret and parses the JSON into
     * RedEnvelopConfig on a new thread; any exception leaves submitResponseData null.
     */
    private void processSubmitResult(final EncodedCampaignData data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String decodeResult = AbAES.Decrypt(data.detail, campaignInfo.secret);
                    Gson gson = new Gson();
                    submitResponseData = gson.fromJson(decodeResult, RedEnvelopConfig.class);
                } catch (Exception e) {
                    submitResponseData = null;
                    e.printStackTrace();
                }
                submitResponseCode = 0;
            }
        }).start();
    }

    @Override
    protected void onPause() {
        // Records that the music was paused here so onResume restarts only music that was actually
        // playing.
        if (bgMediaPlayer != null && bgMediaPlayer.isPlaying()) {
            bgMusicPaused = true;
            bgMediaPlayer.pause();
        }
        // Dismissing triggers each dialog's own listener, so pausing during the countdown or
        // result dialog finishes the activity through those listeners.
        closeAllDialogs();
        super.onPause();
    }

    private void closeAllDialogs() {
        // Each dialog is null-checked because only the ones for the chosen path are ever created.
        if (countDownDialog != null)
            countDownDialog.dismiss();

        if (startDialog != null)
            startDialog.dismiss();

        if (endDialog != null)
            endDialog.dismiss();

        if (resultDialog != null)
            resultDialog.dismiss();

        if (closedDialog != null)
            closedDialog.dismiss();
    }

    @Override
    protected void onResume() {
        if (bgMediaPlayer != null && bgMusicPaused) {
            bgMusicPaused = false;
            bgMediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade-out transition applies to closing this activity.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
    }

    @Override
    public void onRainStop() {
        // The game-over player exists here because prepareSound ran before the rain view was
        // created.
        gameOverPlayer.start();
        final TextView textView = new TextView(this);
        textView.setText(R.string.time_up);
        textView.setTextColor(getResources().getColor(R.color.cl_f0df3d));
        textView.setPadding(ScreenUtil.dip2px(30), 0, 0, ScreenUtil.dip2px(50));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(60);
        // MATCH_PARENT in both directions, so the "time up" text covers the whole content area.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The text slides in over 500 ms; when that ends the tally is submitted and the text is
        // hidden one second later.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                saveRedBagNumber();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {

            }
        });
        // The attached animation runs once the view is drawn after addView below.
        textView.setAnimation(animation);
        textView.animate();
        rootView.addView(textView,layoutParams);
        // Moves the counter bar up 300 pixels over the same 500 ms as the text animation.
        Animator animator = ObjectAnimator.ofFloat(rlCount, "translationY", 0, -300);
        animator.setDuration(500);
        animator.start();



    }


    /**
     * 保存活动数据
     */
    private void saveRedBagNumber() {
        // The tally is sent as a decimal string, so seven unfolds post "7"; the reply is parsed as
        // RedBagActivityDetailBean and handled under submit_club_campaign_data.
        Map<String, String> params = new HashMap<>();
        params.put("count", count + "");
        params.put("brokerId", redEnvelopData.brokerId);
        params.put("campaignId", redEnvelopData.campaignId);
        HttpNewUtils httpNewUtils = new HttpNewUtils(this, params, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_RED_BAG_SUBMIT, R.id.submit_club_campaign_data, handler, new TypeToken<KResponseResult<RedBagActivityDetailBean>>() {
        }.getType());
        httpNewUtils.setLoading(false);  //隐藏加载框
        httpNewUtils.loadGatewayParams(params);
        httpNewUtils.httpGatewayRequest();
    }

    /**
     * Shared by both follow-up activities, told apart in onActivityResult by their result codes.
     */
    private final static int REQUEST_CODE_FOR_DETAIL = 11000;

    @Override
    public void onRedEnvelopUnfold(float count, String txt) {
        // Rewinds the sound if it is still playing, so quick successive unfolds each restart it
        // from the beginning.
        if (emptyPlayer.isPlaying()) {
            emptyPlayer.seekTo(0);
        } else {
            emptyPlayer.start();
        }

        // Counts unfolds and ignores the count argument, so the third unfold shows "× 3".
        tvRedEnvelopCount.setText("× " + (++this.count));


    }

    @Override
    public void onSecondPassed(int second) {
        tvLeftGameTime.setText(second + " s");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 with an end dialog present only closes that dialog and keeps the activity
        // open.
        if (requestCode == 6 && endDialog != null) {
            endDialog.dismiss();
            return;
        }
        // Passes on either follow-up's result code; any other code still finishes this activity
        // but sets no result.
        if (requestCode == REQUEST_CODE_FOR_DETAIL) {
            if (resultCode == RedPackGameOverActivity.RESULT_CODE_FOR_GAME) {
                setResult(RedPackGameOverActivity.RESULT_CODE_FOR_GAME);
            } else if (resultCode == RedBagResultActivity.RESULT_CODE_FOR_GAME_RESULT) {
                setResult(RedBagResultActivity.RESULT_CODE_FOR_GAME_RESULT);
            }
            finish();
            return;
        }

    }


    @Override
    protected void onDestroy() {

        if (startCountDownTimer != null) {
            startCountDownTimer.cancel();
        }

        if (redEnvelopRainView != null) {
            redEnvelopRainView.onDestroy();
        }

        // currentVolume stays at -1 until prepareSound saves the ring volume, so the volume is
        // restored only if the game was started.
        if (currentVolume >= 0) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_RING, currentVolume, 0);
        }

        releaseMediaPlayer(bgMediaPlayer);
        releaseMediaPlayer(emptyPlayer);
        releaseMediaPlayer(gameOverPlayer);

        super.onDestroy();

    }

    /**
     * Players are created only when the game starts, so any of them may be null here.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
    }

    private MediaPlayer bgMediaPlayer, emptyPlayer, gameOverPlayer;
    /**
     * -1 marks that no ring volume has been saved yet.
     */
    private int currentVolume = -1;
    private boolean bgMusicPaused;

    private void prepareSound() {

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
        // Saves the ring volume and lowers it to 40% of its maximum, rounded: a maximum of 7 gives
        // 2.8, which rounds to 3.
        am.setStreamVolume(AudioManager.STREAM_RING, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_RING) * 0.4f), 0);

        // All three players use STREAM_RING, so the volume set above governs them, scaled further
        // by 1.0, 0.1 and 0.5 per player.
        bgMediaPlayer = initMediaPlayer(R.raw.bgmusic, true, 1.0f);
        emptyPlayer = initMediaPlayer(R.raw.baozha, false, 0.1F);
        gameOverPlayer = initMediaPlayer(R.raw.gameover, false, 0.5F);

    }

    private MediaPlayer initMediaPlayer(int resId, boolean isLoop, float value) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mediaPlayer.setLooping(isLoop);
        final Resources resources = BaseLibConfig.getContext().getResources();
        // A raw resource is read through its descriptor's offset and length; the descriptor is
        // closed once setDataSource has taken it.
        AssetFileDescriptor afd = resources.openRawResourceFd(resId);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setVolume(value, value);

            // Prepared synchronously, so each player can start at once; after an IOException the
            // unprepared player is still returned.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }


}
