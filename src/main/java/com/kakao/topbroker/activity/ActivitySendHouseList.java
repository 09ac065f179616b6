/*
 * Shows a tabbed pager of house lists, one fragment per house type, from which a house can be sent
 * to the customer and preference whose ids arrive in the launch intent. The tab order is read from
 * shared preferences as a comma-separated list of type values, with four default types used when
 * nothing usable is stored. Collapsing the app bar fades the header and enables pull-to-refresh in
 * every fragment only while the bar is fully expanded. When a response with code 70001 reaches
 * onReceive, its SendHosueParam is filled with the ids and posted to the sendHouse API. A true
 * result sets a flag that makes finish broadcast a sent-house notice.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.google.android.material.appbar.AppBarLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.control.main.activity.BlurrySearchHomeActivity;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.fragment.BaseMicroStoreFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreNewHouseFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreRentHouseFragment;
import com.kakao.topbroker.control.microstore.fragment.StoreSecondHouseFragment;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.tablayout.SlidingTabLayout;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySendHouseList extends CBaseActivity {
    private AppBarLayout mAppBar;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab order: pager positions index into this list, and its values are the keys of fragments.
     */
    private List<Integer> houseTypeList;
    /**
     * Height of the header's main bar, measured after layout; while it is still 0 the header stays
     * fully opaque.
     */
    private int headSize = 0;
    private boolean hideBackBtn = false;
    public static final String HEADER_WHITE = "ffffff";
    /**
     * One fragment per house type value, rebuilt on each initData call.
     */
    private Map<Integer, BaseMicroStoreFragment> fragments;
    /**
     * Last refresh state pushed to the fragments, so they are only updated when it changes.
     */
    private boolean canPullRefresh = true;
    private long prefId;
    private long customerId;

     /**
      * The extra keys here must match the ones initData reads back.
      */
     public static void launch(Activity activity, long prefId, long customerId){
           Intent it = new Intent(activity, ActivitySendHouseList.class);
           it.putExtra("prefId", prefId);
           it.putExtra("customerId", customerId);
           activity.startActivity(it);
      }

    public ActivitySendHouseList() {
        super();
        this.fragments = new HashMap<>();

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_send_house_list);
    }

    @Override
    protected void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        houseTypeList = getHouseTypes();
        fragments.clear();
        if(getIntent() != null){
            // Both ids default to -1 when the extras are absent, and those values are then sent
            // with the house.
            prefId = getIntent().getLongExtra("prefId", -1);
            customerId = getIntent().getLongExtra("customerId", -1);
        }
        for (Integer houseType : houseTypeList) {
            fragments.put(houseType, getFragment(houseType));
        }
        // The adapter reads houseTypeList and fragments, so both must be filled first, and
        // initView must already have found mViewPager.
        mViewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        // Posting delays the height read until after layout; reading it immediately would give 0.
        headerBar.getMain_bar().post(new Runnable() {
            @Override
            public void run() {
                headSize = headerBar.getMain_bar().getHeight();
            }
        });
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
             public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully expanded and negative as it collapses, so
                // refresh is allowed only at full expansion.
                boolean canRefresh = verticalOffset >= 0;
                if (canRefresh != canPullRefresh) {
                    canPullRefresh = canRefresh;
                    setCanPullRefresh(canPullRefresh);
                }
                int alphaHead = 0;
                verticalOffset = -verticalOffset;
                // Example with headSize 120: offset 0 gives 255, scrolled 60 gives
                // (120-60)*255/120 = 127, and 120 or more leaves 0.
                if(headSize <= 0){
                    alphaHead = 255;
                } else if(verticalOffset < headSize){
                    alphaHead = (headSize - verticalOffset) * 255 / headSize ;
                }
                updateHeader(alphaHead);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.micro_store_my_house)
                .setNavigationBackButton(R.drawable.common_back_btn_blue)
                .setRightText(R.string.micro_store_more_house)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BlurrySearchHomeActivity.launch(ActivitySendHouseList.this,1, 2);
                    }
                })
                .setLineVisibility(View.GONE);
    }

    private void updateHeader(int alphaHead){
        headerBar.setBackgroundAlphaOnly(alphaHead, HEADER_WHITE);
        // The threshold of 100 hides the back button, title and toolbar near full collapse; with
        // headSize 120 that starts at a scroll of 73, since 47*255/120 = 99.
        if(alphaHead <= 100){
            hideBackBtn = true;
            headerBar.setNavigationBackButton(R.color.transparent);
            headerBar.getTitle().setVisibility(View.INVISIBLE);
            headerBar.getToolbar().setVisibility(View.INVISIBLE);
        } else {
            hideBackBtn = false;
            headerBar.setNavigationBackButton(R.drawable.common_back_btn_blue);
            headerBar.getTitle().setVisibility(View.VISIBLE);
            headerBar.getToolbar().setVisibility(View.VISIBLE);
        }
    }

    private String getShareKey(){
        // The key depends on the runtime simple class name, so a subclass would read its own tab
        // list.
        return getClass().getSimpleName() + "TabItems6.0";
    }

    private ArrayList<Integer> getHouseTypes(){
        String sharedTypes = AbSharedUtil.getString(getShareKey(), "");
        ArrayList<Integer> arrayList = new ArrayList<>();
        if(!TextUtils.isEmpty(sharedTypes)){
            // Parsing stops at the first entry that is not an integer, keeping only the entries
            // before it; if the first entry is bad, the defaults below are used.
            String[] types = sharedTypes.split(",");
            try{
                for(String type : types){
                    arrayList.add(Integer.parseInt(type));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Defaults in tab order: NEW, SOJOURN, SECOND, RENT.
        if(arrayList.size() == 0){
            arrayList.add(MicroStoreHouseType.NEW.getValue());
            arrayList.add(MicroStoreHouseType.SOJOURN.getValue());
            arrayList.add(MicroStoreHouseType.SECOND.getValue());
            arrayList.add(MicroStoreHouseType.RENT.getValue());
        }

        return  arrayList;
    }



    /**
     * A FragmentPagerAdapter keeps the fragments it creates, and getItem hands it the ones already
     * built in fragments, not fresh instances.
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
            // The house type value is used as the item id, so each cached fragment is tied to its
            // type, not to its position.
            return houseTypeList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return getTitle(houseTypeList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
             // Finds the fragment's current index by equality; POSITION_NONE tells the pager to
             // drop a fragment that is no longer listed.
             Fragment fragment = (Fragment) object;
            for (int index = 0; index < getCount(); index++) {
                if (getItem(index).equals(fragment)) {
                    return index;
                }
            }
            return FragmentPagerAdapter.POSITION_NONE;
        }
    };

    /**
     * Any type not matched below falls back to the same title as NEW.
     */
    private String getTitle(Integer houseType){
        if(houseType == MicroStoreHouseType.SECOND.getValue()){
            return getResources().getString(R.string.tb_micro_store_title_2);
        } else if(houseType == MicroStoreHouseType.SOJOURN.getValue()){
            return getResources().getString(R.string.tb_micro_store_title_3);
        } else if(houseType == MicroStoreHouseType.RENT.getValue()){
            return getResources().getString(R.string.tb_micro_store_title_4);
        } else if(houseType == MicroStoreHouseType.NEW.getValue()){
            return getResources().getString(R.string.tb_micro_store_title_1);
        } else {
           return getResources().getString(R.string.tb_micro_store_title_1);
        }
    }

    private BaseMicroStoreFragment getFragment(Integer houseType){
        if(houseType == MicroStoreHouseType.SECOND.getValue()){
            return StoreSecondHouseFragment.getInstance(true);
        } else if(houseType == MicroStoreHouseType.RENT.getValue()){
            return StoreRentHouseFragment.getInstance(true);
        } else if(houseType == MicroStoreHouseType.NEW.getValue()){
            // NEW and SOJOURN share one fragment class, told apart by the type value passed in.
            return StoreNewHouseFragment.getInstance(MicroStoreHouseType.NEW.getValue(), true);
        } else if(houseType == MicroStoreHouseType.SOJOURN.getValue()){
            return StoreNewHouseFragment.getInstance(MicroStoreHouseType.SOJOURN.getValue(), true);
        }
        return null;
    }

    private void setCanPullRefresh(boolean canRefresh){
        if(fragments != null){
            // Goes over every created fragment, skipping null entries.
            for(Integer key : fragments.keySet()){
                BaseMicroStoreFragment baseMicroStoreFragment = fragments.get(key);
                if(baseMicroStoreFragment != null){
                    baseMicroStoreFragment.setCanRefresh(canRefresh);
                }
            }
        }
    }
 /**
  * Set only after the server confirms a send; finish reads it.
  */
 private boolean  isSendHouseSuccess = false;
    @Override
    public void finish() {
        // Broadcasts the notice once when the screen closes, however many sends succeeded.
        if(isSendHouseSuccess){
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setWhat(ITranCode.ACT_NOTICE_SENT_HOUSE_SUCCESS);
            baseResponse.setCmd(1);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        }
        super.finish();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Runs the base handling first, then handles only code 70001 here.
        super.onReceive(baseResponse);
        if(baseResponse.getCode() == 70001) {
            SendHosueParam sendHosueParam = (SendHosueParam) baseResponse.getData();
            // The ids from this activity's intent overwrite whatever the event's sender put in the
            // param.
            sendHosueParam.customerId = customerId;
            sendHosueParam.prefId =prefId;
            // bindToLifecycleDestroy ties the request to this activity's destroy.
            BaseBrokerApiManager.getInstance().create(KberApi.class)
                    .sendHouse(sendHosueParam)
                    .compose(Transform.<Boolean>applyCommonTransform())
                    .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<Boolean>(null) {

                        @Override
                        public void onNext(KKHttpResult<Boolean> data) {
                            // Only a non-null true result counts; false or null gives no message
                            // and leaves the flag unchanged.
                            if (data != null && data.getData() != null) {
                                if(data.getData()){
                                    ToastUtils.showMessage(ActivitySendHouseList.this, "发送成功");
                                    isSendHouseSuccess = true;
                                }
                            }
                        }

                    });
        }
    }
}
