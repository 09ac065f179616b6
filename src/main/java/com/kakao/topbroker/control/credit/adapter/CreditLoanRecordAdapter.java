/*
 * Binds payback records to rows showing the loan amount, the repaid amount, the loan days and the
 * loan-to-payback date range.
 */
package com.kakao.topbroker.control.credit.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PaybackRecordsDTO;
import com.kakao.topbroker.utils.NumberUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class CreditLoanRecordAdapter extends CommonRecyclerviewAdapter<PaybackRecordsDTO> {
    public CreditLoanRecordAdapter(Context context) {
        super(context, R.layout.credit_loan_record_item);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, PaybackRecordsDTO dto, int position) {
        TextView tv_loan_amount = holder.getView(R.id.tv_loan_amount);
        TextView tv_return_amount = holder.getView(R.id.tv_return_amount);
        TextView tv_loan_day = holder.getView(R.id.tv_loan_day);
        TextView tv_loan_date = holder.getView(R.id.tv_loan_date);
        // Both amounts are divided by 10000 before formatMoney, so a raw value of 50000 is shown
        // as the formatted result of 5.
        tv_loan_amount.setText(NumberUtils.formatMoney(dto.getRealLoanMoney()/10000));
        tv_return_amount.setText(NumberUtils.formatMoney(dto.getPaybackMoney()/10000));
        // The day count is followed directly by the localized day unit, with no space between
        // them.
        tv_loan_day.setText(dto.getRealLoanDays()+mContext.getString(R.string.sys_day));
        // The date line is the localized label, a full-width colon, then loanTime and paybackTime
        // joined by " - ".
        tv_loan_date.setText(mContext.getString(R.string.credit_loan_date)+"："+dto.getLoanTime()+" - "+dto.getPaybackTime());


    }
}
