/*
 * Runs a local search screen over a micro-store's house listings. Each launcher stores one list of
 * houses (second-hand, rental, new, sojourn or village) in the shared MicroStoreSearchUtils
 * singleton and starts this activity with a matching type code. loadViewLayout reads that code and
 * two flags from the intent. initView builds the search-history list, and initData picks a result
 * adapter for the type. setListener runs a lookup on every text change. Non-blank input replaces
 * the results with what the singleton returns for the query and hides history, while blank input
 * empties the results and can show history again. onDestroy clears the singleton's stored lists.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_4;
import com.kakao.topbroker.control.main.adapter.HistoryAdapter;
import com.kakao.topbroker.control.main.adapter.RentHouseAdapter;
import com.kakao.topbroker.control.main.adapter.SecondHouseAdapter;
import com.kakao.topbroker.control.main.adapter.VillageAdapter;
import com.kakao.topbroker.control.main.utils.StringHistoryUtils;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSearchUtils;
import com.library.flowlayout.FlowLayoutManager;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;

import java.util.List;

public class MicroStoreSearchActivity extends CBaseActivity {

    private LinearLayout mLlParent;
    private RelativeLayout mRlHeader;
    private TextView mTvCancel;
    private RelativeLayout mRlSearch;
    private ImageView mImgSearch;
    private EditText mEdtSearch;
    private ImageView mImgClean;
    private RecyclerView mRyResult;
    private LinearLayout mLlHistory;
    private TextView mTvClearHistory;
    private RecyclerView mRyHistory;
    private HistoryAdapter historyAdapter;
    private StringHistoryUtils stringHistoryUtils;
    /**
     * MicroStoreHouseType value taken from the intent, or 0 when the extra is absent; it picks the
     * result adapter, the singleton getter used in search, and the suffix of the history key.
     */
    private int type;
    /**
     * Passed unchanged to the result adapters; the village adapter gets only isSelect, not
     * isSendHouse.
     */
    private boolean isSelect;
    private boolean isSendHouse;
    /**
     * Null when type matches no known house type, in which case initData binds no adapter to the
     * result list.
     */
    private CommonRecyclerviewAdapter adapter;

    /**
     * 跳转到二手房
     */
    public static void launchWithSecond(Activity activity, boolean isSelect, boolean isSendHouse, List<SecondHouseItem> data) {
        // The list is handed over through the singleton rather than the intent, so it must be
        // stored before startActivity; the other launchers follow the same order.
        Intent intent = new Intent(activity, MicroStoreSearchActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isSendHouse", isSendHouse);
        intent.putExtra("type", MicroStoreHouseType.SECOND.getValue());
        MicroStoreSearchUtils.getInstance().setSecondHouseItems(data);
        activity.startActivity(intent);
    }

    /**
     * 跳转到租房
     */
    public static void launchWithRent(Activity activity, boolean isSelect, boolean isSendHouse, List<RentHouseItem> data) {
        Intent intent = new Intent(activity, MicroStoreSearchActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isSendHouse", isSendHouse);
        intent.putExtra("type", MicroStoreHouseType.RENT.getValue());
        MicroStoreSearchUtils.getInstance().setRentHouseItems(data);
        activity.startActivity(intent);
    }

    /**
     * 跳转到新房
     */
    public static void launchWithNew(Activity activity, boolean isSelect, boolean isSendHouse, List<NewHouseItem> data) {
        Intent intent = new Intent(activity, MicroStoreSearchActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isSendHouse", isSendHouse);
        intent.putExtra("type", MicroStoreHouseType.NEW.getValue());
        MicroStoreSearchUtils.getInstance().setNewHouseItems(data);
        activity.startActivity(intent);
    }
    /**
     * 跳转到旅居
     */
    public static void launchWithSJ(Activity activity, boolean isSelect, boolean isSendHouse, List<NewHouseItem> data) {
        // Sojourn houses use the NewHouseItem list type and the same adapter class as new houses,
        // but a separate singleton slot and type code.
        Intent intent = new Intent(activity, MicroStoreSearchActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isSendHouse", isSendHouse);
        intent.putExtra("type", MicroStoreHouseType.SOJOURN.getValue());
        MicroStoreSearchUtils.getInstance().setsJHouseItems(data);
        activity.startActivity(intent);
    }

    /**
     * 跳转到小区
     */
    public static void launchWithVillage(Activity activity, boolean isSelect, boolean isSendHouse, List<VillageItem> data) {
        Intent intent = new Intent(activity, MicroStoreSearchActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isSendHouse", isSendHouse);
        intent.putExtra("type", MicroStoreHouseType.VILLAGE.getValue());
        MicroStoreSearchUtils.getInstance().setVillageItems(data);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        // Missing extras fall back to type 0 and false flags, so a bare launch gets no result
        // adapter.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            isSelect = getIntent().getBooleanExtra("isSelect", false);
            isSendHouse = getIntent().getBooleanExtra("isSendHouse", false);
        }

        setContentView(R.layout.act_my_micro_store_house_search);
    }

    @Override
    protected void initView() {
        mLlParent = (LinearLayout) findViewById(R.id.ll_parent);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mImgClean = (ImageView) findViewById(R.id.img_clean);
        mRyResult = (RecyclerView) findViewById(R.id.ry_result);
        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        mTvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        mRyHistory = (RecyclerView) findViewById(R.id.ry_history);

        // Makes the status bar translucent with a white colour over the root layout.
        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, mLlParent);

        historyAdapter = new HistoryAdapter(this);
        mRyHistory.setLayoutManager(new FlowLayoutManager());
        new RecyclerBuild(mRyHistory)
                .bindAdapter(historyAdapter,true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Setting the text fires the TextWatcher, so tapping a history entry also
                        // runs the search; the caret is then moved to the end of the text.
                        mEdtSearch.setText(historyAdapter.getItem(position));
                        mEdtSearch.setSelection(mEdtSearch.getText().length());
                    }
                });

        // Histories are stored per house type because the key is the runtime class's simple name
        // plus the type value, for example "MicroStoreSearchActivity" followed by 2 for a type of
        // 2.
        stringHistoryUtils = new StringHistoryUtils(this.getClass().getSimpleName()+type);
        List<String> historys = stringHistoryUtils.getHistory();
        // A null or empty stored history hides the whole history section instead of showing an
        // empty list.
        if (historys == null || historys.size() == 0) {
            mLlHistory.setVisibility(View.GONE);
        } else {
            historyAdapter.replaceAll(historys);
            mLlHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        adapter = initAdapter();
        if (adapter != null) {
            // Results use a linear layout, while the history list uses FlowLayoutManager so tags
            // wrap across lines.
            new RecyclerBuild(mRyResult).setLinerLayout(true).bindAdapter(adapter,true);
        }
    }

    @Override
    protected void setListener() {
        // All three clicks go to this activity's onClick, which tells them apart by view identity.
        mImgClean.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvClearHistory.setOnClickListener(this);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clean icon follows the raw length, so input of only spaces still shows it
                // even though the trimmed check below treats that input as blank.
                if (s.length() > 0) {
                    mImgClean.setVisibility(View.VISIBLE);
                } else {
                    mImgClean.setVisibility(View.GONE);
                }

                String content = s.toString().trim();
                // Trimmed text decides the branch: "ab " searches for "ab", while "  " empties the
                // results.
                if (!TextUtils.isEmpty(content)) {
                    search(content);
                    mLlHistory.setVisibility(View.GONE);
                } else {
                    adapter.clear();
                    // History comes back only when the adapter still holds entries, so after
                    // clearing it stays hidden until the screen is rebuilt.
                    if (historyAdapter.getItemCount() > 0) {
                        mLlHistory.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the lists handed over by the launchers, so every new launch must supply its data
        // again through a launch method.
        MicroStoreSearchUtils.getInstance().clear();
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook is called first, then the base class handler, before this screen's
        // own branches run.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mImgClean) {
            // Emptying the field goes through the TextWatcher's blank branch, which hides the
            // clean icon, empties the results and may show history.
            mEdtSearch.setText("");
        } else if (v == mTvCancel) {
            finish();
        } else if (v == mTvClearHistory) {
            // Clears both the stored history and the adapter's in-memory copy, then hides the
            // section.
            stringHistoryUtils.cleanHistory();
            historyAdapter.clear();
            mLlHistory.setVisibility(View.GONE);
        }
    }

    private CommonRecyclerviewAdapter initAdapter() {
        // New and sojourn houses both use AllBuildItemAdapter_4 with the same arguments; only the
        // singleton getter used in search differs.
        if (type == MicroStoreHouseType.NEW.getValue()) {
            return new AllBuildItemAdapter_4(this, isSelect, isSendHouse,true);
        } else if (type == MicroStoreHouseType.SOJOURN.getValue()) {
            return new AllBuildItemAdapter_4(this, isSelect, isSendHouse,true);
        } else if (type == MicroStoreHouseType.SECOND.getValue()) {
            return new SecondHouseAdapter(this, isSelect, isSendHouse);
        } else if (type == MicroStoreHouseType.RENT.getValue()) {
            return new RentHouseAdapter(this, isSelect, isSendHouse);
        } else if (type == MicroStoreHouseType.VILLAGE.getValue()) {
            return new VillageAdapter(this, isSelect);
        }

        // Reached for unknown type codes, including the default 0.
        return null;
    }

    private void search(String str) {
        // Runs only for non-blank trimmed text; the adapter's whole list is replaced with the
        // getter's result, so nothing from earlier queries remains.
        if (type == MicroStoreHouseType.NEW.getValue()) {
            adapter.replaceAll(MicroStoreSearchUtils.getInstance().getNewHouseItems(str));
        } else if (type == MicroStoreHouseType.SOJOURN.getValue()) {
            adapter.replaceAll(MicroStoreSearchUtils.getInstance().getsJHouseItems(str));
        } else if (type == MicroStoreHouseType.SECOND.getValue()) {
            adapter.replaceAll(MicroStoreSearchUtils.getInstance().getSecondHouseItems(str));
        } else if (type == MicroStoreHouseType.RENT.getValue()) {
            adapter.replaceAll(MicroStoreSearchUtils.getInstance().getRentHouseItems(str));
        } else if (type == MicroStoreHouseType.VILLAGE.getValue()) {
            adapter.replaceAll(MicroStoreSearchUtils.getInstance().getVillageItems(str));
        }
    }
}
