/*
 * Lets the user enter a village by name and choose its location through
 * ActivitySelectVillageByMap, then returns it to the caller as a VillageBean under VillageInfo.
 * Optional villageName and address extras prefill the form. The map screen's SuggestionData fills
 * in the address, and also the name if it is still empty. Complete validates both before finishing
 * with RESULT_OK.
 */
package com.kakao.second.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.vo.SuggestionData;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

public class ActivityAddVillageSelf extends CBaseActivity {

    private CustomizeFormView mFormVillageName,mFormAddress;
    private TextView mTvComplete;

    /**
     * Set only by a map pick result, and Complete requires it. An address prefilled from the
     * intent alone therefore still has to be chosen on the map.
     */
    private SuggestionData suggestionData = null;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setLineVisibility(View.GONE).setNavigationBackButton(R.drawable.btn_close_head).setStatusBarFollow(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.item_index_body_village_add);
    }

    @Override
    protected void initView() {
        mFormVillageName = findViewById(R.id.form_village_name);
        mFormAddress = findViewById(R.id.form_address);
        mTvComplete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initData() {
        String villageName = getIntent().getStringExtra("villageName");
        String address = getIntent().getStringExtra("address");
        // The address extra is applied only together with a village name, and the cursor is placed
        // at the end of the prefilled name.
        if(villageName != null) {
            mFormVillageName.setText(villageName);
            mFormVillageName.getEdtContent().setSelection(villageName.length());
            if(address != null) {
                mFormAddress.setText(address);
            }
        }
    }

    @Override
    protected void setListener() {
        mFormAddress.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // Request 201 is the one onClick sends to the map screen. A typed name is
                    // kept, and only an empty name takes the suggestion's key.
                    suggestionData = (SuggestionData)data.getSerializableExtra("suggestionData");
                    if(suggestionData!= null){
                        mFormAddress.setText(suggestionData.getAddress());
                        if(TextUtils.isEmpty(mFormVillageName.getEdtContent().getText())) {
                            mFormVillageName.getEdtContent().setText(suggestionData.getKey());
                        }
                        mFormVillageName.getEdtContent().setSelection(mFormVillageName.getEdtContent().length());
                    }
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mFormAddress) {
            Intent intent = new Intent(this, ActivitySelectVillageByMap.class);
            if(!TextUtils.isEmpty(mFormVillageName.getEdtContent().getText().toString())) {
                intent.putExtra("villageName", mFormVillageName.getEdtContent().getText().toString());
            }
            // Once a suggestion exists, its uid is sent and its key replaces any typed name as the
            // villageName extra, since putExtra overwrites the same key.
            if(AbPreconditions.checkNotNullRetureBoolean(suggestionData)) {
                intent.putExtra("uid", suggestionData.getUid());
                intent.putExtra("villageName", suggestionData.getKey());
            }
            ActivityManagerUtils.getManager().goFoResult(this, intent, 201);
        } else if (v == mTvComplete) {
            if(TextUtils.isEmpty(mFormVillageName.getEdtContent().getText().toString())) {
                AbToast.show(mContext.getString(R.string.house_add_input_village_hint));
                return;
            }
            if(!AbPreconditions.checkNotNullRetureBoolean(suggestionData)) {
                AbToast.show(mContext.getString(R.string.house_add_input_village_address_hint));
                return;
            }
            VillageBean villageBean = new VillageBean();
            // The project name comes from the text field, which may differ from the suggestion's
            // key, while the location fields come from the suggestion. The city id comes from
            // AbUserCenter and is parsed by AbStringUtils.toInt with 112 as its second argument.
            villageBean.setProjectName(mFormVillageName.getEdtContent().getText().toString());
            villageBean.setAddress(suggestionData.getAddress());
            villageBean.setCityName(suggestionData.getCity());
            villageBean.setBlockName(suggestionData.getCirlceBusiness());
            villageBean.setDistrictName(suggestionData.getDistrict());
            villageBean.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId(), 112));
            villageBean.setLongitude(suggestionData.getLongitude());
            villageBean.setLatitude(suggestionData.getLatitude());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("VillageInfo", villageBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
