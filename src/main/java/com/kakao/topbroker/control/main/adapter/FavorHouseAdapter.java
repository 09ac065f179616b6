/*
 * Lists favourite houses with a picture, a name, a share hint and a share button, and can play a
 * one-off attention animation on the share button of the row at adapter position 1. startAnim()
 * only sets a flag and rebinds; the next bind of position 1 consumes the flag and starts a
 * background flash. The flash's end chains into an overlay fade and a text-colour change, and the
 * fade's end calls closeAnim() to rebind the row into its static look. The flags and the three
 * animator references are shared by all rows, so only one run exists at a time.
 */
package com.kakao.topbroker.control.main.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.view.RoundTextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.HomeFavorHouse;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class FavorHouseAdapter extends MultiItemTypeRecyclerAdapter<HomeFavorHouse> {
    /**
     * One-shot request, set by startAnim() and cleared by the bind of position 1 that starts the
     * animation.
     */
    private boolean startAnim;
    /**
     * True from the start of the flash until the fade ends or cancelAnim runs; while it is true,
     * startAnim() does nothing and position 1 is not reset.
     */
    private boolean animLoading;
    private ObjectAnimator flashAnimator;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator textAnimator;
    public static boolean COMPEL_ANIM;//数据强制刷新


    public FavorHouseAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<HomeFavorHouse>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_favor_house;
            }

            @Override
            public boolean isForViewType(HomeFavorHouse item, int position) {
                return true;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, HomeFavorHouse favorHouse, int position) {
                AbImageDisplay.displayImage(favorHouse.getPicUrl(), (ImageView) holder.getView(R.id.img_pic));
                // A shared item hides the tag and shows the view count formatted into share_dec_2
                // and parsed as HTML in grey; an unshared item shows the tag and plain share_dec
                // text in cl_ff801a.
                holder.setText(R.id.house_name, favorHouse.getBuildingName());
                //判断是否分享过字段,改变分享字段样式
                if (favorHouse.isHasShared()) {
                    holder.setVisible(R.id.tag,false);
                    TextView tvDec = (TextView) holder.getView(R.id.tv_dec);
                    Spanned str = Html.fromHtml(String.format(mContext.getResources().getString(R.string.share_dec_2), favorHouse.getViewNum()));
                    tvDec.setTextColor(mContext.getResources().getColor(R.color.sys_grey));
                    tvDec.setText(str);
                }else {
                    holder.setVisible(R.id.tag,true);
                    holder.setTextColor(R.id.tv_dec, mContext.getResources().getColor(R.color.cl_ff801a));
                    holder.setText(R.id.tv_dec, mContext.getResources().getString(R.string.share_dec));
                }

                holder.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (getAdapterListener() != null) {
                            // The click is forwarded with the button id and the holder so the
                            // listener can find the row itself; nothing happens if no adapter
                            // listener is set.
                            getAdapterListener().onclick(R.id.btn_share, holder);
                        }
                    }
                });

                final View view_btn_bg = holder.getView(R.id.view_btn_bg);
                final RoundTextView view_anim = (RoundTextView) holder.getView(R.id.view_anim);
                final TextView btn_share = (TextView) holder.getView(R.id.btn_share);

                if(position ==1){
                    if (startAnim) {
                        startAnim = false;
                        animLoading = true;
                        view_anim.setVisibility(View.VISIBLE);
                        view_anim.setAlpha(1f);
                        // The overlay is shown fully opaque over a hidden background, and the text
                        // is set to white, matching the start value of the later text-colour
                        // animation.
                        view_btn_bg.setVisibility(View.GONE);
                        //让动画完毕色值保持一致
                        btn_share.setTextColor(mContext.getResources().getColor(R.color.sys_white));

                        showAnim(view_btn_bg, view_anim, btn_share);
                    } else {
                        // Without a pending request, position 1 is reset to the static look only
                        // when no animation is running, so a rebind in mid-run does not cut it
                        // short.
                        if (!animLoading) {
                            view_anim.setVisibility(View.GONE);
                            view_btn_bg.setVisibility(View.VISIBLE);
                            btn_share.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                        }
                    }
                }else {
                    // Any other position resets to the static look; if this recycled view was the
                    // flash target, cancelAnim stops the run so it does not keep playing on a row
                    // now showing another item.
                    view_btn_bg.clearAnimation();
                    btn_share.clearAnimation();
                    view_anim.clearAnimation();
                    cancelAnim(view_anim);

                    view_anim.setVisibility(View.GONE);
                    view_btn_bg.setVisibility(View.VISIBLE);
                    btn_share.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                }
            }
        });
    }

    /**
     * 启动
     */
    public void startAnim() {
        COMPEL_ANIM = false;
        if (!animLoading) {
            startAnim = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 关闭
     */
    public void closeAnim() {
        if (animLoading) {
            animLoading = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 背景色闪烁动画，重复10次，结束后接着执行透明动画
     *
     * @param view_anim
     */
    private void showAnim(final View view_btn_bg, final RoundTextView view_anim, final TextView btn_share) {
        ValueAnimator animator = ObjectAnimator.ofInt(view_anim, "backgroundColor", 0xffff801a, 0xfff64c48, 0xffff801a);
        animator.setDuration(1000);
        animator.setEvaluator(new ArgbEvaluator());
        // A repeat count of 10 means 11 plays of 1000 ms, so the flash lasts about 11 seconds
        // before onAnimationEnd.
        animator.setRepeatCount(10);
        flashAnimator = (ObjectAnimator) animator;
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view_btn_bg.setVisibility(View.VISIBLE);
                // onAnimationEnd also fires when the animator is cancelled; cancelAnim clears
                // animLoading first, so this check keeps a cancelled flash from starting the fade.
                if (animLoading) {
                    showAnim2(view_btn_bg, view_anim, btn_share);
                }
            }
        });

        animator.start();
    }

    /**
     * 透明显示
     *
     * @param view
     * @param view_anim
     */
    private void showAnim2(View view, final RoundTextView view_anim, final TextView btn_share) {
        // If any view is missing, the chain stops here and closeAnim resets the state.
        if (view == null || view_anim == null || btn_share == null) {
            closeAnim();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view_anim, "alpha", 1f, 0f);
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // closeAnim clears animLoading and rebinds, so position 1 falls back to the static
                // look.
                closeAnim();
                //恢复分享按钮文字颜色
                view_anim.setVisibility(View.GONE);
                btn_share.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            }
        });
        ObjectAnimator colorAnim2 = ObjectAnimator.ofInt(btn_share, "textColor", 0xffffffff, 0xff0091e8);
        colorAnim2.setDuration(1500);
        colorAnim2.setEvaluator(new ArgbEvaluator());
        fadeAnimator = animator;
        textAnimator = colorAnim2;
        animator.start();
        // Both animators run in parallel for 1500 ms; only the fade's listener ends the run.
        colorAnim2.start();
    }

    private void cancelAnim(View target) {
        // Returns early unless a run is active and the given view is the one the flash animates,
        // so rows that never hosted it leave it alone.
        if (!animLoading || flashAnimator == null || flashAnimator.getTarget() != target) {
            return;
        }
        animLoading = false;
        flashAnimator.cancel();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
    }
}
