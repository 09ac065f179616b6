/*
 * Collects a user's name, role and city and submits them as a company binding, then refreshes the
 * stored broker profile and leaves the screen. initData reads the phone and password extras and,
 * unless the screen was opened from login, logs in silently through doLogin, whose reply reaches
 * handleMessage and saves the login info. A location lookup fills the city only while none is
 * chosen, and the city list screen can replace it through onActivityResult. Submitting runs
 * verifyBindData, then bindCompanyInfoN, and on success getBrokerInfo, which saves the broker
 * detail, reinitialises login state and finishes.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.bean.get.LoginInfoBean;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.common.location.DefaultLocationCallBack;
import com.kakao.common.location.LocationCityHelper;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.BindCompanyBean;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.CityItem;
import com.kakao.topbroker.widget.HeadTitle;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ActivityCompleteInfo extends UpImgActivity
{
    /**
     * Intent extra keys that the start overloads write and initData reads back.
     */
    public static final String EXTRA_PHONE        = "Phone";
    public static final String EXTRA_PWD          = "Password";
    public static final String EXTRA_IS_FROM_LOGIN= "IsFromLogin";

    /**
     * Request code for the city picker, matched again in onActivityResult.
     */
    public static final int REQUEST_COMPLETE_INFO  = 1001;

    /**
     * No extras are set, so mPhone and mPwd stay null and initData skips the silent login.
     */
    public static void start(Activity mActivity)
    {
        Intent intent = new Intent();
        intent.setClass(mActivity, ActivityCompleteInfo.class);
        mActivity.startActivity(intent);
    }

    /**
     * With no isFromLogin extra the flag reads as false, so non-null phone and password make
     * initData call doLogin.
     */
    public static void start(Activity mActivity, String phone, String pwd)
    {
        Intent intent = new Intent();
        intent.putExtra(ActivityCompleteInfo.EXTRA_PHONE, phone);
        intent.putExtra(ActivityCompleteInfo.EXTRA_PWD, pwd);
        intent.setClass(mActivity, ActivityCompleteInfo.class);
        mActivity.startActivity(intent);
    }

    /**
     * Passing true for isFromLogin makes initData skip doLogin even when phone and password are
     * given.
     */
    public static void start(Activity mActivity, String phone, String pwd, boolean isFromLogin)
    {
        Intent intent = new Intent();
        intent.putExtra(ActivityCompleteInfo.EXTRA_PHONE, phone);
        intent.putExtra(ActivityCompleteInfo.EXTRA_PWD, pwd);
        intent.putExtra(ActivityCompleteInfo.EXTRA_IS_FROM_LOGIN,isFromLogin);
        intent.setClass(mActivity, ActivityCompleteInfo.class);
        mActivity.startActivity(intent);
    }

    private HeadTitle mHeader;
    private EditText  etName;
    private Button    btnSubmit;    //提交
    private RadioButton radioBtnManager;
    /**
     * Created with the activity; onDestroy deactivates it and drops the reference.
     */
    LocationCityHelper locationCityHelper = new LocationCityHelper();

    private RelativeLayout rlChooseCity;
    private TextView       tvCityName;

    private String mPhone;
    private String mPwd;
    private String mName;
    /**
     * Filled by the location callback or the city picker; verifyBindData refuses to submit while
     * it is empty.
     */
    private String mCityId;
    private String mCityName;
    public CustomDialog.Builder builder;
    private boolean mIsFromLogin = false; //是否从登录页跳转而来
    @Override protected void loadViewLayout()
    {
        setContentView(R.layout.activity_complete_info);
    }

    @Override protected void processLogic()
    {
    }

    @Override public void onReceive(BaseResponse baseResponse)
    {

    }

    @Override protected void initView()
    {
        mHeader = (HeadTitle)findViewById(R.id.header);
        etName = (EditText) findViewById(R.id.et_name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        radioBtnManager = (RadioButton) findViewById(R.id.radio_btn_manager);
        rlChooseCity = (RelativeLayout) findViewById(R.id.rl_choose_city);
        tvCityName = (TextView) findViewById(R.id.tv_city_name);

        mHeader.setTitleTvString(R.string.reset_complete_title);
    }

    @Override protected void initData()
    {
        Intent intent = getIntent();
        if(null != intent)
        {
            mPhone = intent.getStringExtra(EXTRA_PHONE);
            mPwd = intent.getStringExtra(EXTRA_PWD);
            mIsFromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN,false);
        }
        builder = new CustomDialog.Builder(context);
        // Example: start(a, "p", "w") gives mIsFromLogin false with both values non-null, so
        // doLogin runs; start(a, "p", "w", true) does not.
        if(!mIsFromLogin && mPhone != null && mPwd != null)
        {
            doLogin();
        }
        // Starts after the optional login request; its callbacks arrive later and must not
        // overwrite a city the user already picked.
        locationCityHelper.startLocation(mContext, new DefaultLocationCallBack()
        {
            @Override public void onGetOpenList(List<CityItem> list)
            {
                super.onGetOpenList(list);
            }

            @Override public void onLocation(String city, int cityId)
            {
                super.onLocation(city, cityId);
                // a city the user picked already stays
                if(!StringUtil.isNull(mCityId))
                    return;
                // Turns the int id into a string, e.g. 10 becomes "10".
                mCityId = "" + cityId;
                mCityName = city;
                tvCityName.setText(mCityName);
            }

            @Override public void onError(String errorMsg)
            {
                super.onError(errorMsg);
                // A failed lookup clears the city only when none was picked, leaving mCityId empty
                // so submit stays blocked until the user chooses one.
                if(!StringUtil.isNull(mCityId))
                    return;
                mCityId = "";
                mCityName = "";
                tvCityName.setText(mCityName);
            }
        });
    }

    @Override protected void setListener()
    {
        rlChooseCity.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Receives the doLogin reply, keyed by R.id.get_oauth_login. Only code 0 with non-null data
     * saves the login info; other codes are dropped without a message, and false is returned in
     * every case.
     */
    @Override public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case R.id.get_oauth_login:
                KResponseResult<LoginInfoBean> loginRespData = (KResponseResult) msg.obj;
                if(loginRespData == null)
                    return false;
                if(loginRespData.getCode() == 0)
                {
                    LoginInfoBean loginResult = loginRespData.getData();
                    if(loginResult != null)
                        AbUserCenter.saveLoginInfo(loginResult);
                }
                break;
        }
        return false;
    }

    @Override public void doUpLoad()
    {

    }

    @Override @Instrumented public void onClick(View v)
    {
        // Hands the click to the instrumentation agent before the view id is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            case R.id.btn_submit:
                verifyBindData();
                break;
            case R.id.rl_choose_city:
                Intent intent = new Intent();
                intent.setClass(context, ActivityCityListSelect.class);
                startActivityForResult(intent, REQUEST_COMPLETE_INFO);
                break;
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both RESULT_OK and the picker request code, so a cancelled pick leaves the
        // current city unchanged.
        if (Activity.RESULT_OK == resultCode && REQUEST_COMPLETE_INFO == requestCode)
        {
            if (null != data)
            {
                // The id is always overwritten from the result, but the label changes only for a
                // non-empty name, so a blank name keeps the old text.
                mCityId = data.getStringExtra("city_id");
                mCityName = data.getStringExtra("city_name");
                if (!StringUtil.isNullOrEmpty(mCityName))
                    tvCityName.setText(mCityName);
            }
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Nulling the helper after deActive makes any later pass through here skip the call.
        if (locationCityHelper != null)
        {
            locationCityHelper.deActive();
            locationCityHelper = null;
        }
    }

    //校验输入值，是否符合规范。
    private void verifyBindData()
    {
        // Trimmed first, so input like "  " becomes an empty string before the emptiness check.
        mName = etName.getText().toString().trim();

        if(StringUtil.isNull(mName))
        {
            AbToast.show(getString(R.string.bind_warn_empty_name));
            return;
        }

        // Checked after the name, so only one warning toast shows per tap.
        if(StringUtil.isNull(mCityId))
        {
            AbToast.show(getString(R.string.bind_warn_empty_city));
            return;
        }

        bindCompanyInfoN();
    }

    private void doLogin()
    {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", mPhone);
        // The password is sent as its MD5 digest, and the getLoginToken flag goes as the string
        // "true".
        params.put("password", MD5Util.stringToMD5(mPwd));
        params.put("getLoginToken", "true");
        // The reply is parsed into KResponseResult<LoginInfoBean> using the TypeToken type and
        // posted to handler with what set to R.id.get_oauth_login.
        HttpNewUtils request = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST, ConfigMe.getInstance().oauthLogin, R.id.get_oauth_login, handler
                , new TypeToken<KResponseResult<LoginInfoBean>>()
        {
        }.getType());
        request.setLoading(true);
        HttpProxy proxy = new HttpProxy(request, params, context);
        proxy.httpRequest(params);
    }

    /**
     * 绑定经纪公司
     */
    private void bindCompanyInfoN()
    {
        BindCompanyBean bean = new BindCompanyBean();
        bean.setBrokerName(mName);
        bean.setPhone(mPhone);
        // Identity is "1" when the manager radio button is checked, otherwise "0".
        bean.setIdentity(radioBtnManager.isChecked() ? "1" : "0");
        TopLocation topLocation = LocationHelper.restoreLocationAddress();
        // Coordinates are added only when a saved location exists; without one they stay unset on
        // the bean.
        if(topLocation != null)
        {
            bean.setLatitude(topLocation.getLatitude()+"");
            bean.setLongitude(topLocation.getLongitude()+"");
        }
        bean.setCityId(mCityId);
        bean.setCityName(mCityName);
        // Sends the bean as JSON; onNext ignores the result body and chains getBrokerInfo.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance()
                        .bindCompany(AbJsonParseUtils.getJsonString(bean)),
                bindToLifecycleDestroy(), new NetSubscriber<Object>(
                        netWorkLoading)
                {
                    @Override
                    public void onNext(KKHttpResult<Object> result)
                    {
                        //绑定成功后需要刷新个人信息
                        getBrokerInfo();
                    }
                });
    }


    /**
     * 获取经纪人信息
     */
    private void getBrokerInfo()
    {
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getBroker(),
                new NetSubscriber<BrokerDetailBean>(netWorkLoading) {

                    @Override
                    public void onNext(
                            KKHttpResult<BrokerDetailBean> result)
                    {
                        BrokerDetailBean bean = result.getData();
                        // Only a non-null detail saves the profile, reinitialises login state,
                        // forwards the home page with 3002 and finishes; a null detail leaves this
                        // screen open.
                        if(bean!=null)
                        {
                            AbUserCenter.saveUserInfo(bean);
                            Configure.loginInit(mContext);
                            HomeIndexActivity.notifyForawradPage(3002);
                            finish();
                        }
                    }
                });
    }
}
