/*
 * Hosts an H5 page in a TopWebView that sits inside a pull-to-refresh layout under a custom header
 * bar. newInstance stores the url in the arguments. initView builds the views and the WebView.
 * initData must run after initView because it uses those views: it creates the JsBridgeHelper,
 * sets the user agent, wires the clients through setWebClientListener and loads the url. The page
 * then drives the header through myJsBridgeListener. Every navigation passes through
 * shouldOverrideUrlLoading, which tries Alipay interception first, then ActivityWebView.checkUrl,
 * then the system for non-http schemes; onResume and the option-menu click call back into the page
 * with evaluateJavascript.
 */
package com.kakao.topbroker.utils.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.widget.BrowserSwipeRefreshLayout;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.storage.StorageUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import javax.annotation.Nullable;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * H5页面
 */

public class WebViewFragment extends CBaseFragment {
    /**
     * Container for the WebView built in code; onDestroy empties it before destroying the WebView,
     * so the view is detached first.
     */
    private FrameLayout webFrameLayout;
    private RelativeLayout rlWebView;
    private RelativeLayout rlHead;
    private RelativeLayout rlOptionMenu;
    private GifImageView imgOptionMenu;
    private TextView tvOptionMenu;
    private TextView tvTitle;
    private TopWebView webView;
    private BrowserSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced with "" when null before the scheme check in initData, so startsWith never sees
     * null.
     */
    private String mCurUrl = "";             //首先要加载的url
    private String mTitle = "";
    private JsBridgeHelper jsBridgeHelper;
    /**
     * Last picture url sent by the page; onResume uses it to reload a GIF whose drawable was lost.
     */
    private String menuUrl;
    /**
     * The callback and view of the current full-screen custom view, kept so onHideCustomView can
     * notify WebView and remove the view from the decor.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    private View mCustomView;
    /**
     * Cleared at the end of initData and set at the end of each onResume, so the first resume
     * after loading skips callJSRefresh and every later resume calls it.
     */
    private boolean isNeedRefresh;

