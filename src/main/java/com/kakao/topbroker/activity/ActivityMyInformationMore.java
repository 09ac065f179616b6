/*
 * Shows the broker's extra profile fields and saves edits to them one field at a time. initData
 * builds the marital-status list, fills every row from the user saved in AbUserCenter through
 * refreshUi, and starts a background parse of the province list that arrives through mHandlerCity.
 * Each row tap in onClick opens a picker or popup. The picker callbacks leave the chosen value in
 * the row's right TextView, as text or as a tag, and then call updateBroker. updateBroker finds
 * which field changed by comparing that TextView with each row's right TextView, sends the update,
 * and on success copies the value into the saved user and redraws all rows.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.utils.AbDirectory;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTimeCheck;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.ItemBean;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.support.pop.InputEmailPop;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvincePickPopWinNoRecycle;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoParserTask;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoUtils;
import com.telnono.main.baseplatform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人信息更多界面
 */
public class ActivityMyInformationMore extends CBaseActivity
        implements ProvincePickPopWinNoRecycle.OnAddressPickCompletedListener {

    /**
     * Rows of the screen. Each row's right TextView acts as the key that updateBroker uses to tell
     * which field is being saved.
     */
    private OptionsView opEmail, opStudyLevel, opOrigin, opBirthday, opSex, opQqNumber, opMarryStatus;
    /**
     * Holds the user last passed to refreshUi. Its getIsAuth value decides whether the birthday
     * and sex rows respond to taps.
     */
    private BrokerDetailBean topsUsers;
    private ArrayList<ProvinceModel> mProvinceList = null;
    private List<ItemBean> mMarryStatusList;
    /**
     * Created on the first email or QQ tap and reused for later taps.
     */
    private InputEmailPop inputEmailPop;


    /**
     * Receives the province list parsed by ProvinceInfoParserTask. Until MSG_PARSED arrives,
     * mProvinceList stays null and tapping the origin row does nothing. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mHandlerCity = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ProvinceInfoParserTask.MSG_PARSED:
                    mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shared by the birthday and education pickers. A birthday that AbTimeCheck.checkBirthDay
     * rejects is replaced by the saved birthday, and no request is sent. Education values go
     * straight to updateBroker, which reads the id from the TextView's tag.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
        @Override
        public void doWork(TextView view) {
            String text = view.getText().toString();
            if (view == opBirthday.getRightTv()) {
                boolean b = AbTimeCheck.checkBirthDay(text);
                if (!b) {
                    view.setText(AbUserCenter.getUser().getBirthday());
                    return;
                }
            }
            updateBroker(view);
        }
    };


    /**
     * 启动Activity
     */
    public static void launch(Activity activty) {
        // Starts this screen with no extras; every value it shows comes from AbUserCenter.
        Intent intent = new Intent(activty, ActivityMyInformationMore.class);
        activty.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_information_more);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setTitle("更多信息")
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setBackgroundColor(mContext.getResources().getColor(R.color.main_background_color));
    }

    @Override
    protected void initView() {
        opEmail = (OptionsView) findView(R.id.op_email);
        opStudyLevel = (OptionsView) findView(R.id.op_study_level);
        opOrigin = (OptionsView) findView(R.id.op_origin);
        opBirthday = (OptionsView) findView(R.id.op_birthday);
        opSex = (OptionsView) findView(R.id.op_sex);
        opQqNumber = (OptionsView) findView(R.id.op_qq_number);
        opMarryStatus = (OptionsView) findView(R.id.op_marry_status);
    }

    @Override
    protected void initData() {
        // The ids "1", "2", "3" and "0" are the values sent as isMarriage, and the labels come
        // from string resources. getMarryNameById picks entries by position, so this order must
        // stay in step with it. The list must also exist before refreshUi runs.
        mMarryStatusList = new ArrayList<>();
        mMarryStatusList.add(new ItemBean("1", getString(R.string.marry_status_un)));
        mMarryStatusList.add(new ItemBean("2", getString(R.string.marry_status_ok)));
        mMarryStatusList.add(new ItemBean("3", getString(R.string.marry_status_divorce)));
        mMarryStatusList.add(new ItemBean("0", getString(R.string.marry_status_secret)));

        refreshUi(AbUserCenter.getUser());

        // The parse runs asynchronously. Until its MSG_PARSED message reaches mHandlerCity, the
        // origin row cannot open its picker.
        ProvinceInfoParserTask provinceInfoParserTask = new ProvinceInfoParserTask(this, mHandlerCity);
        provinceInfoParserTask.execute();
    }

    /**
     * Turns a null or empty value into "" so the row shows blank.
     */
    private void setOptionText(OptionsView optionsView, String value) {
        optionsView.setRightText(TextUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }

    @Override
    protected void setListener() {
        opSex.setOnClickListener(this);
        opBirthday.setOnClickListener(this);
        opOrigin.setOnClickListener(this);
        opStudyLevel.setOnClickListener(this);
        opEmail.setOnClickListener(this);
        opQqNumber.setOnClickListener(this);
        opMarryStatus.setOnClickListener(this);
    }

    /**
     * Gender and education ids are turned into labels through AbDirectory, and the marital id
     * through getMarryNameById. Other fields are shown as stored.
     */
    public void refreshUi(BrokerDetailBean topsUsers) {
        this.topsUsers = topsUsers;
        setOptionText(opSex, AbDirectory.getSexNameById(topsUsers.getGender()));
        setOptionText(opEmail, topsUsers.getEmail());
        setOptionText(opOrigin, topsUsers.getNativePlace());
        setOptionText(opBirthday, topsUsers.getBirthday());
        setOptionText(opStudyLevel, AbDirectory.getStudyNameById(topsUsers.getEducation()));
        setOptionText(opStudyLevel, AbDirectory.getStudyNameById(topsUsers.getEducation()));
        setOptionText(opQqNumber, topsUsers.getQq());
        setOptionText(opMarryStatus, getMarryNameById(topsUsers.getIsMarriage()));
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Birthday and sex only open a picker while topsUsers.getIsAuth() returns 0. For any other
        // value the tap does nothing.
        if (v == opBirthday) {
            if (topsUsers.getIsAuth() == 0) {
                AbPickerUtils.showYearMonthDayPicker(this, opBirthday.getRightTv(), pickCallback);
            }
        } else if (v == opEmail) {
            // Email and QQ taps open the same popup, filled with the saved WeChat, email and QQ
            // values. This class sends no update for these two rows.
            BrokerDetailBean user = AbUserCenter.getUser();
            if (inputEmailPop == null) {
                inputEmailPop = new InputEmailPop(this, true, null);
            }
            inputEmailPop.showPop(this);
            inputEmailPop.setContent(user.getWechat(), user.getEmail(), user.getQq());
        } else if (v == opStudyLevel) {
            AbPickerUtils.showStudyPicker(this, opStudyLevel.getRightTv(), pickCallback);
        } else if (v == opSex) {
            if (topsUsers.getIsAuth() == 0) {
                AbPickerUtils.showSexPickerNoLoop(this, opSex.getRightTv(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView view) {
                        updateBroker(view);
                    }
                });
            }
        } else if (v == opOrigin) {
            // Picks the starting position of the province picker. For example, the row text
            // "A/B/C" starts at province A and city B. Text with no "/" keeps the tb_other_region
            // and tb_other defaults.
            String startVisitProvice = getResources().getString(R.string.tb_other_region);
            String startVisitCity = getResources().getString(R.string.tb_other);
            String string = opOrigin.getRightTv().getText().toString();
            if (!TextUtils.isEmpty(string) && string.contains("/")) {
                String[] split = string.split("/");
                if (split != null && split.length >= 2) {
                    startVisitProvice = split[0];
                    startVisitCity = split[1];
                }
            }
            // Ignores the tap while the province list has not been parsed yet.
            if (mProvinceList != null) {
                ProvincePickPopWinNoRecycle provincePickPopWin = new ProvincePickPopWinNoRecycle(this, startVisitProvice, startVisitCity, mProvinceList, this);
                provincePickPopWin.showPop(this);
            }
        } else if (v == opQqNumber) {
            BrokerDetailBean user = AbUserCenter.getUser();
            if (inputEmailPop == null) {
                inputEmailPop = new InputEmailPop(this, true, null);
            }
            inputEmailPop.showPop(this);
            inputEmailPop.setContent(user.getWechat(), user.getEmail(), user.getQq());
        } else if (v == opMarryStatus) {
            // The picker opens on the current label. The callback only stores the chosen id as the
            // tag, because updateBroker reads isMarriage from the tag. The shown label is redrawn
            // by refreshUi after a successful save.
            AbPickerUtils.showCommonPicker(this, mMarryStatusList, new CommonPickPopWinLoop.OnPickCompletedListener() {
                @Override
                public void onPickCompleted(String value, String label) {
                    opMarryStatus.getRightTv().setTag(value);
                    updateBroker(opMarryStatus.getRightTv());
                }
            }, opMarryStatus.getRightText());
        }
    }

    /**
     * 提交网络
     */
    public void updateBroker(final TextView textView) {
        // Sends one field per call. Birthday and origin send the displayed text, while sex,
        // education and marital status send the String tag set by their picker. A TextView that
        // matches no row leaves UpdateBroker unchanged.
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker updateBroker) {
                String text = textView.getText().toString();
                if (textView == opBirthday.getRightTv()) {
                    updateBroker.setBirthday(text);
                } else if (textView == opOrigin.getRightTv()) {
                    updateBroker.setNativePlace(text);
                } else if (textView == opSex.getRightTv()) {
                    updateBroker.setGender((String) textView.getTag());
                } else if (textView == opStudyLevel.getRightTv()) {
                    updateBroker.setEducation((String) textView.getTag());
                } else if (textView == opMarryStatus.getRightTv()) {
                    updateBroker.setIsMarriage((String) textView.getTag());
                }
            }
        }, new ACallBack() {
            @Override
            public void onSuccess() {
                // Puts the same field into the cached user and saves it, so the local copy matches
                // what the server accepted. refreshUi then redraws every row from it.
                BrokerDetailBean user = AbUserCenter.getUser();
                String text = textView.getText().toString();
                if (textView == opBirthday.getRightTv()) {
                    user.setBirthday(text);
                } else if (textView == opOrigin.getRightTv()) {
                    user.setNativePlace(text);
                } else if (textView == opSex.getRightTv()) {
                    user.setGender((String) textView.getTag());
                } else if (textView == opStudyLevel.getRightTv()) {
                    user.setEducation((String) textView.getTag());
                } else if (textView == opMarryStatus.getRightTv()) {
                    user.setIsMarriage((String) textView.getTag());
                }
                AbUserCenter.saveUserInfo(user);
                refreshUi(user);

                // Only a marital-status change is broadcast to other screens.
                if (textView == opMarryStatus.getRightTv()) {
                    sendRefresh();
                }
            }

            @Override
            public void onError(String what) {
                // Redraws the rows from the saved user, so the unsaved value is not kept.
                refreshUi(AbUserCenter.getUser());
            }
        });
    }

    /**
     * Sends the refresh code and the edit-profile command to every registered TViewWatcher
     * listener.
     */
    private void sendRefresh() {
        BaseResponse response = new BaseResponse();
        response.setWhat(ITranCode.ACT_NOTICE_REFRESH_MY_INFORMARION);
        response.setCmd(ITranCode.ACT_NOTICE_EDITPROFILE);
        TViewWatcher.newInstance().notifyAll(response);
    }

    @Override
    public void onReceive(BaseResponse response) {
        // Only the user-refresh notice is handled. It redraws the rows from the user currently
        // saved in AbUserCenter.
        switch (response.getWhat()) {
            case ITranCode.ACT_NOTICE_REFRESH_MY_USER://个人信息更新
                refreshUi(AbUserCenter.getUser());
                break;
        }
    }

    @Override
    public void onAddressPickCompleted(String postCode, String provinceName, String cityName, String districtName) {
        // Builds the address text from provinceName, districtName and mProvinceList. It is written
        // into the row first, because updateBroker sends the displayed text for the origin row.
        String address = ProvinceInfoUtils.matchAddress(this, provinceName, districtName, mProvinceList);
        opOrigin.getRightTv().setText(address);
        updateBroker(opOrigin.getRightTv());
    }


    /**
     * Maps a stored id to its label by position in mMarryStatusList. For example, "2" gives index
     * 1, the marry_status_ok label. An id that StringUtil.isNull flags, or any id outside 0 to 3,
     * gives "".
     */
    private String getMarryNameById(String id) {
        if (StringUtil.isNull(id)) {
            return "";
        } else {
            switch (id) {
                case "0"://保密
                    return mMarryStatusList.get(3).value;
                case "1"://未婚
                    return mMarryStatusList.get(0).value;
                case "2"://已婚
                    return mMarryStatusList.get(1).value;
                case "3"://离婚
                    return mMarryStatusList.get(2).value;
            }
        }
        return "";
    }
}
