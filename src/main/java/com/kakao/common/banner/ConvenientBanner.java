/*
 * Banner widget: a RelativeLayout with a full-size ViewPager and a row of dot indicators, with
 * optional looping and timed auto-advance. Callers always deal in data positions. When looping
 * with more than one item, the adapter reports LOOP_MULTIPLE times the pages, setcurrentitem
 * starts in the middle block, and toRealPosition maps pager pages back by modulo. setPages stores
 * the holder creator, the data and the adapter, and instantiateItem needs that creator. The inner
 * page listener keeps the dots in step and forwards data positions to the caller's listener.
 */
package com.kakao.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.common.banner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 加圆点指示器，可循环、可自动翻页。
 * 对外的位置都是数据中的真实位置（循环时内部页码对数据条数取余）。
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** 循环时内部页数为数据条数的这么多倍，从中间开始 */
    private static final int LOOP_MULTIPLE = 300;

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout loPageTurningPoint;
    /**
     * Where the dots live. It starts as loPageTurningPoint and changes only through
     * setPageIndicator(container, ids), which first empties the old container.
     */
    private ViewGroup pointContainer;
    /**
     * One ImageView per data item, indexed by data position. setPageIndicator rebuilds this list
     * and updatePoints reads it.
     */
    private final List<ImageView> pointViews = new ArrayList<>();
    /**
     * Two drawable ids, [unselected, selected]. Null means dots are off, and updatePoints then
     * does nothing.
     */
    private int[] pageIndicatorId;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private boolean canLoop = true;
    /**
     * Checked inside adSwitchTask, so a run that is already underway after stopTurning does not
     * post itself again.
     */
    private boolean turning;
    private long autoTurningTime;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private final BannerAdapter adapter = new BannerAdapter();

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // 不足两条时不翻页，但照样计时，数据刷新后接着翻
            if (turning) {
                if (getRealCount() > 1) {
                    // Smooth-scrolls one pager page forward. Without looping, ViewPager clamps the
                    // target at the last page, so the banner stays there while the timer keeps
                    // running.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                postDelayed(adSwitchTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Dots default to bottom centre, 10 dp above the edge. setPageIndicatorAlign and
        // setPageIndicatorAlignMarginBottom edit these same LayoutParams.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(loPageTurningPoint, lp);
        pointContainer = loPageTurningPoint;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // toRealPosition needs a data count. The position forwarded is a data position,
                // not a pager page.
                if (onPageChangeListener != null && getRealCount() > 0) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With empty data there is no dot to mark, so the selection is neither drawn nor
                // forwarded.
                if (getRealCount() == 0) {
                    return;
                }
                int real = toRealPosition(position);
                updatePoints(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        // Maps a pager page to a data index. With 3 items, page 451 gives 451 % 3 = 1. With no
        // data it returns 0.
        return count == 0 ? 0 : position % count;
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        // setCanLoop right after re-reads the current data position and moves the pager to the
        // matching page of the current loop mode.
        viewPager.setAdapter(adapter);
        setCanLoop(canLoop);
        return this;
    }

    /**
     * 数据变了以后刷新页面与圆点
     */
    public void notifyDataSetChanged() {
        // Read before the adapter refresh, while the pager page still maps onto the old data.
        int real = getCurrentItem();
        adapter.notifyDataSetChanged();
        if (pageIndicatorId != null) {
            // Rebuilds the dots so their count matches the new data, in whichever container they
            // were last placed.
            setPageIndicator(pointContainer, pageIndicatorId);
        }
        // Clamps to the new last item: at position 4 with data shrunk to 3 items, it goes to 2.
        // With an empty list, setcurrentitem returns early.
        setcurrentitem(Math.min(real, Math.max(0, getRealCount() - 1)));
    }

    /**
     * 不显示圆点
     */
    public ConvenientBanner setPageIndicator() {
        pageIndicatorId = null;
        // Empties the current container, which may be an outside layout set earlier.
        pointContainer.removeAllViews();
        pointViews.clear();
        return this;
    }

    /**
     * 圆点图片：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        return setPageIndicator(loPageTurningPoint, pageIndicatorId);
    }

    /**
     * 圆点放到 container（轮播图外面的布局）里
     */
    public ConvenientBanner setPageIndicator(ViewGroup container, int[] pageIndicatorId) {
        // Moving the dots to another container empties the old one, so they do not show twice.
        if (pointContainer != container) {
            pointContainer.removeAllViews();
        }
        this.pointContainer = container;
        this.pageIndicatorId = pageIndicatorId;
        container.removeAllViews();
        pointViews.clear();
        // One dot per data item. The dots have no click handling.
        for (int i = 0; i < getRealCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            pointViews.add(point);
            container.addView(point);
        }
        // Marks the current data position right away instead of waiting for the next page change.
        updatePoints(getCurrentItem());
        return this;
    }

    private void updatePoints(int real) {
        if (pageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            // Index 1 is the selected image. With real 2 and four dots, dot 2 gets
            // pageIndicatorId[1] and the others get [0].
            pointViews.get(i).setImageResource(pageIndicatorId[i == real ? 1 : 0]);
        }
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) loPageTurningPoint.getLayoutParams();
        // All three horizontal rules are cleared first, because RelativeLayout would otherwise
        // keep an earlier rule alongside the new one.
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        loPageTurningPoint.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlignMarginBottom(int marginBottom) {
        LayoutParams lp = (LayoutParams) loPageTurningPoint.getLayoutParams();
        // Takes pixels, unlike the 10 dp default set in the constructor.
        lp.bottomMargin = marginBottom;
        loPageTurningPoint.setLayoutParams(lp);
        return this;
    }

    public void setPointViewVisible(boolean visible) {
        // Hides whatever container holds the dots now, which may sit outside this banner.
        pointContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 是否循环：循环时最后一页之后接第一页
     */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        // The data position is read under the old loop mode. After the page count changes, it is
        // mapped onto the new page range.
        int real = getCurrentItem();
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        setcurrentitem(real);
        return this;
    }

    /**
     * 每 autoTurningTime 毫秒翻到下一页
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Stopping first drops any pending task, so calling this twice does not double the rate.
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        // The first turn happens one full interval after this call.
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 当前页在数据中的位置
     */
    public int getCurrentItem() {
        return toRealPosition(viewPager.getCurrentItem());
    }

    /**
     * 翻到数据中的第 position 项
     */
    public void setcurrentitem(int position) {
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        // Looping starts in the middle block. With 4 items, base is 4 × 150 = 600, and position 6
        // lands on page 600 + 6 % 4 = 602. Without looping, or with a single item, base is 0.
        int base = canLoop && count > 1 ? count * (LOOP_MULTIPLE / 2) : 0;
        viewPager.setCurrentItem(base + position % count, false);
        // Dots are set here as well, because ViewPager does not dispatch onPageSelected when the
        // page stays the same.
        updatePoints(position % count);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        // Swaps the data without telling the adapter. notifyDataSetChanged is what refreshes the
        // pages and dots.
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer on a detached view. turning stays true, but nothing reposts the task
        // until startTurning runs again.
        removeCallbacks(adSwitchTask);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // Looping with 4 items reports 1200 pages. A single item never loops, so there is
            // nothing to swipe to.
            return canLoop && count > 1 ? count * LOOP_MULTIPLE : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = toRealPosition(position);
            // A new holder and view are made for every page instantiated. Nothing is reused.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            // The holder receives the data position and item, never the pager page.
            holder.UpdateUI(getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, so
            // changed data shows at once.
            return POSITION_NONE;
        }
    }
}
