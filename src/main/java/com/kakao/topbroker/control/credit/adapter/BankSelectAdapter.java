/*
 * Binds a list of CreditBankItem objects to rows of the credit_bank_item layout, showing each
 * bank's name.
 */
package com.kakao.topbroker.control.credit.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CreditBankItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BankSelectAdapter extends CommonRecyclerviewAdapter<CreditBankItem> {

    public BankSelectAdapter(Context context) {
        super(context, R.layout.credit_bank_item);
    }

    /**
     * Called for each bound row; it sets only the text of tv_bank, taken from getName.
     */
    @Override
    protected void convert(ViewRecycleHolder holder, CreditBankItem bankItem, int position) {
        TextView tv_bank = holder.getView(R.id.tv_bank);
        tv_bank.setText(bankItem.getName());
    }
}
