/*
 * Shows a dialog with a company name above one tappable row per contact, each reading "name
 * phone". Tapping a row closes the dialog and opens the phone dialer with that number. The cancel
 * button only closes the dialog. Rows are built once in the constructor, so the list can't change
 * after construction.
 */
package com.kakao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.topbroker.bean.building.ProxyCompanyPhoneBean;
import com.telsarel.broker.R;

import java.util.List;

/**
 * 楼盘代理公司的联系人：公司名加联系人列表，点一行拨打该联系人
 */
public class ProxyCompanyPhoneDialog extends Dialog {

    public ProxyCompanyPhoneDialog(final Context context, String companyName, List<ProxyCompanyPhoneBean> phones) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_proxy_company_phone);
        ((TextView) findViewById(R.id.tv_company_name)).setText(companyName);
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_phone_list);
        // A null list leaves the container empty, and the dialog still shows the name and the
        // cancel button.
        if (phones != null) {
            for (final ProxyCompanyPhoneBean bean : phones) {
                // The row is inflated against the list with attachToRoot false, so it takes the
                // container's layout params and is added explicitly below.
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.listview_common_text, list, false);
                row.setText(bean.getName() + "  " + bean.getPhone());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. The context is final so this listener can use it.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone())));
                    }
                });
                list.addView(row);
            }
        }
        findViewById(R.id.btn_proxy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
