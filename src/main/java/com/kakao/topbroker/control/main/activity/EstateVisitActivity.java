/*
 * Drives a form that files a request to visit an estate for a customer, seeded by the
 * EstateCityBean passed in the launching Intent. initView embeds a RecommendAddCustomerView for
 * the customer's details. initData builds two multi-select tag grids, one for room types and one
 * for regions, and loads the region list from the server for the bean's city. setListener wires
 * the price RangeBar, whose thumb indices are turned into prices by getRealValue. A picked or
 * clipped photo comes back through onActivityResult and is uploaded as the customer's avatar. On
 * submit, widgetClick reads the customer view, the two selection lists and the price labels into
 * an EstateConsultBean, and addVisit posts it.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.ActivityForResultCode;
import com.common.support.utils.AbUserCenter;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.EstateConsultBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RegionNameAndId;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.control.main.adapter.EstateReferTagAdapter;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.help.KeyboardChangeListener;
import com.kakao.topbroker.support.viewholder.RecommendAddCustomerView;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagSelectListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.wordfilter.WordCountLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbTypeChange;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.rankbar.RangeBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for an estate visit request; it also listens for the soft keyboard so the remark box can
 * be scrolled into view.
 */
public class EstateVisitActivity extends CBaseActivity implements KeyboardChangeListener.KeyBoardListener {

    private Button btn_submit;
    private RelativeLayout rl_customer_info;
    private EditText et_remark;
    /**
     * 意向户型
     */
    private FlowTagLayout mRoomFlowTagLayout;
    private FlowTagLayout mAreaFlowTagLayout; //商圈
    /**
     * Adapters for the room and region tag grids; position 0 of each holds the "unlimited" tag.
     */
    private EstateReferTagAdapter mRoomEstateReferTagAdapter;
    private EstateReferTagAdapter mAreaEstateReferTagAdapter;
    private ScrollView mScrollView;
    private KeyboardChangeListener mKeyboardChangeListener;
    private RecommendAddCustomerView recommendAddCustomerView;

    /**
     * Local image file chosen in onActivityResult; uploadPic sends this file.
     */
    public File sdcardTempFile;
    /**
     * 图片地址
     */
    private String urlPic;
    private TextView tv_startpraise;
    private TextView tv_endprise;
    private RangeBar rangebar;
    /**
     * Number of region tags shown while the region grid is collapsed.
     */
    private static final int DEFAULT_REGION = 6;
    /**
     * Default left thumb index of the price bar.
     */
    private int defaultStartIndex = 0;
    /**
     * Default and highest right thumb index; an index at or above this is shown as unlimited and
     * submitted as -1.
     */
    private int defaultEndIndex = 71;
    /**
     * Toggles the region grid between the first DEFAULT_REGION tags and the full list; it is
     * visible only when there are more regions than that.
     */
    private TextView tv_expand;
    /**
     * Regions in tag order: a synthetic "unlimited" entry with id -1 at position 0, then the
     * server's regions, so tag position i maps to cityList.get(i).
     */
    private List<RegionNameAndId> cityList = new ArrayList<>();
    private List<Integer> selectedLists = new ArrayList<Integer>();//选择户型
    private List<Integer> selectedRegionLists = new ArrayList<Integer>();//选择地区
    /**
     * Region names built from cityList in the same order; the collapsed grid shows a prefix of it,
     * so positions still line up with cityList.
     */
    private List<String> listRegion = new ArrayList<String>();
    private ImageView iv_price;
    private EstateCityBean estateCityBean;

    /**
     * Launches the screen with the city bean stored under the "EstateCityBean" key, which initData
     * reads back.
     */
    public static void start(Activity activity, EstateCityBean estateCity) {
        Intent intent = new Intent();
        intent.setClass(activity, EstateVisitActivity.class);
        intent.putExtra("EstateCityBean", estateCity);
        activity.startActivity(intent);
    }

