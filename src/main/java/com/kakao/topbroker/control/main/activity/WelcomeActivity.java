/*
 * Runs the launch sequence. loadViewLayout first closes a duplicate launcher instance or hands an
 * app deep link to the page beneath it. initData then verifies the app signature, requests
 * permissions and calls init, which starts background work: caching the splash ad, country codes,
 * config, location, chat login and a five-second delayed setup. init then calls forward, which
 * handles a notification tap, shows the guide on first run, or shows the cached ad with a
 * countdown (otherwise waits 1.5 s) before opening the home page. isForward is shared by the click
 * handler, the timers and onDestroy, so the home page is started only once. The ad downloaded here
 * is only stored, so it is shown on a later launch.
 */
package com.kakao.topbroker.control.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.component.growingio.GrowingIOUtils;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.kakao.common.location.DefaultLocationCallBack;
import com.kakao.common.location.LocationCityHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityGuide;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.CountryCodeBean;
import com.kakao.topbroker.control.activity.BuriedPointUtil;
import com.kakao.topbroker.control.activity.EventTypeEnum;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.entity.TimeEntity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.push.PushNotifyService;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.help.TimeRunnable;
import com.kakao.topbroker.support.utils.LanguageUtils;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbSignCheck;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.rxpermission.AbRxPermission;
import com.dorvono.rxlibui.component.rxpermission.RxCallBack;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.StringUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 欢迎页（启动页）
 * </pre>
 */
public class WelcomeActivity extends CBaseActivity implements Handler.Callback{
    private RelativeLayout rlCountdown;
    private TextView tvCountdown;
    private ImageView ivAdsSplash;

    private AdvertisementBean advertisementBean;
    /**
     * Set by a user click or by destruction. The countdown and the 1.5 s timer check it before
     * navigating.
     */
    private boolean isForward = false;
    /**
     * The countdown runnable is posted to this handler. Because handleMessage returns false, sent
     * messages are not consumed here.
     */
    private Handler handler = new Handler(this);

    @Override
    protected void loadViewLayout() {
        /** 判断当前Activity是否为task的根，如果不是且由启动器打开，则结束当前页面 */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A launcher start while the app already has a task means the splash would sit on top
            // of an existing page, so it just closes.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                stopActivity();
                return;
            }

