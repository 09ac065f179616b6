/*
 * Shows one group of conditions as a three-column grid in a popup, lets the user toggle items, and
 * commits the choice only on submit. resetDataToPlate gives the popup a MulConditionBean, and the
 * adapter displays that bean's pending id list. Each item click toggles the list through
 * clickPosition and redraws the grid. Submit writes the pending ids back into the conditions'
 * check flags and passes the bean to the listener. Clear empties the pending list, and a tap on
 * the outer layout dismisses the popup.
 */
package com.kakao.topbroker.support.condition;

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

public class ConditionPop extends BasePopWindow implements View.OnClickListener {
    private LinearLayout llParent;
    private LinearLayout llContent;
    private RecyclerView recycleView;
    private TextView tvClear;
    private TextView tvSubmit;

    //adapter 区域
    private ConditionAdapter conditionAdapter;
    private MulConditionBean mulConditionBean;
    /**
     * Receives the group after submit. It may be null, in which case submit only saves and
     * dismisses.
     */
    private OnClickListener clickListener;

    public interface OnClickListener {
        void submit(MulConditionBean mulConditionBean);
    }

    public ConditionPop(Context context) {
        super(context);
    }

    @Override
    protected View getConView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_search_condition, null);
        llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // llContent has no branch in onClick, so a tap on it neither submits, clears nor
        // dismisses.
        llContent.setOnClickListener(this);
        llParent.setOnClickListener(this);

        setAnimationEable(false);

        conditionAdapter = new ConditionAdapter(context);
        new RecyclerBuild(recycleView).setGridLayout(3).bindAdapter(conditionAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // This needs resetDataToPlate to have stored a non-null bean before any
                        // click. The adapter is re-pointed at the list that clickPosition returns,
                        // which is a fresh list when the bean had none.
                        conditionAdapter.setSelects(mulConditionBean.clickPosition(position));
                        conditionAdapter.notifyDataSetChanged();
                    }
                });
        return view;
    }

    /**
     * A null bean is ignored entirely, which leaves the previous bean and listener in place. This
     * method uses conditionAdapter, which getConView creates.
     */
    public void resetDataToPlate(MulConditionBean mulConditionBean,OnClickListener clickListener) {
        if (mulConditionBean != null) {
            this.mulConditionBean = mulConditionBean;
            // The selection is set before the items are replaced, so the redraw uses the bean's
            // current pending ids.
            conditionAdapter.setSelects(mulConditionBean.getSelected());
            conditionAdapter.replaceAll(mulConditionBean.getConditionBeans());
            this.clickListener = clickListener;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == tvSubmit) {
            mulConditionBean.saveCheckState();
            if (clickListener != null) clickListener.submit(mulConditionBean);
            dismiss();
        } else if (view == tvClear) {
            // When the adapter holds the bean's list, as set by resetDataToPlate or an item click,
            // clearing here also empties the bean's pending selection. The conditions' check flags
            // stay untouched until submit.
            conditionAdapter.getSelects().clear();
            conditionAdapter.notifyDataSetChanged();
        } else if (view == llParent) {
            dismiss();
        }
    }

    /**
     * Fixes the popup height before showing it below the anchor, then reports the show to
     * VdsAgent.
     */
    public void showAsDropDown(View anchor,int height) {
        setHeight(height);
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
    }

}
