/*
 * A single shared instance sets up the NIM SDK and tracks the logged-in account and an online
 * flag. init gives saved credentials to NIMClient.init for automatic login. Only in the main
 * process, it also registers the online-status observer, localized notification strings, caches,
 * storage, screen, sticker and log setup. login, logout and the status observer update account and
 * isOnline; getCurrentUser exposes the account only while online, which MessageSendHelper uses to
 * block sends. Providers for notifications, custom views, push content, online state and location
 * are held here, and the SDK callbacks defined in this class read them.
 */
package com.obratro.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.obratro.im.cache.DataCacheManager;
import com.obratro.im.cache.NimUserInfoCache;
import com.obratro.im.cache.TeamDataCache;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.nim.TiIntentActivity;
import com.obratro.im.provider.CustomPushContentProvider;
import com.obratro.im.provider.LocationProvider;
import com.obratro.im.provider.OnlineStateContentProvider;
import com.obratro.im.provider.TICustomViewProvider;
import com.obratro.im.provider.TINotifyProvider;
import com.obratro.im.utils.SystemUtil;
import com.obratro.uikit.LoginSyncDataStatusObserver;
import com.obratro.uikit.OnlineStateChangeListener;
import com.obratro.uikit.R;
import com.obratro.uikit.UserPreferences;
import com.obratro.uikit.common.util.log.LogUtil;
import com.obratro.uikit.common.util.storage.StorageType;
import com.obratro.uikit.common.util.storage.StorageUtil;
import com.obratro.uikit.common.util.sys.ScreenUtil;
import com.obratro.uikit.glide.ImageLoaderKit;
import com.obratro.uikit.session.emoji.StickerManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * <b>描述:</b> 客户端管理模块
 */

public class TIClientHelper {

    private static TIClientHelper instance;
    private static Context appContext;
    //图片加载缓存
    private ImageLoaderKit imageLoaderKit;
    /**
     * The notification avatar is decoded once from notifyProvider's icon. setNotifyProvider clears
     * it, so the next notification decodes the new provider's icon.
     */
    private Bitmap bitmap;
    //自定义通知栏提醒
    private TINotifyProvider notifyProvider;
    //自定义消息界面
    private TICustomViewProvider tiCustomViewProvider;
    // 自定义推送消息处理
    private CustomPushContentProvider customPushContentProvider;
    // 在线客户端内容提供者
    private OnlineStateContentProvider onlineStateContentProvider;
    // 在线状态改变观察者
    private List<OnlineStateChangeListener> onlineStateChangeListeners;
    //定位事件
    private LocationProvider locationProvider;
    // 当前账号
    private String account;
    // 在线状态
    private boolean isOnline = false;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still
     * share one object.
     */
    public synchronized static TIClientHelper getInstance() {
        if (instance == null) {
            instance = new TIClientHelper();
        }
        return instance;
    }

    /**
     * appContext is static and set only by init, so this returns null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * @param context
     */
    public boolean init(Context context) {
        // Initializes without credentials: the SDK gets no login info, account becomes "" and
        // isOnline false.
        return init(context, null, null, null);
    }

