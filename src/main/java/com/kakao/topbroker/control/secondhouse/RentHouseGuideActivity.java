/*
 * Guides the creation of a new rental listing through three step screens, each started for result,
 * and keeps the draft item in RentHouseUtils. initData seeds RentHouseUtils with the last kept
 * item, or with an empty one. refresh runs on every resume, recomputes which steps are complete
 * from that item, and shows, hides, dims or enables the step rows and the preview and publish
 * buttons. Preview serializes a display-adjusted copy of the item for a web page. Publish sends it
 * with addHouse, and response code 60003 closes the screen. Leaving goes through back(), which
 * offers to keep the draft when needSave reports unsaved changes.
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
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.utils.webview.RequestJsonData;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源引导页
 */
public class RentHouseGuideActivity extends CBaseActivity {

    /**
     * Request codes passed to the three step activities, one per row.
     */
    public static final int REQUEST_STEP_1 = 0x01;
    public static final int REQUEST_STEP_2 = 0x02;
    public static final int REQUEST_STEP_3 = 0x03;

    private RelativeLayout rlInfo;
    private ImageView imgInfoArrow, imgInfoSelect;
    private TextView tvInfoStart;

    private RelativeLayout rlPicVideo;
    private ImageView imgPicVideoArrow;
    private ImageView imgPicVideoSelect;
    private TextView tvPicVideoStart;

    private RelativeLayout rlCooperation;
    private ImageView imgCooperationArrow;
    private ImageView imgCooperationSelect;
    private TextView tvCooperationStart;

    private TextView tvPreview, tvPublish;
    private LinearLayout mRlBottom;

