/*
 * Shows the micro store's listings as a pager of house-type tabs, used either to manage the store
 * or, when started for a result, to pick houses. loadViewLayout reads the launch extras, and
 * initView switches between the select footer and the rearrange button and seeds the shared
 * MicroStoreSelectUtils selection. initData builds one fragment per type, in the order saved in
 * shared preferences. Scrolling the app bar fades the header and toggles pull-to-refresh on every
 * fragment. Rearranging tabs rewrites the order list, refreshes the adapter and saves it;
 * confirming gathers each fragment's list into a SelectHouseResult and returns it.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SelectHouseResult;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.fragment.BaseMicroStoreFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreNewHouseFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreRentHouseFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreSecondHouseFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreVillageFragment;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectModel;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectUtils;
import com.kakao.topbroker.support.dialog.TabManagerDialog;
import com.kakao.topbroker.support.dialog.TabManagerItem;
import com.kakao.topbroker.widget.BottomSelectDialog;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微店-选房、管理
 */
public class MyMicroStoreHouseActivity extends CBaseActivity {

    /**
     * Extra key under which selectComplete returns the SelectHouseResult to the caller.
     */
    public static final String RESULT = "result";
    /**
     * Hex colour string handed to the header bar together with the fade alpha.
     */
    public static final String HEADER_WHITE = "ffffff";
    private AppBarLayout mAppBar;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvAdjust;
    /**
     * Scroll distance in pixels over which the header fades out; setListener sets it to two thirds
     * of the title height.
     */
    private int headSize = 0;
    /**
     * True while the header is faded to alpha 100 or less; the right-text click then does nothing.
     */
    private boolean hideBackBtn = false;
    /**
     * Last app bar offset seen, so repeated callbacks with the same offset are ignored.
     */
    private int lastVerticalOffset;
    /**
     * Last pull-to-refresh state pushed to the fragments; it starts true to match a fully expanded
     * app bar.
     */
    private boolean canPullRefresh = true;
    private boolean isSelect = false;
    /**
     * How many more houses the caller allows to be linked; it is shown in the footer and handed to
     * MicroStoreSelectUtils.
     */
    private int maxNum = 0;
    private boolean showAdd = false;
    /**
     * A value of -1, or any value not in the tab list, opens the first tab.
     */
    private int type = -1;//显示哪个tab

    //选房相关
    private RelativeLayout mRlParent;
    private TextView mTvSelectNum;
    private TextView mTvConfirm;
    private RelativeLayout mRlFoot;
    private TextView mTvMaxNum;


    /**
     * Opens the page in manage mode, on the default tab and without the action sheet.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyMicroStoreHouseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * With showAdd true, initView opens the building action sheet once the page is set up.
     */
    public static void launch(Activity activity, boolean showAdd) {
        Intent intent = new Intent(activity, MyMicroStoreHouseActivity.class);
        intent.putExtra("isShowAddActionSheet", showAdd);
        activity.startActivity(intent);
    }

    /**
     * The type value picks the starting tab; see initData.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, MyMicroStoreHouseActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 选房调用
     */
    public static void launch(Activity activity, boolean isSelect, int maxNum, List<MicroStoreSelectModel> models, int requestCode) {
        // Starts select mode for a result. The models list must be Serializable, such as an
        // ArrayList, or the cast throws ClassCastException. The chosen houses come back under
        // RESULT.
        Intent intent = new Intent(activity, MyMicroStoreHouseActivity.class);
        intent.putExtra("isSelect",isSelect);
        intent.putExtra("maxNum",maxNum);
        intent.putExtra("models", (Serializable) models);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        // The extras must be read before any view work, because initView, initData and
        // initHeaderBar branch on isSelect, maxNum, type or showAdd.
        if(getIntent() != null){
            type = getIntent().getIntExtra("type", -1);
            maxNum = getIntent().getIntExtra("maxNum",0);
            isSelect = getIntent().getBooleanExtra("isSelect",false);
            showAdd = getIntent().getBooleanExtra("isShowAddActionSheet",false);
        }
        setContentView(R.layout.act_my_micro_store_house);
    }

    @Override
    protected void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvAdjust = (TextView) findViewById(R.id.tv_adjust);
        //选房
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRlFoot = (RelativeLayout) findViewById(R.id.rl_foot);
        mTvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvMaxNum = (TextView) findViewById(R.id.tv_max_num);

