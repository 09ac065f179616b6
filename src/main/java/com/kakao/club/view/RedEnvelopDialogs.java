/*
 * Builds the dialogs for a red-envelope campaign: a start prompt, a countdown before the start, an
 * opening dialog that keeps flipping a button until a caller-supplied handler reports a result, a
 * result view, a closed notice and a plain message dialog. EndDialog checks its EndDialogHandler
 * each time a flip animation ends and picks the result panel, the error panel, a retry state or
 * another flip from the response code. Both result views list entries through ResultAdapter and
 * share through shareToClub, which saves a bitmap of a view and opens ActivityPublish with its
 * path. Most dialogs override onWindowAttributesChanged so that every attribute update re-imposes
 * a centred size.
 */
package com.kakao.club.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.UserCache;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopConfig;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopData;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopDetail;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the campaign dialogs as static nested classes, plus the shared shareToClub helper that the
 * result views use for sharing.
 */
public class RedEnvelopDialogs {

    /**
     * 红包开始Dialog
     */
    public static class StartDialog extends Dialog {

        /**
         * Only exposed through the accessors below; nothing inside StartDialog changes it from
         * true.
         */
        private boolean isCancel = true;

        public StartDialog(Context context, View.OnClickListener clickListener) {
            super(context, R.style.translucent_bg);
            getWindow().setWindowAnimations(R.style.AnimBottomSlow);

            // The back key dismisses the dialog, but a touch outside it does not.
            setCanceledOnTouchOutside(false);
            setCancelable(true);

            View parentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_red_envelop, null);
            setContentView(parentView);
            Button btn_start = findViewById(R.id.btn_start);
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The start button only runs the caller's listener and does not dismiss the dialog, so
            // the caller decides what happens next.
            btn_start.setOnClickListener(clickListener);
        }

