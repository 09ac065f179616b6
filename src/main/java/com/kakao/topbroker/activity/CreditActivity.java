/*
 * Hosts a points page in a WebView, with a portrait-only layout that holds a header bar above the
 * page. The "tag" extra picks the source: tag 1 or 2 POSTs a body built by DataString to a URL
 * from ConfigMe, and any other value loads the "url" extra with a plain GET. Links clicked in the
 * page pass through shouldOverrideUrlByDuiba, where keywords in the URL open a new instance of
 * this activity, close instances, or mark them for refresh. All open instances are kept on a
 * static stack so those actions can reach the root page. onResume later reads the ifRefresh and
 * delayRefresh flags that these actions set. Login, copy, share and credit-refresh events go to
 * the static creditsListener when one is set.
 */
package com.kakao.topbroker.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.utils.DataString;
import com.kakao.topbroker.widget.HeadTitle;

import java.util.Stack;

import org.apache.http.util.EncodingUtils;

public class CreditActivity extends Activity {
    public static final String VERSION_2 = "1.0.7";

    /**
     * Shared by every instance and built once, so the suffix is added to the default user agent a
     * single time rather than again for each new page.
     */
    private static String ua;
    /**
     * Stays 0 when the intent has no "tag" extra, which makes onCreate load the "url" extra with a
     * plain GET.
     */
    private int tag;
    public static int MALL = 1;
    public static int SCORE = 2;
    protected String url;
    protected Long shareColor;
    protected String titleColor;
    protected String navColor;
    protected WebView mWebView;
    protected LinearLayout mLinearLayout;
    protected RelativeLayout mNavigationBar;
    protected TextView mTitle;
    protected ImageView mBackView;
    protected TextView mShare;

    protected String shareTitle;
    protected String shareSubtitle;
    protected String shareUrl;
    protected String shareThumbnail;
    /**
     * Set on the root instance by a "dbbackrootrefresh" link; the next onResume then reloads the
     * start page and clears it.
     */
    protected Boolean ifRefresh = false;
    /**
     * Set on every other instance by a link containing "autologin"; the next onResume then reloads
     * the current page and clears it.
     */
    protected Boolean delayRefresh = false;

