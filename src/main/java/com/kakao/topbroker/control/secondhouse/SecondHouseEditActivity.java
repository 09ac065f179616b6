/*
 * Loads one existing second-hand house listing by id, shows its name and address, and hosts four
 * editing fragments: basic info, pictures and video, cooperation, and details. getDetails fetches
 * the item, then refresh passes it to SecondHouseUtils.getInstance().init and builds the
 * fragments, so the fragments and the completion button depend on that load finishing first. On
 * completion the three verifiable fragments are checked and all four save. The picture and video
 * fragment saves asynchronously, and its callback writes the upload results into the item held by
 * SecondHouseUtils before editHouse submits it. onDestroy calls destroy on the same
 * SecondHouseUtils instance.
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
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseCooperationFragment;
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseDetailsFragment;
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseInfoFragment;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicVideoFragment;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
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

public class SecondHouseEditActivity extends CBaseActivity {

    private TextView mTvHouseName;
    private TextView mTvHouseAddress;
    private TextView mTvComplete;

    /*Fragment*/

    /*基本信息*/
    private SecondHouseInfoFragment secondHouseInfoFragment;
    /*图片编辑*/
    private SelectPicVideoFragment selectPicVideoFragment;
    /*合作信息*/
    private SecondHouseCooperationFragment secondHouseCooperationFragment;

    /*房源详情*/
    private SecondHouseDetailsFragment secondHouseDetailsFragment;

    /**
     * Item returned by the detail request; it stays null until getDetails delivers data, and
     * refresh does nothing while it is null.
     */
    private SecondHouseItem secondHouseItem;
    /**
     * Listing id read from the launch intent; it is 0 when the extra is absent, and that 0 is
     * still sent to the detail request.
     */
    private long id;

    /**
     * Stores the id under the key "id", which initData reads back with getLongExtra.
     */
    public static void launch(Activity activity, long id) {
        Intent intent = new Intent(activity, SecondHouseEditActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setNavigationBackButton(R.drawable.ico_close).setLineVisibility(View.GONE)
            .setBackgroundResource(R.drawable.shape_bg_blue_gradient)
            .setStatusBarTrans(true, getResources().getColor(R.color.sys_blue));
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_second_house_edit);
    }

    @Override
    protected void initView() {
        mTvHouseName = findViewById(R.id.tv_house_name);
        mTvHouseAddress = findViewById(R.id.tv_house_address);

        mTvComplete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initData() {
        id = getIntent().getLongExtra("id", 0);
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
            switch (response.getWhat()) {
                // Event code 60002 closes this screen; other codes are left to the base class.
                case 60002:
                    finish();
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The fragment fields are set only by refresh(), so this branch does nothing until the
        // details have loaded.
        if (v == mTvComplete && secondHouseInfoFragment != null) {
            // The three verify calls are separate statements, so each one runs even after an
            // earlier one fails; each receives whether all checks before it passed, and the first
            // gets true.
            boolean verify = secondHouseInfoFragment.verify(true);
            boolean b = selectPicVideoFragment.verify(verify);
            boolean b1 = secondHouseCooperationFragment.verify(verify && b);
            if (verify && b && b1) {
                // Only reached when all three checks pass; the info, cooperation and details
                // fragments save first, and the picture fragment saves last because its result
                // arrives through a callback.
                secondHouseInfoFragment.save();
                secondHouseCooperationFragment.save();
                secondHouseDetailsFragment.save();
                selectPicVideoFragment.save(new SelectPicVideoFragment.CallBack() {
                    @Override
                    public void onSuccess(@Nullable List<PictureDTO> pictureDTOS, boolean videoSuccess, @Nullable VideoDTO videoDTO) {
                        // Reads the item kept by SecondHouseUtils, which init was given in
                        // refresh, rather than the secondHouseItem field; if it is null, nothing
                        // is submitted.
                        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
                        if (secondHouseItem != null) {
                            // A null picture list keeps the pictures already on the item.
                            if (pictureDTOS != null) {
                                secondHouseItem.setPictures(pictureDTOS);
                            }
                            // Three cases: success with a video stores it as a one-element list;
                            // no success clears the list to null; success with a null video leaves
                            // the existing list unchanged.
                            if (videoSuccess && videoDTO != null) {
                                List<VideoDTO> videoDTOList = new ArrayList<>();
                                videoDTOList.add(videoDTO);
                                secondHouseItem.setVideoList(videoDTOList);
                            } else {
                                if (!videoSuccess) {
                                    secondHouseItem.setVideoList(null);
                                }
                            }
                            // Submission happens only here, after the picture and video results
                            // are applied, so editHouse sees the uploaded media.
                            SecondHouseUtils.getInstance().editHouse(SecondHouseEditActivity.this, netWorkLoading);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the header text and all four fragments from secondHouseItem; each call creates new
     * fragment instances and replaces whatever the containers held.
     */
    private void refresh() {
        if (secondHouseItem != null) {
            // Passes the loaded item to SecondHouseUtils before the fragments are created.
            SecondHouseUtils.getInstance().init(secondHouseItem);
            mTvHouseName.setText(secondHouseItem.getVillageName());
            // An empty or null address shows blank text instead of the formatted address string.
            if (!TextUtils.isEmpty(secondHouseItem.getAddress())) {
                mTvHouseAddress.setText(String.format(getString(R.string.txt_house_address), secondHouseItem.getAddress()));
            } else {
                mTvHouseAddress.setText("");
            }

            // Converts each PictureDTO to a BasePicture, copying the url and using the intro as
            // the tag; with no pictures the list is empty, not null.
            List<BasePicture> pictures = new ArrayList<>();
            if (secondHouseItem.getPictures() != null) {
                for (PictureDTO picture : secondHouseItem.getPictures()) {
                    BasePicture basePicture = new BasePicture();
                    basePicture.setUrl(picture.getUrl());
                    basePicture.setTag(picture.getIntro());
                    pictures.add(basePicture);
                }
            }
            String videoUrl = null;
            String videoCover = null;
            // Only the first video is used; for example, a list of two videos passes the first
            // one's url and logo, and an empty or null list passes null for both.
            if (secondHouseItem.getVideoList() != null && secondHouseItem.getVideoList().size() > 0) {
                videoUrl = secondHouseItem.getVideoList().get(0).getUrl();
                videoCover = secondHouseItem.getVideoList().get(0).getLogo();
            }

            secondHouseInfoFragment = SecondHouseInfoFragment.getInstance(true);
            secondHouseCooperationFragment = SecondHouseCooperationFragment.getInstance(true);
            selectPicVideoFragment = SelectPicVideoFragment.getInstance(true, videoUrl, videoCover, pictures);
            secondHouseDetailsFragment = SecondHouseDetailsFragment.getInstance(true);

            // All four replacements go into one transaction and are committed together; each
            // VdsAgent call wraps the matching replace, whose return value is passed as its last
            // argument.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_info, secondHouseInfoFragment,
                fragmentTransaction.replace(R.id.fragment_info, secondHouseInfoFragment));
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_pic, selectPicVideoFragment,
                fragmentTransaction.replace(R.id.fragment_pic, selectPicVideoFragment));
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_cooperation, secondHouseCooperationFragment,
                fragmentTransaction.replace(R.id.fragment_cooperation, secondHouseCooperationFragment));
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_details, secondHouseDetailsFragment,
                fragmentTransaction.replace(R.id.fragment_details, secondHouseDetailsFragment));
            fragmentTransaction.commit();
        }
    }

    /**
     * 获取房源详情信息
     */
    private void getDetails() {
        // The request is tied to the activity's destroy lifecycle through bindToLifecycleDestroy;
        // onNext stores the result and calls refresh.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseSecondDetail(id)
            .compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy())
            .subscribe(new NetSubscriber<SecondHouseItem>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<SecondHouseItem> httpResult) {
                    secondHouseItem = httpResult.getData();
                    refresh();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Calls destroy on the SecondHouseUtils instance before the base class runs its own
        // teardown.
        SecondHouseUtils.getInstance().destroy();
        super.onDestroy();
    }
}
