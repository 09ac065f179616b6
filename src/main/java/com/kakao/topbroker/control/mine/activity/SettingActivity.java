/*
 * Shows the settings screen and sends taps on its option rows to other screens, some of them only
 * after a page-right check. initData and setListener use the views bound in initView, so they must
 * run after it. Both password rows start hidden. For a logged-in user, a POST for finance info
 * returns through this activity's own Handler callback. refreshUi then shows or hides those two
 * rows from the returned flags. An environment label, when visible, opens an environment-switch
 * screen.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.kakao.finance.activity.ActivitySetTradePassword;
import com.kakao.finance.activity.ChangeConfirmPatternActivity;
import com.kakao.finance.util.UrlPath;
import com.kakao.finance.vo.FinanceInfo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityAboutTops;
import com.kakao.topbroker.activity.ActivityNewPassword;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends CBaseActivity implements Handler.Callback {
    private OptionsView optv_about,optv_modify_gesture,optv_modify_pwd,optv_modify_trade,optv_pf_set,optv_feedback,
            optv_calculator,optv_multilingual,optvPocketMoney;
    private TextView tv_line_gesture,tv_line_trade,tv_env;

    /**
     * Built with this activity as its Callback, so every reply the HTTP helper posts here arrives
     * in handleMessage on this Handler's looper thread.
     */
    Handler handler=new Handler(this);

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setTitle(BaseLibConfig.getString(R.string.setting)).setStatusBarTrans(true).setBackgroundColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        optv_about = findView(R.id.optv_about);
        optv_modify_gesture = findView(R.id.optv_modify_gesture);
        optv_modify_pwd = findView(R.id.optv_modify_pwd);
        optv_modify_trade = findView(R.id.optv_modify_trade);
        optv_pf_set = findView(R.id.optv_pf_set);
        optv_feedback = findView(R.id.optv_feedback);
        optv_multilingual = findView(R.id.optv_multilingual);
        optv_calculator = findView(R.id.optv_calculator);
        optvPocketMoney = findView(R.id.optv_pocket_money);

        tv_line_gesture = findView(R.id.tv_line_gesture);
        tv_line_trade = findView(R.id.tv_line_trade);
        tv_env = findView(R.id.tv_env);
    }

    @Override
    protected void initData() {
        // Both password rows stay hidden unless a successful finance-info reply turns them on in
        // refreshUi.
        optv_modify_gesture.setVisibility(View.GONE);
        tv_line_gesture.setVisibility(View.GONE);

        optv_modify_trade.setVisibility(View.GONE);
        tv_line_trade.setVisibility(View.GONE);
        setEnv();
        // Finance info is only requested for a logged-in user; a logged-out user never sees either
        // password row.
        if(AbUserCenter.getLoginTag()){
            getFinanceInfo();
        }else{
            optv_modify_gesture.setVisibility(View.GONE);
            tv_line_gesture.setVisibility(View.GONE);

            optv_modify_trade.setVisibility(View.GONE);
            tv_line_trade.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The first six rows listen on their right-side text parent, so widgetClick must compare
        // against getRightTvParent(); the last three listen on the whole row.
        optv_about.getRightTvParent().setOnClickListener(this);
        optv_modify_gesture.getRightTvParent().setOnClickListener(this);
        optv_modify_pwd.getRightTvParent().setOnClickListener(this);
        optv_modify_trade.getRightTvParent().setOnClickListener(this);
        optv_pf_set.getRightTvParent().setOnClickListener(this);
        optv_feedback.getRightTvParent().setOnClickListener(this);
        optv_multilingual.setOnClickListener(this);
        optv_calculator.setOnClickListener(this);
        optvPocketMoney.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == optv_about.getRightTvParent()) {
            ActivityManagerUtils.getManager().goTo(this, ActivityAboutTops.class);
        } else if(v == optv_modify_gesture.getRightTvParent()){
            // When checkPageRight returns false the method returns at once and no screen is
            // opened.
            if (!SAXOperateXmlRight.checkPageRight(this, PageName.MODIFY_CORE_LOCKPWD.getValue()))
                return;
            Intent it=new Intent(this, ChangeConfirmPatternActivity.class);
            // Passes the boolean extra isFromSysSetting=true to the pattern screen.
            it.putExtra("isFromSysSetting",true);
            startActivity(it);
        }else if(v == optv_modify_pwd.getRightTvParent()){
            if (!SAXOperateXmlRight.checkPageRight(this, PageName.MODIFY_PWD.getValue()))
                return;
            ActivityManagerUtils.getManager().goTo(this, ActivityNewPassword.class);
        }else if(v == optv_modify_trade.getRightTvParent()){
            //设置交易密码
            if (!SAXOperateXmlRight.checkPageRight(this, PageName.MODIFY_TRADINGPWD.getValue()))
                return;
            Intent it=new Intent(this, ActivitySetTradePassword.class);
            // The shared trade-password screen gets markTag set to "modifyTradePassword".
            it.putExtra("markTag","modifyTradePassword");
            startActivity(it);
        }else if(v == optv_pf_set.getRightTvParent()){
            PreferenceIndexActivity.start(this);
        }else if(v == optv_multilingual){
            ActivityManagerUtils.getManager().goTo(this, MultilingualActivity.class);
        }else if(v == optv_calculator) {
            // Opens a web view at the calculator URL from the current channel config, with an
            // empty string as the last argument.
            ActivityWebView.start(mContext, FlavorUtils.getInstance().getChannelConfig().getCalculatorUrl(), "");
        }
    }

    private void getFinanceInfo() {
        Map<String, String> param = new HashMap<>();
        // R.id.get_finance_info becomes msg.what in handleMessage, and the TypeToken tells the
        // helper to parse the body as KResponseResult<FinanceInfo>; the parameter map is empty.
        HttpNewUtils httpUtils = new HttpNewUtils(mContext, param, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_FINANCE_INFO, R.id.get_finance_info, handler, new TypeToken<KResponseResult<FinanceInfo>>(){}.getType());
        httpUtils.setLoading(true);
        HttpProxy httpProxy = new HttpProxy(httpUtils, param, mContext);
        httpProxy.httpRequest(param);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the finance-info reply is handled; returning false means the message is not claimed
        // as consumed.
        switch (msg.what) {
            case R.id.get_finance_info:
                KResponseResult<FinanceInfo> result = (KResponseResult<FinanceInfo>) msg.obj;
                // Only code 0 updates the rows; any other code leaves them as initData set them,
                // that is, hidden.
                if (result.getCode() == 0) {
                    FinanceInfo entity = result.getData();
                    refreshUi(entity);
                }
                break;
        }
        return false;
    }

    public void refreshUi(FinanceInfo entity) {
        //isinitializePassword控制修改交易密码入口的显示
        if (entity.isinitializePassword()) {
            optv_modify_trade.setVisibility(View.VISIBLE);
            tv_line_trade.setVisibility(View.VISIBLE);
        } else {
            optv_modify_trade.setVisibility(View.GONE);
            tv_line_trade.setVisibility(View.GONE);
        }
        //isinitializeLoginPassword控制修改手势密码入口的显示
        if (entity.isinitializeLoginPassword()) {
            optv_modify_gesture.setVisibility(View.VISIBLE);
            tv_line_gesture.setVisibility(View.VISIBLE);
        } else {
            optv_modify_gesture.setVisibility(View.GONE);
            tv_line_gesture.setVisibility(View.GONE);
        }
    }

    public void setEnv() {
        if (!TextUtils.equals("release","release") &&!TextUtils.equals("release","demo")) {
            tv_env.setVisibility(View.VISIBLE);
        } else {
            tv_env.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the label is visible; a GONE view receives no
        // clicks, so it only acts when shown.
        tv_env.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KJActivityManager.create().goTo(SettingActivity.this, ActivityEnvChange.class);
            }
        });
    }
}