    /**
     * 发布房源
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RentHouseGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        // Returns false for the base class's right-scroll finish check; the close icon and the
        // back key both route through back().
        return false;
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setLineVisibility(View.GONE).setBackgroundColor(getResources().getColor(R.color.transparent))
                .setStatusBarTrans(true, getResources().getColor(R.color.sys_blue))
                .setNavigationBackButton(R.drawable.ico_white_close, new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        back();
                    }
                });
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_guide);
    }

    @Override
    protected void initView() {
        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
        imgInfoArrow = (ImageView) findViewById(R.id.img_info_arrow);
        imgInfoSelect = (ImageView) findViewById(R.id.img_info_select);
        tvInfoStart = (TextView) findViewById(R.id.tv_info_start);

        rlPicVideo = (RelativeLayout) findViewById(R.id.rl_pic_video);
        imgPicVideoArrow = (ImageView) findViewById(R.id.img_pic_video_arrow);
        imgPicVideoSelect = (ImageView) findViewById(R.id.img_pic_video_select);
        tvPicVideoStart = (TextView) findViewById(R.id.tv_pic_video_start);

        rlCooperation = (RelativeLayout) findViewById(R.id.rl_cooperation);
        imgCooperationArrow = (ImageView) findViewById(R.id.img_cooperation_arrow);
        imgCooperationSelect = (ImageView) findViewById(R.id.img_cooperation_select);
        tvCooperationStart = (TextView) findViewById(R.id.tv_cooperation_start);

        tvPreview = (TextView) findViewById(R.id.tv_preview);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
    }

    @Override
    protected void initData() {
        RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();

        RentHouseItem dto = rentHouseUtils.getLastHouseItem();
        // A fresh item is used when nothing was kept before, so init never receives null.
        if (dto == null) {
            dto = new RentHouseItem();
        }

        rentHouseUtils.init(dto);
    }


    @Override
    protected void setListener() {
        rlInfo.setOnClickListener(this);
        rlPicVideo.setOnClickListener(this);
        rlCooperation.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        if (v == rlInfo) {
            RentHouseInfoActivity.launch(this, REQUEST_STEP_1);
        } else if (v == rlPicVideo) {
            RentSelectPicVideoActivity.launch(this, REQUEST_STEP_2);
        } else if (v == rlCooperation) {
            // The third row opens RentHouseDetailsActivity, and its completion is judged by
            // thirdStep.
            RentHouseDetailsActivity.launch(this, REQUEST_STEP_3);
        } else if (v == tvPreview) {
            RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
            RentHouseItem rentHouseItem = rentHouseUtils.getRentHouseItem();
            if (rentHouseItem != null) {
                // The JSON round trip makes a separate copy. The preview-only changes below
                // therefore never touch the draft held by RentHouseUtils.
                RentHouseItem houseItem = AbJsonParseUtils
                        .jsonToBean(AbJsonParseUtils.getJsonString(rentHouseItem), RentHouseItem.class);
                // The preview page reads plain URL strings, so they are extracted from the
                // PictureDTO list.
                if (houseItem.getPictures() != null) {
                    List<String> picList = new ArrayList<>();
                    for (PictureDTO dto : houseItem.getPictures()) {
                        picList.add(dto.getUrl());
                    }
                    houseItem.setPictureList(picList);
                }

                // The room-type and property-type labels are appended as extra LabelDTOs. For
                // example, labels [A] with room-type label "X" and an empty property-type label
                // become [A, X].
                List<LabelDTO> labelList = houseItem.getLabelList();
                if (labelList == null) {
                    labelList = new ArrayList<>();
                }

                if (!TextUtils.isEmpty(houseItem.getRoomTypeStructureLabel())) {
                    LabelDTO labelDTO = new LabelDTO();
                    labelDTO.setName(houseItem.getRoomTypeStructureLabel());
                    labelList.add(labelDTO);
                }

                if (!TextUtils.isEmpty(houseItem.getPropertyTypeLabel())) {
                    LabelDTO labelDTO = new LabelDTO();
                    labelDTO.setName(houseItem.getPropertyTypeLabel());
                    labelList.add(labelDTO);
                }

                // The list is only set when it holds something; a null label list with no extra
                // labels stays null.
                if (labelList.size() > 0) {
                    houseItem.setLabelList(labelList);
                }

                // These fields are overwritten with their display labels, so the page shows text
                // instead of codes.
                houseItem.setPeriod(houseItem.getPeriodLabel());
                houseItem.setPayType(houseItem.getPayTypeLabel());
                houseItem.setBuildingType(houseItem.getRoomTypeStructureLabel());
                houseItem.setRentRoom(houseItem.getRentRoomLabel());
                // The JSON is stored before the web view opens, so the preview page can read it.
                RequestJsonData.saveRent(AbJsonParseUtils.getJsonString(houseItem));
                ActivityWebView.start(this, AppProfile.getHttpAddress().getRentHousePreview(), "");
            }
        } else if (v == tvPublish) {
            RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
            // Success is reported through the 60003 event handled in onReceive.
            rentHouseUtils.addHouse(this, netWorkLoading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Step screens edit the shared item, so the rows are recomputed whenever this screen
        // returns to the foreground.
        refresh();
    }

    private void refresh() {
        RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
        RentHouseItem rentHouseItem = rentHouseUtils.getRentHouseItem();
        if (rentHouseItem != null) {
            boolean fistStep, secondStep, thirdStep;
            // All three steps are evaluated independently. Which controls they unlock is decided
            // below.
            fistStep = firstStep(rentHouseItem);
            secondStep = secondStep(rentHouseItem);
            thirdStep = thirdStep(rentHouseItem);

            if (fistStep) {
                imgInfoArrow.setVisibility(View.VISIBLE);
                imgInfoSelect.setVisibility(View.VISIBLE);
                tvInfoStart.setVisibility(View.GONE);
            } else {
                imgInfoArrow.setVisibility(View.GONE);
                imgInfoSelect.setVisibility(View.GONE);
                tvInfoStart.setVisibility(View.VISIBLE);
            }

            if (secondStep) {
                imgPicVideoArrow.setVisibility(View.VISIBLE);
                imgPicVideoSelect.setVisibility(View.VISIBLE);
                tvPicVideoStart.setVisibility(View.GONE);
            } else {
                imgPicVideoArrow.setVisibility(View.GONE);
                imgPicVideoSelect.setVisibility(View.GONE);
                // The "start" hint for pictures appears only once step one is done. An unfinished
                // picture step before that shows nothing.
                tvPicVideoStart.setVisibility(fistStep ? View.VISIBLE : View.GONE);
            }

            // Both the picture row and the cooperation row are gated on step one only. Until then
            // they are dimmed to 0.1 alpha and cannot be clicked.
            rlPicVideo.setAlpha(fistStep ? 1.0f : 0.1f);
            rlPicVideo.setEnabled(fistStep);

            if (thirdStep) {
                imgCooperationArrow.setVisibility(View.VISIBLE);
                imgCooperationSelect.setVisibility(View.VISIBLE);
                tvCooperationStart.setVisibility(View.GONE);
            } else {
                imgCooperationArrow.setVisibility(View.GONE);
                imgCooperationSelect.setVisibility(View.GONE);
                // The "start" hint for the third row needs both step one and step two to be
                // complete.
                tvCooperationStart.setVisibility((fistStep && secondStep) ? View.VISIBLE : View.GONE);
            }

            rlCooperation.setAlpha(fistStep ? 1.0f : 0.1f);
            rlCooperation.setEnabled(fistStep);

            if (fistStep && secondStep) {
                tvPreview.setEnabled(true);
                tvPreview.setAlpha(1f);
            } else {
                tvPreview.setEnabled(false);
                tvPreview.setAlpha(0.1f);
            }

            // Publishing checks only cooperation(), not the whole thirdStep. For example, with
            // step one complete, one picture and isOpen 0, publish is enabled even though the
            // third row still shows its start hint.
            if (fistStep && secondStep && cooperation(rentHouseItem)) {
                tvPublish.setEnabled(true);
                tvPublish.setAlpha(1f);
            } else {
                tvPublish.setEnabled(false);
                tvPublish.setAlpha(0.1f);
            }
        }
    }

    /**
     * Every text field must be non-empty and every numeric field non-zero. For the room, either
     * the structure code or the rent-room code is enough.
     */
    private boolean firstStep(RentHouseItem rentHouseItem) {
        return !TextUtils.isEmpty(rentHouseItem.getVillageName()) && rentHouseItem.getRentType() != 0 && (
                !TextUtils.isEmpty(rentHouseItem.getRoomTypeStructureCode()) || !TextUtils
                        .isEmpty(rentHouseItem.getRentRoomCode())) && !TextUtils
                .isEmpty(rentHouseItem.getDecorateStatusCode()) && !TextUtils
                .isEmpty(rentHouseItem.getPayTypeCode()) && !TextUtils.isEmpty(rentHouseItem.getPeriodCode())
                && rentHouseItem.getArea() != 0 && rentHouseItem.getPrice() != 0 && rentHouseItem.getRoomCount() != 0
                && !TextUtils.isEmpty(rentHouseItem.getHouseDesc());
    }

