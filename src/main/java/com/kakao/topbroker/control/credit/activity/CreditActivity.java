/*
 * Displays the signed-in broker's credit score page. initData fetches the score for
 * AbUserCenter.getBrokerID(); when the data arrives, setView fills the texts and picks the
 * background, badge and text colors from the grade, then starts two animations at once: a Handler
 * that steps the round progress bar and a TimerCount that counts the score text up. The loaded
 * BrokerCreditSimpleDTO stays in mCreditDetail, which the share click and both animations read.
 * The compare button first asks the server whether comparison is on; if it is not, a dialog offers
 * to turn it on and opens the compare screen after a successful change.
 */
package com.kakao.topbroker.control.credit.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerCreditSimpleDTO;
import com.kakao.topbroker.control.credit.data.CreditGrade;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.widget.SweepRoundProgressBar;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.xg.photoselectlibrary.ImageUtil;

/**
 * 诚信首页
 */
public class CreditActivity extends CBaseActivity {


    private SweepRoundProgressBar pb_credit;
    private TextView tv_credit_score;
    private TextView tv_grade_status;
    private TextView tv_evaluate_time;
    private RelativeLayout rl_grade;

    private RoundImageView img_head;
    private TextView tv_name;
    private TextView tv_grade;
    private TextView tv_grade_des;

    private TextView tv_share;

    private TextView tv_compare;