    /**
     * Builds the same launch Intent without starting it, for callers that start it themselves.
     */
    public static Intent getStartIntent(Activity activity, EstateCityBean estateCity) {
        Intent intent = new Intent();
        intent.setClass(activity, EstateVisitActivity.class);
        intent.putExtra("EstateCityBean", estateCity);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate_visit);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.estate_tourism_visit_header_title)
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mScrollView = (ScrollView) findView(R.id.mScrollView);
        btn_submit = (Button) findView(R.id.btn_submit);
        rl_customer_info = (RelativeLayout) findView(R.id.rl_custom_info);
        et_remark = (EditText) findView(R.id.et_remark);
        mRoomFlowTagLayout = (FlowTagLayout) findView(R.id.mRoomFlowTagLayout);
        mAreaFlowTagLayout = (FlowTagLayout) findView(R.id.mAreaFlowTagLayout);
        tv_startpraise = (TextView) findView(R.id.tv_startpraise);
        tv_endprise = (TextView) findView(R.id.tv_endprise);
        tv_expand = (TextView) findView(R.id.tv_expand);
        rangebar = (RangeBar) findView(R.id.rangebar);
        iv_price = (ImageView) findView(R.id.iv_price);
        // The customer view is built here and its root added to rl_customer_info, so it exists
        // before any activity result or submit uses it.
        recommendAddCustomerView = new RecommendAddCustomerView(this);
        recommendAddCustomerView.setShowRemark(false);
        recommendAddCustomerView.createView(this);
        rl_customer_info.addView(recommendAddCustomerView.getRootView());

        // Caps the remark at 200 characters.
        et_remark.setFilters(new InputFilter[]{new WordCountLimitFilter(200)});
    }

    @Override
    protected void initData() {
        // May be null if the Intent lacked the extra; the city-dependent steps below check for
        // that.
        estateCityBean = (EstateCityBean) getIntent().getSerializableExtra("EstateCityBean");
        //初始化户型
        int itemWidth = (AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(15) * 4) / 3;
        mRoomEstateReferTagAdapter = new EstateReferTagAdapter(this, R.layout.estate_refer_tag_item, itemWidth);
        // 多选模式
        mRoomFlowTagLayout.setTagCheckedMode(2);
        mRoomFlowTagLayout.setAdapter(mRoomEstateReferTagAdapter);
        // Start with position 0, "unlimited", selected.
        selectedLists.add(0);
        //默认选中不限
        mRoomEstateReferTagAdapter.setSelectList(selectedLists);
        // Keeps "unlimited" exclusive of the specific room types; the layout passes the full new
        // selection.
        mRoomFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // "Unlimited" was on and another tag was added, so copy the selection and drop the
                // entry at position 0; remove(int) removes by position, not by value.
                if (selectedLists.contains(0) && selectedList.contains(0) && selectedList.size() > 1) {
                    selectedLists.clear();
                    selectedLists.addAll(selectedList);
                    selectedLists.remove(0);
                } else if (!selectedLists.contains(0) && selectedList.contains(0)) {
                    selectedLists.clear();
                    selectedLists.add(0);
                } else {
                    selectedLists.clear();
                    selectedLists.addAll(selectedList);
                }
                // The adapter is handed the adjusted list and redrawn so the visible checks match
                // selectedLists rather than the raw selection.
                mRoomEstateReferTagAdapter.setSelectList(selectedLists);
                mRoomEstateReferTagAdapter.notifyDataSetChanged();
            }
        });

        //初始化商圈
        mAreaEstateReferTagAdapter = new EstateReferTagAdapter(this, R.layout.estate_refer_tag_item, itemWidth);
        mAreaFlowTagLayout.setTagCheckedMode(2);
        mAreaFlowTagLayout.setAdapter(mAreaEstateReferTagAdapter);
        // Start with position 0 selected, which after loading is the synthetic "unlimited" region.
        selectedRegionLists.add(0);
        //初始化选中第一个 不限
        mAreaEstateReferTagAdapter.setSelectList(selectedRegionLists);
        // Same exclusivity rules as the room listener, applied to the region selection.
        mAreaFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedRegionLists.contains(0) && selectedList.contains(0) && selectedList.size() > 1) {
                    selectedRegionLists.clear();
                    selectedRegionLists.addAll(selectedList);
                    selectedRegionLists.remove(0);
                } else if (!selectedRegionLists.contains(0) && selectedList.contains(0)) {
                    selectedRegionLists.clear();
                    selectedRegionLists.add(0);
                } else {
                    selectedRegionLists.clear();
                    selectedRegionLists.addAll(selectedList);
                }
                mAreaEstateReferTagAdapter.setSelectList(selectedRegionLists);
                mAreaEstateReferTagAdapter.notifyDataSetChanged();
            }
        });
        // Room tags in position order; getRoom maps each position to the value sent to the server.
        List<String> list = new ArrayList<>();
        list.add(BaseLibConfig.getString(R.string.sys_unlimited));
        list.add(BaseLibConfig.getString(R.string.tb_room_one));
        list.add(BaseLibConfig.getString(R.string.tb_room_two));
        list.add(BaseLibConfig.getString(R.string.tb_room_three));
        list.add(BaseLibConfig.getString(R.string.tb_room_unlimited));
        mRoomEstateReferTagAdapter.replaceAll(list);


        // Region tags are filled in asynchronously by getCityList once the server replies.
        if (AbPreconditions.checkNotNullRetureBoolean(estateCityBean)) {
            getCityList(estateCityBean.getCityId());
        }

        if (AbPreconditions.checkNotNullRetureBoolean(estateCityBean)) {
            // Shows the city's map image at the screen width minus 30dp.
            AbImageDisplay.display(iv_price, 690, 660, AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(30), estateCityBean.getMap());
        }
    }

    @Override
    protected void setListener() {
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);

        rangebar.setOnRangeBarChangeListener(new MyRangBarListener());
        // Starts the thumbs at the full range, which the listener renders as 0 to unlimited.
        rangebar.setThumbIndices(defaultStartIndex, defaultEndIndex);
        setOnclickLis(btn_submit, this);
        setOnclickLis(tv_expand, this);
        setOnclickLis(iv_price, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A customer picked from the customer list fills the embedded customer view; this is
        // checked before the RESULT_OK branch and does not require RESULT_OK.
        if (ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST == requestCode && ActivityForResultCode.RESULT_FROM_CUSTOMER_LIST == resultCode) {
            CustomerListItemBean selectionResult = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            recommendAddCustomerView.setCustomerInfo(selectionResult);

        }
        if (resultCode == Activity.RESULT_OK) {
            String path;
            Intent intent;
            switch (requestCode) {
                // Request 2 gets the photo path from PhotoUtil.fileName rather than the result
                // Intent, then sends it to ClipImageActivity with request code 100.
                case 2:
                    path = PhotoUtil.fileName;
                    if (path != null) {
                        intent = new Intent(this, ClipImageActivity.class);
                        intent.putExtra("photoPath", path);
                        startActivityForResult(intent, 100);
                    } else {
                        AbToast.show(getString(R.string.sys_photograph_failed));
                    }
                    break;
                case 3:
                // Codes 1, 3 and 100 return a path under "photoPath", or under "clip_result" when
                // the first is absent; a path found here is uploaded.
                case 1:
                case 100:
                    if (data != null) {
                        path = data.getStringExtra("photoPath");
                        if (path == null) {
                            path = data.getStringExtra("clip_result");
                        }
                        if (path != null) {
                            sdcardTempFile = new File(path);
                            uploadPic();
                        }
                    }
                    break;
                // When the success screen returns OK, this form closes as well.
                case ActivityForResultCode.REQUEST_FROM_ADD_ESTATE_VISIT_SUCCESS:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Opens the city map in the full-size viewer, only when the bean exists and has a
            // non-empty map URL.
            case R.id.iv_price:
                if (AbPreconditions.checkNotNullRetureBoolean(estateCityBean) && !TextUtils.isEmpty(estateCityBean.getMap())) {
                    Intent intent = new Intent(EstateVisitActivity.this, ActivityBigPic.class);
                    ArrayList<String> images = new ArrayList<>();
                    images.add(estateCityBean.getMap());
                    intent.putStringArrayListExtra("imgsUrl", images);
                    intent.putExtra("whichPhoto", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_expand:
                // The label text is the toggle state: "more" means collapsed, so expand to every
                // region and switch to the up arrow.
                if (BaseLibConfig.getString(R.string.sys_more).equals(tv_expand.getText())) {
                    tv_expand.setText(BaseLibConfig.getString(R.string.sys_collapse));
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_gray_up);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_expand.setCompoundDrawables(null, null, drawable, null);
                    mAreaEstateReferTagAdapter.replaceAll(listRegion);
                } else {
                    tv_expand.setText(R.string.sys_more);
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_gray_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_expand.setCompoundDrawables(null, null, drawable, null);
                    // Collapse back to the first DEFAULT_REGION names; this branch is reachable
                    // only after an expand, so listRegion is longer than DEFAULT_REGION.
                    mAreaEstateReferTagAdapter.replaceAll(listRegion.subList(0, DEFAULT_REGION));
                }
                break;
            case R.id.btn_submit:
                AddCustomerAndRecommendBean customerInfo = recommendAddCustomerView.getAddedCustomerInfo();
                // A null result from the customer view stops the submit.
                if (!AbPreconditions.checkNotNullRetureBoolean(customerInfo)) {
                    return;
                }
                if (!AbPreconditions.checkNotEmptyList(selectedLists)) {
                    AbToast.show(R.string.custom_add_select_room);
                    return;
                }
                if (!AbPreconditions.checkNotEmptyList(selectedRegionLists)) {
                    AbToast.show(R.string.estate_visit_1);
                    return;
                }
                EstateConsultBean consultBean = new EstateConsultBean();

                consultBean.setCustomerName(customerInfo.getCustomerName());
                consultBean.setCustomerSex(customerInfo.getGender());
                // Logged-in users submit their own city id; otherwise the stored city id string is
                // parsed.
                consultBean.setCityId(AbUserCenter.getLoginTag() ? AbUserCenter.getUser().getCityId()
                        : AbTypeChange.parseInt(AbUserCenter.getCityId()));
                if (AbPreconditions.checkNotEmptyList(customerInfo.getBrokerCustomerPhone())) {
                    for (PhonesBean phonesBean : customerInfo.getBrokerCustomerPhone()) {
                        // The existing customer id is attached only when a primary phone still
                        // equals the view's original primary phone.
                        if (phonesBean.getIsPrimary() == 1 && recommendAddCustomerView.getOriginPrimaryPhone().equals(phonesBean.getPhone())) {
                            consultBean.setCustomerId(customerInfo.getCustomerId());
                        }
                    }
                    consultBean.setBrokerCustomerPhones(customerInfo.getBrokerCustomerPhone());
                }

                String text1 = tv_startpraise.getText().toString();
                String text2 = tv_endprise.getText().toString();
                // Labels hold prices in units of 10000; "0" becomes -1. For example, the label
                // "300" becomes 3000000.
                consultBean.setMinPrice("0".equals(text1) ? -1 : Integer.parseInt(tv_startpraise.getText().toString()) * 10000);
                // The upper price is -1 when the label reads "0" or the unlimited text, otherwise
                // label times 10000.
                consultBean.setMaxPrice(("0").equals(text2) || BaseLibConfig.getString(R.string.sys_unlimited).equals(text2) ? -1 : Integer.parseInt(tv_endprise.getText().toString()) * 10000);
                consultBean.setRoom(getRooms());
                consultBean.setIntentionalAreaId(getRegions());
                // The remark is copied when getText is non-null, so an empty remark is sent as an
                // empty string.
                if (AbPreconditions.checkNotNullRetureBoolean(et_remark.getText())) {
                    consultBean.setRemark(et_remark.getText().toString());
                }

                addVisit(true, consultBean);

                break;
        }

    }

    /**
     * Joins the region ids of the selected tags with commas. For example, positions [1, 3] become
     * "id1,id3" from cityList; [0] alone becomes "-1".
     */
    public String getRegions() {
        StringBuilder sb = new StringBuilder();
        // With more than one entry, position 0 of the list is removed if the value 0 is present;
        // this changes selectedRegionLists itself.
        if (selectedRegionLists.size() > 1) {
            if (selectedRegionLists.contains(0)) {
                selectedRegionLists.remove(0);
            }
        }
        for (int i = 0; i < selectedRegionLists.size(); i++) {
            sb.append(cityList.get(selectedRegionLists.get(i)).getRegionId());
            if (i != selectedRegionLists.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins getRoom values for the selected positions with commas. For example, positions [2, 4]
     * become "2,400" and [0] becomes "-1"; like getRegions, it may trim selectedLists itself.
     */
    public String getRooms() {
        StringBuilder sb = new StringBuilder();
        if (selectedLists.size() > 1) {
            if (selectedLists.contains(0)) {
                selectedLists.remove(0);
            }
        }
        for (int i = 0; i < selectedLists.size(); i++) {
            sb.append(getRoom(selectedLists.get(i)));
            if (i != selectedLists.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    /**
     * 上传头像图片
     */
    private void uploadPic() {
        // Nothing is uploaded unless the file is set and exists on disk.
        if (!AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) || !sdcardTempFile.exists()) {
            return;
        }
        UploadUtils.getInstance().upLoadCustomer(netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack() {
            @Override
            public void onSuccess() {
                // The callback's data is cast to String and used as the picture URL; the local
                // file is shown as the avatar preview.
                urlPic = (String) getData();
                recommendAddCustomerView.setAvatar(sdcardTempFile);
                recommendAddCustomerView.setPicUrl(urlPic);
                AbToast.show(R.string.tb_upload_header_success);
            }

            @Override
            public void onError(String errorMsg) {
                AbToast.show(errorMsg);
            }
        });
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // When the keyboard opens over the remark box, scroll to the bottom so the box stays
        // visible.
        if (et_remark.isFocused() && isShow) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * 楼盘参观需求
     */
    public void addVisit(boolean isShowLoadingLayout, EstateConsultBean bean) {
        // Posts the request bound to this screen's lifecycle; the loading layout is shown only
        // when asked. A non-null reply opens the success screen with the returned bean.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postEstateConsult(bean),
                bindToLifecycleDestroy(),
                new NetSubscriber<EstateConsultBean>(isShowLoadingLayout ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<EstateConsultBean> httpResult) {
                        if (AbPreconditions.checkNotNullRetureBoolean(httpResult.getData())) {
                            EstateAddVisitSuccess.start(EstateVisitActivity.this, httpResult.getData());
                        }
                    }
                });
    }

    /**
     * 区域列表
     */
    private void getCityList(int cityId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getRegionList(cityId),
                bindToLifecycleDestroy(),
                new NetSubscriber<List<RegionNameAndId>>() {
                    @Override
                    public void onNext(KKHttpResult<List<RegionNameAndId>> httpResult) {
                        // Prepends an "unlimited" region with id -1 so that region tag 0 matches
                        // the default selection made in initData.
                        RegionNameAndId nameAndId = new RegionNameAndId();
                        nameAndId.setRegionId(-1);
                        nameAndId.setRegionName(BaseLibConfig.getString(R.string.sys_unlimited));
                        cityList.add(nameAndId);
                        cityList.addAll(httpResult.getData());
                        if (AbPreconditions.checkNotEmptyList(cityList)) {
                            for (RegionNameAndId bean : cityList) {
                                listRegion.add(bean.getRegionName());
                            }
                            // More than DEFAULT_REGION names shows the expand toggle with the
                            // first DEFAULT_REGION; otherwise all names show and the toggle is
                            // hidden.
                            if (listRegion.size() > DEFAULT_REGION) {
                                tv_expand.setVisibility(View.VISIBLE);
                                mAreaEstateReferTagAdapter.replaceAll(listRegion.subList(0, DEFAULT_REGION));
                            } else {
                                tv_expand.setVisibility(View.GONE);
                                mAreaEstateReferTagAdapter.replaceAll(listRegion);
                            }
                        }
                    }
                });
    }

    /**
     * 获取当前价格区间最大值
     *
     * @param value 上限
     */

    private int getMaxData(int value) {
        // Price cap per scale: 15000 for scale 3, 1500 for 1, 2 and any other value.
        switch (value) {
            case 1: {
                return 1500;
            }
            case 2: {
                return 1500;
            }
            case 3: {
                return 15000;
            }

        }
        return 1500;
    }

    /**
     * Maps a room tag position to the submitted value: 0 gives -1, 1 to 3 give themselves, 4 gives
     * 400, and any other position falls back to -1.
     */
    private int getRoom(int room) {
        int realRoom = -1;
        switch (room) {
            case 0:
                realRoom = -1;
                break;
            case 1:
            case 2:
            case 3:
                realRoom = room;
                break;
            case 4:
                realRoom = 400;
                break;
        }
        return realRoom;
    }

    /**
     * Converts a thumb index to a price in two steps. Indices up to 50 use the small unit; higher
     * indices add the large unit per step, capped by getMaxData. For example, with scale 2, index
     * 30 gives 300, index 60 gives 500 + 10 * 50 = 1000, and index 71 gives 1550, capped to 1500.
     */
    private int getRealValue(int index, int sign) {
        int maxData = getMaxData(sign);
        if (50 >= index) {
            return index * getUnitData(sign, false);
        } else {
            return Math.min(maxData, 50 * getUnitData(sign, false) + (index - 50) * getUnitData(sign, true));
        }
    }

    /**
     * 获取大小刻度
     */

    private int getUnitData(int sign, boolean oddSign) {
        // Small and large step per scale: scales 0, 1 and any other value use 1000 for both, 2
        // uses 10 and 50, and 3 uses 100 and 500.
        switch (sign) {
            case 0: {
                return 1000;
            }
            case 1: {
                return 1000;
            }
            case 2: {
                if (oddSign) {
                    return 50;
                }
                return 10;
            }

            case 3: {
                if (oddSign) {
                    return 500;
                }
                return 100;
            }
        }
        return 1000;
    }

    /**
     * Inverse of getRealValue. For example, price 800 on scale 2 is past the 500 border, so it
     * gives 50 + 300 / 50 = 56, and 300 gives 30. A non-positive price gives the default start
     * index when oddSign is true and the default end index when it is false.
     */
    private int getThumbIndex(int price, int sign, boolean oddSign) {
        if (price > 0) {
            int leftBorder = 50 * getUnitData(sign, false);
            if (price >= leftBorder) {
                return 50 + (price - leftBorder) / getUnitData(sign, true);
            } else {
                return price / getUnitData(sign, false);
            }
        } else {
            if (oddSign) {
                return defaultStartIndex;
            } else {
                return defaultEndIndex;
            }
        }
    }

    /**
     * 拖动滚动器监听
     */
    private class MyRangBarListener implements RangeBar.OnRangeBarChangeListener {

        /**
         * Refreshes the two price labels on every thumb move, always on scale 2; submit later
         * reads these labels back.
         */
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            System.out.println("leftThumbIndex = " + leftThumbIndex + " rightThumbIndex = " + rightThumbIndex);
            // A negative left index is treated as 0, so the lower label is never negative.
            leftThumbIndex = leftThumbIndex < 0 ? 0 : leftThumbIndex;
            String left = "" + getRealValue(leftThumbIndex, 2);
            tv_startpraise.setText(left);
            // A right thumb at the last index shows the unlimited text, which submit sends as -1.
            if (rightThumbIndex >= defaultEndIndex) {
                tv_endprise.setText(R.string.sys_unlimited);
            } else {
                tv_endprise.setText("" + getRealValue(rightThumbIndex, 2));
            }
        }
    }
}
