/*
 * Shows orders as three swipeable pages with tabs (in progress, completed and closed), each a
 * FragmentOrderList built for one OrderStatus value. The pager adapter creates each page lazily
 * and keeps it in a field, and instantiateItem also stores fragments the manager restored. On load
 * the screen fetches status colors from the server and replaces the shared map in
 * OrderStatusColorUtil, keyed by bizType and code joined with a hyphen. Three event-bus commands
 * make the page in view reload its list.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.common.control.activity.CBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.orderdetail.OrderItemColor;
import com.kakao.topbroker.control.myorder.fragment.FragmentOrderList;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.vo.OrderStatusColorUtil;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOrderMain extends CBaseActivity {

    ViewPager mViewPager;
    /**
     * Page count returned by getCount; it must match the three titles added in initData and the
     * three branches in getItem.
     */
    private static final int ORDER_TAB_CNT = 3;
    private List<String> pageTitle = new ArrayList<>();
    FragmentPagerAdapter fragmentPagerAdapter;
    TabLayout tab_tool;

    // 进行中
    private FragmentOrderList mDoingOrderFragment;
    // 已完成
    private FragmentOrderList mDoneOrderFragment;
    // 已失效
    private FragmentOrderList mInvalidOrderFragment;


    /**
     * Status codes handed to FragmentOrderList.newInstance; pages 0, 1 and 2 use 1, 2 and 3 in
     * turn.
     */
    public interface OrderStatus {
        int ORDER_DOING = 1; // 进行中
        int ORDER_DONE = 2; // 已完成
        int ORDER_INVALID = 3; // 已失效
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setLineVisibility(View.VISIBLE).setTitle(R.string.order_main_title).setStatusBarTrans(true);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_main);
    }

    @Override
    protected void initView() {
        // Records an analytics event with MobclickAgent each time the view is set up.
        MobclickAgent.onEvent(mContext,"A_XG_DD");
        mViewPager = (ViewPager) findView(R.id.mViewPager);
        tab_tool = (TabLayout) findView(R.id.tab_tool);
        // At this point the tab strip may hold no tabs yet; the second call after
        // setupWithViewPager in initData styles the tabs built from the adapter.
        customizeTabLayout();
    }

    @Override
    protected void initData() {
        // Starts the color request asynchronously; the titles and pager are set up without waiting
        // for it.
        getOrderColor();
        // Title order must match the positions in getItem: 0 in progress, 1 completed, 2 closed.
        pageTitle.add(getString(R.string.order_tab_doing));
        pageTitle.add(getString(R.string.order_tab_done));
        pageTitle.add(getString(R.string.sys_closed));
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 1 and 2 map to completed and closed; 0 and any other position fall to
                // the in-progress page. Each fragment is made once and reused from its field.
                if (position == 1) {
                    if (mDoneOrderFragment == null) {
                        mDoneOrderFragment = FragmentOrderList.newInstance(OrderStatus.ORDER_DONE);
                    }
                    return mDoneOrderFragment;
                } else if (position == 2) {
                    if (mInvalidOrderFragment == null) {
                        mInvalidOrderFragment = FragmentOrderList.newInstance(OrderStatus.ORDER_INVALID);
                    }
                    return mInvalidOrderFragment;
                } else {
                    if (mDoingOrderFragment == null) {
                        mDoingOrderFragment = FragmentOrderList.newInstance(OrderStatus.ORDER_DOING);
                    }
                    return mDoingOrderFragment;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Also picks up fragments the manager restored without calling getItem.
                Object item = super.instantiateItem(container, position);
                if (position == 1) {
                    mDoneOrderFragment = (FragmentOrderList) item;
                } else if (position == 2) {
                    mInvalidOrderFragment = (FragmentOrderList) item;
                } else {
                    mDoingOrderFragment = (FragmentOrderList) item;
                }
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // getCount keeps positions in 0..2, within the three titles.
                return pageTitle.get(position);
            }

            @Override
            public int getCount() {
                return ORDER_TAB_CNT;
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Builds one tab per adapter page, titled from getPageTitle, and links tab selection to
        // pager swipes.
        tab_tool.setupWithViewPager(mViewPager);
        customizeTabLayout();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onReceive(BaseResponse response) {
        // Commands not listed are ignored.
        switch (response.getCmd()) {
            case ITranCode.ACT_APPLY:
            case ITranCode.ACT_CUSTOMER_REFRESH:
            case ITranCode.ACT_NOTICE_PATTERN_CHANGE:
                // Only the page in view is refreshed. Each field is set once instantiateItem has run
                // for that position.
                int cur = mViewPager.getCurrentItem();
                if (cur == 0) {
                    mDoingOrderFragment.updateOrderList();
                } else if (cur == 1) {
                    mDoneOrderFragment.updateOrderList();
                } else if (cur == 2) {
                    mInvalidOrderFragment.updateOrderList();
                }
                break;
        }
    }

    /**
     * The annotation covers setMarginStart and setMarginEnd, which the platform added in API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void customizeTabLayout() {
        try {
            // The tab strip is the only child of TabLayout. If it cannot be read, the exception is
            // printed and the tabs keep their default layout.
            // 获取 tabstrip
            LinearLayout ll_tab = (LinearLayout) tab_tool.getChildAt(0);

            // 对获取到的 tablayout 进行修改
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                // Each tab loses its padding and gets zero width with weight 1, so the three tabs
                // share the strip equally, each with 20 dp converted to pixels at start and end.
                // Example: on a 360 dp strip, 120 dp go to margins and each tab is 80 dp wide.
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(AbScreenUtil.dip2px(20));
                params.setMarginEnd(AbScreenUtil.dip2px(20));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单列表颜色值
     */
    public void getOrderColor() {
        TestApi httpImp = TestApi.getInstance();
        AbRxJavaUtils.<BaseNetListBean<OrderItemColor>>toSubscribe(httpImp.getOrderColor(),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<OrderItemColor>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<OrderItemColor>> result) {
                        // On success, passes the item list of the response data to getColorList.
                        ActivityOrderMain.this.getColorList(result.getData().getItems());
                    }
                }
        );
    }

    public void getColorList(List<OrderItemColor> orderItemColorList) {
        // Built fresh on each call and then assigned whole to the static field, so entries from an
        // earlier response are not kept.
        Map<String, String> orderStatusColorMap = new HashMap<>();
        for (OrderItemColor item : orderItemColorList) {
            String colorType = item.getColorType();
            // Only groups whose colorType is "bizStatus" are read; others are skipped.
            if ("bizStatus".equals(colorType)) {
                List<OrderItemColor.ColorListBean> colorListBeans = item.getColorList();
                // 订单状态 存入map
                for (OrderItemColor.ColorListBean temp : colorListBeans) {
                    String bizType = temp.getBizType();
                    String code = temp.getCode();
                    String color = temp.getColor();
                    // The key is bizType, a hyphen, then code; for bizType "1" and code "2" the
                    // key is "1-2". A repeated key keeps the color seen last.
                    orderStatusColorMap.put(bizType + "-" + code, color);
                }
            }
        }
        OrderStatusColorUtil.statusColorMap = orderStatusColorMap;
    }
}
