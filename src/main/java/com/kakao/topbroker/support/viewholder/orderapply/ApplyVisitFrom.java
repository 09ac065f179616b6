/*
 * Builds the visit-application form section. The user picks the visit type with a radio group, can
 * choose a consultant from a supplied list through a bottom popup, and can attach one photo taken
 * by camera or picked from the album, which is cropped and then uploaded. The time is handled by
 * an ApplyPledgesForm bound to the same root view. createView must run before the other methods.
 * The host Activity must forward onActivityResult here and must be a DialogBaseActivity for the
 * upload to work. addDataToPostBean validates first, then writes apply type, visit type,
 * consultant id, form data and the uploaded picture into the bean.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.component.optionview.OptionsView;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.bean.post.PicturesBean;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbImageUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * app编辑播报规范方案和到访申请
 *
 */
public class ApplyVisitFrom extends BaseViewHoldModle<String> implements View.OnClickListener {
    private LinearLayout ll_addpic;
    private RadioButton rg_apply_type_natural, rg_apply_type_visit;

    private OptionsView optv_consultant;
    private OptionsView optv_time;                        //带看时间,房号
    //表格
    private ApplyPledgesForm mApplySubscribeForm;
    //选择相册

    private IMBottomPopup buttomPhotoPopup;
    private Activity context;
    private ImageView iv_visitlogo;
    private List<ConsultantBean> consultantList;
    private ConsultantBean mConsultant;
    private View rl_addpic;
    private RadioGroup rg_apply_type;
    /**
     * Local file of the last chosen photo; it is set in onActivityResult and read by uploadPic and
     * addDataToPostBean.
     */
    public File sdcardTempFile;
    /**
     * Server URL of the uploaded photo. It stays null until an upload succeeds and is reset
     * whenever a new photo is chosen.
     */
    private String urlPic;
    /**
     * Kept so addDataToPostBean can fall back to the reception id when no consultant was picked.
     */
    private OrderDeatailBean orderDeatailBean;                        //到访/案场经理
    private OptionsView optvReception;
    private IMBottomPopup saleManagerPop;
    private boolean mustComeLook;

    public ApplyVisitFrom() {
    }

    public void setExtTimeStr(int callerId, String date, String strId) {
        mApplySubscribeForm.setExtTimeStr(callerId, date, strId);
    }

    public void setConsultant(List<ConsultantBean> consultantList) {
        this.consultantList = consultantList;
    }

    /**
     * A null bean is ignored and keeps any earlier one. The reception name and phone are only
     * shown if createView has already created optvReception; otherwise the bean is just stored.
     */
    public void setOrderDetails(OrderDeatailBean orderDeatailBean) {
        if (orderDeatailBean == null) {
            return;
        }
        this.orderDeatailBean = orderDeatailBean;
        if (orderDeatailBean.getBuildingReceptionVO() != null && optvReception != null) {
            optvReception.setRightText(orderDeatailBean.getBuildingReceptionVO().getReceptionName() + "  " + orderDeatailBean.getBuildingReceptionVO().getReceptionPhone());
        }
    }

