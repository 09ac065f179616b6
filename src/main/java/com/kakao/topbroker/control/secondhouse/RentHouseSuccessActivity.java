/*
 * Shows the result screen after a rental listing is published. The listing id arrives in the
 * launch intent, and initData reads it and asks the broker API for that listing's details. The
 * returned item is stored and drawn by refresh. The item's isOpen flag picks one of two states:
 * the share row with a green tip, or the edit button with an orange tip. The share buttons pass
 * the same id to the share helper. Edit opens the edit screen and closes this one, and the
 * header's complete text just finishes.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareName;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 *  描述：出租房源发布成功
 */
public class RentHouseSuccessActivity extends CBaseActivity
{
    /**
     * Listing id from the launch intent, or 0 when the extra is absent. The detail request, the
     * edit screen and both share calls all use it.
     */
    private long id;
    private RelativeLayout mRlContent;
    private ImageView mImgSuccess;
    private TextView mTvAddSuccess;
    private TextView mTvTips;
    private LinearLayout mRlInfo;
    private RelativeLayout mTvCustomerInfo;
    private TextView mTvHouseName;
    private TextView mTvPrice;
    private TextView mTvArea;
    private TextView mTvRoom;
    private TextView mTvEditHouse;
    private LinearLayout mLlShare;
    private TextView mTvWechat;
    private TextView mTvWechatmoments;

    private LinearLayout mLlShareLine;
    /**
     * The last listing returned by the detail request. It is null until the response arrives, and
     * refresh draws nothing while it is null.
     */
    private RentHouseItem rentHouseItem;

    /**
     * The id is stored under the key "id", which is the key initData reads back.
     */
    public static void launch(Activity activity,long id)
    {
        Intent intent = new Intent(activity, RentHouseSuccessActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar()
    {
        // The back button is given null arguments, and the right-hand complete text closes the
        // screen without any further action.
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationBackButton(null, null)
                .setRightText(R.string.sys_complete)
                .setRightTextClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_rent_house_success);
    }

    @Override
    protected void initView()
    {
        mRlContent =  findViewById(R.id.rl_content);
        mImgSuccess = (ImageView) findViewById(R.id.img_success);
        mTvAddSuccess =  findViewById(R.id.tv_add_success);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mRlInfo = (LinearLayout) findViewById(R.id.rl_info);
        mTvCustomerInfo = (RelativeLayout)findViewById(R.id.tv_customer_info);
        mTvHouseName =  findViewById(R.id.tv_house_name);
        mTvPrice =  findViewById(R.id.tv_price);
        mTvArea =  findViewById(R.id.tv_area);
        mTvRoom =  findViewById(R.id.tv_room);
        mTvEditHouse =  findViewById(R.id.tv_edit_house);
        mLlShareLine = (LinearLayout) findViewById(R.id.ll_share_line);
        mLlShare =  findViewById(R.id.ll_share);
        mTvWechat =  findViewById(R.id.tv_wechat);
        mTvWechatmoments =  findViewById(R.id.tv_wechatmoments);
    }

    @Override
    protected void initData()
    {
        // If the extra is missing, id becomes 0 and the detail request below is still sent with 0.
        id = getIntent().getLongExtra("id",0);
        // The request reads the id field, so it must run after the assignment above.
        getDetails();
    }

    @Override
    protected void setListener()
    {
        // All three buttons route to this activity's onClick, which tells them apart by reference.
        mTvEditHouse.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvWechatmoments.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Each clicked view is compared by identity with the fields filled in initView.
        if (v == mTvEditHouse)
        {
            RentHouseEditActivity.launch(this, id);
            // Finishing after launching the editor means returning from the editor does not land
            // back on this result screen.
            finish();
        }
        else if(v == mTvWechat)
        {
            // Both share buttons send the same id and the literal 6; only the ShareName value
            // differs between this friends button and the moments button below.
            ShareHouseUtils.shareWithPlat(this, netWorkLoading, id, 6, ShareName.WEBCHAT_FRIENDS.getValue());

        }
        else if(v == mTvWechatmoments)
        {
            ShareHouseUtils.shareWithPlat(this, netWorkLoading, id, 6, ShareName.WEBCHAT.getValue());

        }
    }

    private void refresh()
    {
        // The content container stays in its layout state until a listing has arrived; only then
        // is it made visible.
        if (rentHouseItem != null)
        {
            mRlContent.setVisibility(View.VISIBLE);
            // isOpen equal to 1 selects the share state and hides edit. Any other value selects
            // the edit state and hides the share row and its divider.
            if (rentHouseItem.getIsOpen() == 1)
            {
                mLlShare.setVisibility(View.VISIBLE);
                mLlShareLine.setVisibility(View.VISIBLE);
                mTvEditHouse.setVisibility(View.GONE);
                mTvAddSuccess.setText(R.string.txt_second_house_title_24);
                mTvTips.setText(R.string.txt_second_house_title_25);
                mTvTips.setTextColor(getResources().getColor(R.color.sys_green));
            }
            else
            {
                mLlShare.setVisibility(View.GONE);
                mLlShareLine.setVisibility(View.GONE);
                mTvEditHouse.setVisibility(View.VISIBLE);
                mTvAddSuccess.setText(R.string.txt_second_house_title_27);
                mTvTips.setText(R.string.txt_second_house_title_26);
                mTvTips.setTextColor(getResources().getColor(R.color.sys_orange));
            }
            // The raw value is followed by a unit string. For example, a price of 3000 shows as
            // "3000" plus the rental price unit resource.
            mTvPrice.setText(rentHouseItem.getPrice() + getResources().getString(R.string.sys_price_rental));
            mTvArea.setText(rentHouseItem.getArea()+getResources().getString(R.string.sys_area_unit));
            // Each count is turned into a string with ""+ before formatting. For example, 3, 2 and
            // 1 fill the room, hall and toilet arguments in that order.
            mTvRoom.setText(String.format(getResources().getString(R.string.txt_second_house_room_hall_toilet),""+rentHouseItem.getRoomCount(),""+rentHouseItem.getHallCount(),""+rentHouseItem.getToiletCount()));
            mTvHouseName.setText(rentHouseItem.getVillageName());
        }
    }
    private void getDetails()
    {
        // The common transform unwraps the server result, and the lifecycle binding ties the
        // subscription to this activity's destroy event. The NetSubscriber is given netWorkLoading
        // for the request.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseRentDetail(id)
                .compose(Transform.<RentHouseItem>applyCommonTransform())
                .compose(this.<KKHttpResult<RentHouseItem>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<RentHouseItem>(netWorkLoading)
                {
                    @Override
                    public void onNext(KKHttpResult<RentHouseItem> result)
                    {
                        // If getData returns null, refresh leaves the layout as it was.
                        rentHouseItem = result.getData();
                        refresh();
                    }
                });
    }

}
