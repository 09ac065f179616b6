/*
 * Hosts a two-page sign-in screen and runs the login flow that its pages start. Page 0 is code
 * login and page 1 is password login; swiping between them is disabled. Both fragments report
 * through OauthLoginCallBack, which starts the inherited OAuth login, and through PagerChange,
 * which switches pages and carries the typed phone across. When loginOk runs, the broker profile
 * is fetched, a dialog about the password may appear, and loginSuccessResultN saves the user,
 * broadcasts login events, may route through city selection, then opens any pending target or
 * callback and finishes. Static start and loginForward helpers skip this screen when a login tag
 * is already set.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.activity.ActivitySafeVerify;
import com.kakao.finance.activity.SetPatternActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;
import com.kakao.topbroker.fragment.LoginPasswordFragment;
import com.kakao.topbroker.fragment.LoginWithCodeFragment;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.widget.JazzyViewPager;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.enums.Role;
import com.telnono.main.baseplatform.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 登录界面页面
 * 
 */
public class ActivityLogin extends BLoginActivityF {
    /**请求用户选择城市的请求码，这个业务比较特殊，需要的身份是在login之后才能获取的。*/
    public static final int REQUEST_CODE_CITY = 1;
    private JazzyViewPager viewPage;
    /**
     * Starts as "+86" and is overwritten by each login attempt, so loginOk persists the code
     * actually used under PHONE_AREA_CODE_KEY.
     */
    private String         mCountryCodeStr   = "+86";

    /**
     * Destination to open after a successful login, read from the "targetIntent" extra in
     * initData; it stays null when the extra is absent.
     */
    public Intent          mTargetIntent;

    /**
     * Fixed order: index 0 is the code fragment and index 1 is the password fragment. The adapter
     * and pagerChange's index checks both rely on this order.
     */
    private ArrayList<Fragment> mFragments  = new ArrayList<Fragment>();

    public static interface LoginCallback {
        void onLogin();
    }

    /**
     * Static, so it is shared by every instance. loginForward sets it, loginSuccessResultN runs it
     * once and clears it, and onDestroy also clears it, so a screen closed without logging in
     * drops the pending callback.
     */
    static LoginCallback mCallback;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityLogin.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * When the user is logged in, the caller's intent opens directly. Otherwise it travels as the
     * "targetIntent" extra and is started by loginSuccessResultN after login succeeds.
     */
    public static void start(Activity mActivity,Intent intent) {
        if (AbUserCenter.getLoginTag()) {
            mActivity.startActivity(intent);
        } 
        else{
            Intent newIntent = new Intent(mActivity, ActivityLogin.class);
            newIntent.putExtra("targetIntent", intent);
            mActivity.startActivity(newIntent);
        }
    }

    /**
     * When the user is logged in, the intent opens at once. Otherwise only the callback is stored
     * in the static slot, and the login screen opens without the intent.
     */
    public static void loginForward(Activity mActivity, Intent intent, LoginCallback callback) {
        if (AbUserCenter.getLoginTag()) {
            mActivity.startActivity(intent);
        } else {
            mCallback = callback;
            Intent newIntent = new Intent(mActivity, ActivityLogin.class);
            mActivity.startActivity(newIntent);
        }
    }

    /**
     * callback1 runs immediately when already logged in, so it must be non-null in that case.
     * callback2 is deferred until a login on the opened screen succeeds.
     */
    public static void loginForward(Activity mActivity, LoginCallback callback1, LoginCallback callback2) {
        if (AbUserCenter.getLoginTag()) {
            callback1.onLogin();
        } else {
            mCallback = callback2;
            Intent newIntent = new Intent(mActivity, ActivityLogin.class);
            mActivity.startActivity(newIntent);
        }
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        // Uses a close icon rather than a back arrow and hides the header divider.
        headerBar.setNavigationBackButton(R.drawable.btn_close_head).setLineVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login_f);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        viewPage = (JazzyViewPager) findViewById(R.id.view_page);

