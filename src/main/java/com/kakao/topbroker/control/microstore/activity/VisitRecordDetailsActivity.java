/*
 * Shows one house's visit and share records for a single visitor in two swipeable tabs, and lets
 * the broker open or create the customer linked to that visitor. launch passes houseId, houseType
 * and openId as extras; initData reads them, builds both record fragments and starts a lookup of
 * the customer by openId. That lookup fills customerId and customerByOpenIdBean, which set the
 * header's right-hand button label and decide what a tap on it does. Adding a customer runs a
 * dialog, then a phone check, then either a success dialog or a bind request; both outcomes end in
 * updateBtn.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.DialogAddCustomer;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CheckCustomerByOpenIdParamBean;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CheckCustomerBean;
import com.kakao.topbroker.bean.app.CheckCustomerByOpenIdBean;
import com.kakao.topbroker.control.customer.activity.ActCustomerDemand;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.microstore.fragment.ShareRecordFragment;
import com.kakao.topbroker.control.microstore.fragment.VisitRecordFragment;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VisitRecordDetailsActivity extends CBaseActivity {

    /**
     * Not read anywhere in this class; the extras use the literal keys from launch.
     */
    private static final String CUSTOMER_DETAIL_BEAN = "customer_detail_bean";
    private TabLayout tabTool;
    private ViewPager viewPage;
    /**
     * String resources for the tab titles, indexed in the same order as the fragments list, so
     * both must keep the same length.
     */
    private Integer[] title = {R.string.visit_record, R.string.share_record};
    private List<Fragment> fragments = new ArrayList<>();
    FragmentPagerAdapter fragmentPagerAdapter;
    private long houseId;
    private int houseType;
    private String openId;

    DialogAddCustomer dialogAddCustomer;
    /**
     * Zero means no customer is linked to this openId yet; the header button's click handler
     * branches on it, and updateBtn sets it once a customer is created or bound.
     */
    private int customerId = 0;
    /**
     * Lookup result from getCustomerIdByOpenId; the add-customer branch of the click handler takes
     * the prefilled name and avatar from it.
     */
    CheckCustomerByOpenIdBean customerByOpenIdBean;

    public static void launch(Context context, long houseId, int houseType, String openId) {
        Intent intent = new Intent(context, VisitRecordDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseType", houseType);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_visit_record_details);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.visitor_record_title).setLineVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        tabTool = (TabLayout) findViewById(R.id.tab_tool);
        viewPage = (ViewPager) findViewById(R.id.view_page);
    }

    @Override
    protected void initData() {
        dialogAddCustomer = new DialogAddCustomer();
        // Missing extras fall back to 0, and openId to null.
        houseId = getIntent().getLongExtra("houseId", 0l);
        houseType = getIntent().getIntExtra("houseType", 0);
        openId = getIntent().getStringExtra("openId");
        // Clearing first keeps the two fragments from being added twice if initData runs again.
        fragments.clear();
        fragments.add(VisitRecordFragment.getInstance(houseId,houseType,openId));
        fragments.add(ShareRecordFragment.getInstance(houseId,houseType,openId));
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(title[position]);
            }
        };
        viewPage.setAdapter(fragmentPagerAdapter);
        tabTool.setupWithViewPager(viewPage);
        // Posted so customizeTabLayout runs on a later turn of the UI thread, after
        // setupWithViewPager has created the tab views it resizes.
        tabTool.post(new Runnable() {
            @Override
            public void run() {
                customizeTabLayout();
            }
        });
        getCustomerIdByOpenId(openId);


    }

    /**
     * Uses the result only when data is present: it shows the header button and labels it for
     * customer detail when a non-zero customerId came back, otherwise for adding a customer. With
     * no data, the button is hidden.
     */
    private void getCustomerIdByOpenId(String openId) {
        CheckCustomerByOpenIdParamBean checkCustomerByOpenIdParamBean = new CheckCustomerByOpenIdParamBean(openId);
        BaseBrokerApiManager.getInstance()
                .create(BrokerServiceApi.class)
                .checkCustomerByOpenId(checkCustomerByOpenIdParamBean)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<CheckCustomerByOpenIdBean>() {
                    @Override
                    public void onNext(KKHttpResult<CheckCustomerByOpenIdBean> checkCustomerByOpenIdDtoKKHttpResult) {
                        if(checkCustomerByOpenIdDtoKKHttpResult.getData()!=null){
                            headerBar.getRightText().setVisibility(View.VISIBLE);
                            customerByOpenIdBean = checkCustomerByOpenIdDtoKKHttpResult.getData();
                            if (customerByOpenIdBean.getCustomerId() != 0) {
                                customerId = customerByOpenIdBean.getCustomerId();
                                headerBar.getRightText().setText(R.string.btn_customer_detail);
                                headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_blue));
                            } else {
                                headerBar.getRightText().setText(R.string.btn_add_customer);
                                headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_blue));
                            }
                        }else{
                            headerBar.getRightText().setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        // A non-zero customerId opens that customer's detail; otherwise the add flow starts,
        // prefilled from customerByOpenIdBean, which only the openId lookup assigns.
        headerBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (customerId != 0) {
                    ActivityCustomerDetail.startCustomerDetailAct((Activity)mContext,customerId);
                } else {
                    addCustomer(customerByOpenIdBean.getCustomerName(), openId, customerByOpenIdBean.getHeadImg());
                }
            }
        });
    }

    /**
     * The dialog hands back the name and phone the broker entered, and checkPhoneNumber takes over
     * with the original openId and avatar. Taps on the area code do nothing here.
     */
    private void addCustomer(String customerName, final String openId, final String headUrl) {
        new DialogAddCustomer.AddCustomerDialog(mContext, customerName, new DialogAddCustomer.OnClickCallBack() {

            @Override
            public void onClickCallBack(String customerName, String phoneNumber) {
                checkPhoneNumber(phoneNumber, customerName, openId, headUrl);
            }

            @Override
            public void onClickAreaCode(TextView areaCode) {

            }
        }).showDialog();
    }

    /**
     * Takes TabLayout's tab strip, which is its only child view. Any failure, such as the strip
     * missing, is caught and printed, and the tabs keep their default layout.
     */
    private void customizeTabLayout() {
        try {
            LinearLayout mTabStripNew = (LinearLayout) tabTool.getChildAt(0);

            // Each tab gets zero padding, zero width with weight 1 and 30dp margins on both sides.
            // The row's remaining width is then split evenly, so the two tabs end up equal in
            // width whatever their titles.
            for (int i = 0; i < mTabStripNew.getChildCount(); i++) {
                View tabView = mTabStripNew.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = AbScreenUtil.dip2px(30);
                params.rightMargin = AbScreenUtil.dip2px(30);
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends phone, name, avatar and openid to the check endpoint. Operation 0 means a customer was
     * created: a success dialog opens and the header switches to detail. Any other value offers to
     * bind this openId to the returned customerId instead.
     */
    private void checkPhoneNumber(final String phoneNumber, final String customerName, final String openId,
                                  String headImg) {
        Map<String, Object> checkPhoneNumberParam = new HashMap<>();
        checkPhoneNumberParam.put("phone", phoneNumber);
        checkPhoneNumberParam.put("customerName", customerName);
        checkPhoneNumberParam.put("headImg", headImg);
        checkPhoneNumberParam.put("openid", openId);
        AbRxJavaUtils.toSubscribe(TestApi
                .getInstance()
                .checkPhoneNumber(checkPhoneNumberParam), bindToLifecycleDestroy(), new NetSubscriber<CheckCustomerBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CheckCustomerBean> dtoResult) {
                final CheckCustomerBean result = dtoResult.getData();
                if (result.getOperation() == 0) {
                    // The dialog shows only the second space-separated token of the entered phone
                    // string.
                    DialogAddCustomer.AddCustomerSuccessDialog dialog = new DialogAddCustomer.AddCustomerSuccessDialog(mContext, customerName, phoneNumber.split(" ")[1], new DialogAddCustomer.OnClickCallBack3() {
                        @Override
                        public void onClickCallBack(View view, String buttonText) {
                            // Only the OK button acts. The chosen label is compared with the buy
                            // and rental strings, opening the demand screen with type 2 or 3 for
                            // the new customer; any other label does nothing.
                            if (view.getId() == R.id.ok) {
                                //确定选中
                                if (buttonText.equals(getString(R.string.txt_buy_house))) {
                                    //买房跳转买房
                                    ActCustomerDemand.startActCustomerAddDemand(VisitRecordDetailsActivity.this, 2, result.getCustomerId());
                                } else if (buttonText.equals(getString(R.string.txt_rental_house))) {
                                    //租房跳转租房
                                    ActCustomerDemand.startActCustomerAddDemand(VisitRecordDetailsActivity.this, 3, result.getCustomerId());
                                }
                            }

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                    updateBtn(result.getCustomerId());
                } else {
                    //绑定用户弹框
                    dialogAddCustomer.showRelationCustomerDialog(VisitRecordDetailsActivity.this, new DialogAddCustomer.OnClickCallBack2() {
                        //绑定该用户
                        @Override
                        public void onClickCallBack(View view) {
                            bindCustomer(openId, result.getCustomerId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Storing the id makes later header taps open customer detail instead of restarting the add
     * flow.
     */
    private void updateBtn(int customerId) {
        this.customerId = customerId;
        headerBar.getRightText().setText(R.string.btn_customer_detail);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_blue));
    }

    /**
     * The customer id is sent as a string. Only a true result opens the detail screen and updates
     * the button; false leaves the button as it was.
     */
    private void bindCustomer(String openId, final int customerId) {
        Map params = new HashMap();
        params.put("openid", openId);
        params.put("customerId", customerId + "");
        AbRxJavaUtils.toSubscribe(TestApi
                .getInstance()
                .bindCustomer(params), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                if (booleanKKHttpResult.getData()) {
                    ActivityCustomerDetail.startCustomerDetailAct((Activity)mContext, customerId);
                    updateBtn(customerId);
                }
            }
        });
    }

}
