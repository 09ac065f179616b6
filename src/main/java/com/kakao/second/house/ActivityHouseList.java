/*
 * Shows a pull-to-refresh list of sale or rental houses, where the house type from the launching
 * intent picks the endpoints, labels and screens opened from each item. On startup, three requests
 * run independently: the first page of houses, the per-city filter options and a one-item probe
 * that decides whether the network-house entry is shown. The filter options are reshaped into
 * city/region data for the region popup, and are also used to build per-city price, room and
 * feature option lists when a header is opened. Sort tabs, popup picks, event-bus messages and
 * activity results all write shared fields (sort_type, city, region, room, tag and price
 * selections) and then call getSecondHouseList. That method builds the request from those fields
 * and either replaces the adapter contents or appends to them, depending on the page number.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.get.SimpleSelectBean;
import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.bean.HouseSelectBean;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.bean.SecondHouseFilterVO;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.HouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.support.pop.SelectDataPop;
import com.kakao.topbroker.support.utils.AbBuildingDetailAnimHelper;
import com.kakao.topbroker.support.view.WaveView;
import com.kakao.topbroker.support.viewholder.AreaSelectListView;
import com.kakao.topbroker.support.viewholder.SelectListView;
import com.kakao.topbroker.vo.CustomerAreaDetailBean;
import com.kakao.topbroker.vo.PlateListBean;
import com.kakao.topbroker.widget.SelectCityPop;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：存量房、租房
 */
@Deprecated
public class ActivityHouseList extends CBaseActivity implements IPullRefreshLister {

    /**
     * Intent extra key for the house type; start writes it and loadViewLayout reads it back,
     * falling back to 1 when it is absent.
     */
    public static final String PARAM_TYPE = "param_type";

    /**
     * House type from the intent; CooperationUtils uses it to choose rent or sale text and
     * endpoints, and it is forwarded to the adapter and to the search, match, detail and network
     * screens.
     */
    private int type;
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    /**
     * Filter header views, each an included layout with tv_select_title and up/down arrow images;
     * each also carries an Integer under id_sort_select_tag that is passed to the popup as its
     * preselected row.
     */
    private View include_sell,include_price,include_room,include_city;
    /**
     * ll_network is the entry to the network-house list; the probe request in getSecondHouseList()
     * shows it only when at least one item comes back.
     */
    private RelativeLayout rl_search,rl_demand_hint,rl_back,ll_network;
    private EditText edt_search;
    private LinearLayout ll_top_tmp;
    private TextView tv_sort_default,tv_sort_price,tv_sort_attention,tv_sort_publish;
    private ImageView iv_sort;

    /**
     * Region id picked in the region popup; requests include it as districtId whenever it is not
     * -1, and it is compared against -1 while its field default is 0.
     */
    private int chooseSelectRegionId;

    private WaveView waveView;

    /**
     * City id picked in the region popup; requests use it only when it is above 0, otherwise they
     * use the logged-in user's city from AbUserCenter.
     */
    private  int chooseSelectCityId;


    /**
     * Sent as sortType; widgetClick sets 5 for default, 4 for publish time, 6 for attention, and
     * toggles 7/8 for price, so the starting value of 4 matches the publish tab.
     */
    private int sort_type = 4;

    /**
     * Created in initData with this activity as callback; supplies the first-page number, the
     * next-page number and the page size for every list request, and tracks the pull layout's
     * refresh and load-more state.
     */
    private PullRefreshHelper mPullRefreshHelper;
    private HouseListAdapter houseListAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Single popup shared by the price, room and feature headers; its contents are swapped on each
     * open.
     */
    private SelectDataPop mSelectSortPop;

    /**
     * Index of the city chosen in the region popup; because regionInfoList is built one entry per
     * HouseSelectBean in the same order, this index addresses both lists.
     */
    private  int selectRegionPosition;
    /**
     * Per-city filter data from buildingSelectList; it feeds both the region popup and the price,
     * room and feature option lists.
     */
    private List<HouseSelectBean> houseSelectBeanList;
    