        public boolean isCancel() {
            return isCancel;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        /**
         * Ignores the incoming params and rewrites the window's current attributes, so every
         * attribute update keeps the dialog centred, wrap-content wide and as tall as the display.
         */
        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = ScreenUtil.getDisplayHeight();
            super.onWindowAttributesChanged(lp);
        }
    }

    /**
     * 红包开启Dialog
     */
    public static class EndDialog extends Dialog {

        /**
         * Kept as an Activity because the animators are loaded from it and shareToClub needs it to
         * start the publish screen for a result.
         */
        private Activity activity;
        private RelativeLayout rlMain;
        private RelativeLayout rlOpen;
        private RelativeLayout rlResult;
        private RelativeLayout rlError;
        private RecyclerView recyclerView;
        private TextView tvTotal;
        private TextView tvResult;
        private TextView tvMoney;
        private ImageView ivClose;
        private Button shareButton;
        private Button btnOpen;
        /**
         * Polled after each flip ends; its response code decides whether to keep flipping or which
         * panel to show.
         */
        private EndDialogHandler handler;

        //首先显示的是正面，true，就需要播放反面动画，false就需要播放正面动画
        private boolean isShowFront = true;

        /**
         * campaignType is shown as plain text in tv_count. The caller's clickListener runs after
         * the first flip has started, so its request runs while the animation plays.
         */
        public EndDialog(Activity context, int campaignType, EndDialogHandler requestHandler, View.OnClickListener clickListener) {
            super(context, R.style.translucent_bg);
            getWindow().setWindowAnimations(R.style.AnimBottomSlow);
            activity = context;
            setCanceledOnTouchOutside(false);
            setCancelable(true);
            handler = requestHandler;

            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelop_open, null);
            setContentView(parentView);
            TextView tv_count = findViewById(R.id.tv_count);
            tv_count.setText(String.valueOf(campaignType));
            rlResult = parentView.findViewById(R.id.rl_result);
            rlMain = parentView.findViewById(R.id.rl_main);
            rlOpen = parentView.findViewById(R.id.rl_open);
            rlError = parentView.findViewById(R.id.rl_error);
            ImageView iv_avatar = parentView.findViewById(R.id.iv_avatar);
            // The avatar comes from the cached current user, so this expects UserCache to already
            // hold a user.
            ImageLoaderUtils.loadUserImage(UserCache.getInstance().getUser().getF_PicUrl(), iv_avatar);
            tvTotal = parentView.findViewById(R.id.tv_total);
            tvResult = parentView.findViewById(R.id.tv_description);
            tvMoney = parentView.findViewById(R.id.tv_money);
            recyclerView = parentView.findViewById(R.id.recycleView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            ivClose = findViewById(R.id.iv_close);
            // One dismiss listener is shared by the close icon and the close button.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            ivClose.setOnClickListener(onClickListener);
            findViewById(R.id.btn_close).setOnClickListener(onClickListener);
            shareButton = parentView.findViewById(R.id.btn_share);
            btnOpen = findViewById(R.id.btn_open);
            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button stops further flips and repeated caller callbacks while
                    // a request is pending; only response code 100 turns it back on.
                    btnOpen.setClickable(false);
                    startFlip();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }

                }
            });
        }

        /**
         * Loads left_in onto the face that is hidden and right_out onto the face that is shown,
         * then starts both together. For example, the first call with isShowFront true rotates
         * btn_open_back in and btn_open out, then sets the flag to false so the next call swaps
         * them back.
         */
        private void startFlip() {

            View v1 = findViewById(R.id.btn_open);
            View v2 = findViewById(R.id.btn_open_back);


            final AnimatorSet inSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.left_in);
            View targetView = isShowFront ? v2 : v1;
            inSet.setTarget(targetView);

            AnimatorSet inSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.right_out);
            View targetView2 = !isShowFront ? v2 : v1;
            inSet2.setTarget(targetView2);

            // Only the incoming rotation has a listener, so the decision is made once per flip,
            // when that rotation ends.
            inSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Code 0 counts as success only when the data is non-null; code 0 with null
                    // data falls through to the error branch.
                    if (handler == null || handler.getResponseCode() < 0) {
                        // 判断如果动画结束还没返回结果就一直播放开启的动画
                        startFlip();
                    } else if (handler.getResponseCode() == 0 && handler.getResponseData() != null) {
                        //如果结果返回了就在这边进行切换页面相关操作，在这个里面是显示结果页面
                        initData(handler.getResponseData());
                        // false means onErrorTransitionStart is not called for the success panel.
                        startBtnTransition(rlOpen, rlResult, false);
                    } else if (handler.getResponseCode() == 100) {
                        // Code 100 stops the flip loop and leaves the open panel in place, with
                        // the button clickable again so the user can retry.
                        btnOpen.setClickable(true);
                    } else {
                        // Every other non-negative code, including 0 with null data, turns the
                        // open panel into the error panel and notifies the handler.
                        startBtnTransition(rlOpen, rlError, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Both halves start in the same frame, so one face turns away while the other turns
            // in.
            inSet.start();
            inSet2.start();

            //改变状态
            isShowFront = !isShowFront;
        }

        /**
         * Fills the result panel from the response: money gets a yuan sign and the display text
         * gets Chinese quotation marks. Share is wired up only here, so it does nothing until a
         * successful result has arrived.
         */
        private void initData(RedEnvelopConfig data) {
            tvTotal.setText(String.valueOf(data.totalCount));
            tvMoney.setText("¥" + data.money);
            tvResult.setText("“" + data.displayResult + "”");
            recyclerView.setAdapter(new ResultAdapter(data.other));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the close icon before the capture keeps it out of the screenshot of
                    // rlMain.
                    ivClose.setVisibility(View.GONE);
                    shareToClub(activity, rlMain);
                }
            });
        }

        /**
         * Turns panel v1 away and brings panel v2 in with the same rotation animators used by the
         * button flip. isError asks the handler to be told when the incoming panel starts to
         * appear.
         */
        private void startBtnTransition(final View v1, final View v2, final boolean isError) {

            // enlarge the camera distance for the flip animation
            v1.setCameraDistance(ScreenUtil.dip2px(2400.0F));
            // Both panels get the same camera distance, so they share one perspective while they
            // rotate.
            v2.setCameraDistance(ScreenUtil.dip2px(2400.0F));

            AnimatorSet inSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.right_out);
            inSet.setTarget(v1);

            AnimatorSet inSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.left_in);
            inSet2.setTarget(v2);


            inSet2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // v2 becomes visible as its rotation begins, not after it, so the user sees it
                    // turning in.
                    v2.setVisibility(View.VISIBLE);
                    if (isError && handler != null) {
                        handler.onErrorTransitionStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            inSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // v1 leaves the layout only after its outgoing rotation has finished, so the
                    // animation is not cut short.
                    v1.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            inSet.start();
            inSet2.start();
        }


        /**
         * Width is the display width less 40dp converted to pixels. For example, if dip2px(40)
         * gives 120 on a 1080-pixel-wide display, the dialog is 960 pixels wide and as tall as its
         * content.
         */
        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(40);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            super.onWindowAttributesChanged(lp);
        }

        /**
         * Contract used by the flip loop: a negative code means the response is still pending, 0
         * with data means success, 100 means retry, and any other value means error.
         * onErrorTransitionStart fires when the error panel begins to rotate in.
         */
        public interface EndDialogHandler {
            public int getResponseCode();

            public RedEnvelopConfig getResponseData();

            public void onErrorTransitionStart();
        }
    }

    /**
     * 红包结果Dialog
     */
    public static class ResultDialog extends Dialog {

        private ImageView ivClose;

        /**
         * Shows a result that has already been fetched, with no flip, reading the same fields that
         * initData uses from data.data.
         */
        public ResultDialog(Activity context, RedEnvelopData data) {
            super(context, R.style.translucent_bg);
            getWindow().setWindowAnimations(R.style.AnimBottomSlow);

            setCanceledOnTouchOutside(false);
            setCancelable(true);

            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelop_result, null);
            setContentView(parentView);
            RelativeLayout rlMain = findViewById(R.id.rl_main);
            TextView tvTotal = findViewById(R.id.tv_total);
            tvTotal.setText(String.valueOf(data.data.totalCount));
            TextView tvMoney = findViewById(R.id.tv_money);
            tvMoney.setText("¥" + data.data.money);
            TextView tvResult = findViewById(R.id.tv_description);
            tvResult.setText("“" + data.data.displayResult + "”");
            ImageView iv_avatar = parentView.findViewById(R.id.iv_avatar);
            ImageLoaderUtils.loadUserImage(UserCache.getInstance().getUser().getF_PicUrl(), iv_avatar);
            RecyclerView recyclerView = parentView.findViewById(R.id.recycleView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new ResultAdapter(data.data.other));
            ivClose = findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            View btnShare = findViewById(R.id.btn_share);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before capture so the shared screenshot of rlMain does not include
                    // the close icon.
                    ivClose.setVisibility(View.GONE);
                    shareToClub(context, rlMain);
                }
            });
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(40);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            super.onWindowAttributesChanged(lp);
        }
    }

    /**
     * 红包结束Dialog
     */
    public static class ClosedDialog extends Dialog {

        /**
         * A null or empty errorHint keeps the text from the layout; otherwise it replaces the
         * hint.
         */
        public ClosedDialog(Context context, String errorHint) {
            super(context, R.style.translucent_bg);
            getWindow().setWindowAnimations(R.style.AnimBottomSlow);

            setCanceledOnTouchOutside(false);
            setCancelable(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelop_finish, null);
            setContentView(parentView);
            if (!StringUtil.isNullOrEmpty(errorHint)) {
                ((TextView) findViewById(R.id.tv_error_hint)).setText(errorHint);
            }
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = ScreenUtil.getDisplayHeight();
            super.onWindowAttributesChanged(lp);
        }
    }

    /**
     * 红包开始之前的倒计时Dialog
     */
    public static class CountDownDialog extends Dialog {
        /**
         * isCancel becomes false only when the countdown runs out. isClickClose tells a
         * close-button dismissal apart from the timer's own dismissal.
         */
        private boolean isCancel = true;
        private boolean isClickClose = true;
        private CountDownTimer timer;
        private TextView tvFirstHour;
        private TextView tvSecondHour;
        private TextView tvFirstMin;
        private TextView tvSecondMin;
        private TextView tvFirstSec;
        private TextView tvSecondSec;
        private ImageView iv_bg;

        /**
         * Both times are parsed with the yyyy-MM-dd HH:mm:ss pattern, and their difference gives
         * the remaining milliseconds.
         */
        public CountDownDialog(Context context, String startTime, String nowTime) {
            super(context, R.style.translucent_bg);
            getWindow().setWindowAnimations(R.style.AnimBottomSlow);

            setCanceledOnTouchOutside(false);
            setCancelable(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_envelop_countdown, null);
            setContentView(parentView);
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Marks this dismissal as user-initiated, as opposed to the one in onFinish.
                    isClickClose = true;
                }
            });
            tvFirstHour = findViewById(R.id.tv_first_hour);
            tvSecondHour = findViewById(R.id.tv_second_hour);
            tvFirstMin = findViewById(R.id.tv_first_min);
            tvSecondMin = findViewById(R.id.tv_second_min);
            tvFirstSec = findViewById(R.id.tv_first_sec);
            tvSecondSec = findViewById(R.id.tv_second_sec);
            iv_bg = findViewById(R.id.iv_bg);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date beginDate = TimeUtils.getDate(startTime, formatter);
            Date now = TimeUtils.getDate(nowTime, formatter);
            // 时间差，单位为时间戳，毫秒
            long diff = beginDate.getTime() - now.getTime();
            // When the start time is not in the future, no timer is created and the digits keep
            // whatever the layout shows.
            if (diff > 0) {
                // Shows the remaining time right away, before the timer's first callback.
                setTime(diff);
                // A 1 ms interval asks for ticks as often as the main looper can deliver them.
                // Reaching zero dismisses the dialog.
                timer = new CountDownTimer(diff, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        setTime(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // Both flags are cleared before dismiss, so callers can tell that the
                        // countdown finished on its own.
                        isCancel = false;
                        isClickClose = false;
                        dismiss();
                    }
                };
                timer.start();
            }
        }

        public boolean isClickClose() {
            return isClickClose;
        }

        public void setClickClose(boolean clickClose) {
            isClickClose = clickClose;
        }

        public void stopTimer() {
            // no timer is created when the start time has already passed
            if (timer != null) {
                // Cancelling stops later ticks and prevents onFinish from dismissing the dialog
                // afterwards.
                timer.cancel();
            }
        }

        /**
         * Splits milliseconds into two-digit hours, minutes and seconds. For example, 3,725,000 ms
         * is 3725 s, which is 62 min, giving 1 h 2 min 5 s, shown as 01 02 05.
         */
        private void setTime(long diff) {
            long second = diff / 1000;
            long miniutes = second / 60;
            long hour = miniutes / 60;
            miniutes = miniutes % 60;
            second = second % 60;

            long firstHour, secondHour, firstMiniutes, secondMiniutes, firstSec, secondSec;
            // Past 99 hours, every one of the six digits shows 9, because two digit boxes cannot
            // hold the hour count.
            firstHour = hour > 99 ? 9 : hour / 10;
            secondHour = hour > 99 ? 9 : hour % 10;
            firstMiniutes = hour > 99 ? 9 : miniutes / 10;
            secondMiniutes = hour > 99 ? 9 : miniutes % 10;
            firstSec = hour > 99 ? 9 : second / 10;
            secondSec = hour > 99 ? 9 : second % 10;

            tvFirstHour.setText(String.valueOf(firstHour));
            tvSecondHour.setText(String.valueOf(secondHour));
            tvFirstMin.setText(String.valueOf(firstMiniutes));
            tvSecondMin.setText(String.valueOf(secondMiniutes));
            tvFirstSec.setText(String.valueOf(firstSec));
            tvSecondSec.setText(String.valueOf(secondSec));
        }

        public boolean isCancel() {
            return isCancel;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = ScreenUtil.getDisplayHeight();
            super.onWindowAttributesChanged(lp);
        }

    }

    /**
     * Binds each RedEnvelopDetail to one row; a null list gives zero rows.
     */
    private static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

        private List<RedEnvelopDetail> detailList;

        ResultAdapter(List<RedEnvelopDetail> data) {
            detailList = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_envelop_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvAmount.setText(detailList.get(position).title);
            // The unit text comes from the application context's resources, not from the parent
            // view.
            holder.tvCount.setText(String.valueOf(detailList.get(position).count) + BaseLibConfig.getContext().getResources().getString(R.string.red_envelopes_unit));
        }

        @Override
        public int getItemCount() {
            return detailList == null ? 0 : detailList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvAmount;
            TextView tvCount;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAmount = itemView.findViewById(R.id.tvAmount);
                tvCount = itemView.findViewById(R.id.tvCount);
            }
        }
    }

    /**
     * Saves a bitmap of the view through BitmapUtil. If a path comes back, it opens
     * ActivityPublish with type 2 and that single path in "list", using request code 0x06 so the
     * host activity's onActivityResult receives the result. A null or empty path shows a
     * screenshot-failed toast instead.
     */
    public static void shareToClub(Activity activity, View screenshot) {
        String path = BitmapUtil.saveViewBitmap(screenshot);
        if (!StringUtil.isNullOrEmpty(path)) {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(path);
            Intent intent = new Intent(activity, ActivityPublish.class);
            intent.putExtra("type", 2);
            intent.putStringArrayListExtra("list", pathList);
            activity.startActivityForResult(intent, 0x06);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.screenshot_failed_tips));
        }
    }


    /**
     * 我的对比值
     */
    public static class RedBagCompareDialog extends Dialog {

        /**
         * Despite its name, this holds the txt_ok TextView, which works as the dismiss button.
         */
        private TextView ivClose;
        private TextView txtMsg;

        /**
         * Uses the dialog style with no window animation or size override, and shows baMsg as
         * given.
         */
        public RedBagCompareDialog(Activity context, String baMsg) {
            super(context, R.style.dialog);
            setCanceledOnTouchOutside(false);
            setCancelable(true);

            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_bag_compare, null);
            setContentView(parentView);

            txtMsg = (TextView) findViewById(R.id.txt_msg);
            txtMsg.setText(baMsg);

            ivClose = (TextView) findViewById(R.id.txt_ok);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

}
