/*
 * Collects the personal part of a loan application (WeChat, QQ, marital status, social account, a
 * driver's licence picture and an emergency contact) into the AddLoanBean passed in by
 * startForResult, and hands it back as the activity result. The form is first filled from the
 * stored broker profile, then from the audit info if it has an emergency contact, otherwise from
 * the passed bean. WeChat, QQ and marital status edits are pushed to the broker profile and saved
 * locally at once, and the picture is uploaded as a private file as soon as it is picked. On
 * commit, the text fields are copied into the bean, checked in order, cached in shared preferences
 * and returned with RESULT_OK.
 */
package com.kakao.topbroker.control.credit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyProfile;
import com.kakao.topbroker.bean.app.ItemBean;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.ViewUtils;
import com.kakao.topbroker.utils.ActivityForRequestCode;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPhoneFormatCheckUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ImageUtil;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 贷款业务申请个人信息
 */
public class CreditLoanPersonInfoActivity extends CBaseActivity {

    /**
     * Intent extra keys; the audit info is put only when non-null, while the loan bean is always
     * put.
     */
    private static final String KEY_CREDIT_INFO = "keycreditinfo";
    private static final String KEY_ADD_LOAN = "keyaddloan";

    /**
     * 从相机提取图片
     */
    private static final int CAMERA_SELECT_EXTRA_PIC = 1;

    /**
     * 从相册提取图片
     */
    private static final int LOCAL_SELECT_EXTRA_PIC = 2;

    /**
     * 弹出选择图片框的类型 1.驾驶证
     */
    private static final int TYPE_SELECT_EXTRA_PIC = 1;
    /**
     * Created in initData before setViewData, because setViewData may already display a picture
     * through it.
     */
    private ImageUtil imageUtil;

    /**
     * 拍照提取的图片相机图片
     */
    private File mCameraPhoto;

    /**
     * 附加图片的路径
     */
    private String mExtraPicPath;
    /**
     * Scroll container; check() scrolls it so the first invalid field sits at its top.
     */
    private ScrollView sv_data;
    private OptionsView optv_weixin_number;
    private OptionsView optv_qq_number;
    private OptionsView optv_marry_status;
    private OptionsView optv_social_number;
    private OptionsView optv_driver_pic;
    private OptionsView optv_hurry_contacter;
    private OptionsView optv_hurry_phone;
    private TextView tv_commit;

    /**
     * Picker entries in display order; their ids run 1, 2, 4, 3, so getMarryById maps an id to a
     * list index rather than using the id as one.
     */
    private List<ItemBean> mMarryStatusList;
    /**
     * The application being edited: it comes from the intent, is filled in place, and is returned
     * under the "data" extra on commit.
     */
    private AddLoanBean mAddLoanBean;
    /**
     * Earlier audit data; null when startForResult got none, in which case setViewData falls back
     * to mAddLoanBean.
     */
    private CreditAuditInfoBean mCreditAuditInfo;

