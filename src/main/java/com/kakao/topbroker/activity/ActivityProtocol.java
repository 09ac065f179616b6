/*
 * Shows an agreement page in a WebView and lets the user agree to it or withdraw agreement. launch
 * and launchForResult pass the extras "from", "agreement" and (launchForResult only) "webviewUrl".
 * initData reads them, labels the button from agreement, builds the page URL on the recommend
 * path, loads it and shows a tip dialog after 500 ms. The button becomes visible in
 * onPageFinished. A click with from 0 or 2 returns the flipped agreement as the activity result;
 * with from 1 it posts agreement to the server and then saves it on the stored user.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.widget.HeadTitle;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

/**
 * 用户协议
 *
 */
public class ActivityProtocol extends BaseNewActivity {
    /**
     * Its label is picked from agreement in initData, and onPageFinished sets it to VISIBLE.
     */
    private Button btn;//次按钮默认为可用
    private WebView web_view;
    /**
     * from 0代表绑定页面进入
     * 1代表推荐分享从我的界面进入
     */
    public static int FROM_BIND;
    /**
     * Compared with from in initData and onClick; FROM_BIND is left at the int default 0 and
     * FROM_RECOMMEND_DEVELOPER is 2.
     */
    public static int FROM_RECOMMEND = 1;
    private HeadTitle headTitle;
    public static int request_code_bind = 10011;
    private int from;
    //1同意，0不同意
    private int agreement;//如果未同意0则显示同意  如果已经同意1，则显示不同意
    private String agreementStr = "";
    private String webviewUrl = "";
    /**
     * Base address for the recommend path, to which initData appends brokerName, phone and
     * companyName query parameters.
     */
    private String fixUrl = AppProfile.getHttpAddress().getAgreement();
    public static int FROM_RECOMMEND_DEVELOPER = 2;
    /**
     * The constructor keeps only the numeric value; its second argument is not stored.
     */
    public enum AgreementType{
        //0:我是经纪人 1:我是代理商
        Top(0,"销冠")
        ,Develop(1,"代理商");

        private int value;
        AgreementType(int value ,String type){
            this.value =value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Puts no webviewUrl extra, so initData gets null for it unless the recommend branch builds
     * one.
     */
    public static void launch(Context context,int from,int agreement){//绑定页面跳转进协议界面
        Intent intent = new Intent(context, ActivityProtocol.class);
        intent.putExtra("from", from);
        intent.putExtra("agreement",agreement);
        context.startActivity(intent);
    }
    /**
     * With from 0 or 2 the caller gets the flipped agreement under requestCode when the button is
     * clicked.
     */
    public static void launchForResult(Activity activity,String url,int from,int agreement,int requestCode){
        Intent intent = new Intent(activity, ActivityProtocol.class);
        intent.putExtra("from", from);
        intent.putExtra("agreement",agreement);
        intent.putExtra("webviewUrl",url);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected void initView() {
        headTitle = (HeadTitle) findViewById(R.id.common_title_head);
        web_view = findView(R.id.web_view);
        WebSettings webSetting = web_view.getSettings();
        webSetting.setJavaScriptEnabled(true);
        btn = findView(R.id.btn);
    }

    @Override
    protected void initData() {
        headTitle.setTitleTvString(getResources().getString(R.string.tb_use_protocol));
        // Both extras default to 0, so an intent without "from" takes the FROM_BIND branch in
        // onClick.
        from = getIntent().getIntExtra("from", 0);
        agreement = getIntent().getIntExtra("agreement",0);
        webviewUrl = getIntent().getStringExtra("webviewUrl");
        // Agreement 1 gives the cancel label; any other value, including the default 0, gives the
        // agree label.
        if(agreement == 1){//同意0不同意
            agreementStr = getString(R.string.agree_protocol_btn_cancel);
        }else{
            agreementStr = getString(R.string.agree_protocol_btn_agree);
        }
        if(from == FROM_RECOMMEND){
            // Each value goes through Uri.encode, so a broker name "A B" is sent as
            // brokerName=A%20B; this replaces any URL passed in the intent.
            webviewUrl = String.format("%s?brokerName=%s&phone=%s&companyName=%s",fixUrl, Uri.encode(AbUserCenter.getUser().getBrokerName()),Uri.encode(PreferencesUtil.getInstance().getLastPhone()),Uri.encode(AbUserCenter.getUser().getOutletName()));
        }
        btn.setText(agreementStr);
        Log.e("test",String.valueOf(webviewUrl));
        web_view.loadUrl(webviewUrl);
        // The tip dialog is delayed 500 ms after the load starts, on the WebView's own queue.
        web_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTip();
            }
        },500);
    }

    @Override
    protected void setListener() {
        btn.setOnClickListener(this);
        web_view.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The button only appears after a page finishes loading; a further finished page
                // just sets it visible again.
                btn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == btn){//如果从绑定页面进入此处跳回绑定界面
            if(from == FROM_BIND || from == FROM_RECOMMEND_DEVELOPER){
                Intent intent = new Intent();
                // Flips the state: 0 returns 1 and 1 returns 0.
                intent.putExtra("agreement",1 -agreement);//此处表示切换同意状态
                setResult(RESULT_OK,intent);
                finish();
            }else if(from == FROM_RECOMMEND){
                userAgreement();
            }
        }
    }
    private void showTip() {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.sys_tips).setMessage(R.string.agree_protocol_btn_tips)
                .setPositiveButton(R.string.sys_known, new View.OnClickListener() {//消掉自己
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                }).show();
    }
    /**
     * Marks the locally stored user as agreed (1), saves it and closes the page; only
     * userAgreement's success callback calls it.
     */
    public void changeBindState(){//改变绑定状态
        BrokerDetailBean userInfo = AbUserCenter.getUser();
        userInfo.setUserAgreement(1);//同意
        AbUserCenter.saveUserInfo(userInfo);
        finish();
    }
    //服务协议
    private void userAgreement() {
        // Always sends the Top type value 0; each delivered result leads to changeBindState.
        BaseBrokerApiManager.getInstance().create(IMineApi.class).userAgreement(AgreementType.Top.getValue())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycle())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        changeBindState();
                    }
                });
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onReceive(BaseResponse response) {

    }
}
