/*
 * Shows a swipeable full-screen pager of images, one fragment per entry. The list and start page
 * come either from the "photos" and "index" extras or from the "imgsUrl" and "whichPhoto" extras
 * that launch sets. The current page is tracked in index. When a postId is given, opening the
 * screen and each drag that settles on a different page add to actionCount. On finish, command 511
 * with the last page index is broadcast through TViewWatcher. On destroy, command 506 with the
 * postId and the count is broadcast if the count is positive.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kakao.club.fragment.FragmentImageViewer;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.DepthTransFormes;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

import java.util.ArrayList;

/**
 * 查看大图Activity
 */
public class ActivityBigPic extends BaseNewActivity {

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Start page, updated on every page selection and reported by finish.
     */
    private int index = 0;
    private boolean isAvatar = false;
    private ArrayList<String> list = new ArrayList<>();
    private String postId;
    /**
     * Page showing when the latest drag began; stays -1 until the first drag.
     */
    private int currentIndex = -1;
    private int actionCount = 0;

    public static void launch(Context context, ArrayList<String> uris, int position) {
        Intent intent = new Intent(context, ActivityBigPic.class);
        intent.putStringArrayListExtra("imgsUrl", uris);
        intent.putExtra("whichPhoto", position);
        // A context that is not an Activity needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_big_pic);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        postId = getIntent().getStringExtra("postId");
        isAvatar = getIntent().getBooleanExtra("isAvatar", false);
        if (getIntent().hasExtra("photos") && getIntent().hasExtra("index")) {
            list = getIntent().getStringArrayListExtra("photos");
            // Only the last entry is checked, so at most one trailing blank is removed.
            if (StringUtil.isNull(list.get(list.size() - 1))) {//去掉末尾的空项
                list.remove(list.size() - 1);
            }
            index = getIntent().getExtras().getInt("index");
        } else {
            list = getIntent().getStringArrayListExtra("imgsUrl");
            index = getIntent().getIntExtra("whichPhoto", 0);
        }
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(true, new DepthTransFormes());//深度反转
        // The page listener is added after this jump, so the initial positioning is not counted as
        // a swipe.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: a drag that starts on page 2 and settles on 3 adds one; a drag that
                // snaps back to 2 adds nothing.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    currentIndex = viewPager.getCurrentItem();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (!StringUtil.isNullOrEmpty(postId)) {
                        if (currentIndex != viewPager.getCurrentItem()) {
                            actionCount++;
                        }
                    }
                }
            }
        });
        // Opening the viewer counts as one action, so with a postId the count is at least 1 and
        // command 506 is always sent on destroy.
        if (!StringUtil.isNullOrEmpty(postId)) {
            actionCount++;
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void finish() {
        // Broadcast on every finish call, before the activity actually closes.
        BaseResponse response = new BaseResponse<>();
        response.setCmd(511);
        response.setWhat(index);
        TViewWatcher.newInstance().notifyAll(response);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (actionCount > 0) {
            BaseResponse response = new BaseResponse<>();
            response.setCmd(506);
            response.setMessage(postId);
            response.setWhat(1);
            response.setCode(actionCount);
            TViewWatcher.newInstance().notifyAll(response);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReceive(BaseResponse response) {

    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets its own viewer fragment built from the shared list and the
            // isAvatar flag.
            return FragmentImageViewer.getInstance(isAvatar, list.get(position), position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

}