    /**
     * Only the "url" key is written, so mTitle stays "" unless a caller adds "title"; a null url
     * is stored as "".
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        if (url == null)
            url = "";
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_web_view;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView(View view) {
        // A process-wide switch that only applies if called before any WebView exists, which is
        // why it runs before the TopWebView is constructed below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        webFrameLayout = (FrameLayout) view.findViewById(R.id.fl_web);
        rlWebView = (RelativeLayout) view.findViewById(R.id.rl_web_view);
        rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        rlOptionMenu = (RelativeLayout) view.findViewById(R.id.rl_option_menu);
        imgOptionMenu = (GifImageView) view.findViewById(R.id.img_option_menu);
        tvOptionMenu = (TextView) view.findViewById(R.id.tv_option_menu);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        rlOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                html5OptionMenu();
            }
        });
        webView = new TopWebView(getActivity());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webFrameLayout.addView(webView);
        swipeRefreshLayout = (BrowserSwipeRefreshLayout) view.findViewById(R.id.browser_swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.global_theme_color));
        // The refresh spinner travels from 10dp to 100dp below the top.
        swipeRefreshLayout.setProgressViewOffset(false, ScreenUtil.dip2px(10), ScreenUtil.dip2px(100));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delayed reset stops the spinner after 30 seconds even if onPageFinished,
                // which normally clears it, is never reached.
                webView.reload();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 30000);
            }
        });
        // Pushes header content below the status bar; the padding is 0 below Lollipop because
        // getStatusBarHeight returns 0 there.
        rlHead.setPadding(0, getStatusBarHeight(), 0, 0);

    }

    @Override
    protected void initData() {
        jsBridgeHelper = new JsBridgeHelper(getActivity(), webView, false, myJsBridgeListener);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = StringUtil.getNotNullString(bundle.getString("title"));
            mCurUrl = bundle.getString("url");
        }
        // Passing true also removes disk-cached files, so each fragment starts from fresh network
        // responses.
        webView.clearCache(true);
        String oldUserAgent = webView.getSettings().getUserAgentString();
        // Appends " TopsV5" plus the app info to the default agent, so the page can tell it runs
        // in this app.
        webView.getSettings().setUserAgentString(oldUserAgent + " TopsV5" + ActivityWebView.getAppInfo(mContext));
        swipeRefreshLayout.setCanChildScrollUpCallback(new BrowserSwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canSwipeRefreshChildScrollUp() {
                // Returning true makes the layout treat the child as scrollable and withhold the
                // refresh gesture, so a pull refreshes only when the page is at the top and the
                // bridge allows swipe refresh.
                return webView.getScrollY() > 0 || !jsBridgeHelper.isSwipeRefreshEnable();
            }
        });

        setWebClientListener();
        if (mCurUrl == null)
            mCurUrl = "";
        // When checkUrl reports true the host activity is finished and nothing is loaded.
        if (ActivityWebView.checkUrl(getActivity(), mCurUrl)) {
            getActivity().finish();
        } else if (mCurUrl.startsWith("http") || mCurUrl.startsWith("https")) {
            webView.loadUrl(mCurUrl);
            // Every loadUrl in this class is paired with VdsAgent.loadUrl for the same url.
            VdsAgent.loadUrl(webView, mCurUrl);
        } else {
            webView.loadUrl("http://" + mCurUrl);
            VdsAgent.loadUrl(webView, "http://" + mCurUrl);
        }
        isNeedRefresh = false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webFrameLayout.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * JS交互回调
     */
    private JsBridgeHelper.JsBridgeListener myJsBridgeListener = new JsBridgeHelper.JsBridgeListener() {
        @Override
        public void showOptionMenu(boolean isShow) {
            rlOptionMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setOptionMenu(@Nullable String picUrl, @Nullable String title, @Nullable String colorString) {
            // Views of a detached fragment are not updated.
            if (isDetached()) {
                return;
            }
            menuUrl = picUrl;
            if (TextUtils.isEmpty(picUrl)) {
                // An empty picUrl loads "" with transparent placeholder and error drawables, which
                // replaces any previous picture before the view is hidden.
                Glide.with(mContext).asBitmap().load("")
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(imgOptionMenu);
                imgOptionMenu.setVisibility(View.GONE);
            } else if (picUrl.endsWith(".gif")) {
                Glide.with(mContext).asGif().load(picUrl).into(imgOptionMenu);
                imgOptionMenu.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mContext).asBitmap().load(picUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(imgOptionMenu);
                imgOptionMenu.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(title)) {
                tvOptionMenu.setVisibility(View.GONE);
            } else {
                tvOptionMenu.setVisibility(View.VISIBLE);
                tvOptionMenu.setText(title);
                if(!TextUtils.isEmpty(colorString)){
                    // "ff0000" becomes "#ff0000"; an unparsable color or an empty one falls back
                    // to sys_blue.
                    if(!colorString.startsWith("#"))
                        colorString = "#" + colorString;
                    try {
                        tvOptionMenu.setTextColor(Color.parseColor(colorString));
                    } catch (Exception e) {
                        tvOptionMenu.setTextColor(getResources().getColor(R.color.sys_blue));
                    }
                }else{
                    tvOptionMenu.setTextColor(getResources().getColor(R.color.sys_blue));
                }
            }
        }

        @Override
        public void saveImageToH5(String base64) {

        }

        @Override
        public void showHeaderBar(boolean isShow) {
            if (isShow) {
                rlHead.setVisibility(View.VISIBLE);
                // Only showing the header changes the status-bar text color; hiding leaves it as
                // it was.
                StatusBarUtil.setStatusTextColor(getActivity(), true);
            } else {
                rlHead.setVisibility(View.GONE);
            }
        }

        @Override
        public void setCanScroll(boolean can) {
            webView.setScrollEnabled(can);
        }

        @Override
        public void setNavigationBarStyle(String bgColor, float alpha, String titleColor) {
            // Alpha is applied first and all steps share one try, so a bad bgColor skips the
            // background, status bar and title color while the alpha change stays.
            try {
                rlHead.setAlpha(alpha);
                if (!TextUtils.isEmpty(bgColor)) {
                    if (!bgColor.startsWith("#"))
                        bgColor = "#" + bgColor;
                    rlHead.setBackgroundColor(Color.parseColor(bgColor));
                    StatusBarUtil.setStatusTextColor(getActivity(), Color.parseColor(bgColor));
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    if (!titleColor.startsWith("#"))
                        titleColor = "#" + titleColor;
                    tvTitle.setTextColor(Color.parseColor(titleColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh)
            html5NeedRefresh();
        // Restarts the GIF only when the image view holds no drawable or one that is not a
        // GifDrawable.
        if (menuUrl != null && menuUrl.endsWith(".gif")) {
            if (imgOptionMenu.getDrawable() == null || !(imgOptionMenu.getDrawable() instanceof GifDrawable))
                Glide.with(getActivity()).asGif().load(menuUrl).into(imgOptionMenu);
        }
        isNeedRefresh = true;
    }

    /**
     * 通知H5进行刷新
     */
    private void html5NeedRefresh() {
        // The page's return value is ignored; this only triggers the refresh function.
        webView.evaluateJavascript("javascript:callJSRefresh()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * 通知H5页面头部按钮被点击
     */
    private void html5OptionMenu() {
        // evaluateJavascript hands back the expression's value serialized as JSON, so only a page
        // value of boolean true yields the string "true" and forwards the click to the page's
        // moreBtnEventIntercept handler; otherwise the click does nothing.
        webView.evaluateJavascript("moreBtnEventInterceptRegister", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                if (result != null && result.equals("true")) {
                    jsBridgeHelper.getBridge().callHandler("moreBtnEventIntercept");
                }
            }
        });
    }

    private void setWebClientListener() {
        jsBridgeHelper.getBridge().setWebViewClientListener(new WebViewJavascriptBridge.CustomWebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new PayTask per navigation; payInterceptorWithUrl reports whether it took the
                // url over as an Alipay payment.
                final PayTask task = new PayTask(getActivity());
                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // Only result code "9000" is handled, and only a return url containing
                        // "paymentSuccess4ShiLian" is loaded, posted so the load runs on the
                        // WebView's thread.
                        if ("9000".equals(result.getResultCode())) {
                            // 支付成功，result.getReturnUrl()就是returnUrl参数
                            if (result.getReturnUrl() != null && result.getReturnUrl().contains("paymentSuccess4ShiLian"))
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(result.getReturnUrl());
                                        VdsAgent.loadUrl(webView, result.getReturnUrl());

                                    }
                                });
                        }
                    }
                });
                // Outcomes: intercepted returns true; checkUrl true returns true; a non-http url
                // such as "tel:123" goes to a browsable ACTION_VIEW intent and returns true even
                // if no app can open it; an http or https url falls through to return false, so
                // the WebView loads it itself.
                if (!intercepted) {
                    if(!ActivityWebView.checkUrl(getActivity(), url)) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                view.getContext().startActivity(intent);
                            } catch (Exception e) {
                                //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            }
                            return true;//拦截非http链接，交由系统处理
                        }
                    }else{
                        return true;
                    }
                }
                return intercepted;
            }

            @Override
            public void onPageStarted() {
                // Each page start republishes the status-bar height, since a new document loses
                // the previous global.
                initStatusBarHeight();
            }

            @Override
            public void onPageFinished() {
                // A finished load sets the header title and stops any refresh spinner.
                setTitle(StringUtil.getNotNullString(webView.getTitle()));
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError() {

            }
        });
        jsBridgeHelper.getBridge().setChromeClientListener(new WebViewJavascriptBridge.CustomChromeClientListener() {
            @Override
            public void onReceivedTitle(String title) {
                setTitle(title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The popup gets a detached WebView whose first navigation opens in a new
                // ActivityWebView; destroy is posted so it runs after the callback returns, and
                // returning true tells WebView the window was supplied through the transport
                // message.
                WebView webView = new WebView(view.getContext());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                        ActivityWebView.start(getActivity(), url, "");
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.destroy();
                            }
                        });
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(webView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {

            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // The custom view, such as full-screen video, is added over the whole window via
                // the decor view while the normal page is hidden.
                rlWebView.setVisibility(View.GONE);
                mCustomView = view;
                ((ViewGroup) getActivity().getWindow().getDecorView()).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: tells WebView the view is hidden, removes it from
                // whatever parent it has and shows the page again.
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                if (mCustomView != null && mCustomView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                }
                mCustomView = null;
                rlWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false means no chooser is shown for file inputs.
                return false;
            }

            @Override
            public void onProgressChanged(int newProgress) {

            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only long presses on images (plain or inside a link) are consumed with a save
                // popup; other types return false so default handling proceeds.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();//获取所选中元素
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    IMBottomPopup popup = new IMBottomPopup(getActivity(), -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {
                        @Override
                        public void onPopupItemClick(IMActionPopupItem item, int position) {
                            // Item value 1 is the single "save image" action added below; getExtra
                            // supplies the image source, which is written to the system image
                            // folder under a millisecond-timestamp ".png" name.
                            if (item.mItemValue == 1) {
                                String bitmapFile = hitTestResult.getExtra();
                                String path = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
                                if (!TextUtils.isEmpty(bitmapFile) && !TextUtils.isEmpty(path)) {
                                    AbFileUtils.bitmapToFile(getActivity(), bitmapFile, path);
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

    private void setTitle(String title) {
        // Skips null titles, a null url, and any title that is a substring of the current url,
        // such as the url itself.
        if (title != null && webView != null && webView.getUrl() != null && !webView.getUrl().contains(title)) {
            tvTitle.setText(StringUtil.getNotNullString(title));
        }
    }

    /**
     * 通知H5状态栏高度
     */
    private void initStatusBarHeight() {
        // Defines a page global holding the value from getStatusBarHeight so the page can leave
        // room for the status bar.
        webView.evaluateJavascript("javascript:var alveVanStatusBarHeight = " + getStatusBarHeight(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Below Lollipop the height is reported as 0, which also sets the header padding and the
        // page global to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return StatusBarUtil.getStatusBarHeight(mContext);
        } else {
            return 0;
        }
    }

}
