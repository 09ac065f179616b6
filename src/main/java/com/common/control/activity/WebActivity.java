/*
 * Shows a web page in a WebView created in code and placed in the fl_web frame, with URL and title
 * taken from the intent extras "url" and "title" that start() puts. The header bar is built with
 * the empty default title, and initData later reads the extras, loads the URL, passes it to
 * VdsAgent.loadUrl, and sets the real title.
 */
package com.common.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class WebActivity extends BaseWebActivity{

    private String mTitle = "";
    private String mCurUrl = "";
    private FrameLayout webFrameLayout;
    private WebView webView;

    @Override
    public void initHeaderBar() {
        // mTitle is still its empty default here; initData sets the real title once the extras are
        // read.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(mTitle)
                .setStatusBarFollow(true)
                .setBackgroundResource(R.color.sys_white)
                .setNavigationBackButton(R.drawable.common_back_btn_white);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        webFrameLayout = (FrameLayout)findView(R.id.fl_web);
        webView = new WebView(this);
        webFrameLayout.addView(webView);
    }

    @Override
    protected void initData() {
        // A missing extra leaves the matching field at its default.
        if (getIntent().hasExtra("title"))
            mTitle = getIntent().getStringExtra("title");
        if (getIntent().hasExtra("url"))
            mCurUrl = getIntent().getStringExtra("url");
        webView.loadUrl(mCurUrl);
        VdsAgent.loadUrl((View) webView, mCurUrl);
        headerBar.setTitle(mTitle);
    }

    @Override
    protected void setListener() {

    }

    /**
     * The extra keys match the url and title placeholders in the route keys.
     */
    public static void start(Activity activity,String title,String url){
        Intent it = new Intent();
        it.putExtra("title",title);
        it.putExtra("url",url);
        it.setClass(activity,WebActivity.class);
        activity.startActivity(it);
    }
}
