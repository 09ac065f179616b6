/*
 * Shows the first-launch guide as a non-looping banner of four full-screen images. Only the last
 * page shows a bottom bar, and its submit button opens the home screen and closes the guide. The
 * page indicator is hidden on that last page. initData records in shared preferences that the
 * guide has been shown.
 */
package com.kakao.topbroker.activity;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 启动引导页面
 */
public class ActivityGuide extends BaseNewActivity{
    private ConvenientBanner convenientBanner;

    @Override
    protected void loadViewLayout() {
        // Requests no title bar and sets the fullscreen flag before setContentView; Android
        // rejects requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // tv_submit is the only view handled. MyHolder attaches this listener to it only on the
        // last page.
        if(view.getId() == R.id.tv_submit){
            /**
             * 首次启动跳到首页
             */
            HomeIndexActivity.start(ActivityGuide.this, 500);
            // Finishing the guide means Back from the home screen does not return to it.
            finish();
        }

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Drawable ids in page order. The list's size also decides which page counts as the last one.
     */
    private List<Integer> ico = new ArrayList<Integer>();
    @Override
    public void initView() {

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenient_banner);
        ico.add(R.drawable.firstscreen01);
        ico.add(R.drawable.firstscreen02);
        ico.add(R.drawable.firstscreen03);
        ico.add(R.drawable.firstscreen04);

        @SuppressWarnings("rawtypes")
        CBViewHolderCreator holderCreator = new CBViewHolderCreator<Holder<Integer>>() {

            @Override
            public Holder<Integer> createHolder() {
                // Each holder gets the page count so it can spot the last position; with four
                // images that is position 3.
                int num = ico.size();
                return new MyHolder(ActivityGuide.this,num);
            }
        };
        // Turns looping off so the fourth page is a real end point. The two drawables are the
        // normal and selected indicator dots, centred 50 units above the bottom.
        convenientBanner.setPages(holderCreator, ico).setPageIndicator(new int[] { R.drawable.indicator, R.drawable.indicator_selected })
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicatorAlignMarginBottom(50).setCanLoop(false);

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four images, selecting position 3 hides the dots where the bottom bar
                // appears; any earlier page shows them again.
                if(position == (ico.size() -1)){
                    convenientBanner.setPointViewVisible(false);
                }else{
                    convenientBanner.setPointViewVisible(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initData() {
        // Marks the guide as seen as soon as data setup runs, not when the user taps submit.
        AbSharedUtil.putBoolean(AbSharedUtil.SConstant.Version_Guide, true);
    }



    /**
     * Builds one banner page. The activity itself is passed in as the click listener for the
     * submit button.
     */
    private class MyHolder implements Holder<Integer> {
        private View view;
        private int num;
        private View.OnClickListener onClickListener;


        public MyHolder(View.OnClickListener onClickListener,int num) {
            this.onClickListener = onClickListener;
            this.num = num;
        }

        @Override
        public View createView(Context context) {
             //初始化布局
            view = LayoutInflater.from(context).inflate(R.layout.guide_image, null);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer ico) {
            // Skips the update when createView has not yet inflated this holder's view.
            if(view != null){

              ImageView icon = (ImageView) view.findViewById(R.id.icon);
              icon.setImageResource(ico);
              LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
              TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
              // The bottom bar is shown only on the last page and set to GONE on every other page,
              // so it never appears early.
              if(position == (num -1)){
                  ll_bottom.setVisibility(View.VISIBLE);
                  tv_submit.setOnClickListener(onClickListener);
              }else{
                  ll_bottom.setVisibility(View.GONE);
              }
            }
        }
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
