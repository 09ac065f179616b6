/*
 * Shows a list of proxy company contacts, one text row per bean.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.ProxyCompanyPhoneBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ProxyCompanyPhoneAdapter extends MultiItemTypeRecyclerAdapter<ProxyCompanyPhoneBean> {

    public ProxyCompanyPhoneAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ProxyCompanyPhoneBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_proxy_company_phone_list_adpter;
            }

            @Override
            public boolean isForViewType(ProxyCompanyPhoneBean proxyCompanyPhoneBean, int position) {
                // Single delegate that accepts every item, so all rows share one layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ProxyCompanyPhoneBean CompanyPhoneBean, int position) {
                // Name, two spaces, then the phone in brackets: a name A and phone 123 give "A
                // (123)". Java string concatenation turns a null field into the text null.
                holder.setText(R.id.tv_content, CompanyPhoneBean.getName() + "  (" + CompanyPhoneBean.getPhone() + ")");
            }
        });

    }
}
