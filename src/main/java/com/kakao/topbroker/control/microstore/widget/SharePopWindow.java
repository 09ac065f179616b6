/*
 * A popup that shows the logged-in user's avatar and grade tag, with actions that depend on
 * whether the grade is crown, diamond or gold. initView reads the current user once at
 * construction to choose the info panel, tag background and button text. onClick reads the user
 * again at click time. For those three grades, submit or close sends a BaseResponse through
 * TViewWatcher. For other users, submit opens ActivityMyInformation instead.
 */
package com.kakao.topbroker.control.microstore.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.BrokerScoreGradeHistDTO;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class SharePopWindow extends BasePopWindow implements View.OnClickListener {

    private LinearLayout llContainer;
    private ImageView imgDecorate;
    private RoundImageView imgHead;
    private TextView tvBrokerTag;
    private LinearLayout llCrownBrokerInfo;
    private LinearLayout llNormalBrokerInfo;
    private TextView tvSubmit;
    private TextView tvMore;
    private ImageView imgClose;

    /**
     * Inflated layout root. Only getConView assigns it, and initView reads it.
     */
    private View mRootView;
    private Context context;

    public SharePopWindow(Context context) {
        super(context);
        this.context = context;
        // initView dereferences mRootView, so getConView must already have run during the super
        // call before this line.
        initView();
    }

    private void initView() {
        llContainer = (LinearLayout) mRootView.findViewById(R.id.ll_container);
        imgDecorate = (ImageView) mRootView.findViewById(R.id.img_decorate);
        imgHead = (RoundImageView) mRootView.findViewById(R.id.img_head);
        tvBrokerTag = (TextView) mRootView.findViewById(R.id.tv_broker_tag);
        llCrownBrokerInfo = (LinearLayout) mRootView.findViewById(R.id.ll_crown_broker_info);
        llNormalBrokerInfo = (LinearLayout) mRootView.findViewById(R.id.ll_normal_broker_info);
        tvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
        tvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        imgClose = (ImageView) mRootView.findViewById(R.id.img_close);

        // The user is read once here, so the popup does not reflect later grade changes until a
        // new one is built.
        BrokerDetailBean user = AbUserCenter.getUser();

        AbImageDisplay.display(imgHead, user.getPicUrl());
        // The tag text comes from getString. For example, "SILVER_BROKER" gives the silver tag
        // while the layout below still takes the normal branch.
        tvBrokerTag.setText(getString(user.getBrokerScoreGradeHistDTO().getGrade()));
        if (isGoldBroker(user.getBrokerScoreGradeHistDTO())) {
            llCrownBrokerInfo.setVisibility(View.VISIBLE);
            llNormalBrokerInfo.setVisibility(View.GONE);
            imgDecorate.setVisibility(View.VISIBLE);
            tvBrokerTag.setBackgroundResource(R.drawable.bg_crown_broker);
            tvSubmit.setText(R.string.share_early_access);
        } else {
            llCrownBrokerInfo.setVisibility(View.GONE);
            llNormalBrokerInfo.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the decoration's space, so the layout does not
            // shift between the two variants.
            imgDecorate.setVisibility(View.INVISIBLE);
            tvBrokerTag.setBackgroundResource(R.drawable.bg_normal_broker);
            tvSubmit.setText(R.string.share_complete_info);
        }

        tvSubmit.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    /**
     * True only for the three top grades. A null grade gives false because the literal is the
     * receiver of equals.
     */
    private boolean isGoldBroker(BrokerScoreGradeHistDTO gradeHistDTO) {
        return "CROWN_BROKER".equals(gradeHistDTO.getGrade()) || "DIAMOND_BROKER".equals(gradeHistDTO.getGrade())
                || "GOLD_BROKER".equals(gradeHistDTO.getGrade());
    }

    /**
     * Maps a grade to a string resource id, not to text. Null, "AUDIT_BROKER" and any unrecognised
     * grade all fall back to the audit tag.
     */
    private int getString(String grade) {
        if (grade == null) {
            return R.string.tag_share_audit_broker;
        }
        switch (grade) {
            case "CROWN_BROKER":
                return R.string.tag_share_crown_broker;
            case "DIAMOND_BROKER":
                return R.string.tag_share_diamond_broker;
            case "GOLD_BROKER":
                return R.string.tag_share_gold_broker;
            case "SILVER_BROKER":
                return R.string.tag_share_silver_broker;
            case "BRONZE_BROKER":
                return R.string.tag_share_bronze_broker;
            case "AUDIT_BROKER":
            default:
                return R.string.tag_share_audit_broker;
        }
    }

    @Override
    protected View getConView(Context context) {
        // Stores the root so initView can look up its child views from it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_window_share, null);
        return mRootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every tap closes the popup first, even when the checks below then stop.
        dismiss();
        // After dismissal nothing else happens when the user is logged out or absent.
        if (!AbUserCenter.getLoginTag() || AbUserCenter.getUser() == null) {
            return;
        }
        if (v == tvSubmit) {
            // The grade is read again from the current user, which may differ from what initView
            // showed.
            if (isGoldBroker(AbUserCenter.getUser().getBrokerScoreGradeHistDTO())) {
                // For the three top grades, a response with what and cmd both set to 520 goes to
                // TViewWatcher observers instead of navigating.
                BaseResponse response = new BaseResponse<>();
                response.setWhat(520);
                response.setCmd(520);
                TViewWatcher.newInstance().notifyAll(response);
            } else {
                // The cast requires the context passed to the constructor to be an Activity,
                // otherwise it throws ClassCastException.
                KJActivityManager.create().goTo((Activity) context, ActivityMyInformation.class);
            }
        } else if (v == tvMore) {
            // Opens a post detail page with a fixed id, chosen by matching an environment name
            // against "release", "pre" or "debug".
            if (TextUtils.equals("release", "release")) {
                ActivityPostDetail.inter(context, "3032666");
            } else if (TextUtils.equals("release", "pre")) {
                ActivityPostDetail.inter(context, "63152");
            } else if (TextUtils.equals("release", "debug")) {
                ActivityPostDetail.inter(context, "6074");
            }
        } else if (v == imgClose) {
            // Closing sends the same broadcast as submit for the three top grades. Other users
            // just see the popup dismissed.
            if (isGoldBroker(AbUserCenter.getUser().getBrokerScoreGradeHistDTO())) {
                BaseResponse response = new BaseResponse<>();
                response.setWhat(520);
                response.setCmd(520);
                TViewWatcher.newInstance().notifyAll(response);
            }
        }
    }

}
