/*
 * Shows a signing page in a WebView, taking its URL and header title from the intent. Navigation
 * stays inside the WebView until a URL containing "sign_success" appears; the activity then opens
 * CreditLoanActivity with fromType "sign" and closes itself. A progress bar follows the page load
 * and is hidden when it reaches 100.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class CreditSignActivity extends CBaseActivity
{
	private WebView wv_content;
	private ProgressBar pb_loading;
	private String mUrl,mTitle;

	public static void start(Context context, String url, String title)
	{
		Intent intent = new Intent(context, CreditSignActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_credit_sign);
	}

	@Override
	protected void initView() {
		wv_content = findView(R.id.wv_content);
		pb_loading = findView(R.id.pb_loading);
		// WebChromeClient reports progress as 0 to 100, so the value can be passed straight to the
		// bar.
		pb_loading.setMax(100);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setSupportZoom(true);
		wv_content.getSettings().setUseWideViewPort(true);
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.getSettings().setLoadWithOverviewMode(true);
		// Clearing the cache, including disk files, and the history makes each launch fetch the
		// page fresh with an empty back stack.
		wv_content.clearCache(true);
		wv_content.clearHistory();
	}

	@Override
	public void initHeaderBar()
	{
		// The header has no title yet; initData sets it from the intent extra.
		headerBar = new HeaderBar(this);
	}


	@Override
	protected void initData()
	{
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		headerBar.setTitle(mTitle);
		wv_content.loadUrl(mUrl);
	}

	@Override
	protected void setListener()
	{
		wv_content.setWebViewClient(new WebViewClient() {

			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // The URL is checked before any load, so the success URL itself is never
				 // displayed; returning true tells the WebView the request was handled here.
				 if(url.contains("sign_success")){
					 Intent intent = new Intent(mContext,CreditLoanActivity.class);
					 intent.putExtra("fromType","sign");
					 mContext.startActivity(intent);
					 finish();
					 return true;
				 }
				 // Every other URL is loaded into the same WebView.
				 view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Never load a page whose certificate failed validation
				handler.cancel();
			}
		});
		wv_content.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				pb_loading.setProgress(newProgress);
				// The bar is hidden when progress reaches 100, and no code here makes it visible
				// again.
				if (newProgress == 100) {
					pb_loading.setVisibility(View.GONE);
				}
			}
		});
	}
}