    /**
     * Holds every live instance in the order they were created, so index 0 is the root; onCreate
     * pushes and finishActivity removes.
     */
    private static Stack<CreditActivity> activityStack;
    /**
     * Used both as the request code for child instances and as the result code a child returns
     * with "dbbackrefresh", which onActivityResult checks.
     */
    private int RequestCode = 100;

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 25dp at density 1.5 gives 37.5 + 0.5 =
     * 38.0, cast to 38.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The "url" extra is read first, but tag 1 or 2 replaces it with a configured URL.
        url = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getIntExtra("tag", 0);
        }
        if (tag == MALL) {
            url = ConfigMe.getInstance().SCORE_SHOP_URL;
        } else if (tag == SCORE) {
            url = ConfigMe.getInstance().creditsDetails;
        }
        // A missing extra, or a configured URL that is null, aborts creation before the activity
        // joins the stack.
        if (url == null) {
            throw new RuntimeException("url can't be blank");
        }

        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(this);

        titleColor = "#0acbc1";
        // Turns "#0acbc1" into "ff0acbc1" and parses it as hex, giving 0xff0acbc1, an opaque ARGB
        // value; intValue() later keeps those 32 bits as a color int.
        shareColor = Long.parseLong(("0xff" + titleColor.substring(1, titleColor.length())).substring(2), 16);
        navColor = "#ffffff";
        // The same conversion on "#ffffff" yields 0xffffffff, opaque white, for the navigation bar
        // background.
        Long colorL = Long.parseLong(("0xff" + navColor.substring(1, navColor.length())).substring(2), 16);
        // initView must run before the code below, which uses mTitle, mNavigationBar, mBackView
        // and mWebView; these are all built inside it.
        initView();
        setContentView(mLinearLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            if (null != actionBar) {
                actionBar.hide();
            }
        }
        mTitle.setTextColor(shareColor.intValue());
        mNavigationBar.setBackgroundColor(colorL.intValue());
        mBackView.setPadding(50, 50, 50, 50);
        mBackView.setClickable(true);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackClick();
            }
        });
        if (mShare != null) {
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is static and may never be set, so each callback is
                    // null-checked.
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                    }
                }
            });
        }
        // JavaScript bridge exposed to the page as "duiba_app"
        mWebView.addJavascriptInterface(new Object() {
            // Page scripts call these methods on a WebView background thread, not the main thread,
            // so each one posts its work to the view before calling the listener.
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void login() {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        // post action to ui thread
                        @Override
                        public void run() {
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void copyCode(final String code) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        // post action to ui thread
                        @Override
                        public void run() {
                            creditsListener.onCopyCode(mWebView, code);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void localRefresh(final String credits) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        // post action to ui thread
                        @Override
                        public void run() {
                            creditsListener.onLocalRefresh(mWebView, credits);
                        }
                    });
                }
            }

        }, "duiba_app");
        // add UserAgent
        if (ua == null) {
            // Appends an SDK marker and the VERSION_2 string to the default agent so pages can
            // tell they are inside this app.
            ua = mWebView.getSettings().getUserAgentString() + " Duiba/" + VERSION_2 + " TopsV5";
        }
        mWebView.getSettings().setUserAgentString(ua);
        // Forwards page titles to onReceivedTitle and wraps progress updates with VdsAgent hooks.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                CreditActivity.this.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView bv, int persents) {
                VdsAgent.onProgressChangedStart(bv, persents);
                super.onProgressChanged(bv, persents);
                VdsAgent.onProgressChangedEnd(bv, persents);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(mWebView, chromeClient);
        // Sends every navigation to shouldOverrideUrlByDuiba; its return value decides whether the
        // WebView loads the URL itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                return shouldOverrideUrlByDuiba(view, urlStr);
            }
        });
        // Tags 1 and 2 need a UTF-8 form body from DataString, so they use postUrl; any other tag
        // loads the page with a GET.
        if (tag == MALL) {
            mWebView.postUrl(url, EncodingUtils.getBytes(DataString.getScoreMarkPostData(CreditActivity.this), "utf8"));
        } else if (tag == SCORE) {
            mWebView.postUrl(url, EncodingUtils.getBytes(DataString.getScorePostData(CreditActivity.this), "utf8"));
        } else {
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    /**
     * Result code 99 goes to whoever started this instance, and finishActivity also drops it from
     * the stack.
     */
    protected void onBackClick() {
        setResult(99, new Intent());
        finishActivity(CreditActivity.this);
    }

    /**
     * Builds a full-screen vertical layout with the header bar on top and the WebView filling the
     * rest.
     */
    protected void initView() {
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setBackgroundColor(0xff888888);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        int navBarHeight = dip2px(this, 50);
        // Must run before the tag check below, because the else branch hides mShare, which
        // initNavigationBar creates.
        initNavigationBar();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, navBarHeight);
        HeadTitle headTitle = (HeadTitle) View.inflate(getApplicationContext(), R.layout.title_common_bar, null);
        // Tag 1 adds a right-hand header button that opens ActivityCreditMark with its SCORE tag,
        // passing the intent through SAXOperateXmlRight.checkPageRight.
        if (tag == MALL) { //积分商城
            headTitle.setTitleTvString(getResources().getString(R.string.tb_credit));
            headTitle.setTitleRightString(getResources().getString(R.string.tb_credit_my), getResources().getColor(R.color.sys_blue), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(CreditActivity.this, ActivityCreditMark.class);
                    intent.putExtra("tag", ActivityCreditMark.SCORE);
                    SAXOperateXmlRight.checkPageRight(CreditActivity.this, PageName.MY_POINT.getValue(), intent);
                }
            });
        } else {//积分明细
            // Every tag other than 1 shows the detail title here, and the share text is hidden.
            headTitle.setTitleTvString(getResources().getString(R.string.tb_credit_my));
            //隐藏右侧标题
            mShare.setVisibility(View.GONE);
        }
        // Both the header back button and mBackView go through onBackClick, so closing behaves the
        // same way from either one.
        headTitle.setBackBtnBg(R.drawable.btn_back_bg, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackClick();
            }
        });
        mLinearLayout.addView(headTitle);
        initWebView();
        mLinearLayout.addView(mWebView);

    }

    /**
     * Builds a RelativeLayout with a centred one-line title, a back icon on the left and a share
     * label on the right, sized in dp (200 title width, 50 button, 20 bar height, 10 padding).
     */
    protected void initNavigationBar() {
        int navTitleMaxWidth = dip2px(this, 200);
        int navButtonWidth = dip2px(this, 50);
        int navHeight = dip2px(this, 20);
        int padding = dip2px(this, 10);
        mNavigationBar = new RelativeLayout(this);
        mNavigationBar
                .setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, navHeight));
        // title
        mTitle = new TextView(this);
        mTitle.setMaxWidth(navTitleMaxWidth);
        mTitle.setLines(1);
        mTitle.setTextSize(20);
        mNavigationBar.addView(mTitle);
        // The cast works only after addView, which gives the child default RelativeLayout
        // parameters; before that getLayoutParams() would return null.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // backView
        mBackView = new ImageView(this);
        mBackView.setBackgroundResource(android.R.drawable.ic_menu_revert);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(navButtonWidth,
                navButtonWidth);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams2.setMargins(padding, 0, 0, 0);
        mNavigationBar.addView(mBackView, layoutParams2);
        // mShare
        mShare = new TextView(this);
        mShare.setLines(1);
        mShare.setTextSize(20);
        mShare.setText(R.string.sys_share);
        mShare.setPadding(0, 0, padding, 0);
        mShare.setTextColor(getResources().getColor(R.color.sys_blue));
        mNavigationBar.addView(mShare);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mShare
                .getLayoutParams();
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Share stays hidden and unclickable until a "/client/dbshare" link supplies four share
        // fields.
        mShare.setVisibility(View.INVISIBLE);
        mShare.setClickable(false);
    }

    /**
     * Creates the WebView and enables JavaScript, which the bridge object needs, plus DOM storage,
     * database and app cache, cookies and zoom.
     */
    protected void initWebView() {
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(PluginState.ON_DEMAND);
        }
        webSettings.setSupportMultipleWindows(true);
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Shows the title the page reports in the navigation bar's title view.
     */
    protected void onReceivedTitle(WebView view, String title) {
        mTitle.setText(title);
    }

    /**
     * Returns true when it has handled the URL itself, and false for schemes other than tel, http
     * and https so the WebView applies its default handling.
     */
    protected boolean shouldOverrideUrlByDuiba(final WebView view, String urlString) {
        Uri uri = Uri.parse(urlString);
        // A link back to this instance's own start URL is reloaded in place.
        if (url.equals(urlString)) {
            view.loadUrl(urlString);
            VdsAgent.loadUrl(view, urlString);
        } else if (urlString.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        } else if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            // The "content" query value is split on "|" into share URL, thumbnail, title and
            // subtitle; for example "u|t|a|b" fills all four, while any other count of parts is
            // ignored.
            if ("/client/dbshare".equals(uri.getPath())) {
                String modelString = uri.getQueryParameter("content");
                if (creditsListener != null && modelString != null) {
                    String[] model = modelString.split("\\|");
                    if (model.length == 4) {
                        setShareInfo(model[0], model[1], model[2], model[3]);
                        mShare.setVisibility(View.VISIBLE);
                        mShare.setClickable(true);
                    }
                }
            } else if ("/client/dblogin".equals(uri.getPath())) {
                // Has the same effect as the bridge's login() call, but is triggered by a
                // navigation.
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        // post action to ui thread
                        @Override
                        public void run() {
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    });
                }
            } else if (urlString.contains("dbnewopen")) {
                // Opens a new instance of the runtime class with no "tag" extra, so the child GETs
                // the rewritten URL; its result comes back through onActivityResult.
                String reUrl = urlString.replace("dbnewopen", "none");
                Intent intent = new Intent();
                intent.setClass(CreditActivity.this, getClass());
                intent.putExtra("navColor", navColor);
                intent.putExtra("titleColor", titleColor);
                intent.putExtra("url", reUrl);
                startActivityForResult(intent, RequestCode);
            } else if (urlString.contains("dbbackrefresh")) {
                // Sends the rewritten URL back with result code RequestCode, so the parent's
                // onActivityResult loads it; then this instance closes.
                String reUrl = urlString.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra("url", reUrl);
                intent.putExtra("navColor", navColor);
                intent.putExtra("titleColor", titleColor);
                setResult(RequestCode, intent);
                finishActivity(CreditActivity.this);
            } else if (urlString.contains("dbbackrootrefresh")) {
                String reUrl = urlString.replace("dbbackrootrefresh", "none");
                // With only the root on the stack, this instance simply closes. Otherwise the root
                // is flagged to reload on resume and every instance above it is finished.
                if (activityStack.size() == 1) {
                    finishActivity(CreditActivity.this);
                } else {
                    activityStack.get(0).ifRefresh = true;
                    finishUpActivity();
                }
            } else if (urlString.contains("dbbackroot")) {
                // Same as the refresh variant above, but the root keeps its current page.
                String reUrl = urlString.replace("dbbackroot", "none");
                if (activityStack.size() == 1) {
                    finishActivity(CreditActivity.this);
                } else {
                    finishUpActivity();
                }
            } else if (urlString.contains("dbback")) {
                // Closes only this instance, so the one below it becomes visible again.
                String reUrl = urlString.replace("dbback", "none");
                finishActivity(CreditActivity.this);
            } else if (urlString.endsWith(".apk") || urlString.contains(".apk?")) {
                // APK links are handed to an ACTION_VIEW intent rather than loaded in the page.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // After a login-related page, every other open instance reloads when it is next
                // resumed.
                if (urlString.contains("autologin") && activityStack.size() > 1) {
                    setAllActivityDelayRefresh();
                }
                view.loadUrl(urlString);
                VdsAgent.loadUrl(view, urlString);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the RequestCode result sent by a child's "dbbackrefresh" carries a URL; the 99 from
        // onBackClick is ignored here.
        if (resultCode == RequestCode && data.getStringExtra("url") != null) {
            url = data.getStringExtra("url");
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
            ifRefresh = false;
        }
    }

    /**
     * Checks in priority order: a root refresh reloads the start page the same way onCreate does,
     * a delayed refresh reloads the current page, and otherwise the page's onDBNewOpenBack hook is
     * called if it defines one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ifRefresh) {
            if (tag == MALL) {
                url = ConfigMe.getInstance().SCORE_SHOP_URL;
                mWebView.postUrl(url, EncodingUtils.getBytes(DataString.getScoreMarkPostData(CreditActivity.this), "utf8"));
            } else if (tag == SCORE) {
                url = ConfigMe.getInstance().creditsDetails;
                mWebView.postUrl(url, EncodingUtils.getBytes(DataString.getScorePostData(CreditActivity.this), "utf8"));
            } else {
                url = getIntent().getStringExtra("url");
                mWebView.loadUrl(url);
                VdsAgent.loadUrl(mWebView, url);
            }
            ifRefresh = false;
        } else if (delayRefresh) {
            mWebView.reload();
            delayRefresh = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists only from KitKat on; older versions run the same script
            // through a javascript: URL.
            mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            VdsAgent.loadUrl(mWebView, "javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackClick instead of WebView history, so one back
        // press closes the whole page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameter order matches the four "|" fields of a "/client/dbshare" link.
     */
    protected void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle,
                                String shareSubtitle) {
        this.shareUrl = shareUrl;
        this.shareThumbnail = shareThumbnail;
        this.shareSubtitle = shareSubtitle;
        this.shareTitle = shareTitle;
    }

    /**
     * Pops and finishes all but the bottom entry: with 3 instances on the stack it finishes 2 and
     * leaves the root.
     */
    public void finishUpActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size - 1; i++) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing before finish keeps the stack in step with the live instances; a null
            // activity is ignored.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void setAllActivityDelayRefresh() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            CreditActivity ay = activityStack.get(i);
            // Flags every other stacked instance, leaving the one that handled the link unmarked.
            if (ay != this) {
                ay.delayRefresh = true;
            }
        }
    }

    /**
     * Receives the page's share, login, copy-code and credit-refresh events on the main thread,
     * each with the WebView that raised it.
     */
    public interface CreditsListener {
        void onShareClick(WebView view, String url, String thumbnail, String title, String subtitle);

        void onLoginClick(WebView view, String url);

        void onCopyCode(WebView view, String code);

        void onLocalRefresh(WebView view, String credits);
    }

    /**
     * Static, so it is set from outside and shared by all instances; while it is null, those
     * events are dropped.
     */
    public static CreditsListener creditsListener;
}
