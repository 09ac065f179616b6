/*
 * Drives a helper bar above the chat content whose text, button style and click action follow the
 * phone-request codes in PhoneStatus. initView decides, for a new code, whether to slide the bar
 * in, swap its content by sliding it out and back in, or slide it out. initViewUI fills the text
 * and binds the button. The bar moves by animating translationY over 70 dp, and fragmentIm's top
 * padding is set to the same 70 dp or to 0 so the chat is not covered. Code changes go to the
 * server through doUpdateStatus, and only a true reply feeds back into initView.
 */
package com.obratro.im.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.activity.ActivitySendHouseList;
import com.kakao.topbroker.bean.post.PhoneUpdateStatusBean;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class PhoneBar {
    private static final int ANIMATE_TIME = 500;//动画执行时间
    /**
     * Used as both the slide distance and fragmentIm's top padding, and converted with dip2px at
     * each use, so the bar and the content move by the same pixel amount.
     */
    private static final int PHONE_BAR_HEIGHT = 70;//动画高度
    private CBaseActivity activity;
    //私客id
    private long mKberUserId;

    public void setmKberUserId(long mKberUserId) {
        this.mKberUserId = mKberUserId;
    }

    public void setPrefId(long prefId) {
        this.prefId = prefId;
    }

    //房客id
    private long prefId;
    //用户电话状态
    private int status = -1;

    /**
     * status starts at -1, which matches no PhoneStatus code, so the first initView call always
     * passes its same-code check, and updateStatus treats it as below SENT_HOUSE.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Setting the code here bypasses initView, so a later initView with the same code returns
     * without drawing or animating.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    private TextView tvHelperTitle;//标题
    private TextView tvHelperContent;//详细内容
    private TextView tvSubmit;//提交请求
    private FrameLayout helperbar;//父视图
    private FrameLayout fragmentIm;//要移动的父视图


    public TextView getTvHelperTitle() {
        return tvHelperTitle;
    }

    public void setTvHelperTitle(TextView tvHelperTitle) {
        this.tvHelperTitle = tvHelperTitle;
    }

    public TextView getTvHelperContent() {
        return tvHelperContent;
    }

    public void setTvHelperContent(TextView tvHelperContent) {
        this.tvHelperContent = tvHelperContent;
    }

    public TextView getTvSubmit() {
        return tvSubmit;
    }

    /**
     * initViewUI attaches its click listener to whatever tvSubmit holds when it runs, so a
     * replacement set here gets no action until initViewUI is called again.
     */
    public void setTvSubmit(TextView tvSubmit) {
        this.tvSubmit = tvSubmit;
    }

    public FrameLayout getHelperbar() {
        return helperbar;
    }

    public void setHelperbar(FrameLayout helperbar) {
        this.helperbar = helperbar;
    }

    //初始化各控件
    public PhoneBar(CBaseActivity activity, String account) {
        // The views are looked up once from the activity, so its layout with these ids must
        // already be set when the bar is built.
        this.activity = activity;
        this.mKberUserId = mKberUserId;
        this.account = account;
        tvHelperTitle = (TextView) activity.findViewById(R.id.tv_helper_title);
        tvHelperTitle = (TextView) activity.findViewById(R.id.tv_helper_title);
        tvHelperContent = (TextView) activity.findViewById(R.id.tv_helper_content);
        tvSubmit = (TextView) activity.findViewById(R.id.tv_submit);
        helperbar = (FrameLayout) activity.findViewById(R.id.include_helperBar);
        fragmentIm = (FrameLayout) activity.findViewById(R.id.fragment_im);
    }

    //由于该bar会打到屏幕外面，因此要留出来位置
    public void setVisible(boolean visible) {
        // INVISIBLE keeps the bar's layout slot, while the padding decides whether fragmentIm
        // leaves room for it.
        helperbar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            fragmentIm.setPadding(0, 0, 0, 0);
        } else {
            fragmentIm.setPadding(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0, 0);
        }

    }

    private String account;

    /**
     * 根据用户获得的电话权限显示不同视图
     *
     * @param status
     */
    public void initView(final int status) {
        // Repeating the current code does nothing, so no animation restarts for it.
        if (this.status == status) {
            return;
        }
        // Codes outside the three groups below leave status and the bar unchanged.
        switch (status) {
            case PhoneStatus.DEFAULT:
                this.status = status;
                initViewUI(status);
                // The padding is applied only when the slide ends, so the chat content shifts
                // after the bar has reached 70 dp.
                animate(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fragmentIm.setPadding(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0, 0);
                    }
                });
                break;

            case PhoneStatus.SENT_HOUSE://发送房源
            case PhoneStatus.ASK_PHONE_FIRST:
            case PhoneStatus.ASK_PHONE_FIRST_DENY://提示已拒绝第1次请求
            case PhoneStatus.ASK_PHONE_SECOND:
            case PhoneStatus.ASK_PHONE_SECOND_DENY:
                this.status = status;
                // A y of zero or less is taken to mean the bar is out of view, so new content is
                // filled in and slid in directly.
                if (helperbar.getY() <= 0) {
                    initViewUI(status);
                    animate(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            fragmentIm.setPadding(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0, 0);
                        }
                    });
                } else {

                    // The bar is showing, so the padding is dropped and the bar slides from 70 dp
                    // back to 0. Only when that ends are the new texts set and the bar slid in
                    // again. For example, going from 1 to 2 while shown runs slide-out,
                    // initViewUI(2), slide-in, then the padding.
                    fragmentIm.setPadding(0, 0, 0, 0);
                    animate(AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            initViewUI(status);
                            animate(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    fragmentIm.setPadding(0, AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0, 0);
                                }
                            });
                        }
                    });
                }
                break;

            case PhoneStatus.ASK_PHONE_ALLOW:
                this.status = status;
                // ASK_PHONE_ALLOW only hides a showing bar and never calls initViewUI, so the
                // button keeps its previous text and action.
                if (helperbar.getY() > 0) {
                    fragmentIm.setPadding(0, 0, 0, 0);
                    animate(AbScreenUtil.dip2px(PHONE_BAR_HEIGHT), 0);
                }
                break;
        }
    }

    /**
     * 更改根据电话权限显示的视图
     */
    public void initViewUI(final int status) {
        // Each case sets the title, body and button look. A code with no case, such as
        // ASK_PHONE_ALLOW, leaves the views as they were but still gets a new click listener
        // below.
        switch (status) {
            case PhoneStatus.DEFAULT:
                // Html.fromHtml with a mode flag exists from API 24 (N), so older releases take
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvHelperContent.setText(Html.fromHtml(activity.getString(R.string.im_helper_str_2), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvHelperContent.setText(Html.fromHtml(activity.getString(R.string.im_helper_str_2)));
                }
                tvHelperTitle.setText(R.string.im_helper_str_1);
                tvSubmit.setText(R.string.im_helper_str_3);

                // Only DEFAULT uses the blue style. The other cases are green, with a fill colour
                // only for SENT_HOUSE and ASK_PHONE_FIRST_DENY.
                GradientDrawable drawable = new AbDrawableUtil(activity)
                        .setStroke(2, R.color.sys_blue)
                        .setBackgroundColor(R.color.sys_blue_3)
                        .setCornerRadii(3.0F)
                        .build();
                tvSubmit.setBackgroundDrawable(drawable);
                tvSubmit.setTextColor(activity.getResources().getColor(R.color.sys_blue));
                break;
            case PhoneStatus.SENT_HOUSE:
            case PhoneStatus.ASK_PHONE_FIRST_DENY:
                tvHelperTitle.setText(R.string.im_helper_str_4);
                tvHelperContent.setText(R.string.im_helper_str_5);
                tvSubmit.setText(R.string.im_helper_str_6);
                tvSubmit.setBackgroundDrawable(new AbDrawableUtil(activity)
                        .setStroke(2, R.color.sys_green)
                        .setBackgroundColor(R.color.sys_green_2)
                        .setCornerRadii(3.0F)
                        .build());
                tvSubmit.setTextColor(activity.getResources().getColor(R.color.sys_green));
                break;
            case PhoneStatus.ASK_PHONE_FIRST:
            case PhoneStatus.ASK_PHONE_SECOND:
                tvHelperTitle.setText(R.string.im_helper_str_4);
                tvHelperContent.setText(R.string.im_helper_str_5);
                tvSubmit.setText(R.string.im_helper_str_7);
                tvSubmit.setBackgroundDrawable(new AbDrawableUtil(activity)
                        .setStroke(2, R.color.sys_green)
                        .setCornerRadii(3.0F)
                        .build());
                tvSubmit.setTextColor(activity.getResources().getColor(R.color.sys_green));
                break;
            case PhoneStatus.ASK_PHONE_SECOND_DENY:
                tvHelperTitle.setText(R.string.im_helper_str_4);
                tvHelperContent.setText(R.string.im_helper_str_5);
                tvSubmit.setText(R.string.im_helper_str_9);
                tvSubmit.setBackgroundDrawable(new AbDrawableUtil(activity)
                        .setStroke(2, R.color.sys_green)
                        .setCornerRadii(3.0F)
                        .build());
                tvSubmit.setTextColor(activity.getResources().getColor(R.color.sys_green));
                break;
        }
        // The listener is replaced on each call and captures the status argument, so clicks follow
        // the last content drawn rather than a later setStatus value.
        AbViewUtil.setOnclickLis(tvSubmit, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (status) {
                    case PhoneStatus.SENT_HOUSE:
                    case PhoneStatus.ASK_PHONE_FIRST_DENY:
                        // Both codes open a confirmation that asks the server to move to the next
                        // request step.
                        showDialog();
                        break;
                    case PhoneStatus.ASK_PHONE_SECOND_DENY:
                        AbToast.show(R.string.im_helper_str_8);
                        break;
                    case PhoneStatus.DEFAULT:
                        // prefId and mKberUserId are read at click time, so whatever the setters
                        // last stored is what is sent.
                        ActivitySendHouseList.launch(activity, prefId, mKberUserId);
                        break;
                    case PhoneStatus.ASK_PHONE_FIRST:
                    case PhoneStatus.ASK_PHONE_SECOND:
                        AbToast.show(R.string.im_helper_str_11);
                        break;
                }
            }
        });
    }

    /**
     * bar执行动画
     *
     * @param from y0
     * @param to   y1
     */
    public void animate(float from, float to) {
        // Because from is given explicitly, the bar jumps to from before moving to to over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(helperbar, "translationY", from, to);
        animator.setDuration(ANIMATE_TIME);
        animator.start();
    }

    /**
     * Same slide, with a listener that initView uses to chain padding changes and follow-up slides
     * after the animation ends.
     */
    public void animate(float from, float to, AnimatorListenerAdapter animatorListenerAdapter) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(helperbar, "translationY", from, to);
        animator.setDuration(ANIMATE_TIME);
        animator.addListener(animatorListenerAdapter);
        animator.start();
    }

    public void updateStatus(final int updateStatus) {
        // Only a move to SENT_HOUSE goes through, and only from -1 or DEFAULT (0). With status 2,
        // for example, the call is ignored, so this path cannot move the flow backwards.
        if (updateStatus == PhoneStatus.SENT_HOUSE && getStatus() < PhoneStatus.SENT_HOUSE) {
            doUpdateStatus(updateStatus);
        }
    }

    //向服务端更新电话状态
    public void doUpdateStatus(final int updateStatus) {
        // The local code changes only in the reply: the request carries the customer id and the
        // new code, and initView runs only when the server returns true. Otherwise the bar stays
        // as it is.
        PhoneUpdateStatusBean bean = new PhoneUpdateStatusBean();
        bean.setCustomerId(mKberUserId);
        bean.setStatus(updateStatus);
        BaseBrokerApiManager.getInstance()
                .create(KberApi.class)
                .updateAskPhoneStatus(bean)
                .compose(Transform.applyCommonTransform())
                .compose(activity.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result.getData()) {
                            initView(updateStatus);
                        }
                    }
                });
    }

    /**
     * Only the confirm button sends a request. Cancel or a touch outside just closes the dialog.
     */
    private void showDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
        mMaterialDialog.setMessage(R.string.im_helper_str_10).setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The next code comes from the current one: SENT_HOUSE (1) asks for
                        // ASK_PHONE_FIRST (2), and any other code, such as ASK_PHONE_FIRST_DENY
                        // (3), asks for ASK_PHONE_SECOND (4).
                        doUpdateStatus(getStatus() == 1 ? 2 : 4);
                        mMaterialDialog.dismiss();
                    }
                }
        ).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }
}