        // From Lollipop on, the header sits under a transparent status bar, so the app bar is
        // padded by the status bar height to keep its content below it.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP ){
            mAppBar.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
        }

        // Select mode shows the footer with the count and confirm button and hides the rearrange
        // button. The selection helper is seeded with the limit and the caller's already chosen
        // models before the count is drawn.
        if(isSelect){
            mRlFoot.setVisibility(View.VISIBLE);
            mTvAdjust.setVisibility(View.GONE);
            mTvMaxNum.setText("剩下可关联" + maxNum + "个楼盘");
            List<MicroStoreSelectModel> models = (List<MicroStoreSelectModel>) getIntent().getSerializableExtra("models");
            MicroStoreSelectUtils.getInstance().onCreate(maxNum,models);
            refresh();
        }else{
            mRlFoot.setVisibility(View.GONE);
            mTvAdjust.setVisibility(View.VISIBLE);
        }

        if(showAdd){
            // Posted to the view's queue so the dialog opens after this setup step returns, not
            // partway through initialisation.
            mAppBar.post(new Runnable() {
                @Override
                public void run() {
                    BottomSelectDialog.showBuilding(MyMicroStoreHouseActivity.this);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Needs mViewPager from initView. A fragment the fragment manager has already restored is
        // found by the tag FragmentPagerAdapter gives it: "android:switcher:" plus the pager id
        // plus the item id. Because getItemId returns the house type, a recreated activity reuses
        // those fragments instead of creating duplicates.
        houseTypeList = getHouseTypes();
        // Defaults to the first tab and is replaced below only if type matches a listed house
        // type.
        Integer currentType = houseTypeList.get(0);
        fragments.clear();
        for (Integer item : houseTypeList) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + item);
            fragments.put(item, restored instanceof BaseMicroStoreFragment ? (BaseMicroStoreFragment) restored : getFragment(item));

            if(item == type){
                currentType = item;
            }
        }
        mViewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(houseTypeList.indexOf(currentType));
    }

    @Override
    protected void setListener() {
        // Example: a 48 px title height gives 48 * 2 / 3 = 32 px.
        headSize = getResources().getDimensionPixelSize(R.dimen.sys_title_height) * 2 / 3;
        //点击事件
        mTvAdjust.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (lastVerticalOffset == verticalOffset) return;
                lastVerticalOffset = verticalOffset;
                // The offset is 0 when the app bar is fully expanded and negative as it collapses,
                // so refresh is enabled only at the top. The fragments are told only when this
                // value flips.
                boolean canPullRefresh = verticalOffset >= 0;
                if (canPullRefresh != MyMicroStoreHouseActivity.this.canPullRefresh) {
                    MyMicroStoreHouseActivity.this.canPullRefresh = canPullRefresh;
                    setCanPullRefresh(canPullRefresh);
                }
                int headOffset = -verticalOffset;
                int alpha;
                // A zero head size keeps the header opaque and avoids dividing by zero. Example
                // with headSize 32: offset -16 gives (32 - 16) * 255 / 32 = 127; offset -20 gives
                // 12 * 255 / 32 = 95, which updateHeader treats as hidden; -32 or beyond gives 0.
                if (headSize <= 0) {
                    alpha = 255;
                } else {
                    // 越往上滚动越透明，超过头部高度后完全透明
                    alpha = headOffset < headSize ? ((headSize - headOffset) * 255 / headSize) : 0;
                }
                updateHeader(alpha);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mTvAdjust) {
            ArrayList<TabManagerItem> tabs = getTabItems();
            TabManagerDialog dialog = new TabManagerDialog(this, tabs, getResources().getString(R.string.micro_store_rearrange), new TabManagerDialog.CallBack() {
                        @Override
                        public void success(List<TabManagerItem> items) {
                            // A null or empty list from the dialog leaves the tabs unchanged.
                            if (items == null || items.size() <= 0) return;
                            // The current page's house type is remembered before the list is
                            // rebuilt, so the same tab stays selected after reordering. If that
                            // type is absent from the new list, index stays 0.
                            int currentKeyId = houseTypeList.get(mViewPager.getCurrentItem());
                            houseTypeList.clear();
                            for (TabManagerItem tab : items) {
                                houseTypeList.add(tab.getKeyId());
                            }
                            int index = 0;
                            for (int i = 0; i < houseTypeList.size(); i++) {
                                if (houseTypeList.get(i) == currentKeyId) {
                                    index = i;
                                }
                            }
                            mTabLayout.setCurrentTab(index, true);
                            // The pager's page-change listeners are cleared before
                            // notifyDataSetChanged, and the tab layout is then bound again to the
                            // reordered adapter. getItemPosition moves each existing fragment to
                            // its new index.
                            mViewPager.clearOnPageChangeListeners();
                            fragmentPagerAdapter.notifyDataSetChanged();
                            mTabLayout.setViewPager(mViewPager);
                            mViewPager.setCurrentItem(index);
                            // getHouseTypes reads this saved order back on the next launch.
                            saveHouseType(houseTypeList);
                        }
                    }
            );
            dialog.show(getWindow().getDecorView());
        }else if(v == mTvConfirm){
            selectComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the selection helper that initView seeds in select mode.
        MicroStoreSelectUtils.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // Event code 60009 redraws the selected count from the selection helper.
        if(baseResponse.getWhat() == 60009){
            refresh();
        }
    }

    //刷新选房列表
    private void refresh(){
        mTvSelectNum.setText("已选" + MicroStoreSelectUtils.getInstance().getNum()+"个");
    }

    //完成选房
    private void selectComplete(){
        SelectHouseResult result = new SelectHouseResult();
        // The casts follow getFragment, which builds a StoreNewHouseFragment for both NEW and
        // SOJOURN, so the SOJOURN cast holds. Types not listed here are left out of the result.
        for(Map.Entry<Integer,BaseMicroStoreFragment> fragment : fragments.entrySet()){
            if(fragment.getKey() == MicroStoreHouseType.NEW.getValue()){
                result.setNewHouseItems(((StoreNewHouseFragment)fragment.getValue()).getList());
            }else if(fragment.getKey() == MicroStoreHouseType.SOJOURN.getValue()){
                result.setsJHouseItems(((StoreNewHouseFragment)fragment.getValue()).getList());
            }else if(fragment.getKey() == MicroStoreHouseType.SECOND.getValue()){
                result.setSecondHouseItems(((StoreSecondHouseFragment)fragment.getValue()).getList());
            }else if(fragment.getKey() == MicroStoreHouseType.RENT.getValue()){
                result.setRentHouseItems(((StoreRentHouseFragment)fragment.getValue()).getList());
            }else if(fragment.getKey() == MicroStoreHouseType.VILLAGE.getValue()){
                result.setVillageItems(((StoreVillageFragment)fragment.getValue()).getList());
            }
        }
        Intent i = new Intent();
        i.putExtra(RESULT,result);
        // The caller of the select launch receives this intent with RESULT_OK.
        setResult(Activity.RESULT_OK,i);
        finish();
    }

    @Override
    public void initHeaderBar() {
        // Select mode gets its own title and no menu. The add menu item opens the same building
        // sheet as the showAdd launch.
        headerBar = new HeaderBar(this)
                .setTitle(isSelect ? R.string.txt_micro_store_select_house_title : R.string.micro_store_my_house)
                .setNavigationBackButton(R.drawable.common_back_btn_blue)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Ignores taps while the header is faded out.
                        if (hideBackBtn) return;
                        finish();
                    }
                }).setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
        if (!isSelect) {
            headerBar.setMenuLayout(R.menu.menu_header_micro_store_house)
                    .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        @Instrumented
                        public boolean onMenuItemClick(MenuItem item) {
                            VdsAgent.onMenuItemClick(this, item);
                            if (item.getItemId() == R.id.action_add) {
                                BottomSelectDialog.showBuilding(MyMicroStoreHouseActivity.this);
                            }
                            VdsAgent.handleClickResult(new Boolean(true));
                            return true;
                        }
                    });
        }
    }

    private void updateHeader(int alpha) {
        headerBar.setBackgroundAlphaOnly(alpha, HEADER_WHITE);
        // At alpha 100 or below, the back button, title and toolbar are hidden, and outside select
        // mode the rearrange button too. In select mode the rearrange button is left GONE, as
        // initView set it.
        if (alpha <= 100) {
            hideBackBtn = true;
            headerBar.setNavigationBackButton(R.color.transparent);
            headerBar.getTitle().setVisibility(View.INVISIBLE);
            headerBar.getToolbar().setVisibility(View.INVISIBLE);
            if(!isSelect) {
                mTvAdjust.setVisibility(View.INVISIBLE);
            }
        } else {
            hideBackBtn = false;
            headerBar.setNavigationBackButton(R.drawable.common_back_btn_blue);
            headerBar.getTitle().setVisibility(View.VISIBLE);
            headerBar.getToolbar().setVisibility(View.VISIBLE);
            if(!isSelect) {
                mTvAdjust.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the dialog rows in the current tab order, using each house type as the key id that
     * the dialog callback reads back.
     */
    private ArrayList<TabManagerItem> getTabItems() {
        ArrayList<TabManagerItem> tabs = new ArrayList<>();
        if (houseTypeList != null) {
            for (Integer item : houseTypeList) {
                tabs.add(new TabManagerItem(getTitle(item), item, false));
            }
        }
        return tabs;
    }

    /**
     * Current tab order as house type values. The adapter, the dialog and the saved preference all
     * use this list, so initData must set it before the adapter is used.
     */
    private List<Integer> houseTypeList;

    /**
     * Pages are keyed by house type, not by position, so reordering houseTypeList reorders the
     * pages.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(houseTypeList.get(position));
        }

        @Override
        public int getCount() {
            return houseTypeList.size();
        }

        @Override
        public long getItemId(int position) {
            // Returning the house type as the item id keeps fragment tags stable when tabs move,
            // and matches the tag built in initData.
            return houseTypeList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(houseTypeList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the fragment's new index after a reorder, or POSITION_NONE if it no longer
            // appears, so notifyDataSetChanged repositions the pages.
            Fragment fragmentToChange = (Fragment) object;
            for (int i = 0; i < getCount(); i++) {
                Fragment fragment = getItem(i);
                if (fragment.equals(fragmentToChange)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    };

    /**
     * One fragment per house type; initData rebuilds it, and confirming and the refresh toggle
     * read it.
     */
    private Map<Integer, BaseMicroStoreFragment> fragments = new HashMap<>();

    private String getShareKey() {
        // Preference key for the saved tab order, one per class.
        return getClass().getSimpleName() + "TabItems6.0";
    }

    private void saveHouseType(List<Integer> houseList) {
        if (houseList != null) {
            // Stores the order as comma-separated type values; for example [3, 1, 2] becomes
            // "3,1,2".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < houseList.size(); i++) {
                if (i != 0)
                    builder.append(",");
                builder.append(houseList.get(i));
            }
            AbSharedUtil.putString(getShareKey(), builder.toString());
        }
    }

    private ArrayList<Integer> getHouseTypes() {
        String types = AbSharedUtil.getString(getShareKey(), "");
        ArrayList<Integer> houseTypeNums = new ArrayList<>();
        if (!TextUtils.isEmpty(types)) {
            String[] currentStrs = types.split(",");
            // A non-numeric entry stops parsing and keeps the values read before it.
            try {
                for (String currentStr : currentStrs) {
                    houseTypeNums.add(Integer.parseInt(currentStr));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // When nothing was saved or nothing parsed, the five types are used in this default order.
        if (houseTypeNums.size() == 0) {
            houseTypeNums.add(MicroStoreHouseType.NEW.getValue());
            houseTypeNums.add(MicroStoreHouseType.SOJOURN.getValue());
            houseTypeNums.add(MicroStoreHouseType.SECOND.getValue());
            houseTypeNums.add(MicroStoreHouseType.RENT.getValue());
            houseTypeNums.add(MicroStoreHouseType.VILLAGE.getValue());
        }
        return houseTypeNums;
    }

    private String getTitle(Integer houseType) {
        if (houseType == MicroStoreHouseType.SECOND.getValue()) {
            return getResources().getString(R.string.tb_micro_store_title_2);
        } else if (houseType == MicroStoreHouseType.SOJOURN.getValue()) {
            return getResources().getString(R.string.tb_micro_store_title_3);
        } else if (houseType == MicroStoreHouseType.RENT.getValue()) {
            return getResources().getString(R.string.tb_micro_store_title_4);
        } else if (houseType == MicroStoreHouseType.VILLAGE.getValue()) {
            return getResources().getString(R.string.tb_micro_store_title_5);
        } else if (houseType == MicroStoreHouseType.NEW.getValue()) {
            return getResources().getString(R.string.tb_micro_store_title_1);
        }
        // Any unlisted type falls back to the first title.
        return getResources().getString(R.string.tb_micro_store_title_1);
    }

    /**
     * NEW and SOJOURN share StoreNewHouseFragment and are told apart by the type argument. Each
     * fragment receives isSelect, and an unlisted type returns null.
     */
    private BaseMicroStoreFragment getFragment(Integer houseType) {
        if (houseType == MicroStoreHouseType.SECOND.getValue()) {
            return StoreSecondHouseFragment.getInstanceSelect(isSelect);
        } else if (houseType == MicroStoreHouseType.RENT.getValue()) {
            return StoreRentHouseFragment.getInstanceSelect(isSelect);
        } else if (houseType == MicroStoreHouseType.NEW.getValue()) {
            return StoreNewHouseFragment.getInstanceSelect(MicroStoreHouseType.NEW.getValue(),isSelect);
        } else if (houseType == MicroStoreHouseType.SOJOURN.getValue()) {
            return StoreNewHouseFragment.getInstanceSelect(MicroStoreHouseType.SOJOURN.getValue(),isSelect);
        } else if (houseType == MicroStoreHouseType.VILLAGE.getValue()) {
            return StoreVillageFragment.getInstance(isSelect);
        }
        return null;
    }

    private void setCanPullRefresh(boolean canPullRefresh) {
        if (fragments == null) return;
        // Pushes the flag to each fragment in the map and skips null entries.
        for (Integer key : fragments.keySet()) {
            BaseMicroStoreFragment fragment = fragments.get(key);
            if (fragment != null) {
                fragment.setCanRefresh(canPullRefresh);
            }
        }
    }
}