    /**
     * Region popup data, one CustomerAreaDetailBean per city with its regions as plates; rebuilt
     * by convertFiltersData.
     */
    private  ArrayList<CustomerAreaDetailBean> regionInfoList;
    private SelectCityPop mSelectRegionPop;

    private  ArrayList<SimpleSelectBean> mCityPopDatas = new ArrayList<>();
    /**
     * Option caches for the selected city, filled lazily on first use and cleared when a new
     * region is picked so the next open rebuilds them.
     */
    private ArrayList<SimpleSelectBean> mPriceVOs = new ArrayList<>();
    private ArrayList<SimpleSelectBean> mRoomVOs = new ArrayList<>();
    private ArrayList<SimpleSelectBean> mSellPointVOs = new ArrayList<>();

    /**
     * -1 means no filter; roomId and tagId hold the option ids from the popup, while priceId holds
     * the row position in mPriceVOs so getPrice can read that row's label back.
     */
    private int roomId = -1,tagId = -1,priceId = -1;
    private SecondHouseFilterVO secondHouseFilterVO;
    /**
     * When set, onActivityReenter raises its translation Z and then clears the reference, so the
     * raise happens once per return.
     */
    private View imageView;

    private AbBuildingDetailAnimHelper  animHelper;


    /**
     * Launches this screen through KJActivityManager with the house type stored under PARAM_TYPE.
     */
    public static void start(Activity gotoActivity,int type) {
        Intent intent = new Intent();
        intent.setClass(gotoActivity, ActivityHouseList.class);
        intent.putExtra(PARAM_TYPE, type);
        KJActivityManager.create().goTo(gotoActivity, intent);
    }

    @Override
    protected void loadViewLayout() {
        // Type is read before the layout is set, so initView and initData can already rely on it.
        type=getIntent().getIntExtra(PARAM_TYPE,1);
        setContentView(R.layout.activity_house_list);
    }

