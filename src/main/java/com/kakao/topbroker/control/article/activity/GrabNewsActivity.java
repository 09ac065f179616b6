/*
 * Lets the user submit an address text for fetching, or open an IM conversation instead. The
 * trimmed text is sent to ContentService.spider with a byte flag of 1. A non-null integer reply is
 * passed as a long to EditNewsActivity.launchWithGrabNews, after which this screen finishes.
 * Errors go only through the base subscriber's handling, so the typed text stays for another try.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.utils.IMUtils;

/**
 * @fileName GrabNewsActivity
 * @Description: 帮我抓
 */
public class GrabNewsActivity extends CBaseActivity {
    private EditText mEditContent;
    private TextView mTvSubmit;
    private TextView mTvContact;

    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, GrabNewsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_article_grap_news);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.txt_news_grab_title).setLineVisibility(View.GONE).setStatusBarTrans(true);
    }

    @Override
    protected void initView() {
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvContact = findViewById(R.id.tv_contact);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvSubmit.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if(view==mTvSubmit){
            // Empty or whitespace-only input is rejected here, matching the trim in submit.
            if(mEditContent.getText().toString().trim().length()==0){
                AbToast.show("请输入地址");
                return;
            }
            // submit is reached only through this check, so it can rely on the input not being
            // blank.
            submit();
        }else if(view==mTvContact){
            // The contact view opens the IM screen without looking at the input.
            IMUtils.launchIm(this);
        }
    }

    private void submit(){
        // The same trimmed text that passed the check is what gets sent; for example, "  abc "
        // goes out as "abc".
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .spider(mEditContent.getText().toString().trim(), (byte) 1)
                .compose(Transform.<Integer>applyCommonTransform())
                .compose(this.<KKHttpResult<Integer>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Integer>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if(result!=null&&result.getData()!=null){
                            // The Integer reply is widened to long for the editor's launch
                            // argument. Finishing afterwards removes this screen, so going back
                            // from the editor does not return here.
                            EditNewsActivity.launchWithGrabNews(GrabNewsActivity.this,result.getData().longValue());
                            finish();
                        }
                    }

                    // Only the base error handling runs; the screen stays open and the entered
                    // text is kept.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
