/*
 * Connects a WebView's JavaScript bridge to native features such as sharing, dialogs, login, QR
 * scanning, image picking, face detection, key-value storage, location, network type and
 * navigation-bar control. The constructor first builds a whitelist of hosts, then creates a
 * WebViewJavascriptBridge and registers every named handler on it. Each handler starts with
 * isJsAccessible, which matches the current page's host against that whitelist, and returns
 * silently when it fails. Payloads arrive as JSON strings and are read either into value classes
 * with Gson or into a loose map through getDataMap and the static getMap helpers. Handlers that
 * open another screen keep the page's reply callback in a field, and the result is delivered later
 * through selectImgCallback, scanCallBack, loginCallback or mapCallback, each of which fires once
 * and then clears its field.
 */
package com.kakao.topbroker.utils.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.hostconfigure.HttpAddress;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.view.PhotoDialog;
import com.kakao.common.location.LocationManager;
import com.kakao.common.utils.FaceDetectUtils;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebViewScan;
import com.kakao.topbroker.control.map.activity.MapSelectPointActivity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.vo.BrowserSettingData;
import com.kakao.topbroker.vo.CheckJsApiData;
import com.kakao.topbroker.vo.FaceDetectData;
import com.kakao.topbroker.vo.NativeActivityData;
import com.kakao.topbroker.vo.OpenImagePreview;
import com.kakao.topbroker.vo.PictureData;
import com.kakao.topbroker.vo.QrCodeData;
import com.kakao.topbroker.vo.ResultData;
import com.kakao.topbroker.vo.ShowAlertData;
import com.kakao.topbroker.vo.SignJsData;
import com.kakao.topbroker.vo.SignJsResultData;
import com.kakao.topbroker.vo.UserAuthority;
import com.lidroid.xutils.util.MD5Util;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.interceptor.SignInterceptor;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.config.StoragePathConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbMD5;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ApplicationUtils;
import com.telnono.main.baseplatform.util.OauthSignUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;
import com.telnono.main.baseplatform.view.LoadDialog;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * webview js bridge工具类
 */
public class JsBridgeHelper {
    /**
     * Besides naming the class, this text prefixes every key pages save through getH5Key, so
     * changing it strands values already written by saveValue.
     */
    public static final String TAG = "JsBridgeHelper";
    /**
     * Written by the swipeRefresh, loadRefreshHeader and uninstallRefreshHeader handlers and read
     * by the host through isSwipeRefreshEnable; it stays false until a page asks otherwise.
     */
    private boolean swipeRefreshEnable = false; //是否打开下拉刷新
    /**
     * One Gson instance shared by the handlers for parsing payloads and for serialising the
     * signature result; getJumpParams makes its own.
     */
    private Gson gson;
    /**
     * Host activity, used as context for dialogs, permission requests, launches and system
     * services, and finished by the closeWindow handler.
     */
    private Activity activity;
    /**
     * Its current URL decides every handler's access check, and screenShot draws it into a bitmap.
     */
    private WebView webView;
    /**
     * Created once in initBridge; all handlers are registered on it, and checkJsApi asks it which
     * names exist.
     */
    private WebViewJavascriptBridge bridge;
    /*js白名单*/
    private List<String> jsWhiteList;

    /**
     * Optional receiver for layout requests; handlers read this field when a page calls them and
     * skip the listener call when it is null.
     */
    private JsBridgeListener jsBridgeListener;

    /**
     * Convenience constructor with debug off and no listener.
     */
    public JsBridgeHelper(Activity activity, WebView webView) {
        this(activity, webView, false);
    }

    /**
     * Same as the full constructor with no listener, so handlers that only forward to the
     * listener, and screenShot's reply path, do nothing.
     */
    public JsBridgeHelper(Activity activity, WebView webView, boolean isDebug) {
        this(activity, webView, isDebug, null);
    }

    /**
     * The whitelist is filled before the bridge exists so the first page call can already pass the
     * check; assigning the listener after initBridge still works because handlers read the field
     * only when they run.
     */
    public JsBridgeHelper(Activity activity, WebView webView, boolean isDebug, JsBridgeListener jsBridgeListener) {
        this.activity = activity;
        this.webView = webView;
        gson = new Gson();
        initJsWhiteList();
        initBridge(isDebug);
        this.jsBridgeListener = jsBridgeListener;
    }

    /**
     * Returns params[key] only when it is present and really a String; a null map, empty key,
     * missing key, JSON null or a value of another type yields defaultValue. For example
     * {"title":5} with key title gives the default, not "5".
     */
    public static String getMapString(Map<String, Object> params, String key, String defaultValue) {
        if (params != null &&
                !TextUtils.isEmpty(key) &&
                params.containsKey(key) &&
                (params.get(key) instanceof String)
                ) {
            return (String) params.get(key);
        }
        return defaultValue;
    }

    /**
     * Same lookup for booleans: only a JSON true or false counts, so the string "true" falls back
     * to defaultValue.
     */
    public static boolean getMapBoolean(Map<String, Object> params, String key, boolean defaultValue) {
        if (params != null &&
                !TextUtils.isEmpty(key) &&
                params.containsKey(key) &&
                (params.get(key) instanceof Boolean)
                ) {
            return (boolean) params.get(key);
        }
        return defaultValue;
    }

    /**
     * Accepts any Number because Gson reads untyped JSON numbers as Double; intValue truncates
     * toward zero, so 1.0 gives 1 and 2.7 gives 2, while a string such as "1" yields defaultValue.
     */
    public static int getMapInt(Map<String, Object> params, String key, int defaultValue) {
        if (params != null &&
                !TextUtils.isEmpty(key) &&
                params.containsKey(key) &&
                (params.get(key) instanceof Number)
                ) {
            return ((Number) params.get(key)).intValue();
        }
        return defaultValue;
    }

    /**
     * Like getMapInt but keeps the fraction, so {"alpha":0.5} gives 0.5f; anything that is not a
     * number gives defaultValue.
     */
    public static float getMapFloat(Map<String, Object> params, String key, float defaultValue) {
        if (params != null &&
                !TextUtils.isEmpty(key) &&
                params.containsKey(key) &&
                (params.get(key) instanceof Number)
                ) {
            return ((Number) params.get(key)).floatValue();
        }
        return defaultValue;
    }

