/*
 * Lets the user pick one bank from an id-to-name map supplied by the caller, and returns the
 * picked item as an activity result. startForResult puts the HashMap into the intent. initData
 * turns each entry into a CreditBankItem, with the key as the id and the value as the name, and
 * loads the list. A row tap puts that item into the result intent with RESULT_OK and finishes.
 * Leaving without a tap sets no result, so the caller receives the Android default,
 * RESULT_CANCELED.
 */
package com.kakao.topbroker.control.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CreditBankItem;
import com.kakao.topbroker.control.credit.adapter.BankSelectAdapter;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CreditBankChooseActivity extends CBaseActivity {

    private RecyclerView rv_bank;
    private BankSelectAdapter bankSelectAdapter;
    private ArrayList<CreditBankItem> bankItems;
    /**
     * Holds the same string as KEY_SELECT_BANK_ITEM. One is read from the incoming intent and the
     * other is written to the result intent, so the two never share an intent.
     */
    private static final String KEY_BANK_DATA = "keybankdata";
    public static final String KEY_SELECT_BANK_ITEM = "keybankdata";

    /**
     * A null map adds no extra, and the screen then shows an empty list.
     */
    public static void startForResult(Activity activity, int requestCode, HashMap<String, String> bankMap) {
        Intent intent = new Intent(activity, CreditBankChooseActivity.class);
        if (null != bankMap)
            intent.putExtra(KEY_BANK_DATA, bankMap);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_bank_choose);
    }

    @Override
    protected void initView() {
        rv_bank = findView(R.id.rv_bank);

        bankSelectAdapter = new BankSelectAdapter(this);

        // The 20dp item spacing is converted to pixels by AbScreenUtil before it is passed.
        new RecyclerBuild(rv_bank).setLinerLayout(true)
                .bindAdapter(bankSelectAdapter, false)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20), -1, -1);

    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.select_bank);
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when no map was passed; that case is handled just
        // below.
        HashMap<String, String> bankMap = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_BANK_DATA);

        bankItems = new ArrayList<>();
        if (null != bankMap) {
            Set<String> keys = bankMap.keySet();
            // Rows appear in HashMap iteration order, which is neither sorted nor the caller's
            // insertion order.
            for (String key : keys) {
                CreditBankItem item = new CreditBankItem();
                item.setId(key);
                item.setName(bankMap.get(key));
                bankItems.add(item);
            }
        }
        // replaceAll runs even when the list is empty, so the adapter is always given the current
        // list.
        bankSelectAdapter.replaceAll(bankItems);
    }

    @Override
    protected void setListener() {
        bankSelectAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CreditBankItem item = bankSelectAdapter.getItem(position);
                Intent intent = new Intent();
                // The caller reads the chosen item back in onActivityResult under
                // KEY_SELECT_BANK_ITEM.
                intent.putExtra(KEY_SELECT_BANK_ITEM, item);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
