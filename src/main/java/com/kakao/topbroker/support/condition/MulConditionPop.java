/*
 * Shows several condition groups in one list popup and commits all their selections together.
 * resetDataToPlate rebuilds each group's pending ids from its check flags, which drops taps left
 * unsubmitted on an earlier showing, then hands the groups to MulConditionAdapter. Taps edit the
 * pending lists inside the nested grids. Submit writes every group's list back to its check flags
 * and passes the groups to the listener. Clear empties every pending list.
 */
package com.kakao.topbroker.support.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.List;

public class MulConditionPop extends BasePopWindow implements View.OnClickListener {
    private RecyclerView recycleView;
    private TextView tvClear;
    private TextView tvSubmit;

    //adapter 区域
    private MulConditionAdapter mulConditionAdapter;
    private OnClickListener clickListener;

    public interface OnClickListener {
        void submit(List<MulConditionBean> mulConditionBeans);
    }

    public MulConditionPop(Context context) {
        super(context);
    }

    @Override
    protected View getConView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_mul_search_condition, null);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        setAnimationEable(false);

        mulConditionAdapter = new MulConditionAdapter(context);
        new RecyclerBuild(recycleView).setLinerLayout(true).bindAdapter(mulConditionAdapter, true);
        return view;
    }

    public void resetDataToPlate(List<MulConditionBean> mulConditionBeans, OnClickListener clickListener) {
        // When the check fails, the data and the listener are both left as they were.
        if (AbPreconditions.checkNotNullRetureBoolean(mulConditionBeans)) {
            for (MulConditionBean mulConditionBean : mulConditionBeans) {
                mulConditionBean.saveOriginalSelected();
            }
            mulConditionAdapter.replaceAll(mulConditionBeans);
            this.clickListener = clickListener;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == tvSubmit) {
            saveCheckState();
            // The listener gets the groups held by the adapter, whose check flags were just
            // updated by saveCheckState.
            if (clickListener != null) clickListener.submit(mulConditionAdapter.getDatas());
            dismiss();
        } else if (view == tvClear) {
            // Each group's pending list is cleared in place. The full refresh then rebuilds every
            // row, so every grid shows nothing selected. Check flags stay unchanged until submit.
            if (mulConditionAdapter.getDatas() != null) {
                for (MulConditionBean mulConditionBean : mulConditionAdapter.getDatas()) {
                    if (mulConditionBean.getSelected() != null)
                        mulConditionBean.getSelected().clear();
                }
            }
            mulConditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Commits every group's pending ids to its conditions' check flags. It is public, so it can be
     * called without submitting or dismissing.
     */
    public void saveCheckState() {
        if (mulConditionAdapter.getDatas() != null) {
            for (MulConditionBean mulConditionBean : mulConditionAdapter.getDatas()) {
                mulConditionBean.saveCheckState();
            }
        }
    }

    /**
     * Sets the height before showing the popup below the anchor, then reports the show to
     * VdsAgent.
     */
    public void showAsDropDown(View anchor, int height) {
        setHeight(height);
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
    }
}