    /**
     * Returns the list Gson built for a JSON array, or null when the key is absent or holds
     * another type. The cast is unchecked, so elements are not verified as strings: [1,2] comes
     * back holding Doubles.
     */
    public static ArrayList<String> getMapStringArray(Map<String, Object> params, String key) {
        if (params != null &&
                !TextUtils.isEmpty(key) &&
                params.containsKey(key) &&
                (params.get(key) instanceof ArrayList)
                ) {
            try {
                return (ArrayList) params.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Exposes the bridge that initBridge created and registered all handlers on.
     */
    public WebViewJavascriptBridge getBridge() {
        return bridge;
    }

    /**
     * Pending reply for chooseImage, and for screenShot when a listener exists; only one can wait
     * at a time, so a newer request overwrites an older one.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback selectImgCallback;
    /**
     * Pending reply for scanQRCode, answered once through scanCallBack.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback scanCallBack;
    /**
     * Pending replies for login and selectMapLocation, answered once through loginCallback and
     * mapCallback.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback loginCallBack,mapCallBack;
    /**
     * Size field from the last chooseImage payload, read by the host through getUploadImgSize;
     * zero until a page has asked.
     */
    private int size;
    public int getUploadImgSize() {
        return size;
    }

    public boolean isSwipeRefreshEnable() {
        return swipeRefreshEnable;
    }

    /**
     * 检测是否能调用 js：只有白名单域名（app自己的页面）下的页面能调用
     */
    public boolean isJsAccessible(){
        // Compares the host of the current URL with each whitelist entry, exactly or as a
        // dot-separated suffix: with entry example.com, h5.example.com passes but badexample.com
        // does not, because the suffix tested is ".example.com". A null URL or one without a host
        // returns false.
        String host = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
        if (host != null) {
            for (String white : jsWhiteList) {
                if (host.equals(white) || host.endsWith("." + white)) return true;
            }
        }
        return false;
    }

    /**
     * Delivers a result to the waiting chooseImage or screenShot call once; clearing the field
     * turns repeat calls, and calls with nothing pending, into no-ops.
     */
    public void selectImgCallback(Object value){
        if(selectImgCallback != null){
            selectImgCallback.callback(value);
            selectImgCallback = null;
        }
    }
    /**
     * Same one-shot delivery for the pending scanQRCode reply.
     */
    public void scanCallBack(Object value){
        if(scanCallBack != null){
            scanCallBack.callback(value);
            scanCallBack = null;
        }
    }


    /**
     * One-shot delivery for the pending login reply.
     */
    public void loginCallback(Object value){
        if(loginCallBack != null){
            loginCallBack.callback(value);
            loginCallBack = null;
        }
    }

    /**
     * One-shot delivery for the pending selectMapLocation reply.
     */
    public void mapCallback(Object value){
        if(mapCallBack != null){
            mapCallBack.callback(value);
            mapCallBack = null;
        }
    }

    /**
     * Builds the bridge with a default handler whose body is empty, then registers the named
     * handlers; every name registered below is distinct, and this set is what checkJsApi reports.
     */
    private void initBridge(boolean isDebug){
        bridge = new WebViewJavascriptBridge(activity, webView, new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                /*默认回调*/
            }
        }, isDebug);

        // Each call only adds names to the bridge; a handler method that is not called here is
        // never reachable from the page and is reported as absent by checkJsApi.
        setShareBridgeInterface();
        setCloseBrowserInterface();
        setSelectDialogInterface();
        setTipsInterface();
        setSignV4JsApi();
        setGotoNativeActivityInterface();
        setIsExistInterface();
        setLoginInterface();
        setGetAkInterface();
        setQrCodeScanInterface();
        setImageChooseInterface();
        setOptionMenuInterface();
        setFaceDetectInterface();
        setEnableSwipeRefreshInterface();
        setClipboardInterface();
        setSharedInterface();
        screenShotInterface();
        setMapLocationInterface();
        setLocationInterface();
        setNetWorkInterface();
        setRequestJsonDataInterface();
        setImageInterface();
        postNotificationInterface();
        updateUserInfoInterface();
    }
    /**********************************************************************************************
     * qr code scan
     **********************************************************************************************/
    private void setQrCodeScanInterface() {
        bridge.registerHandler("scanQRCode", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                // Access check: on a page outside the whitelist the handler returns without
                // replying, so the page's callback never fires; every handler below begins the
                // same way.
                if (!isJsAccessible()) return;
                QrCodeData qrCodeData = gson.fromJson(data, new TypeToken<QrCodeData>() {
                }.getType());
                // A payload that parses to null starts nothing and leaves any earlier scan
                // callback in place.
                if (qrCodeData != null) {
                    // Stored before launching so the scan result, delivered later through
                    // scanCallBack, reaches this call; a second scan request replaces it.
                    scanCallBack = jsCallback;
                    // needResult equal to 1 launches the scanner with request code 10; every other
                    // value uses 11.
                    if (qrCodeData.getNeedResult() == 1) {
                        //需要详细结果
                        ActivityWebViewScan.launch(activity,10);
                    } else {
                        ActivityWebViewScan.launch(activity,11);
                    }
                }
            }
        });
    }
    /**********************************************************************************************
     * get AK
     **********************************************************************************************/
    private void setGetAkInterface() {
        bridge.registerHandler("getAccessToken", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                UserAuthority authority = new UserAuthority();
                // One timestamp is both signed and returned, so the page receives the exact time
                // string that went into the digest.
                String time = OauthSignUtils.getCorrectionTime();
                // Token fields and sign are set only for a logged-in user; otherwise the page
                // still gets agent, version, source and time, with the other fields left unset.
                if (AbUserCenter.getLoginTag()) {
                    String accessToken = AbUserCenter.getAccessToken();
                    authority.setAccessToken(accessToken);
                    authority.setUserToken(AbUserCenter.getUserToken());
                    authority.setBrokerKid(AbUserCenter.getBrokerID());
                    // sign is the MD5 of access token, then time, then a fixed salt, concatenated
                    // in that order; changing the order or salt changes every sign the page
                    // receives.
                    String sign = MD5Util.stringToMD5(accessToken + time + "<H5_AUTH_SALT>");
                    authority.setSign(sign);
                }
                authority.setAgent("android");
                authority.setAppVersion(ApplicationUtils.getNowVersion());
                authority.setSource(UrlSecurityUtil.getSourceString());
                authority.setTime(time);
                if (jsCallback != null) {
                    // The authority object itself is passed, unlike signV4JsApi, which sends a
                    // gson.toJson string.
                    jsCallback.callback(authority);
                }
            }
        });
    }

    /**********************************************************************************************
     * share
     **********************************************************************************************/
    private void setShareBridgeInterface() {
        bridge.registerHandler("shareWeiXinTimeLine", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // The share handlers differ only in the ShareName platform value; WebShareHelper
                // receives the raw payload and the page's callback.
                WebShareHelper.shareToPlatform(activity, data, ShareName.WEBCHAT.getValue(), jsCallback);
            }
        });

        bridge.registerHandler("shareWeiXinFriends", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                WebShareHelper.shareToPlatform(activity, data, ShareName.WEBCHAT_FRIENDS.getValue(), jsCallback);
            }
        });

        bridge.registerHandler("shareQQFriends", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                WebShareHelper.shareToPlatform(activity, data, ShareName.QQ_FRIENDS.getValue(), jsCallback);
            }
        });

        bridge.registerHandler("shareQZone", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                WebShareHelper.shareToPlatform(activity, data, ShareName.QQ_ZONE.getValue(), jsCallback);
            }
        });

        bridge.registerHandler("shareWeiboApp", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                WebShareHelper.shareToPlatform(activity, data, ShareName.SINA_WEIBO.getValue(), jsCallback);
            }
        });

        bridge.registerHandler("shareOptionMenu", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // Unlike the fixed-platform handlers, no platform is passed; shareCommon gets only
                // the raw payload and callback.
                WebShareHelper.shareCommon(activity, data, jsCallback);
            }
        });
    }

    /**********************************************************************************************
     * login
     **********************************************************************************************/
    private void setLoginInterface() {
        bridge.registerHandler("login", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // Login state is read from PreferencesUtil here, whereas getAccessToken reads
                // AbUserCenter.getLoginTag.
                if (PreferencesUtil.getInstance(activity).getLoginTag()) {
                    /*已经登录*/
                    ResultData result = new ResultData();
                    // Already logged in: the page is answered at once with a localized success
                    // message and no login screen opens.
                    result.setSuccess(activity.getString(R.string.already_login));
                    jsCallback.callback(result);
                } else {
                    // Kept until the login screen returns; a second call before then replaces it,
                    // so only the latest request is answered through loginCallback.
                    loginCallBack = jsCallback;
                    Intent intent = new Intent(activity, ActivityLogin.class);
                    // Started for a result with request code 12 through ActivityManagerUtils
                    // rather than directly on the activity.
                    ActivityManagerUtils.getManager().goFoResult(activity, intent, 12);
                }
            }
        });
    }

    /**********************************************************************************************
     * close browser
     **********************************************************************************************/
    private void setCloseBrowserInterface() {
        bridge.registerHandler("closeWindow", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                // Finishing the activity ends the page; jsCallback is not called.
                if (!isJsAccessible()) return;
                /*关闭浏览器*/
                activity.finish();
            }
        });
    }

    /**********************************************************************************************
     * tips interface
     **********************************************************************************************/
    private void setTipsInterface() {

        bridge.registerHandler("showHUDTips", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                /*toast提示*/
                if (!isJsAccessible()) return;
                Map<String, Object> params = getDataMap(data);
                if (params != null) {
                    // A missing or non-string title is passed to the toast as an empty string.
                    AbToast.show(getMapString(params, "title", ""));
                }
            }
        });

        bridge.registerHandler("showHUDInMessage", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                /*加载框提示*/
                if (!isJsAccessible()) return;
                // Only a DialogBaseActivity host owns netWorkLoading; in any other host both this
                // handler and dismissHUD do nothing.
                if (activity != null && activity instanceof DialogBaseActivity) {
                    Map<String, Object> params = getDataMap(data);
                    if (params != null) {
                        // A missing message becomes an empty string and the dialog is still
                        // requested.
                        String message = getMapString(params, "message", "");
                        ((DialogBaseActivity) activity).netWorkLoading.showDialog(message);
                    }
                }
            }
        });

        bridge.registerHandler("dismissHUD", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                /*消除加载框*/
                if (!isJsAccessible()) return;
                if (activity != null && activity instanceof DialogBaseActivity) {
                    ((DialogBaseActivity) activity).netWorkLoading.dismissDialog(true);
                }
            }
        });
    }

    /**********************************************************************************************
     * select dialog
     **********************************************************************************************/
    private void setSelectDialogInterface() {
        bridge.registerHandler("showAlertView", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // The dialog is built only when the payload parses to an object.
                final ShowAlertData showAlertData = gson.fromJson(data, new TypeToken<ShowAlertData>() {
                }.getType());
                if (showAlertData != null) {
                    final MaterialDialog materialDialog = new MaterialDialog(activity);
                    // Rows are the other titles in page order, then the cancel title last; with
                    // other titles [A, B] and cancel C the rows are A, B, C.
                    final List<String> dataList = new ArrayList<>();
                    if (showAlertData.getOtherButTitles() != null) {
                        Collections.addAll(dataList, showAlertData.getOtherButTitles());
                    }
                    if (showAlertData.getCanButTitle() != null) {
                        dataList.add(showAlertData.getCanButTitle());
                    }
                    // Inflated even with no rows; then title, message and list keep their layout
                    // defaults and the dialog still opens.
                    View view = LayoutInflater.from(activity).inflate(R.layout.webview_pop_list, null);
                    if (dataList.size() > 0) {
                        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
                        TextView title = (TextView) view.findViewById(R.id.tv_title);
                        TextView message = (TextView) view.findViewById(R.id.tv_message);
                        title.setText(showAlertData.getTitle());
                        title.setVisibility(TextUtils.isEmpty(showAlertData.getTitle()) ? View.GONE : View.VISIBLE);
                        message.setText(showAlertData.getMessage());
                        message.setVisibility(TextUtils.isEmpty(showAlertData.getMessage()) ? View.GONE : View.VISIBLE);
                        CommonRecyclerviewAdapter<String> adapter = new CommonRecyclerviewAdapter<String>(activity, R.layout.web_view_list) {
                            @Override
                            protected void convert(ViewRecycleHolder holder, String item, int position) {
                                // Each row shows its string in tv_item.
                                holder.setText(R.id.tv_item, item);
                            }
                        };
                        RecyclerBuild build = new RecyclerBuild(recyclerView);
                        build.setLinerLayout(true)
                                .bindAdapter(adapter, true)
                                .setItemSpaceWithMargin(0)
                                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                                        // The dialog closes before the reply, and closes even when
                                        // there is no callback.
                                        materialDialog.dismiss();
                                        if (jsCallback != null) {
                                            // A tapped row whose text equals the cancel title
                                            // answers -1, any other row its index: in the A, B, C
                                            // example B gives 1 and C gives -1. An other-title
                                            // equal to the cancel title also gives -1.
                                            if (showAlertData.getCanButTitle() != null && showAlertData.getCanButTitle().equals(dataList.get(position))) {
                                                /*取消按钮返回-1*/
                                                jsCallback.callback(-1);
                                            } else {
                                                jsCallback.callback(position);
                                            }
                                        }
                                    }
                                });
                        // Filling the adapter straight from dataList keeps row positions equal to
                        // dataList indexes, which the click handler relies on.
                        adapter.replaceAll(dataList);
                    }
                    // Outside taps and the built-in buttons are turned off, so the dialog closes
                    // by tapping a row.
                    materialDialog.setContentView(view).setCanceledOnTouchOutside(false).showButton(false).show();
                }
            }
        });
    }

    /**********************************************************************************************
     * goto native activity
     **********************************************************************************************/
    private void setGotoNativeActivityInterface() {
        bridge.registerHandler("openProductSpecificView", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                NativeActivityData nativeActivityData = gson.fromJson(data, new TypeToken<NativeActivityData>() {
                }.getType());
                if (nativeActivityData != null) {
                    try {
                        // Both module and className must be non-empty; the module picks a package
                        // in getJumpClass.
                        if (!TextUtils.isEmpty(nativeActivityData.getClassName()) && !TextUtils.isEmpty(nativeActivityData.getModule())) {
                            Intent intent = new Intent();
                            Class<?> actClass = getJumpClass(nativeActivityData);
                            // An unknown module gives null and the call ends without starting
                            // anything.
                            if (actClass == null) return;
                            intent.setClass(activity, actClass);
                            // Extras are added before the start; a value that fails to parse
                            // throws into the catch below and the activity is not started.
                            getJumpParams(nativeActivityData, intent);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Failures, including an unknown class name or a bad extra, are only
                        // printed; this handler never replies, on success or failure.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**********************************************************************************************
     * sign api service by v4
     **********************************************************************************************/
    private void setSignV4JsApi() {
        bridge.registerHandler("signV4JsApi", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()){
                    return;
                }
                SignJsData signJsData = gson.fromJson(data, new TypeToken<SignJsData>() {
                }.getType());

                // Continues only when the payload parsed to an object.
                if(AbPreconditions.checkNotNullRetureBoolean(signJsData)){
                    /*去掉https://或http://*/
                    if(signJsData.getUrl().startsWith("http://") || signJsData.getUrl().startsWith("https://") || signJsData.getUrl().startsWith("//")){
                        signJsData.setUrl(signJsData.getUrl().substring(signJsData.getUrl().indexOf("//") + 2));
                    }

                    // The body is represented by its MD5; an empty or missing body uses a fixed
                    // 32-character constant instead, so those two cases sign identically.
                    String jsonDataMd5 = TextUtils.isEmpty(signJsData.getJsonData()) ? "00000000000000000000000000000000" : MD5Util.stringToMD5(signJsData.getJsonData());

                    SignJsResultData result = new SignJsResultData();
                    /*获取当前时间*/
                    String date = AbStdDateUtils.getCurrentTimeZone();
                    // Plain text is the lowercased URL, then the body digest, then the date, then
                    // the SignInterceptor broker key; only the URL part is lowercased.
                    String str = signJsData.getUrl().toLowerCase() + jsonDataMd5 + date + SignInterceptor.Key.BROKER;

                    // The signature is the hex digest with a v4: prefix in front.
                    String sign = "v4:" + AbMD5.stringToMD5(str);
                    // The logged text stops before the key, so the key is not written to the log.
                    AbLazyLogger.d(TAG,"plainText == "+signJsData.getUrl().toLowerCase() + jsonDataMd5 + date);
                    result.setSignature(sign);
                    // The page receives the same date string that went into the plain text.
                    result.setDate(date);
                    // Sent as a JSON string built by gson, not as an object.
                    jsCallback.callback(gson.toJson(result));
                }
            }
        });


    }

    /**********************************************************************************************
     * is exist
     **********************************************************************************************/
    private void setIsExistInterface() {
        bridge.registerHandler("checkJsApi", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                /*data = {"jsApiList":["streetViewLookButton"]}*/
                CheckJsApiData checkJsApiData = gson.fromJson(data, new TypeToken<CheckJsApiData>() {
                }.getType());
                if (checkJsApiData != null) {
                    // Each requested name maps to whether a handler of that name is registered:
                    // [scanQRCode, foo] gives {scanQRCode: true, foo: false}.
                    String[] items = checkJsApiData.getJsApiList();
                    Map<String, Boolean> result = new HashMap<>();
                    for (String item : items) {
                        result.put(item, bridge.isHandlerExits(item));
                    }

                    jsCallback.callback(result);
                }
            }
        });
    }


    /**********************************************************************************************
     * screen shot
     **********************************************************************************************/
    private void screenShotInterface() {
        bridge.registerHandler("screenShot", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;

                if (webView != null) {
                    Bitmap bitmap = captureWebView(webView);
                    if (bitmap != null) {
                        // File name is the current time in milliseconds under the temp picture
                        // directory.
                        String path = StoragePathConfig.getTmpPicDir() + "/" + System.currentTimeMillis() + ".jpg";
                        try {
                            FileOutputStream out = new FileOutputStream(path);
                            // JPEG at quality 70; the RGB_565 bitmap carries no alpha to lose.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                            out.close();
                        } catch (Exception e) {
                            // A write failure ends the call without a reply; finally still
                            // recycles the bitmap first.
                            return;
                        } finally {
                            // Recycled on both paths once the file is written, so the bitmap must
                            // not be used after this.
                            bitmap.recycle();
                        }

                        // The path reaches the page only through the listener: the callback is
                        // parked in selectImgCallback, shared with chooseImage, for the host to
                        // answer. Without a listener the file is written but the page is never
                        // answered.
                        if (jsBridgeListener != null) {
                            selectImgCallback = jsCallback;
                            jsBridgeListener.saveImageToH5(path);
                        }
                    }
                }
            }
        });
    }

    /**
     * 截取webview屏幕
     */
    private Bitmap captureWebView(WebView webView) {
        // getScale is the page zoom; only the height is scaled, so at zoom 2 a 1080x1000 view
        // yields a 1080x2000 bitmap while the width stays the view's width.
        float scale = webView.getScale();//得到缩放的比例
        int height = (int) (webView.getHeight() * scale);
        // RGB_565 takes 2 bytes per pixel, half of ARGB_8888; the 1080x2000 case needs about 4.3
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view onto the bitmap through the canvas.
        webView.draw(canvas);

        return bitmap;
    }

    /**********************************************************************************************
     * choose image
     **********************************************************************************************/
    private void setImageChooseInterface() {
        bridge.registerHandler("chooseImage", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                PictureData pictureData = gson.fromJson(data, new TypeToken<PictureData>() {
                }.getType());

                if (pictureData != null) {
                    // Callback and size are stored before branching, so both remain until the
                    // picker result is delivered through selectImgCallback.
                    selectImgCallback = jsCallback;
                    size = pictureData.getSize();
                    // No sourceType, an empty one, or two entries opens the menu offering camera
                    // and album; a single entry goes straight to that source. A single value other
                    // than camera or album starts nothing, yet the callback stays stored.
                    if (pictureData.getSourceType() == null || pictureData.getSourceType().length == 0 || pictureData.getSourceType().length == 2) {
                        popPicSelectMenu(pictureData.getCount());
                    } else if (pictureData.getSourceType()[0].equals("camera")) {
                        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                // Camera uses request code 1 for a single shot; the page's count
                                // plays no part on this path.
                                PhotoUtil.camera(activity, 1);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else if (pictureData.getSourceType()[0].equals("album")) {
                        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                // Album uses request code 2 with the page's count as the selection
                                // limit.
                                PhotoMultiSelectActivity.startForResult(activity, 2, 0, pictureData.getCount());
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                    }
                }

            }
        });
    }

    /**
     * Pending reply for faceDetect, cleared once the task posts its result.
     */
    private WebViewJavascriptBridge.WVJBResponseCallback faceDetectCallBack;
    /**
     * Replaced on each faceDetect call, so the task dismisses only the latest dialog.
     */
    private LoadDialog loadDialog;

    private void setFaceDetectInterface() {
        bridge.registerHandler("faceDetect", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // runOnUiThread runs the dialog code at once when already on the UI thread and
                // queues it otherwise.
                activity.runOnUiThread(new  Runnable() {
                    @Override
                    public void run() {
                        loadDialog = new LoadDialog(activity);
                        loadDialog.setMessage(activity.getResources().getString(R.string.tb_loading));
                        loadDialog.show();
                        VdsAgent.showDialog(loadDialog);
                    }
                });

                FaceDetectData faceDetectData = gson.fromJson(data, new TypeToken<FaceDetectData>() {
                }.getType());
                String image = faceDetectData.getImage();
                // Only the data:image/jpg;base64, prefix is removed; other prefixes, such as png
                // ones, pass through unchanged.
                image = image.replace("data:image/jpg;base64,", "");
                // Stored before the task starts so onPostExecute finds it; a second call while one
                // runs replaces it and the first call is never answered.
                faceDetectCallBack = jsCallback;
                // Detection runs in AsyncTask's background worker, off the main thread.
                new FaceDetectTask().execute(image);

            }
        });
    }

    /**
     * Runs FaceDetectUtils.faceDetect on the image string in the background and hands its integer
     * result to the page.
     */
    private class FaceDetectTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            return FaceDetectUtils.faceDetect(activity, strings[0]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The callback fires once and is cleared, so a second result finds nothing to answer.
            if (faceDetectCallBack != null) {
                faceDetectCallBack.callback(integer);
                faceDetectCallBack = null;
            }
            // onPostExecute already runs on the UI thread, so this runnable executes immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                }
            });
        }
    }

    //pull refresh
    private void setEnableSwipeRefreshInterface() {
        bridge.registerHandler("swipeRefresh", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                BrowserSettingData settingData = gson.fromJson(data, new TypeToken<BrowserSettingData>() {
                }.getType());
                // Copies the page's flag into swipeRefreshEnable, which the host reads through
                // isSwipeRefreshEnable.
                swipeRefreshEnable = settingData.swipeRefreshEnable;
            }
        });

        bridge.registerHandler("loadRefreshHeader", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                swipeRefreshEnable = true;
            }
        });

        bridge.registerHandler("uninstallRefreshHeader", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                swipeRefreshEnable = false;
            }
        });

        bridge.registerHandler("canScroll", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    // A missing or non-boolean canScroll counts as true.
                    boolean canScroll = getMapBoolean(params,"canScroll",true);
                    if(jsBridgeListener != null){
                        jsBridgeListener.setCanScroll(canScroll);
                    }
                }
            }
        });
    }

    //option menu
    private void setOptionMenuInterface() {
        bridge.registerHandler("hideOptionMenu", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    // hideOptionMenu and showOptionMenu only forward a flag to the listener;
                    // without one they do nothing.
                    jsBridgeListener.showOptionMenu(false);
                }
            }
        });

        bridge.registerHandler("showOptionMenu", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    jsBridgeListener.showOptionMenu(true);
                }
            }
        });


        bridge.registerHandler("optionMenuImage", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    Map<String, Object> params = getDataMap(data);
                    if(params != null){
                        String imageURL = getMapString(params,"imageURL","");
                        // Only the image is set; title and color go to the listener as null.
                        jsBridgeListener.setOptionMenu(imageURL,null,null);
                    }
                }
            }
        });

        bridge.registerHandler("optionMenuTitle", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    Map<String, Object> params = getDataMap(data);
                    if(params != null){
                        String title = getMapString(params,"title","");
                        String color = getMapString(params,"color","");
                        // Title and color are sent with a null image; missing values arrive as
                        // empty strings, not null.
                        jsBridgeListener.setOptionMenu(null,title,color);
                    }
                }
            }
        });


        bridge.registerHandler("hideNavigationBar", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    jsBridgeListener.showHeaderBar(false);
                }
            }
        });

        bridge.registerHandler("showNavigationBar", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsBridgeListener != null){
                    jsBridgeListener.showHeaderBar(true);
                }
            }
        });

        bridge.registerHandler("setStatusBarStyle", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    // statusBarStyle 0, or a missing or non-numeric value, passes true to
                    // setStatusTextColor; any other number passes false after truncation, so 0.9
                    // truncates to 0 and also passes true.
                    int stateStyle = getMapInt(params,"statusBarStyle",0);
                    StatusBarUtil.setStatusTextColor(activity,stateStyle == 0);
                }
            }
        });

        bridge.registerHandler("setNavigationBarStyle", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    String bgColor = getMapString(params,"backgroundColor","")  ;
                    // A missing alpha means 1.
                    float alpha = getMapFloat(params,"alpha",1);
                    String titleColor = getMapString(params,"titleColor","");

                    // Clamped into 0..1: 1.5 becomes 1 and -0.2 becomes 0.
                    alpha = Math.min(1,Math.max(0,alpha));

                    if(jsBridgeListener != null){
                        jsBridgeListener.setNavigationBarStyle(bgColor,alpha,titleColor);
                    }
                }
            }
        });
    }


    //剪切板
    private void setClipboardInterface() {
        bridge.registerHandler("setShearPlateText", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    String text = getMapString(params,"text","");
                    // The clip label is the fixed text JsBridgeHelper; a missing text copies an
                    // empty string.
                    AbSUtil.copy("JsBridgeHelper",text);
                }
            }
        });

        bridge.registerHandler("getShearPlateText", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsCallback != null){
                    // Replies with whatever AbSUtil.getClipText returns.
                    jsCallback.callback(AbSUtil.getClipText());
                }

            }
        });
    }

    private void setSharedInterface() {
        bridge.registerHandler("saveValue", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    String key = getMapString(params,"key","");
                    String value = getMapString(params,"value","");
                    // Stored under the prefixed key; only strings are kept, so a number sent as
                    // value is saved as an empty string because getMapString rejects it.
                    AbSharedUtil.putString(getH5Key(key),value);
                }
            }
        });

        bridge.registerHandler("getValue", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    String key = getMapString(params,"key","");
                    if(jsCallback != null){
                        // A key never saved, or removed, answers the empty string.
                        jsCallback.callback(AbSharedUtil.getString(getH5Key(key),""));
                    }
                }
            }
        });

        bridge.registerHandler("removeValue", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = getDataMap(data);
                if(params != null){
                    String key = getMapString(params,"key","");
                    // Removal writes an empty string instead of deleting, so getValue cannot tell
                    // removed from never saved; the handler then replies true.
                    AbSharedUtil.putString(getH5Key(key),"");
                    if(jsCallback != null){
                        jsCallback.callback(true);
                    }
                }
            }
        });
    }

    //地图定位
    private void setMapLocationInterface() {
        bridge.registerHandler("selectMapLocation", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // Stored before the payload is read, so even a missing payload launches the map
                // picker with request code 6; the chosen point returns through mapCallback.
                mapCallBack = jsCallback;
                Map<String, Object> params = getDataMap(data);
                // city and address stay null when the payload is not a map, and become empty
                // strings when it is a map lacking them.
                String city = null;
                String address = null;
                if (params != null) {
                    city = getMapString(params, "city", "");
                    address = getMapString(params, "address", "");
                }
                MapSelectPointActivity.launch(activity, city,address, 6);
            }
        });
    }

    //获取定位
    private void setLocationInterface() {
        bridge.registerHandler("getLocation", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                // A new LocationManager is made on every call; its listener builds a string map
                // from the location it reports.
                LocationManager manager = new LocationManager(activity, new LocationManager.KKLocationListener() {
                    @Override
                    public void onLocationChanged(TopLocation topLocation) {
                        if (jsCallback != null) {
                            Map<String, String> dataMap = new HashMap<>();
                            if (topLocation != null) {
                                // Coordinates are turned into strings by concatenation with an
                                // empty string, so 31.2 is sent as "31.2".
                                dataMap.put("latitude", topLocation.getLatitude() + "");
                                dataMap.put("longitude", topLocation.getLongitude() + "");
                                if (topLocation.getLocation() != null) {
                                    BDLocation location = topLocation.getLocation();
                                    dataMap.put("speed", location.getSpeed() + "");
                                    // city and address are added only when the location has an
                                    // address object.
                                    if (location.getAddress() != null) {
                                        dataMap.put("city", location.getAddress().city);
                                        dataMap.put("address", location.getAddress().address);
                                    }
                                }
                            } else {
                                // A null location sends only errorMessage with the localized
                                // failure text.
                                dataMap.put("errorMessage", BaseLibConfig.getString(R.string.tb_location_failed));
                            }
                            jsCallback.callback(dataMap);
                        }
                    }
                });
                // activate(true) starts the request; the reply comes from the listener above.
                manager.activate(true);
            }
        });
    }

    private void setNetWorkInterface(){
        bridge.registerHandler("getNetworkType", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                if(jsCallback != null){
                    Map<String, String> dataMap = new HashMap<>();
                    // Replies with a one-entry map whose networkType label comes from getAPNType.
                    dataMap.put("networkType",getAPNType(activity));
                    jsCallback.callback(dataMap);
                }
            }
        });
    }

    private void setRequestJsonDataInterface(){
        bridge.registerHandler("RequestJsonData", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                //同步请求JsonData
                if(jsCallback != null){
                    Map<String, Object> params = getDataMap(data);
                    if(params != null){
                        String path = getMapString(params,"path","");
                        String argument = getMapString(params,"argument","");
                        // path and argument default to empty strings; the reply is
                        // RequestJsonData.getString's return value, computed before the handler
                        // returns.
                        jsCallback.callback(RequestJsonData.getString(path,argument));
                    }
                }


            }
        });
    }


    /**
     * 获取h5缓存的key
     * @param key
     * @return
     */
    private  String getH5Key(String key){
        // Concatenates TAG and key, so key token becomes JsBridgeHelpertoken and an empty key maps
        // to JsBridgeHelper itself.
        return TAG+key;
    }

    //图片浏览
    private void setImageInterface() {
        bridge.registerHandler("openImagePreview", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {

                if (!isJsAccessible()) return;
                Intent intent = new Intent(activity, ActivityBigPic.class);
                // Parsed with AbJsonParseUtils instead of the shared gson; a null result opens
                // nothing.
                OpenImagePreview preview = AbJsonParseUtils.jsonToBean(data, OpenImagePreview.class);
                if (preview != null) {
                    // ActivityBigPic gets the URLs under imgsUrl and the starting index under
                    // whichPhoto.
                    intent.putStringArrayListExtra("imgsUrl", preview.getImages());
                    intent.putExtra("whichPhoto", preview.getCurrentIndex());
                    activity.startActivity(intent);
                }
            }

        });
    }

    private void postNotificationInterface() {
        bridge.registerHandler("postNotification", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if(!isJsAccessible()){
                    return;
                }
                Map<String, Object> params = AbJsonParseUtils.jsonToBean(data, HashMap.class);
            }

        });
    }



    private void updateUserInfoInterface() {
        bridge.registerHandler("updateUserInfo", new WebViewJavascriptBridge.WVJBHandler() {

            @Override
            public void handle(String data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                if (!isJsAccessible()) return;
                // Refreshes broker info and replies true on success or false on error.
                AbUserCenter.getBrokerInfo(new ACallBack() {
                    @Override
                    public void onSuccess() {
                        if (jsCallback != null) jsCallback.callback(true);
                    }

                    @Override
                    public void onError(String code) {
                        if (jsCallback != null) jsCallback.callback(false);
                    }
                });
            }
        });

    }


    /****
     * 弹出拍照对话框
     */
    private PhotoDialog menuDialog;
    /**
     * Shows the two-button photo menu; each click dismisses it before routing, and maxPic caps
     * only the album selection.
     */
    private void popPicSelectMenu(final int maxPic) {
        menuDialog = new PhotoDialog(activity, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                menuDialog.dismiss();
                switch (view.getId()) {
                    case R.id.btn_pick_photo:
                        // Album button: after storage permission, request code 2 with maxPic as
                        // the limit, matching chooseImage's album branch.
                        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                PhotoMultiSelectActivity.startForResult(activity, 2, 0, maxPic);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    case R.id.btn_take_photo:
                        // Camera button: needs camera and storage permission and uses request code
                        // 1, like chooseImage's camera branch.
                        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                PhotoUtil.camera(activity, 1);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                }
            }
        });
        menuDialog.show();
        // VdsAgent.showDialog follows show, the same pairing used for the face-detect loading
        // dialog.
        VdsAgent.showDialog(menuDialog);

    }

    /**
     * Maps the module to a package prefix and loads prefix plus className: module map with
     * className Picker loads Picker from control.map.activity. Module all takes className as a
     * full name, any other module gives null, and a missing class throws ClassNotFoundException to
     * the caller.
     */
    private Class<?> getJumpClass(NativeActivityData nativeActivityData) throws ClassNotFoundException {
        if ("club".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.club.activity." + nativeActivityData.getClassName());
        } else if ("second".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.second.activity." + nativeActivityData.getClassName());
        } else if ("common".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.common.activity." + nativeActivityData.getClassName());
        } else if ("chat".equals(nativeActivityData.getModule())) {
            return Class.forName("com.obratro.im.activity." + nativeActivityData.getClassName());
        } else if ("topbroker".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.activity." + nativeActivityData.getClassName());
        } else if ("finance".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.finance.activity." + nativeActivityData.getClassName());
        } else if ("recommend".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.control.recommend.activity." + nativeActivityData.getClassName());
        } else if ("credit".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.control.credit.activity." + nativeActivityData.getClassName());
        } else if ("building".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.control.main.activity." + nativeActivityData.getClassName());
        } else if ("microStore".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.control.microstore.activity." + nativeActivityData.getClassName());
        } else if ("map".equals(nativeActivityData.getModule())) {
            return Class.forName("com.kakao.topbroker.control.map.activity." + nativeActivityData.getClassName());
        } else if ("all".equals(nativeActivityData.getModule())) {
            return Class.forName(nativeActivityData.getClassName());
        } else {
            return null;
        }
    }

    private void getJumpParams(NativeActivityData nativeActivityData, Intent intent) {
        // Each extra's type string picks the putExtra overload and numbers are parsed from the
        // string value, so type int with value 42 stores int 42, while value 4.2 throws
        // NumberFormatException for the calling handler to catch.
        for (NativeActivityData.ExtrasBean extrasBean : nativeActivityData.getExtras()) {
            if ("int".equals(extrasBean.getType())) {
                intent.putExtra(extrasBean.getKey(), Integer.parseInt(extrasBean.getValue()));
            } else if ("long".equals(extrasBean.getType())) {
                intent.putExtra(extrasBean.getKey(), Long.parseLong(extrasBean.getValue()));
            } else if ("double".equals(extrasBean.getType())) {
                intent.putExtra(extrasBean.getKey(), Double.parseDouble(extrasBean.getValue()));
            } else if ("float".equals(extrasBean.getType())) {
                intent.putExtra(extrasBean.getKey(), Float.parseFloat(extrasBean.getValue()));
            } else if ("boolean".equals(extrasBean.getType())) {
                // parseBoolean gives true only for "true" in any letter case; anything else,
                // including "1", is false.
                intent.putExtra(extrasBean.getKey(), Boolean.parseBoolean(extrasBean.getValue()));
            } else if ("string".equals(extrasBean.getType())) {
                intent.putExtra(extrasBean.getKey(), extrasBean.getValue());
            } else {
                try {
                    // Any other type is treated as a class name and loaded without initialisation;
                    // a Parcelable class gets the value deserialised from JSON by a fresh Gson,
                    // while another class or an unknown name falls back to the raw string.
                    Class<?> clazz = Class.forName(extrasBean.getType(), false, activity.getClassLoader());
                    if (Parcelable.class.isAssignableFrom(clazz)) {
                        Parcelable parcelable = (Parcelable) new Gson().fromJson(extrasBean.getValue(), clazz);
                        intent.putExtra(extrasBean.getKey(), parcelable);
                    } else {
                        intent.putExtra(extrasBean.getKey(), extrasBean.getValue());
                    }
                } catch (ClassNotFoundException e) {
                    intent.putExtra(extrasBean.getKey(), extrasBean.getValue());
                }
            }
        }
    }

    /*初始化js白名单：渠道主域名（及其子站点）和地址列表（assets/address.txt）里各地址的域名*/
    private void initJsWhiteList(){
        // Starts with the channel's main host name, then adds the host of each configured address.
        jsWhiteList = new ArrayList<>();
        jsWhiteList.add(FlavorUtils.getInstance().getChannelConfig().getHostName());
        HttpAddress address = AppProfile.getHttpAddress();
        // Only hosts are kept, so paths and schemes of these addresses do not matter; a null point
        // group contributes no entries.
        String[] urls = {address.getGatewayUrl(), address.getAgentAgreement(), address.getBindStoreUrl(), address.getAgentBuildUrl(),
                address.getActivityUrl(), address.getAgreement(), address.getShareBuildingUrl(), address.getAGREE_PROTECEL(),
                address.getTopicH5Url(), address.getStarBrokerUrl(), address.getBuildingShareUrl(), address.getTravelDetailURL(),
                address.getDecorationDetail(), address.getLoanUrl(), address.getClubShareUrl(), address.getTravelAbroad(),
                address.getTravelAbroadMain(), address.getTravel(), address.getMicroStoreUrl(), address.getSecondHousePreview(),
                address.getRentHousePreview(), address.getRedPacket(), address.getClubUrl(), address.getStaticUrl(),
                address.getPoint() == null ? null : address.getPoint().getPointLogin(), address.getPoint() == null ? null : address.getPoint().getPointUrl()};
        for (String url : urls) {
            // Null or empty entries and URLs without a host are skipped; duplicates do no harm
            // because matching needs only one hit.
            String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
            if (host != null) {
                jsWhiteList.add(host);
            }
        }
    }

    private String getAPNType(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =manager.getActiveNetworkInfo();

        // Default label, also returned for connected types other than wifi and mobile, such as
        // ethernet.
        String networkName = "notReachable";
        if(networkInfo ==null){
            // No active network returns notReachable.
            return networkName;
        }


        int nType =networkInfo.getType();
        if(nType ==ConnectivityManager.TYPE_WIFI){
            networkName ="wifi";
        }else if(nType ==ConnectivityManager.TYPE_MOBILE){
            int subType =networkInfo.getSubtype();
            TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4g only when not roaming; roaming LTE matches no later branch and
            // becomes WWANUnknown. UMTS and HSDPA are 3g regardless of roaming and EVDO_0 only
            // when not roaming; GPRS and EDGE are 2g, CDMA only when not roaming.
            if(subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()){
                networkName ="4g";
            }else if(subType ==TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (subType ==TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())){
                networkName ="3g";
            }else if(subType ==TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())){
                networkName = "2g";
            }
            else{
                // Every other mobile subtype, such as HSPA+, lands here.
                networkName = "WWANUnknown";
            }
        }
        return networkName;
    }

    /*获取js传递的实体类*/
    @Nullable
    private Map<String,Object> getDataMap(String data){

        // Null data returns null, as does text that fails to parse; callers treat both as having
        // no parameters.
        if(data == null) return null;

        try {
            // Gson's untyped map holds Strings, Booleans, Doubles, nested maps and ArrayLists,
            // which is why the getMap helpers test for those types.
            return  gson.fromJson(data,Map.class);
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Callbacks a host implements to apply page requests to its own views; each handler that calls
     * one first checks for a null listener.
     */
    public interface JsBridgeListener {
        /**
         * set webview can scroll or not
         *
         * @param canScroll
         */
        void setCanScroll(boolean canScroll);

        /**
         * show or hidden optionMenu
         *
         * @param show
         */
        void showOptionMenu(boolean show);

        /**
         * show or hidden headerBar
         *
         * @param show
         */
        void showHeaderBar(boolean show);

        /**
         * set optionMenu view
         *
         * @param imageURL
         * @param title
         * @param color
         */
        void setOptionMenu(@Nullable String imageURL, @Nullable String title, @Nullable String color);

        /**
         * set navigation bar style
         *
         * @param bgColor
         * @param alpha
         * @param titleColor
         */
        void setNavigationBarStyle(String bgColor,float alpha, String titleColor);

        /**
         * 处理截图保存后的图片
         *
         * @param imgDir
         */
        void saveImageToH5(String imgDir);
    }
}
