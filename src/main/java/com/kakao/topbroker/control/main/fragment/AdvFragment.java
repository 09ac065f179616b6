/*
 * Fills a home-page area with an auto-turning banner of ads and two five-column grids of labels,
 * all taken from one LandingPageBean fetched through HomeCacheUtils. After initView looks up the
 * views, initData builds both grids and calls getAdv. The getAdv callback feeds refreshHomeAdv and
 * each grid's adapter, showing a section when its list has items and hiding it otherwise. Tapping
 * a grid cell forwards that label's jump data to LandingPageUtils, and getGuideView later reads
 * the same adapters to find the cell for a label type.
 */
package com.kakao.topbroker.control.main.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.growingio.GrowingIOUtils;
import com.common.control.fragment.CBaseFragment;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.bean.get.LandingPageBean;
import com.kakao.topbroker.control.main.adapter.AdvBusinessAdapter;
import com.kakao.topbroker.control.main.adapter.AdvLitterPagerAdapter;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.support.viewholder.GeneralLocalImageHolderView;
import com.kakao.topbroker.support.viewholder.HomeAdvImageHolderView;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.List;

public class AdvFragment extends CBaseFragment {
    /**
     * Created anew on each refreshHomeAdv and handed out by the banner's holder creator on every
     * createHolder call.
     */
    HomeAdvImageHolderView homeAdvImageHolderView;
    private ConvenientBanner<AdvertisementBean> mConvenientBanner;
    private RecyclerView mPageRecyclerView, mOtherRecycleView;
    private AdvBusinessAdapter advBusinessAdapter;
    private AdvLitterPagerAdapter litterPagerAdapter;
    Animation roundAnimation;

    /**
     * Column count shared by both label grids.
     */
    private static final int COLUMN_COUNT = 5;

    @Override
    protected int loadView() {
        return R.layout.fragment_adv;
    }

    @Override
    protected void initView(View rootView) {
        mConvenientBanner = (ConvenientBanner<AdvertisementBean>) findView(rootView, R.id.convenientBanner);
        mPageRecyclerView = (RecyclerView) findView(rootView, R.id.recycle_view_pager);
        mOtherRecycleView = (RecyclerView) findView(rootView, R.id.recycle_view_other);
        roundAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.common_loading_animation);
    }

    @Override
    protected void setListener() {

    }

    public void refreshHomeAdv(final List<AdvertisementBean> list) {
        if (AbPreconditions.checkNotEmptyList(list)) {
            mConvenientBanner.setVisibility(View.VISIBLE);
            if (AbPreconditions.checkNotEmptyList(list)) {
                // The first ad's keep time, in seconds, sets the turn interval for the whole
                // banner; for example 3 becomes 3000 ms.
                int keepSeconds = list.get(0).getKeepSeconds() * 1000;
                // A zero or negative keep time falls back to 4000 ms, so an ad with keepSeconds 0
                // still turns every four seconds.
                if (keepSeconds <= 0) keepSeconds = 4000;
                homeAdvImageHolderView = new HomeAdvImageHolderView();
                mConvenientBanner.setPages(
                        new CBViewHolderCreator<GeneralLocalImageHolderView>() {
                            @Override
                            public GeneralLocalImageHolderView createHolder() {
                                return homeAdvImageHolderView;
                            }
                        },
                        list)
                        .setPageIndicator(new int[]{R.drawable.home_indicator, R.drawable.home_indicator_selected})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setPageIndicatorAlignMarginBottom(0)
                        .startTurning(keepSeconds)
                        .setCanLoop(list.size() > 1 ? true : false);
                // Hands the banner's pager and its ads to GrowingIO tracking once the pages are
                // set.
                GrowingIOUtils.growingIOBanner(mConvenientBanner.getViewPager(), list);

            }
        } else {
            // A null or empty list hides the banner entirely.
            mConvenientBanner.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        advBusinessAdapter = new AdvBusinessAdapter(mContext);
        // The grid does not scroll, and its click handler looks up the tapped label by position in
        // the adapter's current data.
        new RecyclerBuild(mPageRecyclerView).setGridLayoutNoScroll(COLUMN_COUNT)
                .bindAdapter(advBusinessAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        LabelBean labelBean = advBusinessAdapter.getDatas().get(position);
                        // Forwards with the label's jump URL, type, name and login requirement.
                        LandingPageUtils.labelForward(getActivity(), labelBean.getJumpUrl(), labelBean.getLabelType(), labelBean.getLabelName(),labelBean.isNeedLogin());
                    }
                });


        litterPagerAdapter = new AdvLitterPagerAdapter(mContext);
        // Same setup as the business grid, but clicks read from the operation adapter.
        new RecyclerBuild(mOtherRecycleView).setGridLayoutNoScroll(COLUMN_COUNT)
                .bindAdapter(litterPagerAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        LabelBean labelBean = litterPagerAdapter.getDatas().get(position);
                        LandingPageUtils.labelForward(getActivity(), labelBean.getJumpUrl(), labelBean.getLabelType(), labelBean.getLabelName(),labelBean.isNeedLogin());
                    }
                });
        // Initial load with isRefresh false; the flag is passed unchanged to HomeCacheUtils.
        getAdv(false);
    }

    public void getAdv(final boolean isRefresh) {
        // Skips the request when the fragment is not attached, since the callback touches its
        // views and adapters.
        if (isAdded()){
            HomeCacheUtils.getInstance().getLandingPageBean(isRefresh, new HomeCacheUtils.CallBack<LandingPageBean>() {
                @Override
                public void callBack(final LandingPageBean bean) {
                    // The banner handles its own empty case by hiding itself.
                    refreshHomeAdv(bean.getNationalAdvertisementVOs());
                    if (AbPreconditions.checkNotEmptyList(bean.getLabelDetailVOs())) {
                        mPageRecyclerView.setVisibility(View.VISIBLE);
                        // replaceAll swaps in the new labels; on an empty list the grid is hidden
                        // and its adapter cleared, so getGuideView finds no stale labels there.
                        advBusinessAdapter.replaceAll(bean.getLabelDetailVOs());
                    } else {
                        mPageRecyclerView.setVisibility(View.GONE);
                        advBusinessAdapter.clear();
                    }
                    if (AbPreconditions.checkNotEmptyList(bean.getLabelOperationVOs())) {
                        mOtherRecycleView.setVisibility(View.VISIBLE);
                        litterPagerAdapter.replaceAll(bean.getLabelOperationVOs());
                    } else {
                        mOtherRecycleView.setVisibility(View.GONE);
                        litterPagerAdapter.clear();
                    }
                }
            });
        }
    }

    @Override
    public boolean needRemove() {
        return false;
    }


    /**
     * Returns the cell for the first label whose type equals type, searching the business grid
     * before the operation grid. It returns null when views or adapters are not set up yet or no
     * label matches.
     */
    public View getGuideView(int type){
        if (null!=mPageRecyclerView&&null!=mOtherRecycleView&&null!=advBusinessAdapter&&null!=litterPagerAdapter){
            for (int i = 0; i < advBusinessAdapter.getItemCount(); i++) {
                if (advBusinessAdapter.getItem(i).getLabelType() == type){
                    // The adapter index is used as the RecyclerView child index;
                    // ViewGroup.getChildAt returns null when that index is not among the attached
                    // children.
                    return mPageRecyclerView.getChildAt(i);
                }
            }
            for (int i = 0; i < litterPagerAdapter.getItemCount(); i++) {
                if (litterPagerAdapter.getItem(i).getLabelType() == type){
                    return mOtherRecycleView.getChildAt(i);
                }
            }
        }
        return null;
    }
}
