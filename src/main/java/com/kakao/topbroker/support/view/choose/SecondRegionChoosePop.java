/*
 * Drop-down with two linked lists: a single-select district list and a multi-select block list
 * filled from the chosen district's children. Picking a different district resets the blocks. An
 * id of 0 marks an "any" entry, which is selected by default and kept exclusive of specific
 * blocks. resetDataToPlate loads a Region, restores earlier choices and stores the CallBack that
 * submit reports to. Clear only resets the selections, submit reports and dismisses, and a tap on
 * the outer area dismisses.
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
import com.kakao.topbroker.bean.version6.Region;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.List;

import javax.annotation.Nullable;

public class SecondRegionChoosePop extends BasePopWindow implements View.OnClickListener
{
    private RegionChooseAdapter districtAdapter;//区域
    private MulRegionChooseAdapter blockAdapter;//板块
    private LinearLayout llContent;
    private LinearLayout llParent;
    private TextView tvClear;
    private TextView tvSubmit;
    private CallBack callBack;

    public SecondRegionChoosePop(Context context)
    {
        super(context);

    }

    @Override
    protected View getConView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.region_choose_pop, null);
        RecyclerView recyclerViewRegion = view.findViewById(R.id.recycle_view_region);
        RecyclerView recyclerViewSubRegion = view.findViewById(R.id.recycle_view_sub_region);
        llParent = view.findViewById(R.id.ll_parent);
        llContent = view.findViewById(R.id.ll_content);
        tvClear = view.findViewById(R.id.tv_clear);
        tvSubmit = view.findViewById(R.id.tv_submit);
        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llContent.setOnClickListener(this);
        llParent.setOnClickListener(this);
        setAnimationEable(false);

        // Normal and selected background colors for district rows. blockAdapter is created further
        // down, which works because the district listener reads it only on a tap.
        districtAdapter = new RegionChooseAdapter(context, context.getResources().getColor(R.color.sys_region_choose_1), context.getResources().getColor(R.color.sys_region_choose_3));
        new RecyclerBuild(recyclerViewRegion)
                .setLinerLayout(true)
                .bindAdapter(districtAdapter, true)
                .setItemSpaceWithMargin(0, 0, 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position)
                    {
                        // setSelect is true only when the district really changes, so tapping the
                        // current district keeps its block choices.
                        if (districtAdapter.setSelect(districtAdapter.getItem(position).getChooseItemId()))
                        {
                            //区域变化的时候
                            blockAdapter.clear();
                            blockAdapter.clearSelect();
                            blockAdapter.replaceAll(districtAdapter.getItem(position).getChooseItemSubItem());
                            // District id 0 is the "any" entry; if its first block also has id 0,
                            // that block starts selected.
                            if (districtAdapter.getItem(position).getChooseItemId() == 0L)
                            {
                                //不限需要默认选中不限
                                if (blockAdapter.getItemCount() > 0 && blockAdapter.getItem(0).getChooseItemId() == 0L)
                                {
                                    blockAdapter.clickId(blockAdapter.getItem(0).getChooseItemId());
                                }
                            }
                        }
                    }
                });

        blockAdapter = new MulRegionChooseAdapter(context);
        new RecyclerBuild(recyclerViewSubRegion)
                .setLinerLayout(true)
                .bindAdapter(blockAdapter, true)
                .setItemSpaceWithMargin(0, 0, 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position)
                    {
                        // When the first block is "any" (id 0) it is exclusive. Tapping it clears
                        // everything and then clickId selects it, so [12, 57] becomes [0] and a
                        // second tap keeps [0]. Tapping another block first drops 0, so [0] plus
                        // 57 becomes [57]. Lists with no "any" entry just toggle.
                        if (blockAdapter.getItem(0).getChooseItemId() == 0L)
                        {
                            //第一位是不限
                            if (position == 0)
                            {
                                //点击了不限
                                blockAdapter.clearSelect();
                            } else
                            {
                                blockAdapter.removeSelect(blockAdapter.getItem(0).getChooseItemId());
                            }
                        }
                        blockAdapter.clickId(blockAdapter.getItem(position).getChooseItemId());

                    }
                });
        return view;
    }

    /**
     * Rebuilds both lists from region and restores the selections. With a null region nothing
     * happens, and callBack is not stored either. A district is restored only if selectedDistrict
     * equals one of region's sub-region ids; otherwise no district is chosen and the block list
     * stays empty.
     */
    public void resetDataToPlate(Region region, @Nullable Long selectedDistrict, @Nullable List<Long> selectedBlocks, CallBack callBack)
    {
        if (region != null)
        {
            this.callBack = callBack;
            districtAdapter.replaceAll(region.getChooseItemSubItem());
            districtAdapter.setSelect(null);
            blockAdapter.clear();
            blockAdapter.clearSelect();
            if (selectedDistrict != null)
            {
                if (region.getSubRegions() != null)
                {
                    for (Region dis : region.getSubRegions())
                    {
                        if (dis.getRegionId().longValue() == selectedDistrict.longValue())
                        {
                            districtAdapter.setSelect(dis.getRegionId());
                            // The ids are copied into the adapter, so later taps do not change the
                            // caller's list. A null list keeps the selection cleared above.
                            blockAdapter.setSelects(selectedBlocks);
                            blockAdapter.replaceAll(dis.getChooseItemSubItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * The height has to be set before showing, because the drop-down uses the window's current
     * size; the show is then reported to VdsAgent.
     */
    public void showAsDropDown(View view, int height)
    {
        setHeight(height);
        super.showAsDropDown(view);
        VdsAgent.showAsDropDown((PopupWindow) this, view);
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        // Taps on llContent also land here but match no branch, so they do nothing rather than
        // closing the pop as llParent does.
        if (v == tvClear)
        {
            districtAdapter.clearSelect();
            blockAdapter.clearSelect();
        } else if (v == tvSubmit)
        {
            if (callBack != null)
            {
                // Either value may be null: no district chosen, or no block list ever set.
                callBack.submit(districtAdapter.getSelect(), blockAdapter.getSelects());
            }
            dismiss();
        } else if (v == llParent)
        {
            dismiss();
        }
    }

    /**
     * Gets the chosen district id and block ids when the user presses submit.
     */
    public interface CallBack
    {
        void submit(@Nullable Long districtSelect, @Nullable List<Long> blockSelect);
    }
}