    /**
     * The caller gets the completed AddLoanBean back under the "data" extra once the user commits.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      CreditAuditInfoBean creditAuditInfo, AddLoanBean addLoanBean) {
        Intent intent = new Intent(activity, CreditLoanPersonInfoActivity.class);
        if (creditAuditInfo != null)
            intent.putExtra(KEY_CREDIT_INFO, creditAuditInfo);
        intent.putExtra(KEY_ADD_LOAN, addLoanBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_loan_person_info);
    }

    @Override
    protected void initView() {
        sv_data = findView(R.id.sv_data);
        optv_weixin_number = findView(R.id.optv_weixin_number);
        optv_qq_number = findView(R.id.optv_qq_number);
        optv_marry_status = findView(R.id.optv_marry_status);
        optv_social_number = findView(R.id.optv_social_number);
        optv_driver_pic = findView(R.id.optv_driver_pic);
        optv_hurry_contacter = findView(R.id.optv_hurry_contacter);
        optv_hurry_phone = findView(R.id.optv_hurry_phone);
        tv_commit = findView(R.id.tv_commit);
        // Per-field right-text lengths: 50 for WeChat and social account, 15 for QQ, 10 for the
        // contact name and 11 for the contact phone.
        optv_weixin_number.setRightTextLength(50);
        optv_qq_number.setRightTextLength(15);
        optv_social_number.setRightTextLength(50);
        optv_hurry_contacter.setRightTextLength(10);
        optv_hurry_phone.setRightTextLength(11);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.tb_my_information);
    }

    @Override
    protected void initData() {
        mCreditAuditInfo = (CreditAuditInfoBean) getIntent().getSerializableExtra(KEY_CREDIT_INFO);
        mAddLoanBean = (AddLoanBean) getIntent().getSerializableExtra(KEY_ADD_LOAN);
        // The list must exist before setViewData, because getInfoFromMine turns the stored
        // marriage value into a label through getMarryById, which indexes this list.
        mMarryStatusList = new ArrayList<>();
        mMarryStatusList.add(new ItemBean("1", getString(R.string.marry_status_un)));
        mMarryStatusList.add(new ItemBean("2", getString(R.string.marry_status_ok)));
        mMarryStatusList.add(new ItemBean("4", getString(R.string.marry_status_divorce)));
        mMarryStatusList.add(new ItemBean("3", getString(R.string.marry_status_other)));
        imageUtil = new ImageUtil(this);
        setViewData();
    }

    @Override
    protected void setListener() {
        // Only these five views get the shared click handler; the social account, contact and
        // phone values are read straight from their text on commit.
        setOnclickLis(optv_weixin_number, this);
        setOnclickLis(optv_qq_number, this);
        setOnclickLis(optv_marry_status, this);
        setOnclickLis(optv_driver_pic, this);
        setOnclickLis(tv_commit, this);
    }

    @Override
    public void widgetClick(View v) {
        // WeChat and QQ are edited in ActivityMyProfile with the current text as content (dataType
        // 10 for WeChat, 9 for QQ); the result returns to onActivityResult under the matching
        // request code.
        if (v == optv_weixin_number) {
            Intent intent = new Intent(this, ActivityMyProfile.class);
            intent.putExtra("title", getString(R.string.modify_1) + getResources().getString(R.string.credit_step_20));
            intent.putExtra("dataType", "10");
            intent.putExtra("content", optv_weixin_number.getRightText().trim());
            startActivityForResult(intent, ActivityForRequestCode.REQUEST_WECHAT);
        } else if (v == optv_qq_number) {
            Intent intent = new Intent(this, ActivityMyProfile.class);
            intent.putExtra("title", getString(R.string.modify_1) + getResources().getString(R.string.credit_step_22));
            intent.putExtra("dataType", "9");
            intent.putExtra("content", optv_qq_number.getRightTv().getText().toString().trim());
            startActivityForResult(intent, ActivityForRequestCode.REQUEST_QQ);
        } else if (v == optv_marry_status) {
            // Opens the picker with the current label preselected; the choice is first sent as a
            // broker update and applied locally only once that succeeds, so on error the label and
            // bean keep their old values.
            AbPickerUtils.showCommonPicker(this, mMarryStatusList, new CommonPickPopWinLoop.OnPickCompletedListener() {
                @Override
                public void onPickCompleted(String id, String name) {
                    // Keeps the raw picker id for the bean before id is rewritten to the upload
                    // value; e.g. picking the entry with id 4 gives maritalStatus 4 and marryId 3.
                    final String maritalStatus = id;
                    //选择项id转换为上传的婚否值：1->1，2->2，4->3，3->0
                    if ("1".equals(id)) {
                        id = "1";
                    } else if ("2".equals(id)) {
                        id = "2";
                    } else if ("4".equals(id)) {
                        id = "3";
                    } else if ("3".equals(id)) {
                        id = "0";
                    }
                    final String marryId = id;
                    // The update callback fills in only the marriage field of the outgoing broker
                    // update.
                    UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
                        @Override
                        public void update(UpdateBroker p) {
                            p.setIsMarriage(marryId);
                        }
                    }, new ACallBack() {
                        @Override
                        public void onSuccess() {
                            //成功
                            BrokerDetailBean user = AbUserCenter.getUser();
                            user.setIsMarriage(marryId);
                            // The label, the stored user and the application (by the picker id)
                            // change here. check() reads the label text for marriage.
                            optv_marry_status.setRightText(name);
                            mAddLoanBean.setMaritalStatus(maritalStatus);
                            AbUserCenter.saveUserInfo(user);
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }
            }, optv_marry_status.getRightText());
        } else if (v == optv_driver_pic) {
            // Offers camera or album; the chosen picture arrives in onActivityResult under
            // CAMERA_SELECT_EXTRA_PIC or LOCAL_SELECT_EXTRA_PIC.
            showSelectPhoto(v, TYPE_SELECT_EXTRA_PIC);
        } else if (v == tv_commit) {
            // Values are copied into the bean before validation so check() can read them from it;
            // if validation fails the bean still holds them.
            mAddLoanBean.setWechatNo(optv_weixin_number.getRightText());
            mAddLoanBean.setQqNo(optv_qq_number.getRightText());
            mAddLoanBean.setSocialAccount(optv_social_number.getRightText());
            mAddLoanBean.setIceContact(optv_hurry_contacter.getRightText());
            mAddLoanBean.setIceContactPhone(optv_hurry_phone.getRightText());
            if (check()) {
                //在这里保存本地.
                AbSharedUtil.putString(AbUserCenter.getBrokerID() + "PERSON_INFO",AbJsonParseUtils.getJsonString(mAddLoanBean));
                Intent intent = new Intent();
                intent.putExtra("data", mAddLoanBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 are the picture requests and 407 and 408 the profile edits. Code 2
        // is not checked against resultCode.
        switch (requestCode) {
            case LOCAL_SELECT_EXTRA_PIC://相册
                // The album result carries the local path in the photoPath extra.
                if (data != null) {
                    uploadExtraPic(data.getStringExtra("photoPath"));
                }
                break;
            case CAMERA_SELECT_EXTRA_PIC://相机
                if (resultCode == Activity.RESULT_OK) {
                    // The picture lands in the file chosen when the camera was launched, so its
                    // path comes from mCameraPhoto; a null file gives an empty path, which
                    // uploadExtraPic ignores.
                    uploadExtraPic(mCameraPhoto != null ? mCameraPhoto.getAbsolutePath() : "");
                }
                break;
            case ActivityForRequestCode.REQUEST_WECHAT://修改微信号
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String wechat = data.getStringExtra("information");
                    // The returned text goes through getContentByField before it is shown and
                    // saved into the stored user profile; the QQ case below does the same.
                    wechat = StringUtil.getContentByField(wechat);
                    optv_weixin_number.getRightTv().setText(wechat);
                    BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                    brokerDetailBean.setWechat(wechat);
                    AbUserCenter.saveUserInfo(brokerDetailBean);
                }
                break;
            case ActivityForRequestCode.REQUEST_QQ://修改QQ号
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String qq = data.getStringExtra("information");
                    qq = StringUtil.getContentByField(qq);
                    optv_qq_number.getRightTv().setText(qq);
                    BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                    brokerDetailBean.setQq(qq);
                    AbUserCenter.saveUserInfo(brokerDetailBean);
                }
                break;
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        // An event with what 218 and cmd 205 re-reads the stored profile into the WeChat, QQ and
        // marriage fields; other events are ignored.
        if (response.getWhat() == 218
                && response.getCmd() == 205) {
            getInfoFromMine();
        }
    }

    /**
     * 上传驾驶证图片
     */
    private void uploadExtraPic(final String photoPath) {
        // Null or empty paths stop here, such as a camera result with no file.
        if (photoPath == null || "".equals(photoPath))
            return;
        String compressPath = UploadUtils.compressImage(photoPath, 100);
        // Falls back to the original picture when no file exists at the compressed path.
        final String filePath = new File(compressPath).exists() ? compressPath : photoPath;
        UploadUtils.getInstance().uploadPrivateFile(netWorkLoading, filePath, new ACallBack() {
            @Override
            public void onSuccess() {
                // getData() holds the uploaded file's path, which goes into driverPic; the local
                // path kept in srcDriverPic is what setViewData shows when the bean is passed back
                // in later.
                String path = (String) getData();
                mAddLoanBean.setDriverPic(path);
                //显示出拍照或者从相册选择的图片。
                mAddLoanBean.setSrcDriverPic(photoPath);
                mExtraPicPath = photoPath;
                imageUtil.displayImage(photoPath, optv_driver_pic.getRightImgView());
                setExtraPicClickListener();
                AbToast.show(R.string.upload_succeed);
            }

            @Override
            public void onError(String message) {
                AbToast.show(R.string.upload_failed);
            }
        });
    }

