/*
 * Lists the separate income records that make up an accumulated income total. The total itself
 * comes from the "money" intent extra and is shown in a header row above the list. initData calls
 * getProfitsRecorderList, which POSTs a page request through HttpNewUtils and HttpProxy. The
 * parsed reply arrives on the shared handler as a message whose what is R.id.getAddIncome.
 * handleMessage appends the records to IncomeAddAdapter. The activity adds itself to
 * FActivityManager in initView and removes itself in onDestroy.
 */
package com.kakao.finance.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.adapter.IncomeAddAdapter;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.util.StrUtil;
import com.kakao.finance.util.UrlPath;
import com.telnono.main.baseplatform.view.HeadBar;
import com.kakao.finance.vo.IncomeAddInfo;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.List;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

/**
 * 账户中资金来源于多项收益的列表
 *
 */
public class IncomeAddActivity extends BaseNewActivity {

    private TextView income_add_tv;
    private View headView;
    /**
     * Both paging values are sent as strings: pageSize as "pageSize" and pageNum as "pageIndex".
     */
    private int pageSize = 30;
    private int pageNum = 1;
    private ListView income_add_lv;
    private IncomeAddAdapter mAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_income_accumulate);
    }

    @Override
    protected void initView() {
        headBar = (HeadBar) findViewById(R.id.title_head);
        headBar.setTitleTvString(getString(R.string.wallet_income_title));
        income_add_lv = (ListView) findViewById(R.id.income_add_lv);
        // The header is added before setAdapter, which older ListView versions require.
        headView = inflater.inflate(R.layout.header_income_add, null);
        income_add_tv = (TextView) headView.findViewById(R.id.income_add_tv);
        // A missing "money" extra shows as a formatted 0.
        income_add_tv.setText(StrUtil.formatMoney(getIntent().getDoubleExtra("money", 0)));
        income_add_lv.addHeaderView(headView);
        FActivityManager.getManager().addActivity(this);
        // The adapter shares the activity's handler.
        mAdapter = new IncomeAddAdapter(this, handler);
        income_add_lv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getProfitsRecorderList();
    }

    @Override
    protected void setListener() {
        headBar.getBtnBack().setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This message id is the same one passed as the request id in getProfitsRecorderList.
            case R.id.getAddIncome:
                KResponseResult result = (KResponseResult) msg.obj;
                // Only code 0 is treated as success. Any other code is dropped without feedback.
                if (result.getCode() == 0) {
                    IncomeAddInfo incomeAddInfo = (IncomeAddInfo) result.getData();
                    List<IncomeAddInfo.IncomeAddData> incomeAddDatas = incomeAddInfo.getRecords();
                    // Records are appended rather than replaced, and an empty page leaves the list
                    // unchanged.
                    if (incomeAddDatas.size() != 0) {
                        mAdapter.appendToList(incomeAddDatas);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        if (v.getId() == headBar.getBtnBack().getId()) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FActivityManager.getManager().removeActivity(this);
    }

    public void getProfitsRecorderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageNum + "");
        // The TypeToken tells Gson to parse the reply as KResponseResult<IncomeAddInfo>, which
        // handleMessage casts back.
        HttpNewUtils httpUtil = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_INCOME_ADD,
                R.id.getAddIncome, handler, new TypeToken<KResponseResult<IncomeAddInfo>>() {
        }.getType());
        HttpProxy httpProxy = new HttpProxy(httpUtil, params, context);
        httpProxy.httpRequest(params);
    }

}
