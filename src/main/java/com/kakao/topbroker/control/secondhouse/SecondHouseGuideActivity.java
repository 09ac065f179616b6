/*
 * Guides a new second-hand house listing through three steps (basic info, pictures and video,
 * details with cooperation), then offers preview and publish. initData seeds SecondHouseUtils with
 * the last saved item or an empty one. Each step opens its own activity, and onResume re-reads the
 * item from SecondHouseUtils to mark which steps are done and to enable the next ones. Preview
 * sends a modified JSON copy of the item to a web page, publish calls addHouse, and leaving the
 * screen may ask whether to save a draft. onDestroy calls destroy on SecondHouseUtils.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.kakao.topbroker.utils.webview.RequestJsonData;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseGuideActivity extends CBaseActivity {


    private RelativeLayout rlInfo;
    private ImageView imgInfoArrow;
    private ImageView imgInfoSelect;
    private TextView tvInfoStart;
    private RelativeLayout rlPicVideo;
    private ImageView imgPicVideoArrow;
    private ImageView imgPicVideoSelect;
    private TextView tvPicVideoStart;
    private RelativeLayout rlCooperation;
    private ImageView imgCooperationArrow;
    private ImageView imgCooperationSelect;
    private TextView tvCooperationStart;
    private TextView tvPreview;
    private TextView tvPublish;
    private LinearLayout mRlBottom;

    /**
     * Started with startActivity, so this screen returns no result to its caller.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SecondHouseGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        // The close button goes through back(), the same path as the system back key.
        headerBar.setLineVisibility(View.GONE).setBackgroundColor(getResources().getColor(R.color.transparent))
            .setStatusBarTrans(true, getResources().getColor(R.color.sys_blue))
            .setNavigationBackButton(R.drawable.ico_white_close, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    back();
                }
            });
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_second_house_guide);
    }

    @Override
    protected void initView() {
        rlInfo = findViewById(R.id.rl_info);
        imgInfoArrow = findViewById(R.id.img_info_arrow);
        imgInfoSelect = findViewById(R.id.img_info_select);
        tvInfoStart = findViewById(R.id.tv_info_start);
        rlPicVideo = findViewById(R.id.rl_pic_video);
        imgPicVideoArrow = findViewById(R.id.img_pic_video_arrow);
        imgPicVideoSelect = findViewById(R.id.img_pic_video_select);
        tvPicVideoStart = findViewById(R.id.tv_pic_video_start);
        rlCooperation = findViewById(R.id.rl_cooperation);
        imgCooperationArrow = findViewById(R.id.img_cooperation_arrow);
        imgCooperationSelect = findViewById(R.id.img_cooperation_select);
        tvCooperationStart = findViewById(R.id.tv_cooperation_start);
        tvPreview = findViewById(R.id.tv_preview);
        tvPublish = findViewById(R.id.tv_publish);
        mRlBottom = findViewById(R.id.rl_bottom);
    }

    @Override
    protected void initData() {
        // Reuses the item from getLastHouseItem when there is one, otherwise starts from a new
        // empty SecondHouseItem, so init always receives a non-null item.
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getLastHouseItem();
        if (secondHouseItem == null) {
            secondHouseItem = new SecondHouseItem();
        }
        SecondHouseUtils.getInstance().init(secondHouseItem);
    }

    @Override
    protected void setListener() {
        rlInfo.setOnClickListener(this);
        rlPicVideo.setOnClickListener(this);
        rlCooperation.setOnClickListener(this);

        tvPreview.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Each step opens with its own request code; step progress is recomputed from the shared
        // item in onResume when this screen comes back.
        if (v == rlInfo) {
            SecondHouseInfoActivity.launch(this, REQUEST_STEP_1);
        } else if (v == rlPicVideo) {
            SecondSelectPicVideoActivity.launch(this, REQUEST_STEP_2);
        } else if (v == rlCooperation) {
            SecondHouseDetailsActivity.launch(this, REQUEST_STEP_3);
        } else if (v == tvPreview) {
            //房源预览
            SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
            if (secondHouseItem != null) {

                // Round-trips the item through JSON to get a separate object, so the preview-only
                // changes below are made on that object and not on the one returned by
                // getSecondHouseItem().
                secondHouseItem = AbJsonParseUtils.jsonToBean(AbJsonParseUtils.getJsonString(secondHouseItem), SecondHouseItem.class);

                // The preview receives plain URL strings in pictureList alongside the PictureDTO
                // list.
                if (secondHouseItem.getPictures() != null) {
                    List<String> picList = new ArrayList<>();
                    for (PictureDTO bean : secondHouseItem.getPictures()) {
                        picList.add(bean.getUrl());
                    }
                    secondHouseItem.setPictureList(picList);
                }

                //房型结构
                secondHouseItem.setRoomTypeStructure(secondHouseItem.getRoomTypeStructureLabel());
                // A zero area skips the division; otherwise unit price is total price divided by
                // area, so a total of 300 over an area of 100 gives 3.
                if (secondHouseItem.getBuildingArea() != 0) {
                    secondHouseItem.setUnitPrice(secondHouseItem.getTotalPrice() / secondHouseItem.getBuildingArea());
                }

                //房源标签，补充房型结构和物业类型
                List<LabelDTO> labelList = secondHouseItem.getLabelList();
                // Labels for room type structure and property type are appended to the item's own
                // labels, and a null list starts empty. The list is only set back when it holds at
                // least one label, so a null list with no extra labels stays null.
                if (labelList == null) {
                    labelList = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(secondHouseItem.getRoomTypeStructureLabel())) {
                    LabelDTO label = new LabelDTO();
                    label.setName(secondHouseItem.getRoomTypeStructureLabel());
                    labelList.add(label);
                }
                if (!TextUtils.isEmpty(secondHouseItem.getPropertyTypeLabel())) {
                    LabelDTO label = new LabelDTO();
                    label.setName(secondHouseItem.getPropertyTypeLabel());
                    labelList.add(label);
                }
                if (labelList.size() > 0) {
                    secondHouseItem.setLabelList(labelList);
                }

                // The JSON is stored through RequestJsonData before the web view opens, and the
                // preview page address comes from AppProfile.
                RequestJsonData.saveSecond(AbJsonParseUtils.getJsonString(secondHouseItem));
                ActivityWebView.start(this, AppProfile.getHttpAddress().getSecondHousePreview(), "");
            }
        } else if (v == tvPublish) {
            // Publish is only enabled by refresh when steps one and two are complete and the
            // cooperation check passes.
            SecondHouseUtils.getInstance().addHouse(this, netWorkLoading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back, which is how edits made in the step activities
        // show up here.
        refresh();
    }

    private void refresh() {
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        if (secondHouseItem != null) {
            // All three checks are computed up front because the later rows depend on the earlier
            // results.
            boolean first = firstStep(secondHouseItem);
            boolean second = secondStep(secondHouseItem);
            boolean third = thirdStep(secondHouseItem);

            if (first) {
                imgInfoArrow.setVisibility(View.VISIBLE);
                imgInfoSelect.setVisibility(View.VISIBLE);
                tvInfoStart.setVisibility(View.GONE);
            } else {
                imgInfoArrow.setVisibility(View.GONE);
                imgInfoSelect.setVisibility(View.GONE);
                tvInfoStart.setVisibility(View.VISIBLE);
            }

            // Without pictures, the start hint for step two is shown only if step one is done.
            if (second) {
                imgPicVideoArrow.setVisibility(View.VISIBLE);
                imgPicVideoSelect.setVisibility(View.VISIBLE);
                tvPicVideoStart.setVisibility(View.GONE);
            } else {
                imgPicVideoArrow.setVisibility(View.GONE);
                imgPicVideoSelect.setVisibility(View.GONE);
                tvPicVideoStart.setVisibility(first ? View.VISIBLE : View.GONE);
            }
            // Step two is dimmed to 0.1 alpha and disabled until step one is complete; step three
            // likewise needs both steps one and two.
            rlPicVideo.setAlpha(first ? 1.0f : 0.1f);
            rlPicVideo.setEnabled(first);

            if (third) {
                imgCooperationArrow.setVisibility(View.VISIBLE);
                imgCooperationSelect.setVisibility(View.VISIBLE);
                tvCooperationStart.setVisibility(View.GONE);
            } else {
                imgCooperationArrow.setVisibility(View.GONE);
                imgCooperationSelect.setVisibility(View.GONE);
                tvCooperationStart.setVisibility(first && second ? View.VISIBLE : View.GONE);
            }
            rlCooperation.setAlpha((first && second) ? 1.0f : 0.1f);
            rlCooperation.setEnabled(first && second);

            // Preview needs steps one and two only.
            if (first && second) {
                tvPreview.setEnabled(true);
                tvPreview.setAlpha(1f);
            } else {
                tvPreview.setEnabled(false);
                tvPreview.setAlpha(0.1f);
            }

            // Publish checks cooperation directly instead of thirdStep, so decoration, floor and
            // label fields do not gate it. For example, an item with steps one and two complete
            // and isOpen 0 can be published with no floor set.
            if (first && second && cooperation(secondHouseItem)) {
                tvPublish.setEnabled(true);
                tvPublish.setAlpha(1f);
            } else {
                tvPublish.setEnabled(false);
                tvPublish.setAlpha(0.1f);
            }
        }
    }

    /**
     * 基本信息需要填写的项
     */
    private boolean firstStep(SecondHouseItem secondHouseItem) {
        // Each listed field must be non-empty or non-zero; a single zero, such as a room count of
        // 0, leaves step one incomplete.
        return !TextUtils.isEmpty(secondHouseItem.getVillageName()) &&
            !TextUtils.isEmpty(secondHouseItem.getRoomTypeStructureCode())
            && !TextUtils.isEmpty(secondHouseItem.getPropertyTypeCode())
            && secondHouseItem.getBuildingArea() != 0
            && secondHouseItem.getTotalPrice() != 0
            && secondHouseItem.getRoomCount() != 0
            && !TextUtils.isEmpty(secondHouseItem.getSellPoint());
    }

    /**
     * 图片视频编辑必填项
     */
    private boolean secondStep(SecondHouseItem secondHouseItem) {
        // Step two is complete only with at least one picture; a video alone is not enough.
        return secondHouseItem.getPictures() != null && secondHouseItem.getPictures().size() > 0;
    }

    /**
     * 三级信息及合作信息必填项
     */
    private boolean thirdStep(SecondHouseItem secondHouseItem) {
        // Step three also requires the cooperation check, so with cooperation on, missing contact
        // or commission fields keep it incomplete.
        return !TextUtils.isEmpty(secondHouseItem.getDecorateStatusCode())
            && secondHouseItem.getFloor() != 0
            && secondHouseItem.getTotalFloor() != 0
            && (secondHouseItem.getLabelList() != null && secondHouseItem.getLabelList().size() > 0)
            && cooperation(secondHouseItem);
    }

    /**
     * 是否打开合作权限判断
     */
    private boolean cooperation(SecondHouseItem secondHouseItem) {
        // An isOpen of 0 needs no cooperation fields; any other value requires all the building,
        // room, unit, customer, commission, scale and gender fields to be non-empty or non-zero.
        if (secondHouseItem.getIsOpen() == 0) {
            return true;
        }
        return !TextUtils.isEmpty(secondHouseItem.getUnitNum())
            && !TextUtils.isEmpty(secondHouseItem.getRoomNum())
            && !TextUtils.isEmpty(secondHouseItem.getBuildingNum())
            && !TextUtils.isEmpty(secondHouseItem.getCustomerPhone())
            && !TextUtils.isEmpty(secondHouseItem.getCustomerName())
            && secondHouseItem.getCommissionRate() != 0
            && secondHouseItem.getOwnerScale() != 0
            && secondHouseItem.getCustomerScale() != 0
            && secondHouseItem.getGender()!=0;
    }

    @Override
    protected void onDestroy() {
        SecondHouseUtils.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Request codes passed to the three step activities.
     */
    public static final int REQUEST_STEP_1 = 0x1;
    public static final int REQUEST_STEP_2 = 0x2;
    public static final int REQUEST_STEP_3 = 0x3;

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            switch (response.getWhat()) {
                // Event code 60001 closes this screen; SecondHouseInfoActivity closes on the same
                // code.
                case 60001:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through back() so unsaved input can be offered for saving.
        back();
    }

    private void back() {
        // With nothing to save the screen simply finishes; otherwise the dialog decides, and
        // touching outside it dismisses the dialog and keeps the screen open.
        if (SecondHouseUtils.getInstance().needSave()) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setTitle(R.string.sys_tips).setMessage(R.string.txt_house_add_exit_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                        // Saves before finish(), and therefore before onDestroy calls destroy on
                        // SecondHouseUtils.
                        SecondHouseUtils.getInstance().save();
                        finish();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    materialDialog.dismiss();
                    // Cancel finishes without saving.
                    finish();
                }
            }).setCanceledOnTouchOutside(true)
                .show();
        } else {
            finish();
        }
    }
}