    /**
     * 附加图片的点击查看
     */
    private void setExtraPicClickListener() {
        optv_driver_pic.getRightImgView()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // mExtraPicPath is read at click time, so the viewer opens the most
                        // recently set picture; an empty path does nothing.
                        if (!StringUtil.isNull(mExtraPicPath)) {
                            Intent intent = new Intent(mContext, ActivityBigPic.class);
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(mExtraPicPath);
                            intent.putStringArrayListExtra("imgsUrl", list);
                            intent.putExtra("whichPhoto", 0);
                            KJActivityManager.create()
                                    .goTo(CreditLoanPersonInfoActivity.this, intent);
                        }
                    }
                });
    }

    /**
     * Profile fields are filled first; then contact, social account and picture come from the
     * audit info if it has an emergency contact, else from the passed bean if it has one; if
     * neither has a contact, those fields are left as laid out.
     */
    private void setViewData() {
        //从用户信息获取数据
        getInfoFromMine();
        if (null != mCreditAuditInfo && !StringUtil.isNull(mCreditAuditInfo.getIceContact())) {
            //从审核信息获取数据
            optv_social_number.setRightText(mCreditAuditInfo.getSocialOrPublicAccount());
            // The image and the viewer use the full path, while the bean gets the short form from
            // getDriverOrHomePic, which is what is returned.
            if (!StringUtil.isNull(mCreditAuditInfo.getDriverOrHomePicFull())) {
                //此时显示私有的全路径
                mExtraPicPath = mCreditAuditInfo.getDriverOrHomePicFull();
                //显示图片
                imageUtil.displayImage(mCreditAuditInfo.getDriverOrHomePicFull(),
                        optv_driver_pic.getRightImgView());
                //设置driverPic
                mAddLoanBean.setDriverPic(mCreditAuditInfo.getDriverOrHomePic());
                setExtraPicClickListener();
            }
            optv_hurry_contacter.setRightText(mCreditAuditInfo.getIceContact());
            optv_hurry_phone.setRightText(mCreditAuditInfo.getIceContactPhone());
        } else if (null != mAddLoanBean && !StringUtil.isNull(mAddLoanBean.getIceContact())) {
            //从传入的申请数据获取
            optv_social_number.setRightText(mAddLoanBean.getSocialAccount());
            // Only the local source path is shown here; driverPic keeps whatever the bean already
            // carried.
            if (!StringUtil.isNull(mAddLoanBean.getSrcDriverPic())) {
                mExtraPicPath = mAddLoanBean.getSrcDriverPic();
                imageUtil.displayImage(mAddLoanBean.getSrcDriverPic(),
                        optv_driver_pic.getRightImgView());
                setExtraPicClickListener();
            }
            optv_hurry_contacter.setRightText(mAddLoanBean.getIceContact());
            optv_hurry_phone.setRightText(mAddLoanBean.getIceContactPhone());
        }
    }

    //检测
    private boolean check() {
        // Checks run in form order and stop at the first failure, which gets a toast, focus and a
        // scroll. The scroll amount is the field's top inside the scroll content minus the current
        // scroll; e.g. top 600 with scrollY 200 scrolls by 400, leaving the field at the top.
        if (StringUtil.isNull(mAddLoanBean.getWechatNo())) {
            AbToast.show(getString(R.string.credit_step_21) + getString(R.string.credit_step_20));
            optv_weixin_number.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_weixin_number)
                            - sv_data.getScrollY());
            return false;
        }
        if (StringUtil.isNull(mAddLoanBean.getQqNo())) {
            AbToast.show(getString(R.string.credit_step_21) + getString(R.string.credit_step_22));
            optv_qq_number.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_qq_number)
                            - sv_data.getScrollY());
            return false;
        }
        if (StringUtil.isNull(optv_marry_status.getRightText())) {
            AbToast.show(getString(R.string.sys_please_choose) + getString(R.string.credit_step_23));
            optv_marry_status.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_marry_status)
                            - sv_data.getScrollY());
            return false;
        }
        if (StringUtil.isNull(mAddLoanBean.getIceContact())) {
            AbToast.show(getString(R.string.credit_step_33));
            optv_hurry_contacter.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_hurry_contacter)
                            - sv_data.getScrollY());
            return false;
        }
        if (StringUtil.isNull(mAddLoanBean.getIceContactPhone())) {
            AbToast.show(getString(R.string.credit_step_34));
            optv_hurry_phone.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_hurry_phone)
                            - sv_data.getScrollY());
            return false;
        }
        // The phone format is checked with isChinaPhoneLegal only after the emptiness check has
        // passed.
        if (!AbPhoneFormatCheckUtils.getInstance().isChinaPhoneLegal(mAddLoanBean.getIceContactPhone())) {
            AbToast.show(R.string.register_phone_phone_less);
            optv_hurry_phone.getRightTv().requestFocus();
            sv_data.scrollBy(0,
                    ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0), optv_hurry_phone)
                            - sv_data.getScrollY());
            return false;
        }
        return true;
    }

    /**
     * Builds a bottom popup whose two actions carry item values 1 and 2, which select camera and
     * album in the switch below; type gates both branches, and only TYPE_SELECT_EXTRA_PIC is acted
     * on.
     */
    private void showSelectPhoto(View v, final int type) {
        IMBottomPopup addPopupWindow = new IMBottomPopup(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, new IMBottomPopup.OnPopupItemOnClickListener() {

            @Override
            public void onPopupItemClick(IMActionPopupItem item,
                                         int innerItemPosition) {
                switch (item.mItemValue) {
                    case 1:// 相机
                        if (type == TYPE_SELECT_EXTRA_PIC) {
                            // The camera needs camera and storage permissions, and is opened only
                            // from the success callback.
                            AbPermission.requestPermission(CreditLoanPersonInfoActivity.this, new AbPermission.CallBack() {
                                @Override
                                public void success() {
                                    // The returned file is kept so onActivityResult can find the
                                    // picture under CAMERA_SELECT_EXTRA_PIC.
                                    mCameraPhoto = PhotoUtil.camera(CreditLoanPersonInfoActivity.this, CAMERA_SELECT_EXTRA_PIC);
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        break;
                    case 2:// 相册
                        if (type == TYPE_SELECT_EXTRA_PIC) {
                            AbPermission.requestPermission(CreditLoanPersonInfoActivity.this, new AbPermission.CallBack() {
                                @Override
                                public void success() {
                                    // The album picker reports back under LOCAL_SELECT_EXTRA_PIC
                                    // with the path in its photoPath extra.
                                    PhotoSingleSelectActivity.startForResult(CreditLoanPersonInfoActivity.this, LOCAL_SELECT_EXTRA_PIC, false);
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        break;
                }
            }
        });
        addPopupWindow.addAction(new IMActionPopupItem(
                Html.fromHtml("<font color =#333333>"
                        + getResources().getString(R.string.sys_photograph)
                        + "</font>"), false, 1, false));
        addPopupWindow.addAction(new IMActionPopupItem(
                Html.fromHtml("<font color =#333333>"
                        + getResources().getString(R.string.sys_photo_album)
                        + "</font>"), false, 2, false));
        addPopupWindow
                .setCancleBtn(Html.fromHtml("<font color =#333333>"
                        + getString(R.string.sys_cancel) + "</font>"));
        addPopupWindow.showPop(v);
    }

    /**
     * 婚否选择声请id获取婚否
     */
    private String getMarryById(String id) {
        // Empty ids give an empty label. Each known id maps to the list entry built with that id:
        // e.g. "4" gives loc 3 and index 2, the entry created with id 4; unknown ids fall to the
        // default and give an empty string.
        if (StringUtil.isNull(id)) {
            return "";
        }
        int loc = -1;
        switch (id) {
            case "1"://未婚
                loc = 0;
                break;
            case "2"://已婚
                loc = 1;
                break;
            case "3"://其它
                loc = 2;
                break;
            case "4"://离异
                loc = 3;
                break;
        }
        switch (loc) {
            case 0:
                return mMarryStatusList.get(0).value;
            case 1:
                return mMarryStatusList.get(1).value;
            case 2:
                return mMarryStatusList.get(3).value;
            case 3:
                return mMarryStatusList.get(2).value;
            default:
                return "";
        }
    }

    private void getInfoFromMine() {
        // Only non-empty profile values overwrite the fields.
        BrokerDetailBean u = AbUserCenter.getUser();
        if (!StringUtil.isNull(u.getWechat())) {
            optv_weixin_number.setRightText(u.getWechat());
        }
        if (!StringUtil.isNull(u.getQq())) {
            optv_qq_number.setRightText((u.getQq()));
        }
        // The stored marriage value is the upload code, so it is mapped back to a picker id (0 to
        // 3, 1 to 1, 2 to 2, 3 to 4), the reverse of the picker callback, before getMarryById
        // turns it into a label; any other code leaves maritalStatus unchanged and the label
        // follows that value.
        if (!StringUtil.isNull(u.getIsMarriage())) {
            if ("0".equals(u.getIsMarriage())) {
                mAddLoanBean.setMaritalStatus("3");
            } else if ("1".equals(u.getIsMarriage())) {
                mAddLoanBean.setMaritalStatus("1");
            } else if ("2".equals(u.getIsMarriage())) {
                mAddLoanBean.setMaritalStatus("2");
            } else if ("3".equals(u.getIsMarriage())) {
                mAddLoanBean.setMaritalStatus("4");
            }
            optv_marry_status
                    .setRightText(getMarryById(mAddLoanBean.getMaritalStatus()));
        }
    }

}
