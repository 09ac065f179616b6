/*
 * Hosts a web page in a full-screen activity and links it to native features: deep-link routing,
 * file and media pickers for page forms, login and map results, image-to-base64 replies,
 * fullscreen video, and a header and top-right menu the page can configure. The launch extras give
 * the URL, the title and an optional POST body. initView builds the WebView, and initData then
 * creates the JavaScript bridge, installs the client listeners and loads the URL. Each navigation
 * passes through shouldOverrideUrlLoading, which tries the Alipay interceptor, then the static
 * checkUrl router, and finally hands non-HTTP schemes to the system. Native screens started for a
 * result report back through onActivityResult, which answers the page through the bridge or
 * through the pending file-chooser callbacks.
 */
package com.kakao.topbroker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.activity.ActRecordVideo;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.view.ListDialog;
import com.kakao.club.view.PhotoDialog;
import com.kakao.club.view.PhotoSaveWindow;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.house.NetworkHouseDetailsActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.article.activity.TopCollegeActivity;
import com.kakao.topbroker.control.article.activity.TopCollegeListActivity;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.AndroidBug5497Workaround;
import com.kakao.topbroker.utils.webview.JsBridgeHelper;
import com.kakao.topbroker.utils.webview.TopWebView;
import com.kakao.topbroker.utils.webview.WebViewJavascriptBridge;
import com.kakao.topbroker.vo.ResultData;
import com.kakao.topbroker.vo.UserAuthority;
import com.kakao.topbroker.vo.WebMapPoint;
import com.kakao.topbroker.widget.BrowserSwipeRefreshLayout;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.control.base.kjbaselib.kjactivity.BaseActivity;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ApplicationUtils;
import com.telnono.main.baseplatform.util.OauthSignUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;
import com.telnono.main.baseplatform.util.storage.StorageUtil;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.http.util.EncodingUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 显示网页的页面，支持播放视频、调用相机、调用外部应用等。
 */
public class ActivityWebView extends CBaseActivity {

    /**
     * Created in code in initView and added to webFrameLayout. On a failed load, onPageFinished
     * also stacks the error view inside that same frame.
     */
    private TopWebView webView;
    private FrameLayout webFrameLayout;
    /**
     * Holds the custom (fullscreen) view given by onShowCustomView while rlWebView is hidden.
     * onHideCustomView empties it again.
     */
    private FrameLayout videoContainer;
    /**
     * Created in initView. onPageStarted dismisses it, but only when isLoad is true.
     */
    public CustomDialog.Builder builder;
    private boolean isLoad;
    private String mTitle = "";
    /**
     * URL from the launch intent, forced to "" when absent. back() also checks it for a map prefix
     * and finishes in that case.
     */
    private String mCurUrl = "";
    /**
     * onActivityResult tells results apart by request code alone, so every code in this class must
     * stay distinct from the others.
     */
    public static final int PICK_PHOTO_RESULT = 2;
    public static final int REQUEST_CAMERA_FOR_URI = 4;
    public static final int REQUEST_SELECT_IMAGE_FOR_URI = 3;
    /**
     * Read from the optional "type" extra. When it equals Type.SMALL_TOOLS's value, back()
     * finishes the activity instead of walking the WebView history.
     */
    private String type = "";
    private RelativeLayout rlWebView;
    private RelativeLayout rlHead;
    public static final int REQUEST_SFD_UPLOAD_IMG = 5;// 上传图片

    public static final int REQUEST_MAP = 6;// H5页面调原生地图
    public static final int REQUEST_SELECT_VIDEO = 7;//H5页面拍视频
    public static final int REQUEST_QR_CODE_SCAN_JS = 10;//H5页面调用二维码

    /**
     * Stored by onShowCustomView. onHideCustomView notifies it before it restores the normal
     * layout.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    private View errorView;
    /**
     * Set by onReceivedError during a load. onPageFinished reads it to show or remove the error
     * view, then clears it for the next load.
     */
    private boolean hasError;
    private PhotoSaveWindow menuWindow;
    private BrowserSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays false until the first onResume finishes, so the first resume after creation skips the
     * page refresh hook. Every later resume calls callJSRefresh().
     */
    private boolean isNeedRefresh;//是否需要刷新H5页面回调

    public static final int REQUEST_QR_CODE_SCAN_NATIVE_JS = 11;//H5页面调用二维码
    public static final int REQUEST_LOGIN = 12;//H5页面调用原生登录
    public static final int REQUEST_LOGIN_FOR_AK = 13;//H5页面调原生登录,获取AK
    public static final int REQUEST_QR_CODE_SCAN = 14;//二维码扫描跳转链接刷新webView

    private PhotoDialog menuDialog;
    private ListDialog listDialog;
    private ProgressBar pb;
    /**
     * Extra key under which the scanner screens return the scanned text.
     */
    public static final String WebViewStr = "FromWebView";

    public static final int TAKE_PHOTO_REQUEST = 1;

    private RelativeLayout rlOptionMenu;//右上角菜单
    private GifImageView imgOptionMenu;
    private TextView tvOptionMenu;

