/*
 * Binds case items into rows that show each item's name. Tapping a row passes the row view's id
 * and its holder to the adapter listener, if one is set.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class CaseInfoAdapter extends CommonRecyclerviewAdapter<CaseInfoBean>
{
    public CaseInfoAdapter(Context context)
    {
        super(context, R.layout.item_case_info);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CaseInfoBean item, final int position)
    {
        holder.setText(R.id.tv_case_name , AbStringUtils.nullOrString(item.getAnchangName()));

        // The click handler is set again on every bind, so each click reports the holder of the
        // most recent bind.
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is looked up when the click happens, so a listener set after
                // binding still gets the event.
                if(getAdapterListener() != null)
                {
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }
}
