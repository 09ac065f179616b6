/*
 * Splits label entries across swipeable pages, where each inner list becomes one page holding a
 * grid of OperationAdapter cells. setLabelBeans copies the given lists into a list the adapter
 * owns, and getCount returns the number of pages. instantiateItem builds each page's grid fresh
 * and returns the page view itself as the key, which is why isViewFromObject compares the two
 * directly. destroyItem removes that same view again.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.ArrayList;
import java.util.List;

public class OperationPagerAdapter extends PagerAdapter {
    private List<List<LabelBean>> labelBeans;

    public OperationPagerAdapter() {
        labelBeans = new ArrayList<>();
    }

    /**
     * Clears first, so each call replaces every page; a null argument would fail in addAll.
     */
    public void setLabelBeans(List<List<LabelBean>> labelBeanList) {
        labelBeans.clear();
        labelBeans.addAll(labelBeanList);
    }

    @Override
    public int getCount() {
        return labelBeans == null ? 0 : labelBeans.size();

    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_home_operation_view_pager, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view_label);
        // lastMore is false, so pages never show the built-in "more" cell.
        final OperationAdapter operationAdapter = new OperationAdapter(container.getContext(), false);
        // Splits the screen width, less 20dp of margin, into five equal cells. Example: on a
        // 1080px screen where 20dp is 60px, each name is (1080 - 60) / 5 = 204px wide.
        operationAdapter.setWidth((AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(20.0F)) / 5);
        new RecyclerBuild(recyclerView).setGridLayoutNoScroll(OperationAdapter.COLUMN_COUNT)
                .bindAdapter(operationAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // The position indexes this page's own adapter data, so it selects a label
                        // within the current page only.
                        LabelBean labelBean = operationAdapter.getDatas().get(position);
                        // Navigation needs an Activity; with any other context the tap is ignored.
                        if (container.getContext() instanceof Activity) {
                            LandingPageUtils.labelForward((Activity) container.getContext(), labelBean.getJumpUrl(),
                                    labelBean.getLabelType(), labelBean.getLabelName(), labelBean.isNeedLogin());
                        }
                    }
                });
        // Fills the grid with the inner list for this page position.
        operationAdapter.replaceAll(labelBeans.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
