/*
 * Lets a broker add a viewing arrangement for a sell or buy demand. The launching intent carries
 * the demand type, demand id, user id and two display strings, and initData copies them into
 * fields and views. The submit button calls saveArrangement, which checks the time and address and
 * posts a form through HttpNewUtils and HttpProxy. handleMessage receives the reply under
 * R.id.save_arrangement. initView must run before initData, since initData writes to headTitle,
 * tvName and tvLocationTel.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.fragment.FragmentTakeLookArrangementList;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.widget.HeadTitle;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.text.ParsePosition;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 添加看房安排（带看）：卖房需求存入 saveSellArrangement，买房需求存入 saveBuyArrangement，
 * 成功后以 10090 通知看房安排列表刷新。
 */
public class ActivitySellArrangementDetail extends BaseNewActivity {

    private HeadTitle headTitle;
    private TextView tvName;
    private TextView tvLocationTel;
    private EditText etGuideTime;
    private EditText etAddress;
    private EditText etRemark;
    private Button btnSubmit;

    //需求类型:1->卖房，2->买房
    private int demandType = 1;
    /**
     * Both ids become 0 when the extra is missing or not a number, and that 0 is sent as is.
     */
    private long demandId;
    private long userId;

    /**
     * IM 一键约看：买房需求（用户喜好 id）与客户 id
     */
    public static void lunanch(Activity activity, long prefId, long userId) {
        Intent intent = new Intent(activity, ActivitySellArrangementDetail.class);
        // Type 2 makes saveArrangement use saveBuyArrangement and the houseAddr key. No NAME or
        // LOCATION_TEL extras are added, so getStringExtra returns null for the name and location
        // TextViews.
        intent.putExtra(FragmentTakeLookArrangementList.DEMAND_TYPE, 2);
        intent.putExtra(FragmentTakeLookArrangementList.DEMAND_ID, prefId);
        intent.putExtra(FragmentTakeLookArrangementList.USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sell_arrangement_detail);
    }

    @Override
    protected void initView() {
        headTitle = (HeadTitle) findViewById(R.id.common_title_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvLocationTel = (TextView) findViewById(R.id.tv_location_tel);
        etGuideTime = (EditText) findViewById(R.id.et_guide_time);
        etAddress = (EditText) findViewById(R.id.et_address);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing type extra falls back to 1, the sell path.
        demandType = intent.getIntExtra(FragmentTakeLookArrangementList.DEMAND_TYPE, 1);
        // 列表页传 int，IM 传 long
        demandId = getLong(intent, FragmentTakeLookArrangementList.DEMAND_ID);
        userId = getLong(intent, FragmentTakeLookArrangementList.USER_ID);
        headTitle.setTitleTvString(getString(R.string.tb_arrangement_add_title));
        tvName.setText(intent.getStringExtra(FragmentTakeLookArrangementList.NAME));
        tvLocationTel.setText(intent.getStringExtra(FragmentTakeLookArrangementList.LOCATION_TEL));
    }

    private static long getLong(Intent intent, String key) {
        // Reads the raw extra so that both an Integer and a Long work, whereas Intent.getLongExtra
        // returns its default for an Integer value. Example: Integer 42 gives 42, while a missing
        // key, null extras or a String "42" give 0.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    protected void setListener() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before the id check.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_submit) {
            saveArrangement();
        }
    }

    private void saveArrangement() {
        // Trimmed, so whitespace-only input counts as empty. The parse below, given a
        // ParsePosition, returns null on failure instead of throwing. It accepts input whose
        // leading part matches and ignores the rest, and the text is then sent exactly as typed.
        String guideTime = etGuideTime.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // 列表按 TimeUtils.dateFormat 解析看房时间
        if (TextUtils.isEmpty(guideTime) || TimeUtils.dateFormat.parse(guideTime, new ParsePosition(0)) == null) {
            AbToast.show(R.string.tb_arrangement_time_hint);
            return;
        }
        // Checked only after the time passes, so at most one hint is shown per tap.
        if (TextUtils.isEmpty(address)) {
            AbToast.show(R.string.tb_arrangement_address_hint);
            return;
        }
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("demandId", demandId + "");
        params.put("userId", userId + "");
        params.put("brokerId", UserCache.getInstance().getBrokerID() + "");
        params.put("guideTime", guideTime);
        // The address key follows the demand type: 2 gives houseAddr, and 1 or any other value
        // gives address.
        params.put(demandType == 2 ? "houseAddr" : "address", address);
        // Remark is optional, and an empty string is sent when nothing is typed.
        params.put("remark", etRemark.getText().toString().trim());
        // The endpoint uses the same type test as the address key, so the two always agree. The
        // anonymous TypeToken subclass keeps the generic type KResponseResult<String> for Gson to
        // parse the reply, and R.id.save_arrangement tags the reply message.
        HttpNewUtils httpUtils = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST,
                demandType == 2 ? ConfigMe.getInstance().saveBuyArrangement : ConfigMe.getInstance().saveSellArrangement,
                R.id.save_arrangement, handler, new TypeToken<KResponseResult<String>>() {
        }.getType());
        httpUtils.setLoading(true);
        HttpProxy proxy = new HttpProxy(httpUtils, params, context);
        proxy.httpGatewayRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.save_arrangement) {
            // This unchecked cast holds because the request above declared this reply type.
            KResponseResult<String> response = (KResponseResult<String>) msg.obj;
            // When handleResult returns false, the screen stays open with its input so the user
            // can submit again.
            if (handleResult(response)) {
                AbToast.show(R.string.tb_arrangement_save_success);
                // 刷新看房安排列表
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setCmd(ITranCode.ACT_NOTICE_ARRANGEMENT_COMPLETE);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                finish();
            }
        }
        return false;
    }
}
