/*
 * Shows search suggestions, each with its keyword and a result count.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.builds.HotBuildingVo;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 搜索框搜索建议
 */
public class SearchHotTipAdapter extends CommonRecyclerviewAdapter<HotBuildingVo> {
    public SearchHotTipAdapter(Context context) {
        super(context, R.layout.item_search_hottip);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, HotBuildingVo tipBean, int position) {
        TextView tv_search_city=holder.getView(R.id.tv_search_city);
        TextView tv_search_count=holder.getView(R.id.tv_search_count);

        tv_search_city.setText(tipBean.getKeyword());
        // The count is passed as a String, so the tb_search_result format needs a placeholder that
        // accepts text, such as %s; a numeric %d would throw at format time.
        tv_search_count.setText(String.format(BaseLibConfig.getString(R.string.tb_search_result), String.valueOf(tipBean.getResultCount())));

    }
}