    /**
     * When this is non-empty, initData posts it as a UTF-8 body to mCurUrl and does not consult
     * checkUrl.
     */
    private String postData;
    /**
     * The last image URL given to setOptionMenu. onResume uses it to reload the menu icon when the
     * URL names a GIF.
     */
    private String menuUrl;
    /**
     * True while a screenshot conversion is running. While it is true, bitmapBase64 ignores new
     * requests. onPostExecute reads it to pick a single or an array reply, and then clears it.
     */
    private boolean screenShot = false;

    /**
     * back() compares the "type" extra against SMALL_TOOLS's value.
     */
    public enum Type {
        SMALL_TOOLS("small_tools"), MALL("mall");

        private String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. The
     * type argument is stored as the "title" extra, and a null url becomes "" so initData always
     * reads a string.
     */
    public static void start(Context context, String url, String type) {
        Intent intent = new Intent();
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ActivityWebView.class);
        url = url == null ? "" : url;
        intent.putExtra("url", url);
        intent.putExtra("title", type);
        context.startActivity(intent);
    }

    /**
     * 打开页面并等待返回结果
     * @param type：title
     */
    public static void startForResult(Activity activity, String url, String type, int requestCode) {
        // Puts the same extras as start, but starts for a result, so the caller's onActivityResult
        // receives requestCode. It needs an Activity, so no new-task flag is set.
        Intent intent = new Intent();
        intent.setClass(activity, ActivityWebView.class);
        url = url == null ? "" : url;
        intent.putExtra("url", url);
        intent.putExtra("title", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHiddenActionBar(true);
        setScreenOrientation(BaseActivity.ScreenOrientation.AUTO);
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void loadViewLayout() {
        // enableSlowWholeDocumentDraw lets the whole page be drawn, not only its visible part. It
        // only takes effect if it is called before any WebView is created, and the WebView here is
        // only built later in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        // The back arrow goes through html5Back, so the page can take over the back action before
        // the native one runs.
        headerBar.setNavigationBackButton(R.drawable.common_back_btn_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                html5Back();
            }
        }).setLineVisibility(View.GONE).setStatusBarTrans(true).setBackgroundColor(getResources().getColor(R.color.sys_head_bg));

        rlOptionMenu = (RelativeLayout) findViewById(R.id.rl_option_menu);
        imgOptionMenu = (GifImageView) findViewById(R.id.img_option_menu);
        tvOptionMenu = (TextView) findViewById(R.id.tv_option_menu);
        // A tap on the top-right menu goes through html5OptionMenu, which lets the page intercept
        // it before the native link menu shows.
        rlOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                html5OptionMenu();
            }
        });
    }

    /**
     * Receives the bridge's calls and applies them to the native header, the menu and the
     * scrolling. initOptionMenu also calls it after each page load.
     */
    private JsBridgeHelper.JsBridgeListener myJsBridgeListener = new JsBridgeHelper.JsBridgeListener() {
        @Override
        public void showOptionMenu(boolean isShow) {
            rlOptionMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setOptionMenu(@Nullable String imgUrl, @Nullable String title, @Nullable String color) {
            // Glide does not accept a destroyed activity, so bridge calls that arrive after
            // destruction return here without touching the views.
            if (isDestroyed()) {
                return;
            }
            menuUrl = imgUrl;
            // Loading "" with transparent placeholder and error drawables replaces any previously
            // loaded icon before the view is hidden.
            if (TextUtils.isEmpty(imgUrl)) {
                //清除图片
                Glide.with(ActivityWebView.this)
                        .asBitmap()
                        .load("")
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(imgOptionMenu);
                imgOptionMenu.setVisibility(View.GONE);
            } else {
                // GIF is chosen by the suffix only. For example "a.gif?x=1" does not end with
                // ".gif", so it takes the bitmap path.
                if (imgUrl.endsWith(".gif")) {
                    Glide.with(ActivityWebView.this)
                            .asGif()
                            .load(imgUrl)
                            .into(imgOptionMenu);
                    imgOptionMenu.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(ActivityWebView.this)
                            .asBitmap()
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(imgOptionMenu);
                    imgOptionMenu.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(title)) {
                tvOptionMenu.setVisibility(View.GONE);
            } else {
                tvOptionMenu.setVisibility(View.VISIBLE);
                tvOptionMenu.setText(title);

                //字体颜色
                if (!TextUtils.isEmpty(color)) {
                    String colorValue = color;
                    if (!colorValue.startsWith("#")) {
                        colorValue = "#" + colorValue;
                    }
                    try {
                        tvOptionMenu.setTextColor(Color.parseColor(colorValue));
                    } catch (Exception e) {
                        tvOptionMenu.setTextColor(getResources().getColor(R.color.sys_blue));
                    }
                } else {
                    tvOptionMenu.setTextColor(getResources().getColor(R.color.sys_blue));
                }
            }
        }

        @Override
        public void saveImageToH5(String base64) {
            // Passes the bridge's string to bitmapBase64 in screenshot mode. In that mode the
            // compression size is 0 and the page gets back a single data URL, not an array.
            bitmapBase64(true, base64);
        }

        @Override
        public void showHeaderBar(boolean isShow) {
            // Showing the header also switches the status bar text color through StatusBarUtil.
            // Hiding it leaves the status bar as it is.
            if (isShow) {
                rlHead.setVisibility(View.VISIBLE);
                StatusBarUtil.setStatusTextColor(ActivityWebView.this, true);
            } else {
                rlHead.setVisibility(View.GONE);
            }
        }

        @Override
        public void setCanScroll(boolean isScroll) {
            webView.setScrollEnabled(isScroll);
        }

        @Override
        public void setNavigationBarStyle(String bgColor, float alpha, String textColor) {
            try {
                headerBar.getMain_bar().setAlpha(alpha);
                if (!TextUtils.isEmpty(bgColor)) {
                    if (!bgColor.startsWith("#")) {
                        bgColor = "#" + bgColor;
                    }
                    headerBar.setBackgroundColor(Color.parseColor(bgColor));
                    StatusBarUtil.setStatusTextColor(ActivityWebView.this, Color.parseColor(bgColor));
                }
                if (!TextUtils.isEmpty(textColor)) {
                    String colorValue = textColor;
                    if (!colorValue.startsWith("#")) {
                        colorValue = "#" + colorValue;
                    }
                    headerBar.getTitle().setTextColor(Color.parseColor(colorValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private JsBridgeHelper jsBridgeHelper;

    @Override
    protected void initView() {
        webFrameLayout = (FrameLayout) findViewById(R.id.fl_web);
        videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        rlWebView = (RelativeLayout) findViewById(R.id.rl_web_view);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        // The WebView is built here rather than inflated, then added to fl_web. Its hardware layer
        // type and hidden scrollbars apply to every page it loads.
        webView = new TopWebView(this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webFrameLayout.addView(webView);
        builder = new CustomDialog.Builder(mContext);

        swipeRefreshLayout = (BrowserSwipeRefreshLayout) findViewById(R.id.browser_swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.global_theme_color));
        swipeRefreshLayout.setProgressViewOffset(false, ScreenUtil.dip2px(10), ScreenUtil.dip2px(100));
        // A pull reloads the page. onPageFinished normally stops the spinner, and the 30-second
        // delayed task stops it anyway if that never happens.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 30000);
            }
        });

        // Inflated once with no parent, then added to or removed from webFrameLayout in
        // onPageFinished.
        errorView = LayoutInflater.from(this).inflate(R.layout.web_error_view, null);

        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        initRightMenu();
        // Reset here so that the first onResume skips the page refresh hook.
        isNeedRefresh = false;
    }

    @Override
    protected void initData() {
        // The bridge must exist before setWebClientListener and before the swipe callback runs,
        // because both call jsBridgeHelper.
        jsBridgeHelper = new JsBridgeHelper(this, webView, false, myJsBridgeListener);

        if (getIntent().getExtras() != null) {
            mTitle = StringUtil.getNotNullString(getIntent().getStringExtra("title"));
            mCurUrl = getIntent().getStringExtra("url");
            postData = getIntent().getStringExtra("postData");
        }
        // Clears the WebView cache, including disk files, before the first load of this activity.
        webView.clearCache(true);
        String webAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed marker and getAppInfo's text, which ends with the app's versionName, so
        // pages can tell they run inside this app.
        webView.getSettings().setUserAgentString(webAgent + " TopsV5" + getAppInfo(this));
        swipeRefreshLayout.setCanChildScrollUpCallback(new BrowserSwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canSwipeRefreshChildScrollUp() {
                // Returning true blocks pull-to-refresh. That happens when the page is scrolled
                // down, or when the bridge has turned swipe refresh off.
                return webView.getScrollY() > 0 || (!jsBridgeHelper.isSwipeRefreshEnable());
            }
        });
        setWebClientListener();

        if (mCurUrl == null) {
            mCurUrl = "";
        }
        // POST path: the body is encoded as UTF-8, and the URL is loaded as given with no checkUrl
        // routing.
        if (!StringUtil.isNull(postData))
            webView.postUrl(mCurUrl, EncodingUtils.getBytes(postData, "utf8"));
        else {
            // When checkUrl handles the URL it starts a native screen itself, so this activity
            // finishes because it has no page to show.
            if (checkUrl(this, mCurUrl)) {
                finish();
            } else {
                if (!mCurUrl.startsWith("http") && !mCurUrl.startsWith("https")) {
                    String url = "http://" + mCurUrl;
                    webView.loadUrl(url);
                    VdsAgent.loadUrl(webView, url);
                } else {
                    webView.loadUrl(mCurUrl);
                    VdsAgent.loadUrl(webView, mCurUrl);
                }
            }
        }
    }

    private void initStatusBarHeight() {
        // Defines a page global holding the status bar height in dp. It runs on every page start
        // so each new document gets the value. The reply is ignored.
        webView.evaluateJavascript("javascript:var alveVanStatusBarHeight = " + getStatusBarHeight(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 获取状态栏高度(dp)
     */
    private int getStatusBarHeight() {
        // Below Lollipop the height reported to the page is 0. Otherwise the pixel height is
        // converted to dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AbScreenUtil.px2dip(StatusBarUtil.getStatusBarHeight(this));
        } else {
            return 0;
        }
    }

    /**
     * 拼接User-Agent
     */
    public static String getAppInfo(Context context) {
        // Returns a leading space, a fixed prefix and the versionName. If the package lookup
        // throws, the exception is swallowed and null is returned.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            return " tops-TopBroker/" + versionName;
        } catch (Exception e) {

        }
        return null;
    }

    private void initRightMenu() {
        // Labels and listeners are matched by index: copy the link, refresh, open in the system
        // browser. Both link actions use getOriginalUrl, the URL before any redirects.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.copy_web_link));
        items.add(getString(R.string.web_refresh));
        items.add(getString(R.string.open_with_system_browser));
        List<View.OnClickListener> clickListeners = new ArrayList<>();
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("url", webView.getOriginalUrl());
                if (myClipboard != null) {
                    myClipboard.setPrimaryClip(myClip);
                }
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
                webView.reload();
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webView.getOriginalUrl()));
                startActivity(intent);
            }
        });
        listDialog = new ListDialog(mContext, items, clickListeners);
    }

    private void initOptionMenu() {
        // Runs after every page finish because the menu and header state belong to each page. The
        // menu is hidden first, so a page that offers no menu never keeps the previous page's
        // menu.
        if (myJsBridgeListener != null) {

            /**
             * 右上角更多
             */
            rlOptionMenu.setVisibility(View.GONE);
            // The page is queried 300 ms after the finish callback rather than immediately.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The reply is parsed as a JSON object with img, title and color keys. The
                    // menu is shown and filled through setOptionMenu only when img or title is
                    // non-empty. A null reply, an unparsable reply or empty fields leave it
                    // hidden.
                    webView.evaluateJavascript("javascript:optionMenuStatus()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            boolean isVisible = false;
                            if (result != null) {
                                Map<String, Object> map = AbJsonParseUtils.jsonToBean(result, HashMap.class);
                                if (map != null) {
                                    String imgUrl = JsBridgeHelper.getMapString(map, "img", "");
                                    String title = JsBridgeHelper.getMapString(map, "title", "");
                                    String colorStr = JsBridgeHelper.getMapString(map, "color", "");
                                    if (myJsBridgeListener != null && (!TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(title))) {
                                        isVisible = true;
                                        rlOptionMenu.setVisibility(View.VISIBLE);
                                        myJsBridgeListener.setOptionMenu(imgUrl, title, colorStr);
                                    }
                                }
                            }
                            if (!isVisible) {
                                rlOptionMenu.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 300);

            /**
             * 标题栏
             */
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the page global tbNavigationBarHidden. Only a reply that parses as
                    // true hides the header; any other reply shows it.
                    webView.evaluateJavascript("tbNavigationBarHidden", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            if (result != null && Boolean.parseBoolean(result)) {
                                myJsBridgeListener.showHeaderBar(false);
                            } else {
                                myJsBridgeListener.showHeaderBar(true);
                            }
                        }
                    });
                }
            }, 300);
        }
    }

    private void setWebClientListener() {

        jsBridgeHelper.getBridge().setWebViewClientListener(new WebViewJavascriptBridge.CustomWebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //若拦截，就不要再做处理了
                if (new PayTask(ActivityWebView.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付成功后加载返回地址
                        if ("9000".equals(result.getResultCode())){
                                if (result.getReturnUrl() != null && result.getReturnUrl().contains("paymentSuccess4ShiLian")) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String returnUrl = result.getReturnUrl();
                                            webView.loadUrl(returnUrl);
                                            VdsAgent.loadUrl(webView, returnUrl);
                                        }
                                    });
                                }
                        }
                    }
                })) {
                    return true;
                }
                // Order matters here. First checkUrl handles app links. Then http and https stay
                // in this WebView (false). Any other scheme goes to the system as ACTION_VIEW.
                // Both branches of that last step return true, so a scheme with no handler is
                // dropped instead of loaded.
                if (checkUrl(ActivityWebView.this, url))
                    return true;
                else if (url.startsWith("http://") || url.startsWith("https://"))
                    return false;
                // 其他scheme交给系统处理
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception ex) {
                        // 防止crash ( 如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash )
                        return true;
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted() {
                // Puts the status bar height into each new page as early as possible. It also
                // dismisses the builder dialog if isLoad was set.
                initStatusBarHeight();
                if (isLoad) {
                    isLoad = false;
                    builder.dismiss();
                }
            }

            @Override
            public void onPageFinished() {
                // Besides the menu check, this sets the title, stops the refresh spinner and swaps
                // the error view in or out depending on hasError.
                initOptionMenu();
                setTitle(StringUtil.getNotNullString(webView.getTitle()));
                swipeRefreshLayout.setRefreshing(false);
                if (hasError) {
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != webView)
                                webView.reload();
                        }
                    });
                    // The view is removed before it is added, because adding a view that already
                    // has a parent throws. Removing it first also keeps a single copy on top of
                    // the WebView.
                    webFrameLayout.removeView(errorView);
                    webFrameLayout.addView(errorView);
                } else {
                    // More than one child means the error view is still present beside the
                    // WebView, so a successful load removes it.
                    if (webFrameLayout.getChildCount() > 1) {
                        webFrameLayout.removeView(errorView);
                    }
                }
                hasError = false;
            }

            @Override
            public void onReceivedError() {
                hasError = true;
            }
        });

        jsBridgeHelper.getBridge().setChromeClientListener(new WebViewJavascriptBridge.CustomChromeClientListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                //加载进度
                pb.setProgress(newProgress);
                // The bar is hidden once progress reaches 100.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                setTitle(title);
            }

            // Older single-file chooser hook. The photo picker is limited to one picture.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (valueCallback != null) {
                    mUploadMessage = valueCallback;
                    popPicSelectMenu(1);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (filePathCallback != null) {
                    mMultiUploadMessage = filePathCallback;
                    popPicSelectMenu(Integer.MAX_VALUE);
                    return true;
                }
                return false;
            }

            //新窗口中的链接用新页面打开
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // A throwaway WebView is handed back through WebViewTransport. Its first
                // navigation opens a new ActivityWebView instead. The temporary view is destroyed
                // on a later loop turn rather than inside its own callback.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                        ActivityWebView.start(ActivityWebView.this, url, "");
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                view.destroy();
                            }
                        });
                        return true;
                    }

                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            // Fullscreen video: the normal layout is hidden and the given view goes into
            // videoContainer. The callback is kept so onHideCustomView can notify it.
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                rlWebView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);

                mCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                rlWebView.setVisibility(View.VISIBLE);
                videoContainer.removeAllViews();
                videoContainer.setVisibility(View.GONE);
            }
        });


        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The save popup is offered only for hit types 5 and 8. For other types the long
                // press returns false, so the default handling continues.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == 5 || hitTestResult.getType() == 8) {
                    IMBottomPopup popup = new IMBottomPopup(ActivityWebView.this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {
                        @Override
                        public void onPopupItemClick(IMActionPopupItem item, int mDataPosition) {
                            if (item.mItemValue == 1) {
                                String url = hitTestResult.getExtra();
                                // The target file is named after the current time in milliseconds
                                // with a ".png" suffix, under the system image path. The image URL
                                // comes from the hit result's extra.
                                String path = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
                                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
                                    AbFileUtils.bitmapToFile(ActivityWebView.this, url, path);
                                }
                            }
                        }
                    });
                    popup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>保存图片</font>"), false, 1, false));
                    popup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getResources().getString(R.string.sys_cancel) + "</font>"));
                    popup.showPop(webView);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 加标题
     */
    private void setTitle(String title) {
        // The title is applied only when it is not part of the current URL. That skips a title
        // which is just the URL itself. Null titles, or a missing WebView URL, change nothing.
        if (title != null && webView != null && webView.getUrl() != null && !webView.getUrl().contains(title)) {
            headerBar.setTitle(StringUtil.getNotNullString(title));
        }
    }

    /**
     * 弹出图片选择菜单 功能是拍照还是选照片
     */
    public void popPicSelectMenu(final int num) {
        // num is the photo selection limit passed to the multi-select screen. Each button first
        // asks for its own permissions and only launches the camera, the gallery or a video screen
        // after they are granted.
        menuDialog = new PhotoDialog(ActivityWebView.this, new View.OnClickListener() {
            public void onClick(View v) {
                menuDialog.dismiss();
                int btnId = v.getId();
                if (btnId == R.id.btn_take_photo) {
                    // webview调起相机申请权限
                    AbPermission.requestPermission(ActivityWebView.this, new AbPermission.CallBack() {

                        @Override
                        public void success() {
                            PhotoUtil.camera(ActivityWebView.this, REQUEST_CAMERA_FOR_URI);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                } else if (btnId == R.id.btn_pick_photo) {
                    // web页面表单相册权限
                    AbPermission.requestPermission(ActivityWebView.this, new AbPermission.CallBack() {

                        @Override
                        public void success() {
                            PhotoMultiSelectActivity.startForResult(ActivityWebView.this, REQUEST_SELECT_IMAGE_FOR_URI, 0, num);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                } else if (btnId == R.id.btn_record_video) {
                    //拍视频
                    AbPermission.requestPermission(ActivityWebView.this, new AbPermission.CallBack() {

                        @Override
                        public void success() {
                            ActRecordVideo.launch(ActivityWebView.this, REQUEST_SELECT_VIDEO, 60);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (btnId == R.id.btn_pick_video) {
                    //选视频
                    AbPermission.requestPermission(ActivityWebView.this, new AbPermission.CallBack() {

                        @Override
                        public void success() {
                            ActivitySelectVideo.launch(ActivityWebView.this, REQUEST_SELECT_VIDEO, -1);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's second listener, and its cancel listener below, answer the pending
                // chooser with null so the page is not left waiting for a file.
                uploadImageToWeb(null);
            }
        }, true);

        menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                uploadImageToWeb(null);
            }
        });
        menuDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same page-first path as the header back arrow.
        html5Back();
    }

    /**
     * 原有H5返回处理
     */
    private void back() {
        // Small-tools pages and the map URL prefix finish at once. Otherwise the WebView history
        // is walked back before the activity finishes, and the title is refreshed after each step
        // back.
        if (type.equals(Type.SMALL_TOOLS.getValue())) {
            finish();
        } else if (mCurUrl.startsWith("http://ditu.google.cn/maps")) {
            finish();
        } else if (webView.canGoBack()) {
            // 有页面回退就不让结束了
            webView.goBack();
            setTitle(StringUtil.getNotNullString(webView.getTitle()));
        } else {
            finish();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy.
        webFrameLayout.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Pending chooser callbacks. Only one of the two is normally set. uploadImageToWeb answers
     * whichever one exists and clears both.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mMultiUploadMessage;

    /**
     * uri 返回图片
     */
    private void uploadImageToWeb(List<String> photolist) {
        // Paths that don't point to an existing regular file are dropped. With results, the multi
        // callback gets them all, or the single one gets the first. With none, the waiting
        // callback gets null. Both are cleared so each one is answered only once.
        Uri resultUri = null;
        List<Uri> results = new ArrayList<>();
        if (photolist != null && photolist.size() > 0) {
            for (int i = 0; i < photolist.size(); i++) {
                File file = new File(photolist.get(i));
                if (file.exists() && file.isFile()) {
                    results.add(AbFileUtils.getFileUri(ActivityWebView.this, file));
                }
            }
        }
        if (results.size() > 0) {
            if (mMultiUploadMessage != null) {
                mMultiUploadMessage.onReceiveValue(results.toArray(new Uri[0]));
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(results.get(0));
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(resultUri);
            } else if (mMultiUploadMessage != null) {
                mMultiUploadMessage.onReceiveValue(null);
            }
        }
        mUploadMessage = null;
        mMultiUploadMessage = null;
    }


    /**
     * 页面返回结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooser-related codes (camera, image select, video) are handled whatever the result
        // code. A cancel becomes an empty list, so the chooser is answered with null. Most other
        // codes act only on RESULT_OK.
        if (requestCode == REQUEST_SFD_UPLOAD_IMG) { //上传图片返回
            webView.reload();
        } else if (requestCode == REQUEST_CAMERA_FOR_URI) {
            if (resultCode == RESULT_OK) {
                List<String> list = new ArrayList<>();
                // The camera result carries no data, so the photo path is read from
                // PhotoUtil.fileName.
                list.add(PhotoUtil.fileName);
                uploadImageToWeb(list);
            } else {
                uploadImageToWeb(new ArrayList<String>());
            }
        } else if (requestCode == REQUEST_SELECT_IMAGE_FOR_URI) {
            if (data != null) {
                List<String> selectPics = data.getStringArrayListExtra("picUrls");
                uploadImageToWeb(selectPics);
            } else {
                uploadImageToWeb(new ArrayList<String>());
            }
        } else if (requestCode == REQUEST_SELECT_VIDEO) {//拍视频
            if (data != null) {
                String selectVideoPath = data.getStringExtra("videopath");
                if (selectVideoPath != null) {
                    List<String> list = new ArrayList<>();
                    list.add(selectVideoPath);
                    uploadImageToWeb(list);
                } else {
                    uploadImageToWeb(new ArrayList<String>());
                }
            } else {
                uploadImageToWeb(new ArrayList<String>());
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_QR_CODE_SCAN) {
            if (data != null && data.hasExtra(WebViewStr)) {
                String webStr = data.getStringExtra(WebViewStr);
                if(!StringUtil.isNullOrEmpty(webStr)){
                    // A non-empty scan result passes through getSafeAkUrl before it is loaded into
                    // this WebView.
                    webStr = UrlSecurityUtil.getSafeAkUrl(webStr);
                }
                webView.loadUrl(webStr);
                VdsAgent.loadUrl(webView, webStr);
            } else {
                AbToast.show(R.string.tb_scan_error);
            }
        } else if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST) {//相机拍摄
            // These pictures go back to the page as base64 through bitmapBase64 rather than
            // through the file chooser.
            String photoUrl = PhotoUtil.fileName;
            if (photoUrl != null) {
                bitmapBase64(false, photoUrl);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_QR_CODE_SCAN_JS) {
            if (data != null) {
                String stringExtra = data.getStringExtra(WebViewStr);
                jsBridgeHelper.scanCallBack(stringExtra);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_QR_CODE_SCAN_NATIVE_JS) {
            if (data != null) {
                String webStr = data.getStringExtra(WebViewStr);
                if (!webStr.startsWith("http://") && !webStr.startsWith("https://")) {
                    webStr = "http://" + webStr;
                }
                webView.loadUrl(webStr);
                VdsAgent.loadUrl(webView, webStr);
            }
        } else if (resultCode == RESULT_OK && requestCode == PICK_PHOTO_RESULT) {//选择图片
            List<String> selectPics = data.getStringArrayListExtra("picUrls");
            if (selectPics.size() > 0) {
                bitmapBase64(false, selectPics.toArray(new String[0]));
            }
        } else if (requestCode == REQUEST_LOGIN_FOR_AK) {//H5页面调原生登录，返回给H5AK值
            if (resultCode == RESULT_OK) {
                // The same time value is used both in the sign and in setTime. The sign is the MD5
                // of accessToken, time and a fixed suffix concatenated. The page gets a callback
                // only on RESULT_OK.
                String accessToken = AbUserCenter.getAccessToken();
                String time = OauthSignUtils.getCorrectionTime();
                UserAuthority auth = new UserAuthority();
                auth.setAccessToken(accessToken);
                auth.setUserToken(AbUserCenter.getUserToken());
                auth.setAgent("android");
                auth.setAppVersion(ApplicationUtils.getNowVersion());
                auth.setBrokerKid(PreferencesUtil.getInstance().getKid());
                auth.setSign(MD5Util.stringToMD5(accessToken + time + "YOUR_H5_AUTH_SALT"));
                auth.setSource(UrlSecurityUtil.getSourceString());
                auth.setTime(time);
                jsBridgeHelper.loginCallback(auth);
            }
        } else if (requestCode == REQUEST_LOGIN) {//H5页面调原生登录，通知H5登录成功
            // Unlike the AK login, the page is told the outcome in both cases: a success message,
            // or a login-canceled error.
            ResultData data1 = new ResultData();
            if (resultCode == RESULT_OK) {
                data1.setSuccess(mContext.getString(R.string.tb_login_success));
            } else {
                data1.setErrMsg(mContext.getString(R.string.login_canceled));
            }
            jsBridgeHelper.loginCallback(data1);
        } else if (requestCode == REQUEST_MAP && resultCode == RESULT_OK) {
            if (data != null) {
                WebMapPoint webMapPoint = new WebMapPoint();
                // Coordinates default to 0 and are sent as strings, so a latitude of 31.2 becomes
                // "31.2".
                webMapPoint.setLatitude(data.getDoubleExtra("latitude", 0) + "");
                webMapPoint.setLongitude(data.getDoubleExtra("longitude", 0) + "");
                webMapPoint.setAddress(data.getStringExtra("address"));
                webMapPoint.setCity(data.getStringExtra("city"));
                jsBridgeHelper.mapCallback(webMapPoint);
            }
        }
    }

    /**
     * url 拦截都在这里
     */
    public static boolean checkUrl(Activity activity, String url) {
        if (url.equals("kk://toindex")) {
            ActivityManagerUtils.getManager().goTo(activity, HomeIndexActivity.class);
            activity.finish();
            return true;
        } else if (url.startsWith("topbroker://Login")) {
            activity.startActivity(new Intent(activity, ActivityLogin.class));
            activity.finish();
            return true;

        } else if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;

        } else if (url.startsWith("sfd://upload")) {
            String[] params = url.substring(url.indexOf("?") + 1).split("&");
            if (params.length < 3) {
                return true;
            }
            String h = params[0].substring(params[0].indexOf("=") + 1);

            String orderId = params[1].substring(params[1].indexOf("=") + 1);
            String brokerId = params[2].substring(params[2].indexOf("=") + 1);
            ActivityUploadImage.start(activity, orderId, h, brokerId, REQUEST_SFD_UPLOAD_IMG);
            return true;
        } else if (url.startsWith("kk://useqrcode")) {

            ActivityWebViewScan.launch(activity, REQUEST_QR_CODE_SCAN);
            return true;
        } else if (url.startsWith("topbroker://credit/creditScore")){
            // 打开信用详情页
            activity.startActivity(new Intent(activity, com.kakao.topbroker.control.credit.activity.CreditActivity.class));
            return true;
        } else if (url.startsWith("topbroker://club/topicDetail")){//课程跳话题
            String topicId = "";
            try {
                Uri uri = Uri.parse(url);
                topicId = uri.getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The topic id is passed under the "talkType" extra, with isTopic set to true.
            Intent intent = new Intent(activity,ActivityTopicDetail.class);
            intent.putExtra("isTopic",true);
            intent.putExtra("talkType",topicId);
            ActivityManagerUtils.getManager().goTo(activity, intent);
            return true;
        } else if (url.startsWith("topbroker://club/stateDetail")){//课程跳俱乐部动态详情
            String postId = "";
            try {
                Uri uri = Uri.parse(url);
                postId = uri.getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, ActivityPostDetail.class);
            intent.putExtra("id", postId);
            // Forwards the calling activity's own "extra" extra to the post detail screen.
            intent.putExtra("extra", activity.getIntent().getStringExtra("extra"));
            ActivityManagerUtils.getManager().goTo(activity, intent);
            return true;
        } else if (url.startsWith("topbroker://club/brokerDetail")){//跳转俱乐部达人详情
            String brokerId = "";
            try {
                Uri uri = Uri.parse(url);
                brokerId = uri.getQueryParameter("id");
            } catch(Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity,BrokerDetailActivity.class);
            intent.putExtra("brokerId",brokerId);
            ActivityManagerUtils.getManager().goTo(activity, intent);
            return true;
        } else if (url.startsWith("alipays:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("alvevan://")) {
            String resultUrl = url.replaceFirst("alvevan://", "http://");
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", UrlSecurityUtil.getSafeAkUrl(resultUrl));
            activity.startActivity(intent);
            return true;
        } else if (url.startsWith("topbroker://secondHouse/detail")){//二手房详情(直接跳转到二手房详情)
            long houseId;
            int houseType;
            try {
                Uri uri = Uri.parse(url);
                houseId = Long.parseLong(uri.getQueryParameter("houseId"));
                houseType = Integer.parseInt(uri.getQueryParameter("houseType"));
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or non-numeric parameter returns false. In shouldOverrideUrlLoading
                // that URL is not http, so it then goes to the system as an ACTION_VIEW intent.
                return false;
            }
            HouseDetailsActivity.startSelf(activity,houseId,houseType);
            return true;
        } else if (url.startsWith("topbroker://networkHouse/secondHouse/detail")) { //网络房源二手房详情(直接跳转到二手房详情)
            long houseId;
            int houseType,houseSourceId;
            try {
                Uri uri = Uri.parse(url);
                houseId = Long.parseLong(uri.getQueryParameter("houseId"));
                houseType = Integer.parseInt(uri.getQueryParameter("houseType"));
                houseSourceId = Integer.parseInt(uri.getQueryParameter("sourceId"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            NetworkHouseDetailsActivity.startSelf(activity,houseId,houseSourceId,houseType);
            return true;
        } else if (url.startsWith("topbroker://networkHouse/building/detail")) { //网络房源楼盘详情
            int buildingId;
            try {
                Uri uri = Uri.parse(url);
                buildingId = Integer.parseInt(uri.getQueryParameter("buildingId"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // 网络房源楼盘详情
            NetworkBuildingDetailActivity.start(activity,buildingId);
            return true;
        } else if (url.startsWith("topbroker://headLine/College")){

            // 跳转到头条学院
            TopCollegeActivity.launch(activity);
            return true;
        } else if (url.startsWith("topbroker://headLine/ThemesDetail")){

            // 学院详情
            int topicId;
            try {
                Uri uri = Uri.parse(url);
                topicId = Integer.parseInt(uri.getQueryParameter("topicId"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // 专题文章详情
            TopCollegeListActivity.launch(activity, topicId);
            return true;
        } else if (url.startsWith("topbroker://headLine/articleDetail")){

            // 文章详情
            int articleId;
            try {
                Uri uri = Uri.parse(url);
                articleId = Integer.parseInt(uri.getQueryParameter("articleId"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            ArticleUtils.launchArticle(activity, articleId, "");
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page refresh hook runs on every resume after the first one. A GIF menu icon is
        // reloaded when the view holds no drawable, or one that is not a GifDrawable.
        if (isNeedRefresh) {
            html5NeedRefresh();
        }
        if (!TextUtils.isEmpty(menuUrl) && menuUrl.endsWith(".gif") && (imgOptionMenu.getDrawable() == null || (!(imgOptionMenu.getDrawable() instanceof GifDrawable)))) {
            Glide.with(this)
                    .asGif()
                    .load(menuUrl)
                    .into(imgOptionMenu);
        }
        isNeedRefresh = true;
    }

    private void html5NeedRefresh() {
        // Calls the page's callJSRefresh function. The reply is ignored.
        webView.evaluateJavascript("javascript:callJSRefresh()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    private void html5OptionMenu() {
        // A page that set the global moreBtnEventInterceptRegister to true gets the menu tap
        // through the bridge handler. For any other reply the native link menu is shown, unless it
        // is already showing.
        webView.evaluateJavascript("moreBtnEventInterceptRegister", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (s != null && s.equals("true")) {
                    jsBridgeHelper.getBridge().callHandler("moreBtnEventIntercept");
                } else {
                    if (listDialog != null && !listDialog.isShowing()) {
                        listDialog.show();
                    }
                }
            }
        });
    }

    private void html5Back() {
        // Same pattern for back: a true global sends the press to the page's handler, otherwise
        // back() runs natively.
        webView.evaluateJavascript("backBtnEventInterceptRegister", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (s != null && s.equals("true")) {
                    jsBridgeHelper.getBridge().callHandler("backBtnEventIntercept");
                } else {
                    back();
                }
            }
        });
    }

    /**
     * 转码base64
     * @param isScreenShot 截图
     */
    public void bitmapBase64(boolean isScreenShot, String... picUrls) {
        // A screenshot request compresses at size 0 and other requests use the bridge's upload
        // size. The loading dialog stays up until onPostExecute.
        if (!screenShot) {
            screenShot = isScreenShot;
            if (isScreenShot) {
                netWorkLoading.showDialog("截图中...");
            } else {
                netWorkLoading.showDialog("");
            }
            new CompressImageTask(this, isScreenShot ? 0 : jsBridgeHelper.getUploadImgSize()).execute(picUrls);
        }
    }

    /**
     * Holds the activity only through a WeakReference. The result is dropped if the activity is
     * gone or finishing.
     */
    private static class CompressImageTask extends AsyncTask<String, Integer, String[]> {
        private WeakReference<ActivityWebView> activityReference;
        private int size;

        CompressImageTask(ActivityWebView activity, int size) {
            activityReference = new WeakReference<>(activity);
            this.size = size;
        }

        @Override
        protected String[] doInBackground(String... picUrls) {
            String[] results = new String[picUrls.length];
            for (int i = 0; i < picUrls.length; i++) {
                // Each input becomes a data URL: the "data:image/jpg;base64," prefix followed by
                // PhotoUtil's base64 of the image compressed to size.
                results[i] = "data:image/jpg;base64," + PhotoUtil.imgToBase64(picUrls[i], size);
            }
            return results;
        }

        @Override
        protected void onPostExecute(String[] results) {
            ActivityWebView activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.netWorkLoading.dismissDialog();
            // A screenshot returns only the first result as a single string, and other requests
            // return the whole array. The flag is then cleared so the next request is accepted.
            if (activity.screenShot) {
                activity.jsBridgeHelper.selectImgCallback(results[0]);
            } else {
                activity.jsBridgeHelper.selectImgCallback(results);
            }
            activity.screenShot = false;
        }
    }
}
