/*
 * Shows a list of SimpleSelectBean options in a ListView and tracks one selected PalteId.
 * setViewData fills the adapter, clears the selection and sizes the list to at most four and a
 * half rows. The two-argument setViewData and setViewDataToPosition also mark one item as
 * selected. If the new list's first PalteGId equals the adapter's current first PalteGId, they
 * only move the highlight and do not reload. A row click stores the clicked PalteId, repaints the
 * highlight and passes the values to the optional OnItemSelectClick listener. createView must run
 * before any setter, because the setters use the adapter and ListView it creates.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.bean.get.SimpleSelectBean;
import com.common.control.adapter.SelectSubAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbViewUtil;

import java.util.ArrayList;

public class SelectListView extends BaseViewHoldModle<ArrayList<SimpleSelectBean>> {

    private SelectSubAdapter mSelectSubAdapter;
    /**
     * -1 means nothing is selected. setViewData(list) resets it, and the two-argument overload and
     * row clicks set it.
     */
    private int selectPlatId = -1;

    private ListView lv_select;

    /**
     * Stays null until setOnItemClick is called. Clicks still update the highlight without a
     * listener.
     */
    private OnItemSelectClick mOnItemClick = null;

    public void setOnItemClick(OnItemSelectClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemSelectClick {
        /**
         * Receives the clicked item's PalteGId, its PalteId and its row position, in that order.
         */
        void onPlatClick(int palteId, int selectPalteId, int pos);
    }


    @Override
    public View createView(Context context) {
        // Assigns the inherited rootView, which is also the view returned to the caller.
        rootView = View.inflate(context, R.layout.pop_listview, null);
        lv_select = (ListView) rootView.findViewById(R.id.lv_select);
        mSelectSubAdapter = new SelectSubAdapter(context);
        lv_select.setAdapter(mSelectSubAdapter);
        lv_select.setOnItemClickListener(mSubItemClickListener);
        return rootView;
    }


    @Override
    public void setViewData(ArrayList<SimpleSelectBean> list) {
        super.setViewData(list);
        // A null or empty list keeps the previous adapter contents and height, although
        // super.setViewData has already received it.
        if (list == null || list.size() == 0)
            return;
        mSelectSubAdapter.clear();
        mSelectSubAdapter.addAll(list);
        // Only this field is reset here. The adapter's own selected id is cleared only when a
        // caller sets it again.
        selectPlatId = -1;
        int lvHeight;
        // Height is rows × dip2px(50). With 3 items that is 3 × dip2px(50). With 7 items it is
        // capped at 4.5 × dip2px(50), so the fifth row shows cut in half.
        if (list.size() < 5)
            lvHeight = list.size() * AbViewUtil.dip2px(50);
        else
            lvHeight = (int) (4.5 * AbViewUtil.dip2px(50));
        ViewGroup.LayoutParams layoutParams = lv_select.getLayoutParams();
        layoutParams.height = lvHeight;
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        lv_select.setLayoutParams(layoutParams);
    }

    /**
     * 数据源，选中位置
     *
     * @param list
     * @param position
     */
    public void setViewDataToPosition(ArrayList<SimpleSelectBean> list, int position) {
        if (list == null || list.size() == 0) return;
        // A position of -1 or one at or beyond the list size falls back to setViewData(list),
        // which clears the selection.
        if (position > -1 && list.size() > position) {
            setViewData(list, list.get(position).getPalteId());
        } else setViewData(list);

    }

    public void setViewData(ArrayList<SimpleSelectBean> list, int selectPlatId) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Only the first item's PalteGId is compared. When it matches, the adapter keeps its
        // current items and only the highlighted id changes.
        if (mSelectSubAdapter.getCount() > 0 && list.get(0).getPalteGId() == mSelectSubAdapter.getItem(0).getPalteGId()) {  // 如果第二次重新赋值，但组id不变，则只需要选中item
            mSelectSubAdapter.setselectPlateId(selectPlatId);
            mSelectSubAdapter.notifyDataSetChanged();
            return;
        }
        setViewData(list);
        // Set after setViewData(list), because that call resets the field to -1.
        this.selectPlatId = selectPlatId;
        mSelectSubAdapter.setselectPlateId(selectPlatId);
        mSelectSubAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mSubItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // The item is read from the adapter by the clicked position, so it reflects the
            // adapter's current contents.
            selectPlatId = mSelectSubAdapter.getItem(position).getPalteId();
            mSelectSubAdapter.setselectPlateId(mSelectSubAdapter.getItem(position).getPalteId());
            mSelectSubAdapter.notifyDataSetChanged();
            if (mOnItemClick != null) {
                mOnItemClick.onPlatClick(mSelectSubAdapter.getItem(position).getPalteGId(), selectPlatId, position);
            }


        }
    };
}
