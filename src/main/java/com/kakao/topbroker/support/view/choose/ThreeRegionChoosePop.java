/*
 * Shows a three-column region picker in a popup: a first-level list, the sub-items of the selected
 * first-level entry, and a multi-select third column with the sub-items of the selected
 * second-level entry. Selecting in a column rebuilds each column to its right from the chosen
 * item's getChooseItemSubItem list. The adapters are created in getConView, so it must have run
 * before resetDataToPlate loads data, restores an earlier selection and stores the callback.
 * Submit passes the selected ids and the first-level item's type to the callback and dismisses.
 * Clear goes back to the first first-level entry with nothing else selected.
 */
package com.kakao.topbroker.support.view.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.List;

import javax.annotation.Nullable;

/**
 * @描述 区域选择pop
 */
public class ThreeRegionChoosePop extends BasePopWindow implements View.OnClickListener {
    /**
     * The first two adapters hold one selected id each; the third holds a list of selected ids
     * through setSelects and getSelects.
     */
    private RegionChooseAdapter firstAdapter;
    private RegionChooseAdapter secondAdapter;
    private MulRegionChooseAdapter threeAdapter;
    private LinearLayout llParent;
    private LinearLayout llContent;
    private TextView tvClear;
    private TextView tvSubmit;
    /**
     * Set only by resetDataToPlate; while it is null, submit just dismisses.
     */
    private CallBack callBack;