    @Override
    protected void initView() {
        // Created first so onActivityReenter can mark the shared-element return on it.
        animHelper=new AbBuildingDetailAnimHelper(this);
        mKkPullLayout = findView(R.id.mKkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        include_sell = findView(R.id.include_more);
        include_price = findView(R.id.include_price);
        include_room = findView(R.id.include_room);
        include_city = findView(R.id.include_city);
        rl_search = findView(R.id.rl_search);
        edt_search = findView(R.id.edt_search);
        rl_demand_hint = findView(R.id.rl_demand_hint);
        rl_back = findView(R.id.rl_back);
        ll_network = findView(R.id.ll_network);

        tv_sort_attention = findView(R.id.tv_sort_attention);
        tv_sort_publish = findView(R.id.tv_sort_publish);
        tv_sort_price = findView(R.id.tv_sort_price);
        tv_sort_default = findView(R.id.tv_sort_default);
        iv_sort = findView(R.id.iv_sort);

        ll_top_tmp = findView(R.id.ll_top_tmp);

        waveView = findView(R.id.wave_view);

        //可设置扩散半径，最大透明度，扩散速度，宽度，颜色
        waveView.setColor(getResources().getColor(R.color.cl_ff801a));
        // The wave animation starts here and is stopped in onDestroy.
        waveView.setMaxRadius(ScreenUtil.dip2px(40));
        waveView.setMaxCount(2);
        waveView.setInterval(1000);
        waveView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wave animation started in initView.
        waveView.stop();
    }

    /**
     * 在 转场动画的 过渡时机中 进行
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Marks the transition as returning before the stored view's elevation is adjusted.
        animHelper.setReturning(true);
        if (imageView != null) {
            ViewCompat.setTranslationZ(imageView, AbBuildingDetailAnimHelper.TRANSLATIONZ_BIG);
            imageView = null;
        }
    }


    @Override
    protected void initData() {

        // Every header gets tag -1 before any click, because showSelectFollowTimePop unboxes this
        // tag as the preselected index.
        include_city.setTag(R.id.id_sort_select_tag, -1);
        include_price.setTag(R.id.id_sort_select_tag, -1);
        include_room.setTag(R.id.id_sort_select_tag, -1);
        include_sell.setTag(R.id.id_sort_select_tag, -1);

        setSelectText(getResources().getString(R.string.sys_region),include_city);
        // The price header and the price sort tab both switch between rent and sale wording based
        // on type.
        setSelectText(getResources().getString(CooperationUtils.isRent(type)? R.string.assistant_rent_house_price : R.string.sys_price),include_price);
        tv_sort_price.setText(getResources().getString(CooperationUtils.isRent(type)? R.string.house_list_sort_rent : R.string.house_list_sort_sale));
        setSelectText(getResources().getString(R.string.sys_room),include_room);
        setSelectText(getResources().getString(R.string.feature), include_sell);
        // All headers start collapsed, with a grey title and the down arrow visible.
        controlAllArrow(false, include_city);
        controlAllArrow(false, include_price);
        controlAllArrow(false, include_room);
        controlAllArrow(false, include_sell);


        if (CooperationUtils.isRent(type)) {
            edt_search.setHint(R.string.tb_building_list_search_city_rent_hint);
        } else {
            edt_search.setHint(R.string.tb_building_list_search_city_second_hint);
        }


        houseListAdapter=new HouseListAdapter(this,type);
        // Vertical linear list with 15dp spacing between items.
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(houseListAdapter,true).setItemSpaceWithMargin(AbScreenUtil.dip2px(15),-1,-1);
        houseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int i, ViewRecycleHolder viewRecycleHolder) {
                // The position is read from the holder at click time, so it matches the current
                // adapter contents.
                int positon=viewRecycleHolder.getAdapterPosition();
                switch(i){
                    // The intent button opens the match screen for this house's id with the demand
                    // type for this house type; any other clickable id opens the house detail.
                    case R.id.rl_building_intent:
                        ActivityMatch.start(ActivityHouseList.this, CooperationUtils.getDeamndType(type), houseListAdapter.getItem(positon).getSecondHouseVO().getHouseId(),true,1);
                        break;
                    default:
                        HouseDetailsActivity.startSelf(mContext,houseListAdapter.getItem(positon).getSecondHouseVO().getHouseId(), type);
                        break;
                }
            }
        });
        // The helper calls back onRefresh and onLoadMore on this activity.
        mPullRefreshHelper=new PullRefreshHelper(14,1,this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper=new AbEmptyViewHelper(mKkPullLayout,this);
        // Text and image shown when the list comes back empty.
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips),R.drawable.common_empty_buildlist);

        // First page with a loading dialog; it runs alongside the filter and probe requests, and
        // none of them waits for the others.
        getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());

        // Until this response arrives and fills regionInfoList, tapping the region header does
        // nothing.
        buildingSelectList();


        // The no-argument overload only probes for network houses to toggle ll_network; it does
        // not touch the list.
        getSecondHouseList();
    }


    @Override
    protected void setListener() {
        setOnclickLis(rl_back, this);
        setOnclickLis(rl_search, this);
        setOnclickLis(rl_demand_hint, this);
        setOnclickLis(include_city,this);
        setOnclickLis(include_price, this);
        setOnclickLis(include_room, this);
        setOnclickLis(include_sell, this);
        setOnclickLis(edt_search, this);
        setOnclickLis(ll_network, this);

        setOnclickLis(tv_sort_default,this);
        setOnclickLis(tv_sort_price,this);
        setOnclickLis(tv_sort_publish,this);
        setOnclickLis(tv_sort_attention,this);
    }


    /**
     * Dispatches clicks from every view registered in setListener by view id.
     */
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){

            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_search:
            case R.id.edt_search:
                ActivitySearchAllHouse.start(this, type);
                break;

            case R.id.rl_demand_hint:
                Intent intent = new Intent(this,ActMyCustomerList.class);
                // Passes the customer-list intent to the page permission check, which decides
                // whether it is opened.
                SAXOperateXmlRight.checkPageRight((Activity)mContext, PageName.MY_CUSTOMER.getValue(), intent);
                break;
            case R.id.include_city:
                showChooseRegionFilters();
                break;
            case R.id.include_price:
            case R.id.include_room:
            case R.id.include_more:
                // Price, room and feature headers share one popup, which is filled by header in
                // showSelectFollowTimePop.
                showSelectFollowTimePop(v);
                break;
            case R.id.ll_network:
                ActivityNetworkHouseList.start(ActivityHouseList.this ,type);
                break;
            // Each sort tab sets sort_type, turns itself blue, turns the others grey and reloads
            // the first page without a loading dialog, so the list is replaced on response.
            case R.id.tv_sort_default:
                sort_type = 5;
                iv_sort.setImageResource(R.drawable.ico_sort);
                tv_sort_default.setTextColor(getResources().getColor(R.color.sys_blue));
                tv_sort_price.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_publish.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_attention.setTextColor(getResources().getColor(R.color.sys_grey_2));
                getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            case R.id.tv_sort_price:
                // Price sort alternates: coming from any other sort it sets 7 with the ascending
                // icon, and a repeat tap flips 7 to 8 with the reverse icon; for example default →
                // price gives 7, price again gives 8, and price again gives 7.
                if (sort_type == 7) {
                    sort_type = 8;
                    iv_sort.setImageResource(R.drawable.ico_sort_reverse);
                } else {
                    sort_type = 7;
                    iv_sort.setImageResource(R.drawable.ico_sort_positivesequence);
                }
                tv_sort_default.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_price.setTextColor(getResources().getColor(R.color.sys_blue));
                tv_sort_publish.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_attention.setTextColor(getResources().getColor(R.color.sys_grey_2));
                getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            case R.id.tv_sort_publish:
                sort_type = 4;
                iv_sort.setImageResource(R.drawable.ico_sort);
                tv_sort_default.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_price.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_publish.setTextColor(getResources().getColor(R.color.sys_blue));
                tv_sort_attention.setTextColor(getResources().getColor(R.color.sys_grey_2));
                getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            case R.id.tv_sort_attention:
                sort_type = 6;
                iv_sort.setImageResource(R.drawable.ico_sort);
                tv_sort_default.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_price.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_publish.setTextColor(getResources().getColor(R.color.sys_grey_2));
                tv_sort_attention.setTextColor(getResources().getColor(R.color.sys_blue));
                getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;


        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; getSecondHouseList appends it because its page number differs
        // from the first-page number.
        getSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // An event-bus message with cmd 2 reloads the first page.
        if(response.getCmd()==2){
            getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results returned under request code 404 reload the first page without a loading dialog.
        if(requestCode==404){
            getSecondHouseList(false ,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    /**
     * 显示弹框
     */
    private void showSelectFollowTimePop(final View viewLabel){
        // The header is expanded before the popup shows, and the dismiss listener below collapses
        // it again.
        controlAllArrow(true, viewLabel);
        // Built only once; its item callback branches on msgCode rather than on the header, so the
        // same instance serves all three headers.
        if(mSelectSortPop==null){
            mSelectSortPop=new SelectDataPop(this,new SelectListView.OnItemSelectClick(){
                @Override
                public void onPlatClick(int msgCode, int plateId, int position){
                    // The row's label is read before dismissing; it becomes the header text.
                    String positis = mSelectSortPop.getData().get(position).getPalteName();


                    mSelectSortPop.dismiss();

                    // Codes 202, 203 and 204 match those given to SimpleSelectBean in getPriceVOS,
                    // getRoomVOS and getSellPointVOs; price stores the row position, while room
                    // and feature store the option id.
                    if(msgCode == 202){
                        priceId = position;
                        setSelectText(positis,include_price);
                    }else if(msgCode == 203){
                        roomId = plateId;
                        setSelectText(positis,include_room);
                    }else if(msgCode == 204){
                        tagId = plateId;
                        setSelectText(positis,include_sell);
                    }

                    // Any new filter choice reloads the first page with a loading dialog.
                    getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                }
            },getSelectListByType(viewLabel));
        }

        // The id is captured per open, and the dismiss listener is replaced each time, so only the
        // header that opened the popup is collapsed.
        int clickSelect = viewLabel.getId();
        mSelectSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(clickSelect == R.id.include_price){
                    controlAllArrow(false, include_price);
                }else if(clickSelect == R.id.include_room ){
                    controlAllArrow(false, include_room);
                }else if(clickSelect == R.id.include_more){
                    controlAllArrow(false, include_sell);
                }
            }
        });

        mSelectSortPop.showPop(viewLabel, 1);
        // Data is swapped in after showing, using the header's list and the index stored in its
        // id_sort_select_tag tag.
        mSelectSortPop.resetDataToPlate(getSelectListByType(viewLabel),(Integer) viewLabel.getTag(R.id.id_sort_select_tag));

    }


    /**
     * 改变子 view的 arrow
     */
    private void controlAllArrow(boolean isExpent, View orignal) {
        // The header layout passed in must contain these three child ids; they are looked up
        // within that header only.
        TextView tv_selet_title = findView(orignal, R.id.tv_select_title);
        ImageView iv_select_up = findView(orignal, R.id.iv_select_up);
        ImageView iv_select_down = findView(orignal, R.id.iv_select_down);

        if (isExpent) {
            tv_selet_title.setTextColor(getResources().getColor(R.color.sys_blue));
            iv_select_up.setVisibility(View.VISIBLE);
            iv_select_down.setVisibility(View.GONE);
        } else {

            tv_selet_title.setTextColor(getResources().getColor(R.color.sys_grey_1));
            iv_select_up.setVisibility(View.GONE);
            iv_select_down.setVisibility(View.VISIBLE);
        }

    }

    //设置选中时的文字
    private void setSelectText(String title, View orignal){
        TextView tv_selet_title = findView(orignal, R.id.tv_select_title);
        tv_selet_title.setText(title);
    }

    /**
     * 根据不同的 view 获取不同的 list.
     */
    private ArrayList<SimpleSelectBean> getSelectListByType(View viewLabel) {
        // Matches the header by identity against the fields; any other view yields null.
        if (viewLabel == include_price) {
            return getPriceVOS();

        } else if (viewLabel == include_room) {
            return getRoomVOS();

        } else if (viewLabel == include_sell) {
            return getSellPointVOs();

        }

        return null;
    }

    private ArrayList<SimpleSelectBean> getPriceVOS(){
         // Builds the list only when filter data is loaded, the entry at selectRegionPosition is
         // non-null and the cache is still empty; otherwise it returns the cache as is, which may
         // be empty.
         if(AbPreconditions.checkNotEmptyList(houseSelectBeanList)
                 && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition))
                 && !AbPreconditions.checkNotEmptyList(mPriceVOs)){
               List<HouseSelectBean.PriceVOSBean> priceVOSBeanList = houseSelectBeanList.get(selectRegionPosition).getPriceVOS();
               for(int i = 0;i < priceVOSBeanList.size(); i++){
                   // Each price row's label is the server's price text; getPrice later extracts
                   // the digits from this label to get min and max.
                   SimpleSelectBean priceBean = new SimpleSelectBean(202,
                           priceVOSBeanList.get(i).getPriceValue(),
                           priceVOSBeanList.get(i).getPriceId());
                   mPriceVOs.add(priceBean);
               }
         }
        return mPriceVOs;
    }

    private ArrayList<SimpleSelectBean> getRoomVOS(){
        if(AbPreconditions.checkNotEmptyList(houseSelectBeanList)
                && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition))
                && !AbPreconditions.checkNotEmptyList(mRoomVOs)){
            List<HouseSelectBean.RoomVOSBean> roomVOSBeanList = houseSelectBeanList.get(selectRegionPosition).getRoomVOS();
            for(int i = 0;i < roomVOSBeanList.size(); i++){
                // Room rows carry code 203, the room name and the room id that becomes roomId.
                SimpleSelectBean roomBean = new SimpleSelectBean(203,
                        roomVOSBeanList.get(i).getRoomName(),
                        roomVOSBeanList.get(i).getRoomId());
                mRoomVOs.add(roomBean);
            }
        }
        return mRoomVOs;
    }

    private ArrayList<SimpleSelectBean> getSellPointVOs(){
        if(AbPreconditions.checkNotEmptyList(houseSelectBeanList)
                && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition))
                && !AbPreconditions.checkNotEmptyList(mSellPointVOs)){
            List<HouseSelectBean.SellPointVOSBean> sellPointVOSBeanList = houseSelectBeanList.get(selectRegionPosition).getSellPointVOS();
            for(int i = 0;i < sellPointVOSBeanList.size(); i++){
                SimpleSelectBean sellPointBean = new SimpleSelectBean(204,
                        sellPointVOSBeanList.get(i).getSellPointName(),
                        AbStringUtils.toInt(sellPointVOSBeanList.get(i).getSellPointId()));
                mSellPointVOs.add(sellPointBean);
            }
        }
        return mSellPointVOs;
    }

    /**
     * 展示区域/板块选择弹框
     */
    private void showChooseRegionFilters() {
        // Does nothing until convertFiltersData has produced at least one city.
        if (regionInfoList == null || regionInfoList.size() < 1) {
            return;
        }
        if (mSelectRegionPop == null) {
            // Created once; later opens reuse it, and the callback writes the new city and region
            // into the shared fields.
            mSelectRegionPop = new SelectCityPop(this, new AreaSelectListView.OnItemClick() {
                @Override
                public void onPlatClick(int cityId, int regionId, int areaPosition, int platePosition) {
                    mSelectRegionPop.dismiss();
                    controlAllArrow(false, include_city);
                    // The header text is derived from the passed indices into regionInfoList
                    // before the fields are updated.
                    changeRegionText(cityId, regionId, areaPosition, platePosition);

                    // Picking a city or region resets the room, feature and price filters, their
                    // caches and their header labels, because those options belong to the selected
                    // city.
                    selectRegionPosition = areaPosition;
                    chooseSelectCityId = cityId;
                    chooseSelectRegionId = regionId;
                        roomId = -1;
                        tagId = -1;
                        priceId = -1;

                        mPriceVOs.clear();
                        mRoomVOs.clear();
                        mSellPointVOs.clear();

                        setSelectText(getResources().getString(CooperationUtils.isRent(type)? R.string.assistant_rent_house_price : R.string.sys_price),include_price);
                        setSelectText(getResources().getString(R.string.sys_room),include_room);
                        setSelectText(getResources().getString(R.string.feature), include_sell);


                    controlAllArrow(false, include_price);
                    controlAllArrow(false, include_room);
                    controlAllArrow(false, include_sell);
                    // Reloads the first page with the new city and region and the cleared filters.
                    getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                }
            }, regionInfoList,true,AbStringUtils.toInt(AbUserCenter.getCityId()));

        }
        // Shown anchored to ll_top_tmp; the dismiss listener then collapses the region header,
        // which is expanded just after showing.
        mSelectRegionPop.show(ll_top_tmp);
        mSelectRegionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                controlAllArrow(false, include_city);
            }
        });
        controlAllArrow(true, include_city);
    }

    private void changeRegionText(int cityId, int regionId, int areaPosition, int platePosition) {
        // With cityId 0 or below the header reads the "all region" string; with regionId above 0
        // it reads the plate name at platePosition; otherwise the area name, so cityId 5 and
        // regionId 0 shows the city's name.
        if (cityId > 0) {
            if (regionId > 0) {
                setSelectText(AbStringUtils.nullOrString(regionInfoList.get(areaPosition).getPlateList().get(platePosition).getPlateName()),include_city);
            } else {
                setSelectText(AbStringUtils.nullOrString(regionInfoList.get(areaPosition).getAreaName()),include_city);
            }
        } else {
            setSelectText(getString(R.string.all_region),include_city);
        }
    }

    //整理领取得到的城市和区域信息
    private void convertFiltersData() {
        // A new list is made on every call, so with no filter data it stays empty and the region
        // popup will not open.
        regionInfoList = new ArrayList<CustomerAreaDetailBean>();
        if (!AbPreconditions.checkNotEmptyList(houseSelectBeanList)) {
            return;
        }
        for (HouseSelectBean houseSelectBean : houseSelectBeanList) {
            CustomerAreaDetailBean customerAreaDetailBean = new CustomerAreaDetailBean();
            // Each city becomes an area and its regions become plates, giving the popup a city →
            // region hierarchy.
            customerAreaDetailBean.setAreaId(houseSelectBean.getCityId());
            customerAreaDetailBean.setAreaName(houseSelectBean.getCityName());
            // When the user's current city appears in the data, its name becomes the region
            // header's initial text.
            if (houseSelectBean.getCityId() == AbStringUtils.toInt(AbUserCenter.getCityId())) {
                setSelectText(houseSelectBean.getCityName(),include_city);
            }
            List<PlateListBean> plateListBeans = new LinkedList<>();
            // A city with no regions gets an empty plate list, never null.
            if (houseSelectBean.getRegionVOS() == null) {
                customerAreaDetailBean.setPlateList(plateListBeans);
            } else {
                for (HouseSelectBean.RegionVOSBean regionVOSBean : houseSelectBean.getRegionVOS()) {
                    // Regions whose name contains the sys_unlimited string are left out of the
                    // plate list.
                    if (regionVOSBean.getRegionName().contains(BaseLibConfig.getString(R.string.sys_unlimited))) {
                        continue;
                    }
                    PlateListBean plateListBean = new PlateListBean();
                    plateListBean.setPlateId(regionVOSBean.getRegionId());
                    plateListBean.setPlateName(regionVOSBean.getRegionName());
                    plateListBeans.add(plateListBean);
                }
                customerAreaDetailBean.setPlateList(plateListBeans);
            }
            regionInfoList.add(customerAreaDetailBean);
        }
    }

    /**
     * 获取筛选项数据
     *
     */
    private void buildingFilterDetail() {

        // Fetches filter detail for the user's city and house type; the response is only stored in
        // secondHouseFilterVO.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance()
                .buildingFilterDetail(AbStringUtils.toInt(AbUserCenter.getCityId(), 112), type), this.<KKHttpResult<SecondHouseFilterVO>>bindToLifecycleDestroy(), new NetSubscriber<SecondHouseFilterVO>() {
            @Override
            public void onNext(KKHttpResult<SecondHouseFilterVO> kkHttpResult) {
                secondHouseFilterVO = kkHttpResult.getData();
            }
        });
    }

    private void buildingSelectList(){
        // Fetches the per-city filter list bound to this activity's destroy lifecycle; on success
        // the data is stored and the region data rebuilt.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance()
                .buildingSelectList(AbStringUtils.toInt(AbUserCenter.getCityId(), 112), type), this.<KKHttpResult<List<HouseSelectBean>>>bindToLifecycleDestroy(), new NetSubscriber<List<HouseSelectBean>>() {
            @Override
            public void onNext(KKHttpResult<List<HouseSelectBean>> kkHttpResult) {
                houseSelectBeanList = kkHttpResult.getData();
                convertFiltersData();
            }
        });
    }


    /**
     * 获取二手房/租房列表
     *
     * @param hasLoading 是否显示加载框
     */
    public void getSecondHouseList(boolean hasLoading, final int pageindex, final int pageSize) {
        // Every request sends queryType 2, the current sort, the chosen city (or the user's city
        // when none is chosen above 0), and the page index and size.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("queryType", 2);
        requestMap.put("sortType", sort_type);
        requestMap.put("cityId", chooseSelectCityId > 0 ? chooseSelectCityId : AbUserCenter.getCityId());//默认城市
        requestMap.put("pageIndex", pageindex);
        requestMap.put("pageSize", pageSize);

        if(chooseSelectRegionId != -1){
            requestMap.put("districtId", chooseSelectRegionId);
        }

        // Filters are added only when not -1; room and tag are each sent as a single int under
        // their list-named keys.
        if (roomId != -1) {
            requestMap.put("roomIdList", roomId);
        }
        if (tagId != -1) {
            requestMap.put("tagIdList", tagId);
        }
        // Price is not sent as an id; getPrice turns the selected label into minPrice and
        // maxPrice.
        if(priceId != -1){
            getPrice(requestMap);
        }

        // isSell picks the sale endpoint and anything else the rent endpoint; the loading dialog
        // is passed only when hasLoading is true.
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(type)?
                SecondApiManager.getInstance().getSellSecondHouseList(requestMap)
                :
                SecondApiManager.getInstance().getRentSecondHouseList(requestMap), this.<KKHttpResult<BaseNetListBean<SecondHouseListVO>>>bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(hasLoading?netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> data) {
                // A first-page response replaces the adapter contents and tells the helper it was
                // a refresh; any other page is appended as a load-more.
                if (pageindex == mPullRefreshHelper.getInitPageNum()) {
                    houseListAdapter.replaceAll(data.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true,data.getData().getItems(),mKkPullLayout);
                } else {
                    houseListAdapter.addAll(data.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false,data.getData().getItems(),mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the helper ends the pending refresh or load-more state using the
                // error.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The current adapter data and the error go to the empty-view helper, with
                // onClickListener as its retry action.
                abEmptyViewHelper.endRefresh(houseListAdapter.getDatas(),e,onClickListener);
            }
        });
    }


    /**
     * 查询是否有网络房源，控制入口的显示
     */
    public void getSecondHouseList() {
        // Probe request: first page with size 1 for this house type, because only whether any
        // network house exists matters.
        final Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("sortType", 4);
        requestMap.put("cityId", chooseSelectCityId > 0 ? chooseSelectCityId : AbUserCenter.getCityId());//默认城市

        requestMap.put("pageIndex", 1);
        requestMap.put("pageSize", 1);
        requestMap.put("houseType", type);
        AbRxJavaUtils
                .toSubscribe(SecondApiManager.getInstance().getNetworkSecondHouseList(requestMap), this.<KKHttpResult<BaseNetListBean<NetworkHouseListBean>>>bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkHouseListBean>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<NetworkHouseListBean>> data) {
                        // The entry is visible when at least one item returns and hidden
                        // otherwise; a failed probe leaves the entry as it was.
                        if(AbPreconditions.checkNotEmptyList(data.getData().getItems())){
                            ll_network.setVisibility(View.VISIBLE);
                        }else{
                            ll_network.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    /**
     * Retry action for the empty view: hides it and reloads the first page with a loading dialog.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            abEmptyViewHelper.hideEmptyView();
            getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * Reads the selected price row's label, which must be a valid index into getPriceVOS(), and
     * collects every run of digits in it. One number goes to minPrice if the label contains the
     * sys_above string, otherwise to maxPrice; two numbers give min then max. Each value passes
     * through CooperationUtils.setPrice with the house type. For example, a label with 100 and 300
     * yields min = setPrice(100) and max = setPrice(300).
     */
    public void getPrice(Map<String, Object> map){
        long minPrice = -1;
        long maxPrice  = -1;
        if(AbPreconditions.checkElementIndexReturnBoolean(priceId, getPriceVOS().size())){
            String priceStr = getPriceVOS().get(priceId).getPalteName();
            String regex = "\\d+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(priceStr);
            List<Integer> ages = new LinkedList<Integer>();
            while (matcher.find()) {
                ages.add(Integer.parseInt(matcher.group()));
            }
            if(ages.size() == 1){
                if(priceStr.contains(getString(R.string.sys_above))){
                    minPrice = CooperationUtils.setPrice(type, String.valueOf(ages.get(0)));
                }else{
                    maxPrice = CooperationUtils.setPrice(type, String.valueOf(ages.get(0)));
                }
            }else if(ages.size() == 2){
                minPrice = CooperationUtils.setPrice(type, String.valueOf(ages.get(0)));
                maxPrice = CooperationUtils.setPrice(type, String.valueOf(ages.get(1)));
            }
        }

        // Both keys are written once either bound is set, so an open side is sent as -1.
        if(minPrice != -1 || maxPrice != -1){
            map.put("minPrice", minPrice);
            map.put("maxPrice", maxPrice);
        }
    }

}
