/*
 * Building detail screen with a transparent header over an image banner, plus views found by id
 * for the name, a map container and a row below. initHeaderBar sets up the translucent header with
 * white back icon and menu, and initView looks up the views. initData fills the banner with five
 * default AdvertisementBean entries through refreshBanner. refreshBanner either swaps data into a
 * banner that already has pages, or builds the pages and starts auto-turning.
 */
package com.kakao.topbroker.control.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.support.viewholder.BuildingImageHolderView;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.GradationScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情
 */
@Deprecated
public class BuildDetailActivity extends CBaseActivity {
    private GradationScrollView mGradationScrollView;
    private ConvenientBanner convenientBanner;
    private TextView tvBuildingName;
    private FrameLayout fragmentBuildingMap;
    private LinearLayout llAddMicroStore;
    BuildingImageHolderView viewHolder;

    /**
     * Colour string passed to setBackgroundAlphaOnly with an alpha of 0, so the header starts
     * fully transparent.
     */
    public static final String HEADERBAR_WHITE = "ffffff";

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false)
                .setTranslucentForImageView(0, true)
                .setBackgroundAlphaOnly(0, HEADERBAR_WHITE)
                .setNavigationBackButton(R.drawable.common_back_btn_white)
                .setMenuLayout(R.menu.menu_header_building_detail)
                .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    // Every menu item click is reported as handled by returning true, with no
                    // other action.
                    @Override
                    @Instrumented
                    public boolean onMenuItemClick(MenuItem item) {
                        VdsAgent.onMenuItemClick(this, item);
                        VdsAgent.handleClickResult(new Boolean(true));
                        return true;
                    }
                })
                .setLineVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_build_detail);
    }

    @Override
    protected void initView() {
        mGradationScrollView = (GradationScrollView) findViewById(R.id.mGradationScrollView);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        tvBuildingName = (TextView) findViewById(R.id.tv_building_name);
        fragmentBuildingMap = (FrameLayout) findViewById(R.id.fragment_building_map);
        llAddMicroStore = (LinearLayout) findViewById(R.id.ll_add_micro_store);
    }

    @Override
    protected void setListener() {

    }

    List<AdvertisementBean> advertisementBeans = new ArrayList<AdvertisementBean>();

    @Override
    protected void initData() {
        // Five default-constructed beans give the banner five pages, and the first one's
        // keepSeconds sets the turning interval in refreshBanner.
        for (int i = 0; i < 5; i++) {
            AdvertisementBean bean = new AdvertisementBean();
            advertisementBeans.add(bean);
        }
        refreshBanner(advertisementBeans);
    }

    public void refreshBanner(final List<AdvertisementBean> mAdvertisementBeans) {
        // Interval in milliseconds for startTurning: 4000 unless the first bean supplies one.
        int keepSeconds = 4000;
        // If the banner already holds pages, only its data is replaced and redrawn; the holder,
        // indicator and interval stay as first set.
        if (AbPreconditions.checkNotEmptyList(convenientBanner.getmDatas())) {
            convenientBanner.setmDatas(mAdvertisementBeans);
            convenientBanner.notifyDataSetChanged();
        } else if (AbPreconditions.checkNotEmptyList(mAdvertisementBeans)) {
            // The first bean's keepSeconds is scaled to milliseconds, so 3 becomes 3000, while 0
            // or a negative value falls back to 4000.
            keepSeconds = mAdvertisementBeans.get(0).getKeepSeconds();
            keepSeconds *= 1000;
            if (keepSeconds <= 0) {
                keepSeconds = 4000;
            }
            viewHolder = new BuildingImageHolderView();
            // The creator returns the one holder made above each time it is called. Looping is
            // turned on only when there is more than one page.
            convenientBanner.setPages(new CBViewHolderCreator<BuildingImageHolderView>() {
                @Override
                public BuildingImageHolderView createHolder() {
                    return viewHolder;
                }
            }, mAdvertisementBeans)
                    .setPageIndicator()
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .startTurning(keepSeconds).setCanLoop(mAdvertisementBeans.size() > 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