    @Override
    protected View getConView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.region_choose_pop_three, null);
        RecyclerView recyclerViewFirst = (RecyclerView) rootView.findViewById(R.id.recycle_view_city);
        RecyclerView recyclerViewSecond = (RecyclerView) rootView.findViewById(R.id.recycle_view_region);
        RecyclerView recyclerViewThree = (RecyclerView) rootView.findViewById(R.id.recycle_view_sub_region);
        llParent = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        tvClear = (TextView) rootView.findViewById(R.id.tv_clear);
        tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // llContent gets a listener so it handles its own clicks, and onClick has no branch for
        // it.
        llContent.setOnClickListener(this);
        llParent.setOnClickListener(this);
        setAnimationEable(false);
        firstAdapter = new RegionChooseAdapter(context, context.getResources().getColor(R.color.sys_region_choose_1), context.getResources().getColor(R.color.sys_region_choose_2));
        // Work is done only when setSelect returns true. The second column then gets the clicked
        // item's children with its first entry selected, and the third column gets that entry's
        // children.
        new RecyclerBuild(recyclerViewFirst).setLinerLayout(true).bindAdapter(firstAdapter, true).setItemSpaceWithMargin(0, 0 , 0, 0, false).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                if (firstAdapter.setSelect(firstAdapter.getItem(position).getChooseItemId())) {
                    secondAdapter.replaceAll(firstAdapter.getItem(position).getChooseItemSubItem());
                    secondAdapter.clearSelect();
                    threeAdapter.clear();
                    threeAdapter.clearSelect();
                    if (secondAdapter.getItemCount() > 0) {
                        secondAdapter.setSelect(secondAdapter.getItem(0).getChooseItemId());
                        threeAdapter.replaceAll(secondAdapter.getItem(0).getChooseItemSubItem());
                        // Only a first third-level entry with id 0 is clicked here. Any other list
                        // starts with nothing selected in the third column, unlike a second-column
                        // click, which always clicks the first entry.
                        if(threeAdapter.getItemCount() > 0 && threeAdapter.getItem(0).getChooseItemId() == 0){
                            threeAdapter.clickId(threeAdapter.getItem(0).getChooseItemId());
                        }
                    }
                }
            }
        });

        secondAdapter = new RegionChooseAdapter(context, context.getResources().getColor(R.color.sys_region_choose_2), context.getResources().getColor(R.color.sys_region_choose_3));
        new RecyclerBuild(recyclerViewSecond).setLinerLayout(true).bindAdapter(secondAdapter, true).setItemSpaceWithMargin(0, 0, 0, 0, false).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                // The old third-level selection is cleared before the list is replaced, so no ids
                // from the previous branch remain.
                if (secondAdapter.setSelect(secondAdapter.getItem(position).getChooseItemId())) {
                    threeAdapter.clearSelect();
                    threeAdapter.replaceAll(secondAdapter.getItem(position).getChooseItemSubItem());
                    if(threeAdapter.getItemCount() > 0){
                        //默认选中第一个
                        threeAdapter.clickId(threeAdapter.getItem(0).getChooseItemId());
                    }
                }
            }
        });

        threeAdapter = new MulRegionChooseAdapter(context);
        new RecyclerBuild(recyclerViewThree).setLinerLayout(true).bindAdapter(threeAdapter, true).setItemSpaceWithMargin(0, 0 , 0, 0, false).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                // When the first entry has id 0, it and the specific entries exclude each other.
                // Clicking it clears all other selections, and clicking any other entry removes id
                // 0 from the selection before clickId applies the clicked id.
                if(threeAdapter.getItem(0).getChooseItemId() == 0){
                    if(position == 0){
                        threeAdapter.clearSelect();
                    }else {
                        threeAdapter.removeSelect(threeAdapter.getItem(0).getChooseItemId());
                    }
                }
                threeAdapter.clickId(threeAdapter.getItem(position).getChooseItemId());
            }
        });
        return rootView;
    }

    /**
     * A null datas returns at once and keeps the old callback and lists. A null or 0 firstId
     * leaves nothing selected. A null secondId falls back to the first second-level entry. For
     * example, with firstId 5 and secondId null, column two gets item 5's children with the first
     * one selected, and column three gets that child's children. threeIds apply only when column
     * two is non-empty.
     */
    public void resetDataToPlate(List<ChooseItem> datas, @Nullable Long firstId, @Nullable Long secondId, @Nullable List<Long> threeIds, CallBack callBack) {
        if (datas == null) {
            return;
        }
        this.callBack = callBack;
        firstAdapter.replaceAll(datas);
        firstAdapter.setSelect(null);
        secondAdapter.clear();
        secondAdapter.clearSelect();
        threeAdapter.clear();
        threeAdapter.clearSelect();
        //首先判断是否有一级区域数据
        if (datas.size() > 0 && firstId != null && firstId != 0) {
            firstAdapter.setSelect(firstId);
            // The loop does not break, so if several items share firstId, the last match supplies
            // the second column.
            for (ChooseItem data : datas) {
                if (data.getChooseItemId() == firstId) {
                    secondAdapter.replaceAll(data.getChooseItemSubItem());
                }
            }
            if (secondAdapter.getItemCount() > 0) {
                //不传照常默认选中第一个
                if(null == secondId){
                    secondId = secondAdapter.getItem(0).getChooseItemId();
                }
                secondAdapter.setSelect(secondId);
                for (ChooseItem data : secondAdapter.getDatas()) {
                    if (data.getChooseItemId() == secondId) {
                        threeAdapter.replaceAll(data.getChooseItemSubItem());
                    }
                }
                if (threeIds != null)
                    threeAdapter.setSelects(threeIds);
            }
        }
    }

    public void showAsDropDown(View anchor, int width) {
        setHeight(width);
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvClear) {
            if (firstAdapter.getItemCount() > 0) {
                firstAdapter.setSelect(firstAdapter.getItem(0).getChooseItemId());
                secondAdapter.replaceAll(firstAdapter.getItem(0).getChooseItemSubItem());
            }
            secondAdapter.clearSelect();
            threeAdapter.clearSelect();
            threeAdapter.clear();
        } else if (v == tvSubmit) {
            if (callBack != null) {
                ChooseItem firstItem = firstAdapter.getSelectItem();
                // The type comes from the selected first-level item and is null when none is
                // selected. The second and third values may also be null.
                callBack.submit(firstAdapter.getSelect(), secondAdapter.getSelect(), threeAdapter.getSelects(),firstItem == null?null:Long.valueOf(firstItem.getChooseItemType()));
            }
            // Dismisses whether or not a callback is set.
            dismiss();
        } else if (v == llParent) {
            dismiss();
        }
    }

    /**
     * Receives the final selection when the submit button is tapped.
     */
    public interface CallBack {
        void submit(@Nullable Long firstId, @Nullable Long secondId, @Nullable List<Long> threeIds, @Nullable Long type);
    }

    public ThreeRegionChoosePop(Context context) {
        super(context);
    }
}