    public synchronized boolean init(Context context, String account, String token, String appKey) {
        appContext = context;
        // loginInfo is evaluated as an argument to NIMClient.init below and sets account and
        // isOnline as a side effect, before the main-process branch reads this.account.
        UserPreferences.init(context);

        // SDK初始化（启动后台服务，若已经存在用户登录信息，SDK 将完成自动登录）
        NIMClient.init(context, loginInfo(account, token), options(context, appKey));

        // Everything below runs only in the main process; other processes get SDK initialization
        // alone, and imageLoaderKit stays null there.
        if (SystemUtil.inMainProcess(context)) {
            // 监听在线状态
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusCodeObserver,
                    true);
            TISessionHelper.init();
            //国际语言包
            updateLocale();
            //创建图片缓存
            imageLoaderKit = new ImageLoaderKit(context);
            // 注册监听，用于判断主动登录还是被动登录
            LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
            // 注册监听，用于接收SDK的数据同步通知
            DataCacheManager.observeSDKDataChanged(true);

            // 初始化数据缓存
            if (!TextUtils.isEmpty(this.account)) {
                // Caches are built at startup only when init was given both an account and a
                // token, because loginInfo leaves this.account empty otherwise.
                DataCacheManager.buildDataCache();
                getImageLoaderKit().buildImageCache();
            }
            // init storage
            StorageUtil.init(context, null);
            ScreenUtil.init(context);
            // init emoji manager
            StickerManager.getInstance().init();
            // LogUtil receives the log directory resolved by StorageUtil, which is initialized
            // just above.
            LogUtil.init(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG),
                    Log.DEBUG);
        }
        // Returns true on every path; no setup step reports failure through this value.
        return true;
    }

    private SDKOptions options(Context context, String appKey) {
        SDKOptions options = new SDKOptions();
        // Without an appKey argument the field keeps its SDKOptions default.
        if (!TextUtils.isEmpty(appKey)) {
            options.appKey = appKey;
        }
        // 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置
        options.statusBarNotificationConfig = getNotificationConfig();
        // 配置保存图片，文件，log 等数据的目录
        options.sdkStorageRootPath =
                Environment.getExternalStorageDirectory() + "/" + context.getPackageName()
                        + "/toptechim";
        // 预加载附件
        options.preloadAttach = true;
        // 配置用户信息提供者
        options.userInfoProvider = notifierUserInfoProvider;
        // Notification content and ticker both come from notifyProvider.makeNotifyContent on a
        // TIMessage wrapper, and both are null when no provider is set. Revoke tips are always
        // null.
        options.messageNotifierCustomization = new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String sessionId, IMMessage message) {
                return notifyProvider != null ? notifyProvider
                        .makeNotifyContent(new TIMessage(message)) : null;
            }

            @Override
            public String makeTicker(String sessionId, IMMessage message) {
                return notifyProvider != null ? notifyProvider
                        .makeNotifyContent(new TIMessage(message)) : null;
            }

            @Override
            public String makeRevokeMsgTip(String revokeAccount, IMMessage message) {
                return null;
            }
        };
        return options;
    }

    /**
     * ****************************** 配置通知栏消息提醒 ******************************
     */

    private StatusBarNotificationConfig getNotificationConfig() {
        // 在线时状态栏提醒配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping a notification opens TiIntentActivity. The LED blinks green, 1000 ms on and 1500
        // ms off, and multiple notifications are folded.
        config.notificationEntrance = TiIntentActivity.class;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 配置震动，声音开关
        config.ring = true;
        config.titleOnlyShowAppName = false;
        // 配置通知栏折叠
        config.notificationFolded = true;
        return config;
    }

    /**
     * ****************************** 配置国际语言包 ******************************
     */
    private void updateLocale() {
        // Replaces the SDK's status-bar strings with this app's resources. It reads appContext,
        // which init sets before calling it.
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = appContext
                .getString(R.string.tim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = appContext
                .getString(R.string.tim_status_bar_image_message);
        strings.status_bar_audio_message = appContext
                .getString(R.string.tim_status_bar_audio_message);
        strings.status_bar_custom_message = appContext
                .getString(R.string.tim_status_bar_custom_message);
        strings.status_bar_file_message = appContext
                .getString(R.string.tim_status_bar_file_message);
        strings.status_bar_location_message = appContext
                .getString(R.string.tim_status_bar_location_message);
        strings.status_bar_notification_message = appContext
                .getString(R.string.tim_status_bar_notification_message);
        strings.status_bar_ticker_text = appContext.getString(R.string.tim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = appContext
                .getString(R.string.tim_status_bar_unsupported_message);
        strings.status_bar_video_message = appContext
                .getString(R.string.tim_status_bar_video_message);
        strings.status_bar_hidden_message_content = appContext
                .getString(R.string.tim_status_bar_hidden_msg_content);
        NIMClient.updateStrings(strings);
    }

    // 用户相关资料提供者，定制昵称和头像信息
    private UserInfoProvider notifierUserInfoProvider = new UserInfoProvider() {

        @Override
        public UserInfo getUserInfo(String account) {
            // Returns cached info at once. On a cache miss it starts a remote fetch with no
            // callback and returns null for this call.
            NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account);
            if (userInfo == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            }
            return userInfo;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId,
                SessionTypeEnum sessionType) {
            String nick = null;
            // P2P sessions use the contact's alias and team sessions the member's display name.
            // Other session types and empty names yield null.
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamDataCache.getInstance()
                        .getDisplayNameWithoutMe(sessionId, account);
            }
            return TextUtils.isEmpty(nick) ? null : nick;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
            /**
             * 注意：这里最好从缓存里拿，如果读取本地头像可能导致UI进程阻塞，导致通知栏提醒延时弹出。
             */
            if (bitmap == null && notifyProvider != null) {
                bitmap = BitmapFactory.decodeResource(
                        appContext.getResources(),
                        notifyProvider.getIcon());
            }
            return bitmap;
        }
    };

    // 获取ImageLoaderKit
    public ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    /**
     * ********************************** 登录 **********************************
     */
    public void login(String account, String token, final TICallBack<String> callBack) {
        // Returns early only when a callback is given and the account is already the current
        // online user. With a null callback a login request is still sent.
        if (account.equals(getCurrentUser()) && callBack != null) {
            callBack.onSuccess(account);
            return;
        }
        LoginInfo info = null;
        info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // On success the account and online flag are recorded, data caches build
                        // asynchronously and the image cache is rebuilt, all before the caller is
                        // told.
                        isOnline = true;
                        TIClientHelper.this.account = param.getAccount();
                        //千万注意，异步线程里面操作
                        DataCacheManager.buildDataCacheAsync();
                        getImageLoaderKit().buildImageCache();
                        if (callBack != null) {
                            callBack.onSuccess(param.getAccount());
                        }
                        LogUtil.d("NIM", "云信登录成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callBack != null) {
                            // Failures report the SDK code with an empty message; exceptions
                            // report -1 with the exception's message.
                            callBack.onError(code, "");
                        }
                        LogUtil.d("NIM", "云信登录失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callBack != null) {
                            callBack.onError(-1, exception.getMessage());
                        }
                    }
                };

        // 发起登录请求
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    // 如果已经存在用户登录信息，返回LoginInfo，否则返回null即可
    private LoginInfo loginInfo(String account, String token) {
        // Both account and token must be non-empty. Otherwise the stored account is cleared and
        // null tells the SDK there is nothing to log in with automatically.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            this.account = account;
            isOnline = true;
            return new LoginInfo(account, token);
        } else {
            this.account = "";
            isOnline = false;
            return null;
        }
    }

    // 登出
    public void logout() {
        // Local state is cleared before the SDK logout and cache clearing, so getCurrentUser
        // already returns "" while they run.
        this.account = "";
        isOnline = false;
        NIMClient.getService(AuthService.class).logout();
        clearCache();
    }

    public void clearCache() {
        DataCacheManager.clearDataCache();
        getImageLoaderKit().clear();
    }

    public String getCurrentUser() {
        // Example: after logout, account is "" and isOnline is false, so this returns "". A
        // remembered account also yields "" while offline.
        return this.account != null && this.isOnline() ? this.account : "";
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    private Observer<StatusCode> statusCodeObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // LOGINED sets the online flag. Other codes leave isOnline unchanged unless the SDK
            // says it will not log in automatically, as when kicked, which triggers a full logout.
            if (code == StatusCode.LOGINED) {
                isOnline = true;
            } else {
                if (code.wontAutoLogin()) {
                    // 被踢
                    logout();
                }
            }
        }
    };

    public TINotifyProvider getNotifyProvider() {
        return notifyProvider;
    }

    /**
     * Clears the cached avatar and pushes a fresh notification config to the SDK so the new
     * provider's icon is used.
     */
    public void setNotifyProvider(TINotifyProvider notifyProvider) {
        this.notifyProvider = notifyProvider;
        bitmap = null;
        NIMClient.updateStatusBarNotificationConfig(getNotificationConfig());
    }

    public TICustomViewProvider getTiCustomViewProvider() {
        return tiCustomViewProvider;
    }

    public void setTiCustomViewProvider(TICustomViewProvider tiCustomViewProvider) {
        this.tiCustomViewProvider = tiCustomViewProvider;
    }

    public CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public void CustomPushContentProvider(CustomPushContentProvider customPushContentProvider) {
        this.customPushContentProvider = customPushContentProvider;
    }

    public OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public void setOnlineStateContentProvider(
            OnlineStateContentProvider onlineStateContentProvider) {
        this.onlineStateContentProvider = onlineStateContentProvider;
    }

    /**
     * The listener list is created on first add; until then remove and notify do nothing.
     */
    public void addOnlineStateChangeListeners(OnlineStateChangeListener o) {
        if (onlineStateChangeListeners == null) {
            onlineStateChangeListeners = new LinkedList<>();
        }
        onlineStateChangeListeners.add(o);
    }

    public void removeOnlineStateChangeListeners(OnlineStateChangeListener o) {
        if (onlineStateChangeListeners == null) {
            return;
        }
        onlineStateChangeListeners.remove(o);
    }

    /**
     * Calls listeners in registration order with the set of accounts whose state changed.
     */
    public void notifyOnlineStateChange(Set<String> accounts) {
        if (onlineStateChangeListeners != null) {
            for (OnlineStateChangeListener o : onlineStateChangeListeners) {
                o.onlineStateChange(accounts);
            }
        }
    }


    /**
     * Online state counts as enabled only while an OnlineStateContentProvider is set.
     */
    public boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }
}
