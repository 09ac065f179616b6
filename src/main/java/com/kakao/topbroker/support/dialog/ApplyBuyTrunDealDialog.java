/*
 * Shows a dialog listing a customer's deals as selectable rows, under a title built from province,
 * city, county and the deal count. setData fills the adapter with one formatted row per deal plus
 * a closing hint row, selects the first row and stores the chosen ApplyVO as a tag on the confirm
 * button. Item clicks then update that tag and the adapter's selection together. The caller
 * installs the confirm listener and reads the tag, while cancel only dismisses. The views exist
 * only after onCreate, so setData and setSureOnclickLis must follow the first show().
 */
package com.kakao.topbroker.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.kakao.topbroker.control.myorder.adapter.BuyToDealDialogAdapter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.ArrayList;
import java.util.List;

public class ApplyBuyTrunDealDialog extends Dialog implements View.OnClickListener
{
    private TextView         btn_confirm;
    private TextView         btn_cancel;
    private TextView         tv_title;
    private RecyclerView     xRecyclerView;
    private List<ApplyVO>    buyReturnDealList;

    private BuyToDealDialogAdapter mBuyToDealDialogAdapter;

    /**
     * Replaces any confirm listener; the listener can read the selected deal from the tag
     * R.id.id_sort_select_tag, which is null whenever no deal row is selected.
     */
    public void setSureOnclickLis(View.OnClickListener l)
    {
        btn_confirm.setOnClickListener(l);
    }

    public void setData(List<ApplyVO> dealList, String province, String city, String county)
    {
        this.buyReturnDealList = dealList;
        // The title format receives the three place names first and the number of deals last.
        tv_title.setText(
                String.format(BaseLibConfig.getString(R.string.tb_customer_apply_deal_title_format), province, city,
                        county, buyReturnDealList.size()));
        // Rows mirror the deal list by index and then add one extra hint row, so two deals give
        // rows 0 and 1 for the deals and row 2 for the hint.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dealList.size(); i++)
        {
            list.add(String.format(BaseLibConfig.getString(R.string.tb_customer_apply_deal_hint_1), dealList.get(i).getF_Room()));
        }
        list.add(BaseLibConfig.getString(R.string.tb_customer_apply_deal_hint_2));
        mBuyToDealDialogAdapter.replaceAll(list);
        // With an empty deal list, get(0) throws and the catch clears the tag, yet row 0 (then the
        // hint row) is still marked selected.
        try
        {
            mBuyToDealDialogAdapter.setSelectPosition(0);
            btn_confirm.setTag(R.id.id_sort_select_tag, buyReturnDealList.get(0));
        }
        catch (Exception ex)
        {
            btn_confirm.setTag(R.id.id_sort_select_tag, null);
            ex.printStackTrace();
        }
    }

    public ApplyBuyTrunDealDialog(Context context)
    {
        super(context, R.style.MyRoomDialog);

        // The adapter is created here, before any view exists, so that initView can bind it to the
        // list.
        mBuyToDealDialogAdapter = new BuyToDealDialogAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyturndeal);
        setCancelable(true);
        initView();
    }

    /****
     * 初始化view
     */
    private void initView()
    {
        btn_confirm      = AbViewUtil.findView(getWindow().getDecorView(), R.id.btn_confirm);
        btn_cancel       = AbViewUtil.findView(getWindow().getDecorView(), R.id.btn_cancel);
        xRecyclerView       = AbViewUtil.findView(getWindow().getDecorView(), R.id.xRecyclerView);
        tv_title         = AbViewUtil.findView(getWindow().getDecorView(), R.id.tv_title);
        // No deal is selected until setData or an item click sets this tag.
        btn_confirm.setTag(R.id.id_sort_select_tag, null);
        new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true).bindAdapter(mBuyToDealDialogAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position)
                    {
                        try
                        {
                            // A position at or past the deal list size, which is the trailing hint
                            // row, fails here and leaves the tag null, while the row is still
                            // shown as selected below.
                            AbPreconditions.checkElementIndex(position,buyReturnDealList.size());
                            btn_confirm.setTag(R.id.id_sort_select_tag, buyReturnDealList.get(position));
                        }
                        catch (Exception ex)
                        {
                            btn_confirm.setTag(R.id.id_sort_select_tag, null);
                            ex.printStackTrace();
                        }
                        mBuyToDealDialogAdapter.setSelectPosition(position);
                    }
                });

        // Only cancel is routed to this dialog's onClick; confirm gets its listener from
        // setSureOnclickLis.
        AbViewUtil.setOnclickLis(btn_cancel, this);
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        this.dismiss();
    }
}
