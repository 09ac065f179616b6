/*
 * Loads one existing rental listing by id from the broker API and hands it to RentHouseUtils so it
 * can be edited in four fragments: info, pictures/video, cooperation and details. getDetails fills
 * the rentHouseItem field, and refresh then seeds RentHouseUtils, fills the name and address
 * header and builds the fragments. On the complete button, three of the fragments are verified and
 * all four are saved. The picture/video fragment's save callback merges pictures and video into
 * the item that RentHouseUtils holds, then sends it with editHouse. The screen closes on response
 * code 60004, and onDestroy tears down the RentHouseUtils state.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseCooperationFragment;
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseDetailsFragment;
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseInfoEditFragment;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicVideoFragment;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.picture.BasePicture;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class RentHouseEditActivity extends CBaseActivity {

    private TextView mTvHouseName;
    private TextView mTvHouseAddress;
    private TextView mTvComplete;

    /**
     * Listing id read from the "id" extra; it is 0 when the extra is missing, and is the only
     * argument of the detail request.
     */
    private long id;

    /**
     * Stays null until the detail response arrives, and also when the response has no data;
     * refresh does nothing while it is null.
     */
    private RentHouseItem rentHouseItem;
    /**
     * All four fragments are assigned together in refresh, so the non-null check on this one in
     * onClick also covers the other three.
     */
    private RentHouseInfoEditFragment rentHouseInfoEditFragment;
    private RentHouseCooperationFragment rentHouseCooperationFragment;
    private SelectPicVideoFragment selectPicVideoFragment;
    private RentHouseDetailsFragment rentHouseDetailsFragment;


    /**
     * 编辑房源
     */
    public static void launch(Activity activity,long id) {
        Intent intent = new Intent(activity, RentHouseEditActivity.class);
        // The "id" key must match the key that initData reads back.
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }


    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setNavigationBackButton(R.drawable.ico_close).setLineVisibility(View.GONE).setBackgroundResource(
                R.drawable.shape_bg_blue_gradient).setStatusBarTrans(true, getResources().getColor(R.color.sys_blue));
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_edit);
    }

    @Override
    protected void initView() {
        mTvHouseName = (TextView) findViewById(R.id.tv_house_name);
        mTvHouseAddress = (TextView) findViewById(R.id.tv_house_address);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);

    }

    @Override
    protected void initData() {
        id = getIntent().getLongExtra("id",0l);
        // The request runs on every initData call, so the form is filled from the server and not
        // from any local draft.
        getDetails();
    }

    @Override
    protected void setListener() {
        mTvComplete.setOnClickListener(this);
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            // edit of the rent house succeeded
            if (response.getWhat() == 60004) {
                finish();
            }
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // A click before the details have loaded is ignored, because the fragments do not exist
        // yet.
        if (v == mTvComplete && rentHouseInfoEditFragment != null) {
            boolean fistStep, secondStep, thirdStep;
            // Each later verify receives whether every earlier step passed. All three verify calls
            // run even after an earlier failure. The details fragment is saved but never verified.
            fistStep = rentHouseInfoEditFragment.verify(true);
            secondStep = selectPicVideoFragment.verify(fistStep);
            thirdStep = rentHouseCooperationFragment.verify(fistStep && secondStep);

            if (fistStep && secondStep && thirdStep) {

                // These three saves are called before selectPicVideoFragment.save, whose callback
                // is the only place editHouse is sent.
                rentHouseInfoEditFragment.save();
                rentHouseCooperationFragment.save();
                rentHouseDetailsFragment.save();

                selectPicVideoFragment.save(new SelectPicVideoFragment.CallBack() {
                    @Override
                    public void onSuccess(@Nullable List<PictureDTO> pictureDTO, boolean delVideo,
                            @Nullable VideoDTO videoDTO) {
                        RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
                        // This local variable shadows the field: the callback edits the item held
                        // by RentHouseUtils, not the one loaded by getDetails.
                        RentHouseItem rentHouseItem = rentHouseUtils.getRentHouseItem();
                        if (rentHouseItem != null) {

                            // A null picture list leaves the item's existing pictures untouched.
                            if (pictureDTO != null) {
                                rentHouseItem.setPictures(pictureDTO);
                            }
                            // There are three cases. delVideo true with a videoDTO gives a
                            // one-element video list. delVideo false clears the list to null.
                            // delVideo true with a null videoDTO leaves the list unchanged.
                            if (delVideo && videoDTO != null) {
                                List<VideoDTO> videoList = new ArrayList<>();
                                videoList.add(videoDTO);
                                rentHouseItem.setVideoList(videoList);
                            } else if (!delVideo) {
                                rentHouseItem.setVideoList(null);
                            }

                            // Sends the edited item while netWorkLoading is shown; completion
                            // comes back as the event handled in onReceive.
                            rentHouseUtils.editHouse(RentHouseEditActivity.this, netWorkLoading);

                        }
                    }
                });

            }
        }
    }



    private void refresh() {
        if (rentHouseItem != null) {
            RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
            // RentHouseUtils is seeded with the loaded item before the fragments are created.
            rentHouseUtils.init(rentHouseItem);
            mTvHouseName.setText(rentHouseItem.getVillageName());
            // An empty or null address gives a blank line, rather than the address template with
            // nothing in it.
            if (!TextUtils.isEmpty(rentHouseItem.getAddress())){
                mTvHouseAddress.setText(String.format(getString(R.string.txt_house_address),rentHouseItem.getAddress()));
            }else{
                mTvHouseAddress.setText("");
            }

            // Each PictureDTO becomes a BasePicture carrying its url, with its intro as the tag;
            // with no pictures the list stays empty.
            List<BasePicture> picList = new ArrayList<>();
            if (rentHouseItem.getPictures() != null) {

                for (PictureDTO picDto : rentHouseItem.getPictures()) {
                    BasePicture picture = new BasePicture();
                    picture.setUrl(picDto.getUrl());
                    picture.setTag(picDto.getIntro());
                    picList.add(picture);
                }
            }

            // Only the first video is passed on. Both values stay null when the video list is null
            // or empty.
            String url = null, logs = null;
            if (rentHouseItem.getVideoList() != null && rentHouseItem.getVideoList().size() > 0) {
                url = rentHouseItem.getVideoList().get(0).getUrl();
                logs = rentHouseItem.getVideoList().get(0).getLogo();
            }


            rentHouseInfoEditFragment = RentHouseInfoEditFragment.getInstance();
            rentHouseCooperationFragment = RentHouseCooperationFragment.getInstance(true);
            selectPicVideoFragment = SelectPicVideoFragment.getInstance(true, url, logs, picList);
            rentHouseDetailsFragment = RentHouseDetailsFragment.getInstance(true);


            // A single transaction replaces all four containers. The VdsAgent wrapper receives the
            // result of each replace call.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_info, rentHouseInfoEditFragment,
                    transaction.replace(R.id.fragment_info, rentHouseInfoEditFragment));
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_pic, selectPicVideoFragment,
                    transaction.replace(R.id.fragment_pic, selectPicVideoFragment));
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_cooperation, rentHouseCooperationFragment,
                    transaction.replace(R.id.fragment_cooperation, rentHouseCooperationFragment));
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_details, rentHouseDetailsFragment,
                    transaction.replace(R.id.fragment_details, rentHouseDetailsFragment));
            transaction.commit();

        }
    }

    private void getDetails(){
        // The subscription is bound to the destroy lifecycle, and the loading view is driven by
        // NetSubscriber.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseRentDetail(id)
                .compose(Transform.<RentHouseItem>applyCommonTransform())
                .compose(this.<KKHttpResult<RentHouseItem>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<RentHouseItem>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<RentHouseItem> result) {
                        rentHouseItem = result.getData();
                        refresh();
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Shared state is cleared before the base class runs its own teardown.
        RentHouseUtils.getInstance().destroy();
        super.onDestroy();
    }

}
