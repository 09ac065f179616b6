/*
 * Shows the outcome of adding a second-hand house listing. launch passes the house id as an intent
 * extra. initData reads it and requests the house detail from BrokerServiceApi, and the response
 * is stored in secondHouseItem and drawn by refresh into the views bound in initView. The isOpen
 * flag picks one of two states: a share row for two platforms, or an edit entry that opens
 * SecondHouseEditActivity and closes this screen. The share and edit actions all work from the
 * same id.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareName;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 添加—>添加成功
 */

public class SecondHouseSuccessActivity extends CBaseActivity {

    private TextView mTvArea;
    private TextView mTvRoom;
    private TextView mTvHouseName;
    private RelativeLayout mTvCustomerInfo;
    private RelativeLayout mRlContent;
    private ImageView mImgSuccess;
    private TextView mTvAddSuccess;
    private TextView mTvTips;
    private LinearLayout mRlInfo;
    private TextView mTvPrice;
    private TextView mTvEditHouse;
    private LinearLayout mLlShareLine;
    private LinearLayout mLlShare;
    private TextView mTvWechat;
    private TextView mTvWechatmoments;
    /**
     * House id read from the launch intent; it drives the detail request, the edit screen and both
     * share calls.
     */
    private long id;
    /**
     * Latest detail from the server; it is null until the request returns data, and refresh does
     * nothing while it is null.
     */
    private SecondHouseItem secondHouseItem;

    /**
     * Stores the id under the "id" extra, which initData reads back.
     */
    public static void launch(Activity activity, long id) {
        Intent intent = new Intent(activity, SecondHouseSuccessActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationBackButton(null, null)
                .setRightText(R.string.sys_complete)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The header's right text only closes the screen.
                        finish();
                    }
                });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_second_house_success);
    }

    @Override
    protected void initView() {

        mRlContent = findViewById(R.id.rl_content);
        mImgSuccess = (ImageView) findViewById(R.id.img_success);
        mTvAddSuccess = (TextView) findViewById(R.id.tv_add_success);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mRlInfo = (LinearLayout) findViewById(R.id.rl_info);
        mTvCustomerInfo = (RelativeLayout) findViewById(R.id.tv_customer_info);
        mTvHouseName = (TextView) findViewById(R.id.tv_house_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvRoom = (TextView) findViewById(R.id.tv_room);
        mTvEditHouse = (TextView) findViewById(R.id.tv_edit_house);
        mLlShareLine = (LinearLayout) findViewById(R.id.ll_share_line);
        mLlShare = (LinearLayout) findViewById(R.id.ll_share);
        mTvWechat = (TextView) findViewById(R.id.tv_wechat);
        mTvWechatmoments = (TextView) findViewById(R.id.tv_wechatmoments);
    }


    @Override
    protected void initData() {
        // Falls back to 0 when the extra is missing; launch always sets it.
        id = getIntent().getLongExtra("id", 0);
        getDetails();
    }

    @Override
    protected void setListener() {
        mTvEditHouse.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvWechatmoments.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);

        // Buttons are told apart by identity against the fields bound in initView.
        if (view == mTvEditHouse) {
            SecondHouseEditActivity.launch(this, id);
            // Finishing after opening the editor keeps this screen out of the back stack.
            finish();
        } else if (view == mTvWechat) {
            // Both share buttons pass the same id, the fixed value 3 and the loading view; only
            // the ShareName platform value differs.
            ShareHouseUtils.shareWithPlat(this, netWorkLoading, id, 3, ShareName.WEBCHAT_FRIENDS.getValue());
        } else if (view == mTvWechatmoments) {
            ShareHouseUtils.shareWithPlat(this, netWorkLoading, id, 3, ShareName.WEBCHAT.getValue());
        }
    }

    private void refresh() {
        // A response with no data leaves the layout as inflated.
        if (secondHouseItem != null) {
            mRlContent.setVisibility(View.VISIBLE);
            // An isOpen of 1 shows the share row and its divider, hides the edit entry and colours
            // the tips green; any other value does the reverse, with orange tips.
            if (secondHouseItem.getIsOpen() == 1) {
                mLlShare.setVisibility(View.VISIBLE);
                mLlShareLine.setVisibility(View.VISIBLE);
                mTvEditHouse.setVisibility(View.GONE);
                mTvAddSuccess.setText(R.string.txt_second_house_title_24);
                mTvTips.setText(R.string.txt_second_house_title_25);
                mTvTips.setTextColor(getResources().getColor(R.color.sys_green));
            } else {
                mLlShare.setVisibility(View.GONE);
                mLlShareLine.setVisibility(View.GONE);
                mTvEditHouse.setVisibility(View.VISIBLE);
                mTvAddSuccess.setText(R.string.txt_second_house_title_27);
                mTvTips.setText(R.string.txt_second_house_title_26);
                mTvTips.setTextColor(getResources().getColor(R.color.sys_orange));
            }
            // The total price is divided by 10000 as a double before the unit string is appended,
            // e.g. 1250000 shows as 125.0 followed by the unit.
            mTvPrice.setText((secondHouseItem.getTotalPrice() / 10000d) + getResources().getString(R.string.sys_price_unit_wy));
            mTvArea.setText(secondHouseItem.getBuildingArea() + getResources().getString(R.string.sys_area_unit));
            // The counts are turned into strings and fill the room, hall and toilet placeholders
            // of the format in that order.
            mTvRoom.setText(String.format(getResources().getString(R.string.txt_second_house_room_hall_toilet), "" + secondHouseItem.getRoomCount(), "" + secondHouseItem.getHallCount(),
                    "" + secondHouseItem.getToiletCount()));
            mTvHouseName.setText(secondHouseItem.getVillageName());
        }
    }

    private void getDetails() {
        // The result arrives through a NetSubscriber given netWorkLoading, and the chain is also
        // bound to the activity's destroy lifecycle.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseSecondDetail(id)
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<SecondHouseItem>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<SecondHouseItem> result) {
                        // Stores the data and redraws; refresh relies on the views bound in
                        // initView.
                        secondHouseItem = result.getData();
                        refresh();
                    }
                });
    }
}