    @Override
    public View createView(Context context) {
        AbPreconditions.checkArgument(context instanceof Activity);
        this.context = (Activity) context;
        // The Activity is required because the popups, permission requests and crop screen are all
        // started from it, and uploadPic later casts it to DialogBaseActivity.
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_ask_form, null);
        ll_addpic = AbViewUtil.findView(rootView, R.id.ll_addpic);
        optv_consultant = AbViewUtil.findView(rootView, R.id.optv_consultant);
        optv_time = AbViewUtil.findView(rootView, R.id.optv_time);
        mApplySubscribeForm = new ApplyPledgesForm();
        rg_apply_type = AbViewUtil.findView(rootView, R.id.rg_apply_type);
        iv_visitlogo = AbViewUtil.findView(rootView, R.id.iv_visitlogo);
        rl_addpic = AbViewUtil.findView(rootView, R.id.rl_addpic);
        rg_apply_type_natural = AbViewUtil.findView(rootView, R.id.rg_apply_type_natural);
        rg_apply_type_visit = AbViewUtil.findView(rootView, R.id.rg_apply_type_visit);
        optvReception = AbViewUtil.findView(rootView, R.id.optv_reception);
        optvReception.setVisibility(View.VISIBLE);
        // With the consultant row hidden here, submit's consultant check applies only if the row
        // is made visible again.
        optv_consultant.setVisibility(View.GONE);
        mApplySubscribeForm.setRootView(rootView);
        //设置点击事件
        AbViewUtil.setOnclickLis(optv_consultant.getRightTvParent(), ApplyVisitFrom.this);
        AbViewUtil.setOnclickLis(ll_addpic, ApplyVisitFrom.this);
        rg_apply_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Natural maps to mode 1 and visit to mode 2; any other id leaves the state
                // unchanged.
                switch (checkedId) {
                    case R.id.rg_apply_type_natural:
                        setVisitMode(1);
                        break;
                    case R.id.rg_apply_type_visit:
                        setVisitMode(2);
                        break;
                    default:
                        break;
                }
            }
        });
        mKKGlideImageLoader = new KKGlideImageLoader(this.context);
        // Applies mode 1 once at startup, so the photo area starts hidden whatever the layout's
        // initial check is.
        setVisitMode(1);
        return rootView;
    }

    private KKGlideImageLoader mKKGlideImageLoader;

    /**
     * Mode 2 shows the photo area and any other mode hides it. Either way the chosen consultant
     * and its text are cleared, so changing the type forces a new pick.
     */
    private void setVisitMode(int mode) {
        //显示案场经理
        if (mode == 2) {
            optv_consultant.getLeftTopTv().setText(context.getResources().getString(R.string.tb_property_consultant));
            rl_addpic.setVisibility(View.VISIBLE);
        } else {
            optv_consultant.getLeftTopTv().setText(context.getResources().getString(R.string.tb_property_consultant));
            rl_addpic.setVisibility(View.GONE);
        }
        optv_consultant.getRightTv().setText("");
        mConsultant = null;
    }

    /**
     * true checks the natural button and false checks the visit button. The change fires the group
     * listener while it is still attached, which then calls setVisitMode(int).
     */
    public void setVisitMode(boolean isOff) {
        if (isOff) {
            rg_apply_type.check(R.id.rg_apply_type_natural);
        } else {
            rg_apply_type.check(R.id.rg_apply_type_visit);
        }
    }

    /**
     * When true, the visit type is forced and the natural button is disabled and hidden. The visit
     * button is restyled as a fixed label. The listener is removed only after the check so that
     * mode 2 is still applied; false only stores the flag.
     */
    public void setMustComeLook(boolean mustComeLook) {
        this.mustComeLook = mustComeLook;
        if (mustComeLook) {
            setVisitMode(false);
            rg_apply_type_natural.setEnabled(false);
            rg_apply_type_natural.setVisibility(View.INVISIBLE);

            GradientDrawable drawable = new AbDrawableUtil(BaseLibConfig.getContext()).setShape(0).setBackgroundColor(R.color.transparent).build();
            rg_apply_type_visit.setBackgroundDrawable(drawable);
            rg_apply_type_visit.setEnabled(false);
            rg_apply_type_visit.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
            rg_apply_type_visit.setTextSize(16);

            rg_apply_type.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Builds the consultant popup once and clears its old items on reuse. It adds one item per
     * consultant with a non-empty name, carrying the list index as its value; if the list check
     * fails, a toast is shown instead.
     */
    protected void showWuyeLeixing(View view) {
        if (AbPreconditions.checkNotEmptyList(consultantList)) {
            if (saleManagerPop == null) {
                saleManagerPop = new IMBottomPopup(context, -1, -1, mSexPopupClickLis);
            } else {
                saleManagerPop.cleanAction();
            }
            for (int i = 0; i < consultantList.size(); i++) {
                if (!TextUtils.isEmpty(consultantList.get(i).getConsultantName())) {
                    // The item value is the list index even when names are skipped. For names A,
                    // empty, C the popup shows A with value 0 and C with value 2, so picking C
                    // maps back to consultantList.get(2).
                    saleManagerPop.addAction(new IMActionPopupItem(consultantList.get(i).getConsultantName(), BaseLibConfig.getContext().getResources().getColor(R.color.main_color_0091e8), false, i, false));
                }
            }
            saleManagerPop.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getContext().getString(R.string.sys_cancel) + "</font>"));
            saleManagerPop.showPop(view);
        } else {
            AbToast.show(R.string.tb_building_visit_1);
        }
    }

    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            // Uses the stored item value rather than the popup position, because skipped names
            // make the two differ.
            mConsultant = consultantList.get(item.mItemValue);
            optv_consultant.getRightTv().setText(mConsultant.getConsultantName());
        }
    };

    /**
     * Item values 1 and 2 stand for camera and album and must match the switch in mPhotoLis.
     */
    protected void showSelectPhoto(View view) {
        if (buttomPhotoPopup == null) {
            buttomPhotoPopup = new IMBottomPopup(context, -1, -1, mPhotoLis);
        } else {
            buttomPhotoPopup.cleanAction();
        }
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photograph) + "</font>"), false, 1, false));
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photo_album) + "</font>"), false, 2, false));
        buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
        buttomPhotoPopup.showPop(view);
    }

    IMBottomPopup.OnPopupItemOnClickListener mPhotoLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            switch (item.mItemValue) {
                case 1:
                    // The camera is opened only from the success callback, so nothing happens
                    // until all three permissions are granted.
                    AbPermission.requestPermission(context, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(context);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                    break;
                case 2:
                    AbPermission.requestPermission(context, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoSingleSelectActivity.startForResult(context, 1, true);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Does nothing unless the host Activity forwards its results here. Code 2 is handled as a
     * camera shot: the file name is read from PhotoUtil.fileName and ClipImageActivity is opened
     * under code 100, whose result comes back through this method. Codes 1, 3 and 100 carry a
     * ready image path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 2)) {
                String strUrl = PhotoUtil.fileName;
                if (strUrl != null) {
                    Intent intent = new Intent(context, ClipImageActivity.class);
                    intent.putExtra("photoPath", strUrl);
                    context.startActivityForResult(intent, 100);
                } else {
                    AbToast.show(context.getResources().getString(R.string.sys_photograph_failed));
                }
            } else if ((requestCode == 3) || (requestCode == 1) || (requestCode == 100)) {
                if (data == null) {
                    return;
                }
                //获取图片路径
                String photoPath = data.getStringExtra("photoPath");
                // The path is read from the photoPath extra first and from clip_result as a
                // fallback; when both are missing the result is ignored.
                if (photoPath == null)
                    photoPath = data.getStringExtra("clip_result");
                if (photoPath != null) {
                    sdcardTempFile = new File(photoPath);
                    // Cleared so that an earlier photo's URL is never sent with the new photo;
                    // addDataToPostBean skips the picture until this upload succeeds.
                    urlPic = null;
                    //显示图片数据
                    if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && !TextUtils.isEmpty(sdcardTempFile.getAbsolutePath())) {
                        //图片显示
                        mKKGlideImageLoader.displayImage(iv_visitlogo, sdcardTempFile.toString(), true, R.drawable.add_phone_logo, R.drawable.add_phone_logo);
                    }
                    // 上传图片
                    uploadPic();
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == optv_consultant.getRightTvParent()) {
            showWuyeLeixing(v);
        } else if (v == ll_addpic) {
            showSelectPhoto(v);
        }
    }

    private boolean submit() {
        //预约到访时间
        if (!mApplySubscribeForm.isTimeOk()) {
            return false;
        }
        // A consultant is required only while the consultant row is visible and none is chosen;
        // the toast wording depends on the checked type.
        if (optv_consultant != null && optv_consultant.getVisibility() == View.VISIBLE && !AbPreconditions.checkNotNullRetureBoolean(mConsultant)) {
            if (rg_apply_type.getCheckedRadioButtonId() == R.id.rg_apply_type_visit) {
                AbToast.show(R.string.tb_building_visit_2);
            } else {
                AbToast.show(R.string.tb_building_visit_3);
            }
            return false;
        }
        return true;
    }

    private int getDataType() {
        // The visit button gives visit type 2; anything else, including no check, gives 3.
        return (rg_apply_type.getCheckedRadioButtonId() == R.id.rg_apply_type_visit) ? 2 : 3;
    }

    /**
     * @param bean
     * @return true 合法
     */
    public boolean addDataToPostBean(SubmitApplyPostBean bean) {
        // submit runs before the bean null check, so validation toasts still appear when the bean
        // is null.
        if (submit() && AbPreconditions.checkNotNullRetureBoolean(bean)) {
            // The apply type uses its own numbering: the visit button gives 1 and anything else
            // gives 2.
            if (rg_apply_type.getCheckedRadioButtonId() == R.id.rg_apply_type_visit) {
                bean.setApplyType(1);
            } else {
                bean.setApplyType(2);
            }
            bean.setVisitType(getDataType());
            // A picked consultant wins; otherwise the reception id from the order details is used,
            // and if neither exists no consultant id is set.
            if (mConsultant != null) {
                bean.setConsultantId(mConsultant.getConsultantId());
            } else if (orderDeatailBean != null && orderDeatailBean.getBuildingReceptionVO() != null) {
                bean.setConsultantId(orderDeatailBean.getBuildingReceptionVO().getReceptionId());
            }

            mApplySubscribeForm.addDataToPostBean(bean);
            // A picture is attached only when a file is set and its upload has returned a URL.
            // Width and height are read from the local file, and the bean gets a one-item list.
            if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && !TextUtils.isEmpty(urlPic)) {
                PicturesBean pb = new PicturesBean();
                pb.setPictureHeight(AbImageUtil.getImageHeight(sdcardTempFile.getPath()));
                pb.setPictureWidth(AbImageUtil.getImageWidth(sdcardTempFile.getPath()));
                pb.setPictureUrl(urlPic);
                List<PicturesBean> pictureList = new ArrayList<PicturesBean>();
                pictureList.add(pb);
                bean.setPictures(pictureList);
            }
            return true;
        } else {
            return false;
        }
    }

    private void uploadPic() {
        // Uploads only an existing file. The context is cast to DialogBaseActivity to pass its
        // netWorkLoading, which throws a ClassCastException for any other Activity.
        if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && sdcardTempFile.exists()) {
            DialogBaseActivity context2 = (DialogBaseActivity) context;
            UploadUtils.getInstance().upLoadCustomer(context2.netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack() {
                @Override
                public void onSuccess() {
                    // urlPic is only set here, from the callback's data as a String; on error it
                    // stays null and the message is shown as a toast.
                    urlPic = (String) getData();
                }

                @Override
                public void onError(String errorMessage) {
                    AbToast.show(errorMessage);
                }
            });
        }
    }
}
