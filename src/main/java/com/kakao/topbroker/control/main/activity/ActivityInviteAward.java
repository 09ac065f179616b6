/*
 * Shows the broker's invitation rewards and lets them share an invite link. initData sets up the
 * reward list and button backgrounds, then getInvitationInfo loads the data through TestApi. The
 * loaded InviteAwardInfo fills the invite count, total income and reward list. It is also stored
 * for shareAward, which builds a SharePop from its jump info. Sharing needs a logged-in user and a
 * finished load; otherwise the tap either opens login or does nothing.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.get.InviteAwardInfo;
import com.kakao.topbroker.control.activity.ActivityType;
import com.kakao.topbroker.control.activity.ActivityUtils;
import com.kakao.topbroker.control.main.adapter.InviteAwardAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.DefaultCallback;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.pop.SharePop;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;

/**
 * 邀请奖励
 */
public class ActivityInviteAward extends CBaseActivity {
    private RecyclerView xRecyclerView;
    private TextView tv_invite_income;
    private TextView tv_invite_cnt;
    private TextView tv_invite;
    private InviteAwardAdapter inviteAwardAdapter;
    private TextView my_invite_hint;
    /**
     * Last loaded invitation data; stays null until getInvitationInfo succeeds with data, and
     * shareAward needs it.
     */
    private InviteAwardInfo inviteAwardInfo;

    public static void start(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivityInviteAward.class);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.activity_invite_award));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_invite_award);
    }

    @Override
    protected void initView() {
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        tv_invite_income = (TextView) findView(R.id.tv_invite_income);
        tv_invite_cnt = (TextView) findView(R.id.tv_invite_cnt);
        tv_invite = (TextView) findView(R.id.tv_invite);
        my_invite_hint = (TextView) findView(R.id.my_invite_hint);
    }

    @Override
    protected void initData() {
        inviteAwardAdapter = new InviteAwardAdapter(this);
        new RecyclerBuild(xRecyclerView)
                .setLinearLayoutNoScroll()
                .bindAdapter(inviteAwardAdapter, true)
                .setItemSpace(AbScreenUtil.dip2px(10));

        // The invite button gets a blue background with corner radius 4, and the hint below it
        // gets a background with radius 13.
        GradientDrawable gradientDrawable = new AbDrawableUtil(mContext)
                .setBackgroundColor(R.color.sys_blue)
                .setCornerRadii(4)
                .build();
        tv_invite.setBackgroundDrawable(gradientDrawable);

        gradientDrawable = new AbDrawableUtil(mContext)
                .setBackgroundColor(R.color.colorPrimaryBackground)
                .setCornerRadii(13)
                .build();
        my_invite_hint.setBackgroundDrawable(gradientDrawable);
        // The first load passes true so the loading view shows while the request runs.
        getInvitationInfo(true);
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_invite, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_invite) {
            shareAward();
        }
    }

    public void getInvitationInfo(boolean needLoading) {
        // The request is bound to the activity's destroy event; needLoading picks between
        // netWorkLoading and no loading view.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getInvitationInfo(), bindToLifecycleDestroy(), new NetSubscriber<InviteAwardInfo>(needLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<InviteAwardInfo> t) {
                // A response without data leaves the screen and inviteAwardInfo unchanged.
                if (AbPreconditions.checkNotNullRetureBoolean(t.getData())) {
                    inviteAwardInfo = t.getData();
                    tv_invite_cnt.setText(String.valueOf(t.getData().getInvitedBrokerCount()));
                    // Total income goes through CooperationUtils.getDouble before it is shown.
                    tv_invite_income.setText(String.valueOf(CooperationUtils.getDouble(t.getData().getTotalIncome())));
                    // An empty or missing reward list clears the adapter instead of adding
                    // nothing, so no earlier rows stay on screen.
                    if (AbPreconditions.checkNotEmptyList(t.getData().getRewardDetails())) {
                        inviteAwardAdapter.addAll(t.getData().getRewardDetails());
                    }else {
                        inviteAwardAdapter.clear();
                    }

                }
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
            }

        });
    }


    /***
     * 分享奖励
     */
    public void shareAward() {
        // A user who is not logged in is sent to the login screen and nothing is shared.
        if (!AbUserCenter.getLoginTag()) {
            Intent intent = new Intent(ActivityInviteAward.this, ActivityLogin.class);
            KJActivityManager.create().goTo(ActivityInviteAward.this, intent);
            return;
        }

        // If the data has not loaded yet, or the load failed, the tap does nothing.
        if (!AbPreconditions.checkNotNullRetureBoolean(inviteAwardInfo)) {
            return;
        }

        // The shared link is the jump URL after UrlSecurityUtil.getSafeAkUrl, while the copy
        // option further down copies the raw jump URL.
        String url = UrlSecurityUtil.getSafeAkUrl(inviteAwardInfo.getJumpInfo().getJumpUrl());
        ShareEntity shareEntity = new ShareEntity(url,
                inviteAwardInfo.getJumpInfo().getPicUrl(),
                inviteAwardInfo.getJumpInfo().getTitle(),
                inviteAwardInfo.getJumpInfo().getContent());
        final SharePop pop = new SharePop(mContext, shareEntity, "3-4-8");
        pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SharePlatform sharePlatform, int itemPosition) {
                // Only the copy entry is handled here, by putting the jump URL on the clipboard
                // and showing a toast; other platforms are left to the share pop.
                if (sharePlatform.getName().equals(ShareName.COPY.getValue())) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(inviteAwardInfo.getJumpInfo().getJumpUrl());
                    AbToast.show(R.string.sys_share_to_copy_success);
                }
            }
        });
        pop.setShareCallback(new DefaultCallback() {
            @Override
            public void onShareSuccess(SharePlatform sharePlatform) {
                // A successful share on any platform other than copy records the SHARE_INVITE user
                // task.
                if (!sharePlatform.getName().equals(ShareName.COPY.getValue())) {
                    ActivityUtils.userDoTask(ActivityType.SHARE_INVITE);
                }
            }
        });

        pop.showPop(ActivityInviteAward.this);

    }

}
