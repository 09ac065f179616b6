/*
 * Shows the outcome of importing contacts as brokers. Each row gets a name, a phone number, a
 * success or failure label with a matching colour, and a reason line. Result code 1 means success,
 * and any other value is treated as failure.
 */
package com.kakao.topbroker.control.storemanager.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.storemanager.ImportBroker;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 通讯录导入结果显示
 *
 */
public class AddressBookResultAdapter extends CommonRecyclerviewAdapter<ImportBroker> {

    public AddressBookResultAdapter(Context context) {
        super(context, R.layout.item_address_book_result);
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, ImportBroker item, int position) {
        viewHolder.setText(R.id.tv_name, item.getBrokerName());
        viewHolder.setText(R.id.tv_phone, item.getBrokerPhone());
        // The label and its colour both branch on the same check, result == 1, so they always
        // agree.
        viewHolder.setText(R.id.tv_state, item.getResult() == 1 ? mContext.getResources().getString(R.string.txt_import_broker_success) : mContext.getResources().getString(R.string.txt_import_broker_fail));
        viewHolder.setTextColor(R.id.tv_state, mContext.getResources().getColor(item.getResult() == 1 ? R.color.color_74c348 : R.color.cl_f64c48));
        viewHolder.setText(R.id.tv_reason, getReason(item));
        // The reason line is visible only for failures, so the empty reason returned for success
        // is never shown.
        viewHolder.setVisible(R.id.tv_reason, item.getResult() == 1 ? false : true);
        AbImageDisplay.displayImageWithDefault((ImageView) viewHolder.getView(R.id.img_pic), "", R.drawable.default_male);
    }

    /**
     * Maps result codes 2, 3 and 4 to specific failure texts. Code 1 gives empty text, and any
     * other code falls back to the generic failure string. For example, a result of 5 shows the
     * same text as the failure label.
     */
    private String getReason(ImportBroker item) {
        switch (item.getResult()) {
            case 1://成功
                return "";
            case 2:
                return mContext.getResources().getString(R.string.txt_import_broker_fail_reason_2);
            case 3:
                return mContext.getResources().getString(R.string.txt_import_broker_fail_reason_3);
            case 4:
                return mContext.getResources().getString(R.string.txt_import_broker_fail_reason_4);
            default:
                return mContext.getResources().getString(R.string.txt_import_broker_fail);
        }
    }
}
