/*
 * Handles the photo and video step of the rental listing flow, working on the RentHouseItem held
 * by the RentHouseUtils singleton. initView copies that item's pictures and first video into a
 * SelectPicVideoFragment. save writes the fragment's results back into the same item. Next
 * verifies first, then saves and opens the details step. Both back paths either show a
 * confirmation dialog, when the fragment reports needUpload, or save without moving forward.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicVideoFragment;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.support.picture.BasePicture;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 *  描述：租房选择照片（视频）
 */
public class RentSelectPicVideoActivity extends CBaseActivity
{
    /**
     * Created in initView; every check and save on this screen goes through it.
     */
    private SelectPicVideoFragment selectPicVideoFragment;
    private TextView tvNext;

    public static void launch(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, RentSelectPicVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_rent_select_pic_video);
    }

    @Override
    public Boolean isNeedRightScrollFinish()
    {
        return false;
    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton()
                .setNavigationBackButton(R.drawable.common_back_btn_blue, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        back();
                    }
                });
    }

    @Override
    protected void initView()
    {
        tvNext = (TextView) findViewById(R.id.tv_next);
        // The item is read from the shared singleton. If it is null, the fragment gets null video
        // fields and an empty picture list.
        RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
        String videoUrl = null;
        String videoLogo = null;
        List<BasePicture> picList = new ArrayList<>();
        if (rentHouseItem != null)
        {
            if (rentHouseItem.getPictures() != null)
            {
                // Each PictureDTO becomes a BasePicture, with the picture's intro stored as its
                // tag.
                for (PictureDTO pictureDTO : rentHouseItem.getPictures())
                {
                    BasePicture picture = new BasePicture();
                    picture.setUrl(pictureDTO.getUrl());
                    picture.setTag(pictureDTO.getIntro());
                    picList.add(picture);
                }
            }
            // Only the first video in the list is shown; any later entries are not passed to the
            // fragment.
            if (rentHouseItem.getVideoList() != null && rentHouseItem.getVideoList().size() > 0)
            {
                videoUrl = rentHouseItem.getVideoList().get(0).getUrl();
                videoLogo = rentHouseItem.getVideoList().get(0).getLogo();
            }
        }

        selectPicVideoFragment = SelectPicVideoFragment.getInstance(false, videoUrl, videoLogo, picList);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content,
                        selectPicVideoFragment).commit();
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == tvNext)
        {
            // verify(true) must pass before anything is written. The true argument to save then
            // makes a successful save go on to the details step.
            if (selectPicVideoFragment != null && selectPicVideoFragment.verify(true))
            {
                save(true);
            }
        }
    }

    /**
     * next is true from the Next button and false from both back paths. It decides whether the
     * details step opens after saving.
     */
    private void save(final boolean next){
        if (selectPicVideoFragment != null)
        {
            selectPicVideoFragment.save(new SelectPicVideoFragment.CallBack()
            {
                @Override
                public void onSuccess(@Nullable List<PictureDTO> picList, boolean hasVideo, @Nullable VideoDTO videoDTO)
                {
                    // The shared item is read again when the callback runs, not captured earlier.
                    RentHouseItem rentHouseItem = RentHouseUtils.getInstance().getRentHouseItem();
                    if(rentHouseItem != null)
                    {
                        // A null picture list leaves the item's existing pictures untouched.
                        if (picList != null)
                        {
                            rentHouseItem.setPictures(picList);
                        }
                        // There are three video cases. With a video and a DTO, the list is
                        // replaced by one entry. With no video, the list is cleared to null. With
                        // a video but a null DTO, the old list is kept.
                        if (hasVideo && videoDTO != null)
                        {
                            List<VideoDTO> videoDTOList = new ArrayList<VideoDTO>();
                            videoDTOList.add(videoDTO);
                            rentHouseItem.setVideoList(videoDTOList);
                        }
                        else if (!hasVideo)
                        {
                            rentHouseItem.setVideoList(null);
                        }
                        // The result is set and this screen finishes before the details step is
                        // launched with request code 1.
                        setResult(RESULT_OK);
                        finish();
                        if(next)
                        RentHouseDetailsActivity.launch(RentSelectPicVideoActivity.this, 1);
                    }
                    else if (!next)
                    {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    /**
     * When the fragment needs an upload, a dialog asks first. Confirm saves without moving
     * forward, and cancel finishes without writing anything back. Otherwise the screen saves
     * straight away.
     */
    private void back()
    {
        if (selectPicVideoFragment != null && selectPicVideoFragment.needUpload())
        {
            final MaterialDialog materialDialog = new MaterialDialog(RentSelectPicVideoActivity.this);
            materialDialog.setTitle(R.string.sys_tips)
                    .setMessage(R.string.txt_house_add_pic)
                    .setPositiveButton(R.string.sys_affirm, v -> {
                        materialDialog.dismiss();
                        save(false);
                    })
                    .setNegativeButton(R.string.sys_cancel, v -> {
                        materialDialog.dismiss();
                        finish();
                    })
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
        else
        {
            save(false);
        }
    }
}
