/*
 * Shows the title of a UserNewsVO handed over in the launch intent and offers three follow-ups:
 * sharing it under one of two share names, opening its forward H5 URL in a web view, or closing
 * through the header's right text. launch stores the object under the "userNewsVO" extra, and
 * initData reads it back into a field. Both the share path and the web-view path return early when
 * that field is null, so the screen does nothing useful if the extra is missing. Each share first
 * records a share event, then builds a ShareEntity and reports the outcome with a toast.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.UserNewsVO;
import com.kakao.topbroker.control.activity.BuriedPointUtil;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.utils.ShareManager;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class AddNewsSuccessActivity extends CBaseActivity {
    private TextView mTvName;
    private TextView mTvWechat;
    private TextView mTvWechatmoments;
    private RelativeLayout mRlInfo;
    private UserNewsVO userNewsVO;

    /**
     * The extra key here must match the one read in initData, and the object travels as a
     * Serializable.
     */
    public static void launch(Activity mContext, UserNewsVO userNewsVO) {
        Intent intent = new Intent(mContext, AddNewsSuccessActivity.class);
        intent.putExtra("userNewsVO", userNewsVO);
        mContext.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_add_news_success);
    }

    @Override
    public void initHeaderBar() {
        // The right text only finishes this screen, with no other action; the divider line is
        // hidden and the status bar is set transparent.
        headerBar = new HeaderBar(this).setTitle(R.string.txt_second_house_title_24).setLineVisibility(View.GONE).setStatusBarTrans(true)
                .setRightText(R.string.sys_complete).setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        finish();
                    }
                });
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvWechat = findViewById(R.id.tv_wechat);
        mTvWechatmoments = findViewById(R.id.tv_wechatmoments);
        mRlInfo = findViewById(R.id.rl_info);
    }

    @Override
    protected void initData() {
        // This is null when the screen is launched without the extra; the title then stays as laid
        // out, and later clicks that need the object do nothing.
        userNewsVO = (UserNewsVO) getIntent().getSerializableExtra("userNewsVO");
        if (userNewsVO != null) {
            mTvName.setText(userNewsVO.getTitle());
        }
    }

    @Override
    protected void setListener() {
        mTvWechat.setOnClickListener(this);
        mTvWechatmoments.setOnClickListener(this);
        mRlInfo.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Views are compared by identity with the fields bound in initView, so only the three
        // views registered in setListener lead anywhere here.
        if (mTvWechat == view) {
            showWithShareName(ShareName.WEBCHAT_FRIENDS.getValue());
        } else if (mTvWechatmoments == view) {
            showWithShareName(ShareName.WEBCHAT.getValue());
        } else if (mRlInfo == view) {
            if (userNewsVO == null) {
                return;
            }
            // An empty string is passed as the web view's second argument.
            ActivityWebView.start(this, userNewsVO.getForwardH5Url(), "");
        }

    }

    private void showWithShareName(String shareNameStr) {
        if (userNewsVO == null) {
            return;
        }
        // The share is recorded before the share sheet opens, so it is logged even when the user
        // cancels or the share fails.
        BuriedPointUtil.wechatShareRecordUpLoad(userNewsVO.getId(), MicroStoreHouseType.INFORMATION.getValue());
        String shareUrl = userNewsVO.getForwardShareUrl();
        // When the item has no image URL (null or empty), the default share image is used instead.
        String shareImgUrl = TextUtils.isEmpty(userNewsVO.getImgUrl()) ? AbImageDisplay.getShareDefaultUrl() : userNewsVO.getImgUrl();
        ShareEntity shareEntity = new ShareEntity(shareUrl, shareImgUrl, userNewsVO.getTitle(), userNewsVO.getSummary());
        ShareManager.directShare(this, shareNameStr, shareEntity, new ShareCallback() {
            @Override
            public void onShareSuccess(SharePlatform sharePlatform) {
                AbToast.show(R.string.share_completed);
            }

            @Override
            public void onShareError(SharePlatform sharePlatform) {
                AbToast.show(R.string.share_failed);
            }

            @Override
            public void onShareCancel(SharePlatform sharePlatform) {
                AbToast.show(R.string.share_cancel);
            }
        });
    }

}
