/*
 * Header view shown on the profile screen when no user is signed in. The constructor inflates its
 * layout, looks up its children and styles the login text as an outlined button that opens the
 * login screen; refreshUi does nothing.
 */
package com.kakao.topbroker.control.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.view.RoundImageView;

public class MineIndexHeaderNoLoginRelative extends RelativeLayout {

    private View contentView;

    private RoundImageView img_head;
    private TextView tv_login;
    private RelativeLayout rl_title_bar;
    private Context mContext;
    private LinearLayout ll_header;

    public MineIndexHeaderNoLoginRelative(Context context) {
        super(context);
        mContext = context;
        init(context);
    }


    public void init(Context context) {
        // Inflated with attachToRoot false and then added by hand, so the layout's own root
        // parameters are applied against this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_mine_header_notlogin, this, false);
        addView(contentView);
        ll_header = (LinearLayout) findView(contentView, R.id.ll_header);
        tv_login = (TextView) findView(contentView, R.id.tv_login);
        img_head = (RoundImageView) findView(contentView, R.id.img_head);
        rl_title_bar = (RelativeLayout) findView(contentView, R.id.rl_title_bar);
        // Transparent rectangle with a 2-unit white stroke, which draws only an outline around the
        // login text.
        GradientDrawable drawable = new AbDrawableUtil(mContext)
                .setShape(GradientDrawable.RECTANGLE)
                .setBackgroundColor(R.color.transparent)
                .setStroke(2, R.color.sys_white).build();
        tv_login.setBackgroundDrawable(drawable);
        tv_login.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Casts the constructor's context to Activity, so this view must be created with
                // an Activity context or the click throws ClassCastException.
                KJActivityManager.create().goTo((Activity) mContext, ActivityLogin.class);
            }
        });
    }


    public void refreshUi() {

    }


    /**
     * findViewById
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@NonNull View parent, @IdRes int id) {
        // The cast is unchecked, so a wrong target type surfaces as ClassCastException where the
        // caller assigns the result.
        return (T) parent.findViewById(id);
    }
}
