/*
 * Hosts SelectPicVideoFragment to choose pictures and a video for a house being added or edited.
 * State is shared through the SecondHouseItem held by the SecondHouseUtils singleton. initView
 * seeds the fragment from that item's pictures and first video, and save writes the fragment's
 * results back into the same object, sets RESULT_OK and finishes. The next button saves after the
 * fragment verifies its input and then opens SecondHouseDetailsActivity. The back key and the
 * header back button save without opening it, asking first when the fragment still needs an
 * upload.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicVideoFragment;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.kakao.topbroker.support.picture.BasePicture;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 添加或编辑房源时选择的图片和视频
 */
public class SecondSelectPicVideoActivity extends CBaseActivity {

    private TextView tvNext;
    /**
     * Created in initView; every save, verify and upload check goes through it, and each use is
     * null-guarded.
     */
    private SelectPicVideoFragment selectPicVideoFragment;

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SecondSelectPicVideoActivity.class);
        // Started for a result; save sets RESULT_OK before finishing.
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_second_select_pic_video);
    }

    @Override
    public void initHeaderBar() {
        headerBar=new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton()
                .setNavigationBackButton(R.drawable.common_back_btn_blue, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The header back button takes the same path as the system back key.
                        back();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvNext = (TextView) findViewById(R.id.tv_next);
        // These stay null when there is no shared item or no video, and are passed to the fragment
        // as null.
        String videoUrl=null;
        String videoThumbUrl=null;
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        List<BasePicture> list=new ArrayList<>();
        if (secondHouseItem!=null){
            if (secondHouseItem.getPictures()!=null){
                // Each picture becomes a BasePicture with its url, and its intro as the tag,
                // keeping the original order.
                for (PictureDTO pictureDTO:secondHouseItem.getPictures()) {
                    BasePicture basePicture=new BasePicture();
                    basePicture.setUrl(pictureDTO.getUrl());
                    basePicture.setTag(pictureDTO.getIntro());
                    list.add(basePicture);
                }
            }
            // Only the first video's url and logo are used, as the video and its thumbnail.
            if (secondHouseItem.getVideoList()!=null && secondHouseItem.getVideoList().size()>0){
                videoUrl=secondHouseItem.getVideoList().get(0).getUrl();
                videoThumbUrl=secondHouseItem.getVideoList().get(0).getLogo();
            }
        }
        selectPicVideoFragment= SelectPicVideoFragment.getInstance(false,videoUrl,videoThumbUrl,list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = transaction.replace(R.id.fragment_content,selectPicVideoFragment);
        // VdsAgent is given the transaction, the container, the fragment and the returned
        // transaction before the commit.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_content, selectPicVideoFragment, replaced);
        replaced.commit();
    }

    @Override
    protected void setListener() {
        tvNext.setOnClickListener(this);
    }

    /**
     * 保存
     */
    private void save(boolean next){
        // next decides whether the details screen opens after finishing; the fragment does the
        // saving and reports back through the callback.
        if (selectPicVideoFragment!=null){
            selectPicVideoFragment.save(new SelectPicVideoFragment.CallBack() {
                @Override
                public void onSuccess(@Nullable List<PictureDTO> pictureDTOList, boolean hasUpVideo, @Nullable VideoDTO videoDTO) {
                    // Results go into the shared item held by SecondHouseUtils, the same object
                    // initView read from.
                    SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
                    // With no shared item the callback does nothing, so no result is set, the
                    // loading dialog stays and the screen stays open.
                    if (secondHouseItem!=null){
                        // A null picture list leaves the stored pictures unchanged.
                        if (pictureDTOList!=null){
                            secondHouseItem.setPictures(pictureDTOList);
                        }
                        // An uploaded video with a DTO replaces the list with that single video,
                        // no video clears the list to null, and an uploaded video with a null DTO
                        // leaves the list as it was.
                        if (hasUpVideo && videoDTO!=null){
                            List<VideoDTO> videoDTOList = new ArrayList<>();
                            videoDTOList.add(videoDTO);
                            secondHouseItem.setVideoList(videoDTOList);
                        }else if (!hasUpVideo){
                            secondHouseItem.setVideoList(null);
                        }
                        setResult(RESULT_OK);
                        // The fragment's loading dialog is dismissed before finishing.
                        if(selectPicVideoFragment.getNetWorkLoading()!=null){
                            selectPicVideoFragment.getNetWorkLoading().dismissDialog(true);
                        }
                        finish();
                        // The details screen is launched after finish, with this activity as the
                        // context and 1 as the second argument.
                        if (next){
                            SecondHouseDetailsActivity.launch(SecondSelectPicVideoActivity.this,1);
                        }
                    }
                }
            });
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view==tvNext){
            // Next saves only when verify(true) passes.
            if (selectPicVideoFragment!=null && selectPicVideoFragment.verify(true)){
                save(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        // With uploads pending the user is asked first: confirm saves without opening details, and
        // cancel finishes without saving. Otherwise back saves straight away.
        if (selectPicVideoFragment!=null && selectPicVideoFragment.needUpload()){
            final MaterialDialog materialDialog=new MaterialDialog(this);
            materialDialog.setTitle(R.string.sys_tips)
                    .setMessage(R.string.txt_house_add_pic)
                    .setPositiveButton(R.string.sys_affirm, new android.view.View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            materialDialog.dismiss();
                            save(false);
                        }
                    })
                    .setNegativeButton(R.string.sys_cancel, new android.view.View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            materialDialog.dismiss();
                            finish();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .show();
        }else {
            save(false);
        }
    }


}