    private boolean secondStep(RentHouseItem rentHouseItem) {
        return rentHouseItem.getPictures() != null && rentHouseItem.getPictures().size() > 0;
    }

    /**
     * Besides property type, facilities, floors and labels, this step also requires cooperation()
     * to pass.
     */
    private boolean thirdStep(RentHouseItem rentHouseItem) {
        return !TextUtils.isEmpty(rentHouseItem.getPropertyTypeCode()) && rentHouseItem
                .getFacility() != null && rentHouseItem.getFacility().size() > 0 && rentHouseItem
                .getFloor() != 0 && rentHouseItem.getTotalFloor() != 0 && rentHouseItem.getLabelList() != null
                && rentHouseItem.getLabelList().size() > 0 && cooperation(rentHouseItem);
    }

    /**
     * isOpen 0 passes at once. Any other value requires all listed text fields to be non-empty and
     * all numbers non-zero. For example, isOpen 1 with gender 0 fails.
     */
    private boolean cooperation(RentHouseItem rentHouseItem) {
        return rentHouseItem.getIsOpen() == 0 || (!TextUtils.isEmpty(rentHouseItem.getUnitNum()) && !TextUtils
                .isEmpty(rentHouseItem.getRoomNum()) && !TextUtils
                .isEmpty(rentHouseItem.getBuildingNum()) && !TextUtils
                .isEmpty(rentHouseItem.getCustomerPhone()) && !TextUtils
                .isEmpty(rentHouseItem.getCustomerName()) && rentHouseItem
                .getCommissionRate() != 0 && rentHouseItem.getOwnerScale() != 0 && rentHouseItem
                .getCustomerScale() != 0 && rentHouseItem.getGender() != 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the draft state held by RentHouseUtils after the base teardown.
        RentHouseUtils.getInstance().destroy();
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            // rent house was published
            if (response.getWhat() == 60003) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        RentHouseUtils rentHouseUtils = RentHouseUtils.getInstance();
        // With nothing to keep, the screen closes without a prompt.
        if (rentHouseUtils.needSave()) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            // Confirm keeps the draft and closes, and cancel closes without keeping it. Touching
            // outside only dismisses the dialog and leaves the screen open.
            materialDialog.setTitle(R.string.sys_tips).setMessage(R.string.txt_house_add_exit_hint)
                    .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            materialDialog.dismiss();
                            RentHouseUtils.getInstance().save();
                            finish();
                        }
                    }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    materialDialog.dismiss();
                    finish();
                }
            }).setCanceledOnTouchOutside(true).show();
        } else {
            finish();
        }
    }
}
