/*
 * Shows the about screen: the title, the app version, and a service phone number from the channel
 * config, with rows that open the user agreement, dial that phone or open the privacy policy.
 * initData and setListener use views that initView looks up, so initView has to run before them.
 * Each row click is routed to this activity's onClick, which tells the rows apart by view ID.
 */
package com.kakao.topbroker.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.BuildConfig;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.widget.HeadTitle;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.telnono.main.baseplatform.util.VersionChose;

public class ActivityAboutTops extends BaseNewActivity {
    private HeadTitle headTitle;
    private TextView tvPhone, tvVersion;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_topsales);
    }

    @Override
    protected void initView() {
        headTitle = (HeadTitle) findViewById(R.id.common_title_head);
        tvVersion = (TextView) findViewById(R.id.version);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        // The number shown is read from the same channel config that the phone row dials, so the
        // two always agree.
        tvPhone.setText(FlavorUtils.getInstance().getChannelConfig().getPhone());
    }

    @Override
    protected void initData() {
        headTitle.setTitleTvString(getResources().getString(R.string.tb_about_topbroker));


        // Release and demo builds show only the version name; any other build type adds a dash and
        // the version code, so if getVersion gives 1.0.4 and getVersionCode gives 10400 the text
        // reads 1.0.4-10400.
        if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")||TextUtils.equals(BuildConfig.BUILD_TYPE, "demo")) {
            tvVersion.setText(VersionChose.getVersion(context));
        } else {
            String text = VersionChose.getVersion(context)+"-"+VersionChose.getVersionCode(context);
            tvVersion.setText(text);
        }

        ImageView iv = (ImageView) findViewById(R.id.logo);
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        // All three rows share this activity as their listener, so each new row needs its own
        // branch in onClick.
        findViewById(R.id.rl_agreement).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onReceive(BaseResponse data) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is told about every click before the click is dispatched by ID.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.rl_agreement) {
            Intent intent = new Intent();
            intent.setClass(ActivityAboutTops.this,ActivityWebView.class);
            // The agreement opens in ActivityWebView through url and title extras, while the
            // privacy row uses ActivityWebView.start with the URL from the channel config.
            intent.putExtra("url",ConfigMe.getInstance().userAgreement);
            intent.putExtra("title",getResources().getString(R.string.tb_user_agreement));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_phone) {
            PhoneUtils.CallPhone(ActivityAboutTops.this, FlavorUtils.getInstance().getChannelConfig().getPhone());
        } else if (v.getId() == R.id.rl_privacy) {
            ActivityWebView.start(ActivityAboutTops.this, FlavorUtils.getInstance().getChannelConfig().getPrivacyPolicy(), getResources().getString(R.string.tb_privacy_policy));
        }
    }
}