        LoginWithCodeFragment mLoginWithCodeFragment = new LoginWithCodeFragment();
        LoginPasswordFragment mLoginPasswordFragment = new LoginPasswordFragment();


        // Both fragments share the same two callbacks, so either page can start a login or request
        // the switch to the other page.
        mLoginWithCodeFragment.setCallBack(oauthLoginCallBack,pagerChange);
        mLoginPasswordFragment.setCallBack(oauthLoginCallBack,pagerChange);

        mFragments.add(mLoginWithCodeFragment);
        mFragments.add(mLoginPasswordFragment);

        // With paging disabled, the page changes only through pagerChange, which also keeps the
        // header's register link in step with the page.
        viewPage.setPagingEnabled(false);
        // A limit of 2 with two pages keeps both fragments attached while hidden.
        viewPage.setOffscreenPageLimit(2);
        viewPage.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("targetIntent")) {
            mTargetIntent = getIntent().getParcelableExtra("targetIntent");
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        // Closes on any ACT_SYS_LOGIN event, which is the same command loginSuccessResultN
        // broadcasts.
        if (response.getCmd() == ITranCode.ACT_SYS_LOGIN) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void loginOk(boolean isPassword) {
        getBrokerInfoN(isPassword);
        AbSharedUtil.putString(PHONE_AREA_CODE_KEY, mCountryCodeStr);
    }

    public static final String PHONE_AREA_CODE_KEY              = "phone_area_code_key";

    /**
     * The password path joins code and phone with a space, while the code path does not. For
     * example, "+86" and "12345" become "+86 12345" and "+8612345" respectively.
     */
    private OauthLoginCallBack oauthLoginCallBack               = new OauthLoginCallBack() {

                                                                    @Override
                                                                    public void loginWithPassWd(String countryCode, String phone, String pwd) {

                                                                        // Recorded before the request so that loginOk saves
                                                                        // the code the user chose for this attempt.
                                                                        mCountryCodeStr = countryCode;
                                                                        OAuthLogin(countryCode + " " + phone, pwd,
                                                                                Role.BROKER);

                                                                    }

                                                                    @Override
                                                                    public void loginWithCode(String countryCode, String phone, String code) {

                                                                        mCountryCodeStr = countryCode;
                                                                        OAuthLoginWithCode(countryCode + phone, code);

                                                                    }
                                                                };
    public static final String EXTRA_PHONE                      = "phone";
    public static final String EXTRA_TYPE                       = "Type";
    public static final String COUNTRY_CODE                     = "countrycode";
    /**
     * Toggles between the two pages. Going 0→1, it hands the phone to the password page before
     * switching and installs a register link in the header. Going 1→0, it switches first, then
     * hands the phone over and removes the header link and its listener.
     */
    private PagerChange        pagerChange                      = new PagerChange() {

                                                                    @Override
                                                                    public void change(String countryCode, String phone) {
                                                                        if (viewPage != null) {
                                                                            if (viewPage.getCurrentItem() == 0) {
                                                                                // The instanceof check guards the cast; a list
                                                                                // holding other fragment types simply skips the
                                                                                // phone handoff.
                                                                                if (mFragments.get(1) instanceof LoginPasswordFragment) {
                                                                                    ((LoginPasswordFragment) mFragments
                                                                                            .get(1)).setPhone(countryCode,
                                                                                            phone);
                                                                                }
                                                                                viewPage.setCurrentItem(1);
                                                                                headerBar.setRightText(getString(R.string.tv_register));
                                                                                headerBar.setRightTextClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    @Instrumented
                                                                                    public void onClick(View v)
                                                                                    {
                                                                                        VdsAgent.onClick(this, v);
                                                                                        MobclickAgent.onEvent(context, "A_DLJM_ZC");
                                                                                        Intent intent = new Intent();
                                                                                        intent.setClass(ActivityLogin.this, ActivityRegister.class);
                                                                                        // Opens the register screen with EXTRA_TYPE set to
                                                                                        // "1".
                                                                                        intent.putExtra(ActivityLogin.EXTRA_TYPE, "1");
                                                                                        startActivity(intent);
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                viewPage.setCurrentItem(0);
                                                                                if (mFragments.get(0) instanceof LoginWithCodeFragment) {
                                                                                    ((LoginWithCodeFragment) mFragments
                                                                                            .get(0)).setPhone(countryCode,
                                                                                            phone);
                                                                                }
                                                                                headerBar.setRightText("");
                                                                                headerBar.setRightTextClickListener(null);
                                                                            }
                                                                        }
                                                                    }
                                                                };

    /**
     * getItem returns the prebuilt instances from mFragments instead of creating new ones, so the
     * callbacks set in initView stay attached.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the img_back view is handled; it reports RESULT_CANCELED to the caller and closes.
        if (R.id.img_back == v.getId()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from city selection, for any resultCode, the saved user is completed with
        // goToSelectCity false so the city screen is not reopened.
        switch (requestCode) {
        case REQUEST_CODE_CITY:
            // 经纪人账号返回需要刷新信息并且不进行选择城市
            loginSuccessResultN(AbUserCenter.getUser(), false);
            break;
        }
    }

    private void getBrokerInfoN(final boolean isPassword) {
        // The request runs under the netWorkLoading dialog, and the subscriber handles both
        // success and error.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getBroker(), new NetSubscriber<BrokerDetailBean>(netWorkLoading) {
            @Override
            public void onNext(final KKHttpResult<BrokerDetailBean> brokerDetailBean) {
                // RESULT_OK is set before any dialog, so the caller sees success however the
                // screen later closes.
                setResult(Activity.RESULT_OK);
                // The dialog appears only for a password login with a non-empty rawPwd that
                // matches either StringUtil check. Code logins and other passwords go straight to
                // loginSuccessResultN.
                if (isPassword && !TextUtils.isEmpty(rawPwd)
                        && (StringUtil.isPasswordRule(rawPwd) || StringUtil.needChangPassword(rawPwd))) {

                    MySimpleDialog dialog = new MySimpleDialog(ActivityLogin.this, R.style.myDialogTheme_transparent,new MySimpleDialog.MySimpleDialogListener() {
                        
                        @Override
                        public void onClick(MySimpleDialog mSimpleDialog, View v) {

                            // "Change now" saves the user (the new-password screen reads its
                            // phone) and opens the new-password screen without calling
                            // loginSuccessResultN; this screen stays open.
                            if(v.getId() == R.id.dialog_button_ok){
                                AbUserCenter.saveUserInfo(brokerDetailBean.getData());
                                Intent intent = new Intent();
                                intent.setClass(ActivityLogin.this, ActivityNewPassword.class);
                                startActivity(intent);
                            }else if (v.getId() == R.id.dialog_button_cancel) {    
                                // "Not now" continues the normal completion, including the
                                // city-selection check.
                                loginSuccessResultN(brokerDetailBean.getData(), true);
                            }
                            // Dismissed after either button; other views inside the dialog only
                            // dismiss it.
                            mSimpleDialog.dismiss();
                            
                        }
                    });
                    dialog.setText(getResources().getString(R.string.tb_password_simple_login));
                    dialog.setCancelText(getString(R.string.tb_password_change_no));
                    dialog.setComfirmText(getString(R.string.tb_password_change_now));
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);

                } else {
                    loginSuccessResultN(brokerDetailBean.getData(), true);
                }
                //通知我的tab刷新数据
                BaseResponse baseResponse = new BaseResponse<>();
                // Sent in both branches, even while the password dialog is still open.
                baseResponse.setCmd(512);
                baseResponse.setCode(512);
                TViewWatcher.newInstance().notifyAll(baseResponse);
            }
            @Override
            public void commonCall(Throwable e) {
                // On failure the loading dialog is dismissed after the base handling, and the
                // screen stays open for another attempt.
                super.commonCall(e);
                netWorkLoading.dismissDialog();
            }
        });
    }

    /**
     *
     * @param user
     * @param goToSelectCity 为true且用户尚未设置城市时跳转到选择城市.
     */
    private void loginSuccessResultN(final BrokerDetailBean user, boolean goToSelectCity) {
        // With no profile, nothing is saved and the screen stays open.
        if (user == null) {
            return;
        }

        // Saved before branching, so the city screen and the later AbUserCenter.getUser() call in
        // onActivityResult see this profile.
        AbUserCenter.saveUserInfo(user);

        // A cityId of 0 or less counts as unset. For example, cityId 0 with goToSelectCity true
        // opens the city list, and finishing waits for onActivityResult.
        if (goToSelectCity && user.getCityId() <= 0) {
            ActivityCityListSelect.start(this, REQUEST_CODE_CITY, true);

        } else {
            // This branch is the actual login completion: it refreshes user data and runs the
            // app's post-login setup before events and navigation.
            AbUserCenter.refreshUser(true);
            Configure.loginInit(ActivityLogin.this.mContext);
            // 如果是从俱乐部跳过来的，回到我的刷新列表
            if (getIntent().getBooleanExtra("isToClub", false)) {
                BaseResponse baseResponse = new BaseResponse<>();
                baseResponse.setWhat(200);
                baseResponse.setCmd(ITranCode.ACT_TO_CLUB_TAB);
                TViewWatcher.newInstance().notifyAll(baseResponse);
            }
            // kakao main finish
            BaseResponse baseResponse = new BaseResponse<>();
            baseResponse.setCode(2);
            baseResponse.setWhat(ITranCode.ACT_SYS_LOGIN);
            baseResponse.setCmd(ITranCode.ACT_SYS_LOGIN);
            TViewWatcher.newInstance().notifyAll(baseResponse);

            // TYPE_RESET_GESTURE also opens the pattern setup screen after login.
            boolean isResetPassword = (getIntent().getIntExtra("ResetType", 0) == ActivitySafeVerify.TYPE_RESET_GESTURE);
            if (isResetPassword) {
                // 密码设置本地结果
                Intent intent = new Intent(ActivityLogin.this, SetPatternActivity.class);
                intent.putExtra("isFromSysSetting", true);
                intent.putExtra("isFromSysReset", true);
                startActivity(intent);
            }

            AbToast.show(R.string.tb_login_success);

            // With a "right" extra, this screen is first removed through the activity manager, so
            // topActivity is the screen beneath it. The target then goes to checkPageRight with
            // that right. Without the extra, it is started directly.
            if (mTargetIntent != null) {
                if (mTargetIntent.hasExtra("right")) {
                    KJActivityManager.create().finishActivity(ActivityLogin.this);
                    String right = mTargetIntent.getStringExtra("right");
                    SAXOperateXmlRight.checkPageRight(KJActivityManager.create().topActivity(), right, mTargetIntent);
                } else {
                    startActivity(mTargetIntent);
                }
            }
            // Read into a local and then cleared, so a callback runs at most once even if login
            // completes again.
            LoginCallback callback = ActivityLogin.mCallback;
            if (callback != null) {
                callback.onLogin();
            }
            ActivityLogin.mCallback = null;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void onDestroy() {
        mCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside any view that handles it hides the keyboard for the focused field and
        // consumes the event with the hide call's result.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Implemented by pagerChange; fragments call it with the current country code and phone to
     * swap pages.
     */
    public interface PagerChange {
        void change(String countryCode, String phone);
    }

    /**
     * Implemented by oauthLoginCallBack; fragments pass the country code and phone separately, and
     * the activity decides how they are joined.
     */
    public interface OauthLoginCallBack {
        void loginWithPassWd(String countryCode, String phone, String pwd);

        void loginWithCode(String countryCode, String phone, String code);
    }

}
