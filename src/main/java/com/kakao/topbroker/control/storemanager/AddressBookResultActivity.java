/*
 * Shows the outcome of importing brokers from the phone address book. launch passes the list as a
 * serializable intent extra; initView builds the list view and tip label, and initData then reads
 * the extra back, fills the adapter and formats a summary of total, succeeded and failed entries.
 * The header's confirm text simply closes the page.
 */
package com.kakao.topbroker.control.storemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.storemanager.ImportBroker;
import com.kakao.topbroker.control.storemanager.adapter.AddressBookResultAdapter;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录导入结果页面
 */

public class AddressBookResultActivity extends CBaseActivity  {

    private AddressBookResultAdapter adapter;

    private TextView tvTips;

    private RecyclerView recyclerView;

    /**
     * The list must be a Serializable implementation, since the cast fails otherwise; it is read
     * back under the same "ImportBroker" key.
     */
    public static void launch(Activity context, List<ImportBroker> brokerList) {
        Intent intent = new Intent(context, AddressBookResultActivity.class);
        intent.putExtra("ImportBroker", (Serializable) brokerList);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_address_book_result);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setRightText(R.string.sys_affirm)
                .setTitle(R.string.txt_address_book_result_title)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // The click is reported to the GrowingIO agent before the page closes.
                        VdsAgent.onClick(this, view);
                        finish();
                    }
                })
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void initView() {

        tvTips = (TextView) findViewById(R.id.tv_tips);

        //添加列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new AddressBookResultAdapter(this);
        // Binds the adapter to a linear-layout RecyclerView; refreshUI later fills it through
        // replaceAll.
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(adapter, true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        refreshUI();
    }

    private void refreshUI() {
        // Relies on adapter and tvTips being set by initView. Without the extra the list stays
        // empty and the tip is hidden.
        if (getIntent() != null) {
            List<ImportBroker> list = (List<ImportBroker>) getIntent().getSerializableExtra("ImportBroker");
            if (list != null) {
                int succNSum = 0;
                int failNSum = 0;
                for (ImportBroker importBroker : list) {
                    // Result 1 counts as success and any other value as failure, so the two counts
                    // always add up to the list size.
                    if (importBroker.getResult() == 1) {
                        succNSum += 1;
                    } else {
                        failNSum += 1;
                    }
                }
                adapter.replaceAll(list);

                //提示文字
                String tips = String.format(getResources().getString(R.string.txt_address_book_result_tip),
                        "" + (succNSum + failNSum),
                        "" + succNSum,
                        "" + failNSum);
                // Html.fromHtml renders any markup in the string resource.
                tvTips.setText(Html.fromHtml(tips));
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        }
    }
}
