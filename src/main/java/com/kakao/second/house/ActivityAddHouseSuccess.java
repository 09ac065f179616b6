/*
 * Shows the result screen after a house listing is added: a header with the listing's name,
 * sale-or-rent tag, price, area and layout, above a list of matching client demands fetched from
 * the server. When the listing's isOpen flag is set, matches load into SecondMatchAdapter and taps
 * toggle rows into the selected list. The confirm button sends the ticked demand ids with the
 * house id as a cooperation request, then opens ApplySuccessActivity. A bus event carrying a new
 * SecondHouseDetail rewrites the header figures, drops the selection and reloads the matches.
 * initView must run before initData, because the inflated header view is attached to the list in
 * initData.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.bean.AddHouseSuccessBean;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ApplySuccessActivity;
import com.kakao.second.match.adapter.SecondMatchAdapter;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAddHouseSuccess extends CBaseActivity{
    private RecyclerView xRecyclerView;
    private SecondMatchAdapter secondMatchAdapter;
    private TextView tv_select_num,tv_complete_house,tv_house_type,tv_room,tv_area,tv_price,tv_house_name,tv_add_success;
    private Button btn_confirm;
    private View headof_addcustomer_success;
    private LinearLayout ll_submit, ll_share,ll_matchfloor_parent;
    /**
     * Demands the user has ticked, in tap order. It holds the same objects as the adapter rows, so
     * remove finds the one that was added, and its size drives the counter text.
     */
    private ArrayList<SecondMatchResult> selected = new ArrayList<>();
    private AddHouseSuccessBean addHouseBean;
    /**
     * Listing kind taken from addHouseBean. The default is replaced in initData, and the value is
     * passed to CooperationUtils to pick sell or rent wording, price units and the match endpoint.
     */
    private int type=1;
    /**
     * Puts the bean under the key that initData reads, then finishes the calling activity so it is
     * no longer on the back stack.
     */
    public static void start(Activity activity, AddHouseSuccessBean addDemandBean){
        Intent intent=new Intent(activity,ActivityAddHouseSuccess.class);
        intent.putExtra("AddHouseSuccessBean",addDemandBean );
        KJActivityManager.create().goTo(activity,intent);
        activity.finish();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_add_house_success);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(BaseLibConfig.getString(R.string.custom_add_success_title)).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent and its children are looked up through it. It
        // only joins the screen when RecyclerBuild adds it as the list's head view in initData.
        headof_addcustomer_success=LayoutInflater.from(this).inflate(R.layout.headof_add_house_success,null);
        ll_matchfloor_parent=findView(headof_addcustomer_success,R.id.ll_matchfloor_parent);
        tv_complete_house=findView(headof_addcustomer_success,R.id.tv_complete_house);
        tv_house_type=findView(headof_addcustomer_success,R.id.tv_house_type);
        tv_room=findView(headof_addcustomer_success,R.id.tv_room);
        tv_area=findView(headof_addcustomer_success,R.id.tv_area);
        tv_price=findView(headof_addcustomer_success,R.id.tv_price);
        tv_house_name=findView(headof_addcustomer_success,R.id.tv_house_name);
        tv_add_success=findView(headof_addcustomer_success,R.id.tv_add_success);
        xRecyclerView = findView(R.id.xRecyclerView);
        ll_submit = findView(R.id.ll_submit);
        btn_confirm = findView(R.id.btn_confirm);
        ll_share = findView(R.id.ll_share);
        tv_select_num = findView(R.id.tv_select_num);
    }

    @Override
    protected void initData() {
        // The intent must carry the bean under this key, because it is dereferenced with no null
        // check.
        addHouseBean= (AddHouseSuccessBean) getIntent().getSerializableExtra("AddHouseSuccessBean");
        type= addHouseBean.getHouseType();
        tv_house_name.setText(addHouseBean.getProjectName());
        tv_house_type.setText(getString(CooperationUtils.isSell(type)?R.string.sys_sell_out:R.string.sys_rent_out));
        tv_price.setText(CooperationUtils.getPriceStrWithUnit(type,addHouseBean.getPrice()));
        tv_area.setText(CooperationUtils.getAreaStrWithUnit(addHouseBean.getBuildArea()));
        tv_room.setText(addHouseBean.getStructure());
        tv_house_type.setBackgroundDrawable(new AbDrawableUtil(mContext).setBackgroundColor(R.color.building_detail_tag_2).setCornerRadii(2).build());
        secondMatchAdapter = new SecondMatchAdapter(this,type);
        RecyclerBuild build = new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(secondMatchAdapter, true)
                .addHeadView(headof_addcustomer_success);
        build.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                // If AbUserCenter.checkUser accepts the row's broker id, the row can be toggled
                // only when the adapter reports isOtherHouse; otherwise the tap does nothing.
                if (AbUserCenter.checkUser(secondMatchAdapter.getDatas().get(position).getBrokerId()+"")) {
                    if (!secondMatchAdapter.isOtherHouse()) return;
                }
                // Each tap flips the row's select flag, redraws just that row and keeps selected
                // in step, so two taps on one row leave the selection as it was.
                if (secondMatchAdapter.getDatas().get(position).isSelect()) {
                    secondMatchAdapter.getDatas().get(position).setSelect(false);
                    secondMatchAdapter.notifyItemChanged(position);
                    selected.remove(secondMatchAdapter.getDatas().get(position));
                } else {
                    secondMatchAdapter.getDatas().get(position).setSelect(true);
                    secondMatchAdapter.notifyItemChanged(position);
                    selected.add(secondMatchAdapter.getDatas().get(position));
                }
                tv_select_num.setText(String.format(getString(R.string.house_match_choose_num),selected.size()));
            }
        });
        // Matches are requested, and the submit bar and match section shown, only when the listing
        // is open; otherwise the screen shows the header alone.
        if (addHouseBean.isOpen()){
            getMatch();
            ll_submit.setVisibility(View.VISIBLE);
            ll_matchfloor_parent.setVisibility(View.VISIBLE);
        }else {
            ll_submit.setVisibility(View.GONE);
            ll_matchfloor_parent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_complete_house,this);
        setOnclickLis(btn_confirm,this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.tv_complete_house) {  //完善房源信息
            getHouseShareURL();
        } else if (id == R.id.btn_confirm) {  //勾选
            postRecommend();
        }
    }

    @Override
    public void onReceive(BaseResponse event) {
        // house detail was updated elsewhere
        if (event.getWhat() == 40003){
            // Handled only for events whose what code is 40003. The header figures are rewritten
            // using the stored type, then the selection and the list are emptied before
            // refetching, so no old demand stays ticked or counted.
            SecondHouseDetail houseDetail = (SecondHouseDetail) event.getData();
            if (AbPreconditions.checkNotNullRetureBoolean(houseDetail)){
                tv_price.setText(CooperationUtils.getPriceStrWithUnit(type,houseDetail.getPrice()));
                tv_area.setText(CooperationUtils.getAreaStrWithUnit(houseDetail.getBuildArea()));
                tv_room.setText(houseDetail.getStructure());
                selected.clear();
                secondMatchAdapter.clear();
                getMatch();
            }
        }
    }

    private void getMatch(){
        // Picks the rent or sell match endpoint from type, passing the arguments 1 and 3
        // unchanged, and ties the subscription to the activity's destroy.
        AbRxJavaUtils.toSubscribe(CooperationUtils.isRent(type)? SecondApiManager.getInstance().matchRentDemand(addHouseBean.getHouseId(),1, 3):
                  SecondApiManager.getInstance().matchSellDemand(addHouseBean.getHouseId(),1, 3), bindToLifecycleDestroy(), new NetSubscriber<List<SecondMatchResult>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<SecondMatchResult>> response) {
                // The data is cast to ArrayList, so the response must hold that type. Clearing the
                // adapter first makes a reload replace the rows rather than append to them, and
                // the counter then shows zero after an event-driven reload.
                ArrayList<SecondMatchResult> secondMatchList = (ArrayList<SecondMatchResult>) response.getData();
                secondMatchAdapter.clear();
                secondMatchAdapter.addAll(secondMatchList);
                tv_select_num.setText(String.format(getString(R.string.house_match_choose_num),selected.size()));
            }
        });
    }

    private void postRecommend() {
        // Nothing is sent without a selection; the user gets a prompt instead.
        if (selected.size() <= 0) {
            AbToast.show(R.string.sys_please_choose);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        List<Long> sourceIdList = new ArrayList<>();
        List<Long> targetIdList = new ArrayList<>();
        // With two ticked demands whose ids are 7 and 9, the body carries targetIdList [7, 9] and
        // a sourceIdList holding only this house's id. It also carries sourceSideType 1, an empty
        // comment and the house type.
        for(int i = 0; i < selected.size(); i++) {
            targetIdList.add(selected.get(i).getDemandId());
        }
        sourceIdList.add(addHouseBean.getHouseId());
        params.put("sourceSideType",1);
        params.put("sourceIdList",sourceIdList);
        params.put("targetIdList",targetIdList);
        params.put("comment","");
        params.put("type",addHouseBean.getHouseType());
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().applyCooperation(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> response) {
                // Only onNext acts, so if the request does not succeed the screen stays open with
                // the selection intact for another try.
                ApplySuccessActivity.startSelf(ActivityAddHouseSuccess.this);
                finish();
            }
        });
    }

    public void getHouseShareURL() {
        // Hands the house id to ShareHouseUtils with share kind 3 for a sale listing and 6
        // otherwise.
        ShareHouseUtils.shareWithMulPlat(this, netWorkLoading, addHouseBean.getHouseId(), CooperationUtils.isSell(addHouseBean.getHouseType()) ? 3 : 6, null);
    }
}
