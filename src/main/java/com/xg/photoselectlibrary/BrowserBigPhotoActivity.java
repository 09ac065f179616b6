/*
 * Shows a full-screen, swipeable pager of pictures from a list of local paths or URLs passed in
 * the launching intent, starting at a chosen index. start() packs the index and list into the
 * intent and plays the opening animation. onCreate hides the status bar, looks up the views, then
 * initData reads the extras, sets the "n/total" indicator and attaches the adapter. Each page
 * inflates a zoomable PhotoView and fills it through ImageUtil's listener-based loadImage. Tapping
 * a picture or pressing back finishes with the same closing animation.
 */
package com.xg.photoselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 浏览大图
 */
public class BrowserBigPhotoActivity extends Activity {
    private ViewPager vp_content;
    private TextView tv_indicator;
    private ProgressBar progress_loading;
    private Activity mActivity;
    /**
     * Zero-based index of the visible page, taken from the intent extra and then updated on every
     * page selection.
     */
    private int mPosition = 0;
    /**
     * Null when the extra is absent; initData then returns before any adapter is attached.
     */
    private ArrayList<String> mData;

    /**
     * The extra keys must match the ones read in initData, and overridePendingTransition must
     * follow startActivity for the opening animation to apply to this launch.
     */
    public static void start(Activity activity, int currentPosition, ArrayList<String> picUrls) {
        Intent intent = new Intent(activity, BrowserBigPhotoActivity.class);
        intent.putExtra("currentPosition", currentPosition);
        intent.putStringArrayListExtra("picUrls", picUrls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_for_open_big_pic, R.anim.empty_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_browser_big_photo);
        // Must be assigned before initData, because MyAdapter's field initialisers read mActivity
        // when the adapter is constructed there.
        mActivity = this;
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the closing animation applies to this exit.
        overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
    }

    private void initView() {
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
    }

    private void initData() {
        mPosition = getIntent().getIntExtra("currentPosition", 0);
        mData = getIntent().getStringArrayListExtra("picUrls");
        // With a null or empty list the pager gets no adapter and the indicator keeps its layout
        // text.
        if (mData == null || mData.size() == 0) return;
        // The indicator is hidden for a single picture, but its text is still set below.
        if (mData.size() == 1) {
            tv_indicator.setVisibility(View.GONE);
        }
        // Shown one-based, e.g. mPosition 2 with five pictures reads "3/5".
        tv_indicator.setText((mPosition + 1) + "/" + mData.size());
        vp_content.setAdapter(new MyAdapter());
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                tv_indicator.setText((position + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must run after setAdapter so the page exists; the indicator was already set above, so it
        // is correct even without a selection callback for this first item.
        vp_content.setCurrentItem(mPosition); // 设置初始的显示哪一张图片
    }


    /**
     * One page per entry in mData; the inflated page view itself is the key object, which is why
     * isViewFromObject compares by identity.
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * With ImageUtil's default 300x300 size, loadImage sizes the bitmap from the screen
         * (capped at 720x1280) unless the screen is at most 300 by 300.
         */
        private ImageUtil imageUtil = new ImageUtil(mActivity);
        private LayoutInflater mInflater = LayoutInflater.from(mActivity);

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = mInflater.inflate(R.layout.big_photo_item, container, false);
            final PhotoView photoView = (PhotoView) inflate.findViewById(R.id.pv_big);
            String imgUrl = mData.get(position);
            // Loading is asynchronous, so these callbacks arrive after instantiateItem has
            // returned.
            imageUtil.loadImage(imgUrl, new ImageUtil.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(Drawable placeholder) {

                }

                @Override
                public void onLoadingComplete(Bitmap resource) {
                    // The progress bar is a single activity-level view, so the first page that
                    // completes or fails hides it for every page.
                    progress_loading.setVisibility(View.GONE);
                    photoView.setImageBitmap(resource);
                }

                @Override
                public void onLoadingFailed(Drawable errorDrawable) {
                    progress_loading.setVisibility(View.GONE);
                }
            });
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                    overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
                }
            });
            // The view must be added to the container and returned, as PagerAdapter expects.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