            //由应用链接打开时，如果栈里有上一个页面，则把链接交给该页面重新打开
            if (action != null && action.equals(Intent.ACTION_VIEW) && intent.getDataString() != null && intent.getDataString().startsWith("topbroker://com.kakao.topbroker")) {
                // This activity is at the top of the stack, so the page the user came from is
                // second from the top. With fewer than two activities the code falls through and
                // shows the splash normally.
                Stack<Activity> activities = KJActivityManager.getAllActivity();
                Activity lastSecondIndexActvity = null;
                if (activities.size() >= 2) {
                    lastSecondIndexActvity = activities.get(activities.size() - 2);
                }
                if (lastSecondIndexActvity != null) {
                    Intent in = new Intent();
                    in.setClass(this, lastSecondIndexActvity.getClass());
                    // The link URI is passed unchanged, so the existing page's class receives and
                    // handles the same deep link.
                    in.setData(Uri.parse(intent.getDataString()));
                    in.addCategory(Intent.CATEGORY_LAUNCHER);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    stopActivity();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
        rlCountdown = (RelativeLayout) findView(R.id.rl_countdown);
        tvCountdown = (TextView) findView(R.id.tv_countdown);
        ivAdsSplash = (ImageView) findView(R.id.iv_ads_splash);
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    @Override
    protected void initData() {
        // A signature mismatch shows a blocking dialog and returns before init, so no requests or
        // navigation happen.
        if(!checkSign()){
            AbDialog.showConfirmMdDialog(this, "此应用为盗版，无法使用", new AbDialog.DialogCallback() {
                @Override
                public void onclick(int position) {
                    finish();
                }
            });
            return;
        }

        //先处理权限，然后再初始化
        AbRxPermission.checkPermission(this,new RxCallBack() {
            @Override
            public void onOk() {

            }

            @Override
            public void onNeverAsk(Activity mContext, String permission) {
                AbToast.show("禁止权限将导致部分功能无法使用!");
            }

            @Override
            public void onCancel() {

                AbToast.show("禁止权限将导致部分功能无法使用!");

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);

        init();
    }

    private void init() {
        // Runs first so the language is set before the rest of startup runs.
        LanguageUtils.initLanguage(this);

        HomeCacheUtils.getInstance().initCache();
        // Refreshes the cached ad for the next launch; forward below reads whatever a previous
        // launch stored.
        getStartAdvertisement();
        startLocation();
        getCountryCode();
        AbTypeUtils.newInstance().getConfigList(this);
        // Logs in to the chat service only when a user is already signed in.
        if (AbUserCenter.getLoginTag()) {
            Configure.loginNim(AbUserCenter.getUser());
        }
        delayInit();
        BuriedPointUtil.buriedPoint(this, EventTypeEnum.USER_VISIT_APP_EVENT);

        // Navigation runs last, after all background work has been started.
        forward();
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for both views, so taps arrive in widgetClick.
        ivAdsSplash.setOnClickListener(this);
        rlCountdown.setOnClickListener(this);
    }

    /** 获取定位，初始化定位*/
    public void startLocation() {
        LocationCityHelper helper = new LocationCityHelper();
        helper.startLocation(getApplicationContext(),true,new DefaultLocationCallBack(){
            @Override
            public void onLocation(String cityName, int cityId) {
                super.onLocation(cityName, cityId);
                // The current city id is stored on every fix. The selected city is filled in only
                // when none has been chosen yet and the id is positive.
                PreferencesUtil.getInstance().setCurrentCity(cityId);
                if(TextUtils.isEmpty(PreferencesUtil.getInstance().getSelectCityNameConf()) && cityId >0){
                    PreferencesUtil.getInstance().setSelectCityNameConf(cityName);
                    PreferencesUtil.getInstance().setSelectCityIdConf(cityId+"");
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
            }
        });
    }

    /** 获取启动页广告图 */
    public void getStartAdvertisement() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getStartAdvTisement(), new NetSubscriber<List<AdvertisementBean>>(null) {
            @Override
            public void onNext(KKHttpResult<List<AdvertisementBean>> hxHttpResult) {
                List<AdvertisementBean> data = hxHttpResult.getData();
                // Only the first ad is kept. An empty or missing list clears the stored ad, so the
                // next launch goes straight to the 1.5 s wait.
                if(AbPreconditions.checkNotEmptyList(data)){
                    //只获取一条数据
                    AdvertisementBean bean = data.get(0);
                    AbSharedUtil.putString(AbSharedUtil.SConstant.Splash_adv, AbJsonParseUtils.getJsonString(bean));
                }else{
                    AbSharedUtil.putString(AbSharedUtil.SConstant.Splash_adv, "");
                }
            }
        });
    }

    /** 获取国际区号 */
    public void getCountryCode() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCountryCode(), new NetSubscriber<List<CountryCodeBean>>(null) {
            @Override
            public void onNext(KKHttpResult<List<CountryCodeBean>> hxHttpResult) {
                List<CountryCodeBean> data = hxHttpResult.getData();
                // An empty list leaves any previously stored country codes in place.
                if (AbPreconditions.checkNotEmptyList(data)) {
                    PreferencesUtil.getInstance().setCountryCode(JsonParseUtils.getJsonString(data));
                }
            }
        });
    }

    /**
     * 处理用户点击通知后的跳转
     */
    private boolean handleOpenClick() {
        // The payload comes from the intent data URI, or else from the "JMessageExtra" extra.
        // Neither being present means this was not a notification tap.
        String data = "";
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "n_extras" key or invalid JSON throws JSONException and falls back to
            // normal routing.
            data = jsonObject.getString("n_extras");
            return PushNotifyService.handleOpenClick(this,PushNotifyService.getPushMessage(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 页面跳转 */
    public void forward() {
        //处理点击通知事件
        if (handleOpenClick()) {
            // When the push handler opened a target page, the splash closes without routing.
            finish();
            return ;
        }
        //分发页面
        if (!AbSharedUtil.getBoolean(AbSharedUtil.SConstant.Version_Guide, false)) {
            startActivity(new Intent(getApplicationContext(), ActivityGuide.class));
            finish();
        } else {
            Type type = new TypeToken<AdvertisementBean>(){}.getType();
            // Reads the ad that a previous launch stored in getStartAdvertisement. A null result
            // takes the no-ad branch below.
            advertisementBean = (AdvertisementBean) AbJsonParseUtils.jsonToBean(AbSharedUtil.getString(AbSharedUtil.SConstant.Splash_adv, "") , type);
            if(advertisementBean != null){
                int showTime = advertisementBean.getKeepSeconds();
                tvCountdown.setText(showTime+"");

                String picUrl = advertisementBean.getPicUrl();
                if (!StringUtil.isNullOrEmpty(picUrl)) {
                    Glide.with(this).asBitmap().load(picUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .dontAnimate()
                            .into(ivAdsSplash);
                }
                // Counts down from the ad's keepSeconds and updates the label on each tick. When
                // restTime reaches 0 it opens home, unless a click or onDestroy has already set
                // isForward.
                TimeRunnable timeRunnable = new TimeRunnable(new TimeEntity(advertisementBean.getKeepSeconds()), handler, new TimeRunnable.TimeCallback() {
                    @Override
                    public void timeChange(int restTime, String time) {
                        tvCountdown.setText("" + restTime);
                        if (restTime == 0) {
                            if (!isForward) {
                                HomeIndexActivity.start(WelcomeActivity.this);
                                WelcomeActivity.this.finish();
                            }
                        }
                    }
                });
                handler.post(timeRunnable);
            }else{
                // With no ad, the skip button is hidden and home opens after 1500 ms.
                rlCountdown.setVisibility(View.GONE);
                rlCountdown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops a second navigation after a click, or after the page has been
                        // destroyed.
                        if (isForward) {
                            return;
                        }
                        HomeIndexActivity.start(WelcomeActivity.this);
                        WelcomeActivity.this.finish();
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Set before navigating, so the still-running countdown or delayed runnable will not start
        // the home page a second time.
        isForward = true;
        if (view == ivAdsSplash) {
            if(advertisementBean == null){
                HomeIndexActivity.start(this);
            }else{
                // An ad tap passes the ad bean to the home page; a tap on the countdown opens home
                // without it.
                HomeIndexActivity.start(this,advertisementBean);
            }
        }else if(view == rlCountdown){
            HomeIndexActivity.start(this);
        }
        finish();
    }

    private void delayInit(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(AbUserCenter.getLoginTag()){
                    initGrowingIO();
                }
                initAndFix();
                AbLazyLogger.d("delayInit");
            }
        };
        // Scheduled five seconds after init on the shared thread pool, keeping this work off the
        // launch path. GrowingIO is set up only for a logged-in user.
        HXThreadPoolManager.getInstances().scheduleHandlerExecutorReturnFuture(runnable, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        //页面销毁时将isForward设为true，以阻止后续跳转动作
        isForward = true;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so messages sent to this handler are left unconsumed.
        return false;
    }

    public void initAndFix(){}

    public void initGrowingIO() {
        GrowingIOUtils.setGrowingIOCS();
    }

    /** app签名校验,防盗版 */
    public boolean checkSign(){
        // Passes if the app's signing fingerprint matches the first value, or failing that the
        // second. If neither matches it returns false and initData blocks the app.
        AbSignCheck topbroker = new AbSignCheck(this, "DD:BC:F3:E9:A3:26:58:AF:66:7E:73:51:43:04:76:65:2D:8C:24:7E");
        if(!topbroker.check()){//第一个签名不一致
            boolean check = new AbSignCheck(this, "15:34:18:93:04:34:5D:FA:88:4A:50:36:B5:F4:2E:FA:40:88:7C:24")//第二个签名
                    .check();
            return check; //都不一致，则返回false
        }
        return true;
    }
}