    /**
     * Created in setView; it drives the progress bar animation.
     */
    private Handler mHandler;
    private ImageUtil imageUtil;
    /**
     * Null until getCreditScore succeeds with data; share clicks are ignored until then.
     */
    private BrokerCreditSimpleDTO mCreditDetail; //诚信详情

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit);
    }

    @Override
    protected void initView() {
        pb_credit = (SweepRoundProgressBar) findView(R.id.pb_credit);
        // The bar starts empty, and setView later animates it up.
        pb_credit.setProgress(0);
        tv_credit_score = (TextView) findView(R.id.tv_credit_score);
        tv_grade_status = (TextView) findView(R.id.tv_grade_status);
        tv_evaluate_time = (TextView) findView(R.id.tv_evaluate_time);
        rl_grade = (RelativeLayout) findView(R.id.rl_grade);
        img_head = (RoundImageView) findView(R.id.img_head);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_grade = (TextView) findView(R.id.tv_grade);
        tv_grade_des = (TextView) findView(R.id.tv_grade_des);
        tv_share = (TextView) findView(R.id.tv_share);
        tv_compare = (TextView) findView(R.id.tv_compare);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setStatusBarTrans(true);
        headerBar.setTitle(R.string.xg_credit)
                .setRightText(R.string.add_credit_score).setRightTextClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CreditAddScoreActivity.start(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        imageUtil = new ImageUtil(this);
        getCreditScore();
    }


    @Override
    protected void setListener() {
        setOnclickLis(tv_share, this);
        setOnclickLis(tv_compare, this);
    }

    @Override
    public void widgetClick(View v) {
        // Share needs the loaded detail because CreditShareActivity receives it.
        if (v == tv_share) {
            if (mCreditDetail != null) {
                CreditShareActivity.start(this, mCreditDetail);
            }
        } else if (v == tv_compare) {
            getCompareStatus();
        }
    }


    /**
     * 获取诚信详情
     */
    private void getCreditScore() {
        // The request is tied to the activity through bindToLifecycleDestroy() and shows
        // netWorkLoading. setView runs only when data is non-null, because it dereferences
        // mCreditDetail throughout.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCreditScore(AbUserCenter.getBrokerID()), bindToLifecycleDestroy()
                , new NetSubscriber<BrokerCreditSimpleDTO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<BrokerCreditSimpleDTO> result) {
                        mCreditDetail = result.getData();
                        if (mCreditDetail != null) {
                            setView();
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    /**
     * 获取对比状态
     */
    private void getCompareStatus() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCreditCompareStatus(), bindToLifecycleDestroy(),
                new NetSubscriber<Integer>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        // Data 1 opens the compare screen directly. Any other value asks the user
                        // to turn comparison on; a non-success code does nothing.
                        if (result.getCode() == result.getSuccessCode()) {
                            if (result.getData() == 1) {
                                CreditCompareActivity.start(mContext);
                            } else {
                                showOpenCompare();
                            }
                        }
                    }
                });
    }


    /**
     * 设置诚信界面内容
     */
    private void setView() {
        // The score text is set here, but TimerCount overwrites it on every tick and at the end.
        tv_credit_score.setText(mCreditDetail.getTotalScore() + "");
        tv_grade_status.setText(mCreditDetail.getCreditScoreEvaluate());
        tv_evaluate_time.setText(getString(R.string.evaluate_date) + "：" + LocaleUtils.getCurrentTime(mCreditDetail.getEvaluateDate(), "yyyy-MM-dd"));
        imageUtil.displayImage(mCreditDetail.getAvatarPicUrl(), img_head);
        tv_name.setText(mCreditDetail.getBrokerName());
        tv_grade.setText(mCreditDetail.getBrokerTitle());
        tv_grade_des.setText(String.format(getString(R.string.credit_grade_des), mCreditDetail.getBrokerTitle()));
        // The grade type picks both the header background (bgId) and the badge drawn left of the
        // grade title (signId).
        CreditGrade creditGrade = CreditGrade.getCreditGradeById(mCreditDetail.getCreditGradeType());
        rl_grade.setBackgroundResource(creditGrade.bgId);
        Drawable left = getResources().getDrawable(creditGrade.signId);
        tv_grade.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        // Text colors follow the background: white for crown and diamond, grey for silver, and
        // brown for gold, bronze and audit. The evaluate time in the brown case uses an ARGB value
        // with alpha b3, which is partly transparent.
        switch (creditGrade) {
            case CROWN_BROKER:
            case DIAMOND_BROKER:
                tv_name.setTextColor(getResources().getColor(R.color.white));
                tv_grade.setTextColor(getResources().getColor(R.color.white));
                tv_grade_des.setTextColor(getResources().getColor(R.color.white));
                tv_evaluate_time.setTextColor(getResources().getColor(R.color.white));
                break;
            case SILVER_BROKER:
                tv_name.setTextColor(Color.parseColor("#666666"));
                tv_grade.setTextColor(Color.parseColor("#666666"));
                tv_grade_des.setTextColor(Color.parseColor("#666666"));
                tv_evaluate_time.setTextColor(Color.parseColor("#666666"));
                break;
            case GOLD_BROKER:
            case BRONZE_BROKER:
            case AUDIT_BROKER:
                tv_name.setTextColor(Color.parseColor("#9c6e3d"));
                tv_grade.setTextColor(Color.parseColor("#9c6e3d"));
                tv_grade_des.setTextColor(Color.parseColor("#9c6e3d"));
                tv_evaluate_time.setTextColor(Color.parseColor("#b39c6e3d"));
                break;
        }
        // The bar's maximum is the full score, so the bar fills in proportion to the total score.
        pb_credit.setMax(mCreditDetail.getFullScore());
        // Each message adds a step that grows by one each time, so progress runs through 1, 3, 6,
        // 10, … at 10 ms intervals.
        mHandler = new Handler() {
            private int progress = 0;
            private int step = 1;

            @Override
            public void handleMessage(Message msg) {
                progress = progress + step++;
                pb_credit.setProgress(progress);
                // The handler reposts while progress is at most the total score. For a total of 5
                // the bar gets 1, 3, then 6, where it stops.
                if (progress <= mCreditDetail.getTotalScore()) {
                    mHandler.sendEmptyMessageDelayed(0, 10);
                }
            }
        };
        mHandler.sendEmptyMessage(0);
        // The full score doubles as the countdown length in milliseconds, so the text count lasts
        // fullScore ms.
        new TimerCount(mCreditDetail.getTotalScore(), mCreditDetail.getFullScore(), tv_credit_score).start();
    }

    private void showOpenCompare() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        // Cancel only closes the dialog; Open requests the change and closes the dialog right
        // away, without waiting for the result.
        dialog.setMessage(R.string.advise_open_compare).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.open, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCompareStatus(); //开启对比
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * 开启诚信对比
     */
    private void changeCompareStatus() {
        // Sends status 1 and opens the compare screen only on a success code.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().changeCreditCompareStatus(1), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult result) {
                if (result.getCode() == result.getSuccessCode()) {
                    CreditCompareActivity.start(mContext);
                }
            }
        });
    }

    /**
     * Counts a TextView from 1 up to the score with growing increments, so that the k-th tick adds
     * about k² / tickRate. The sum over all ticks then comes close to the score.
     */
    private class TimerCount extends CountDownTimer {

        private int tickIndex;
        private double tickRate;
        private int totalNum;
        private int currentNum;
        private TextView tv;

        public TimerCount(int score, int allTime, TextView textView) {
            // allTime is in milliseconds with a 50 ms interval, so about allTime / 50 ticks fire.
            super(allTime, 50);
            totalNum = score;
            currentNum = 1;
            tv = textView;
            // 平方和 1² + 2² + ... + n² （n 为 tick 数）除以总分
            tickRate = 1.0 * (allTime / 50) * (allTime / 50 + 1) * (2 * (allTime / 50) + 1) / 6 / score;
            tickIndex = 1;

        }

        @Override
        public void onTick(long millisUntilFinished) {

            tv.setText(String.valueOf(currentNum));
            // The text is set before the increment, so it shows the previous value. In the 4.1
            // example, tick 1 adds ceil(0.24) = 1, tick 2 adds ceil(0.98) = 1, and tick 20 adds
            // ceil(97.6) = 98.
            double ceil = Math.ceil(1.0 / tickRate * tickIndex * tickIndex);
            currentNum += ceil;
            tickIndex++;
            // The count is capped at the score, because ceil rounding can push it past the score.
            if (currentNum >= totalNum) {
                currentNum = totalNum;
            }
        }

        @Override
        public void onFinish() {
            // Always ends on the exact score, whatever value the ticks reached.
            tv.setText(String.valueOf(totalNum));
        }
    }

}
