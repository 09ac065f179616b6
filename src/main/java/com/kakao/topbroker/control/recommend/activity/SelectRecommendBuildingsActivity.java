/*
 * Lets a user pick new-house buildings to recommend to a customer and returns the picks to the
 * calling screen. Launch data seeds the selected list, which stays pinned at the top of a paged
 * list fetched from the broker service and filtered by region or plate. Taps, and results from the
 * search screen, go through selectItem. selectItem checks canSelect, updates both the selected
 * list and the adapter rows, then recomputes the report type that limits later picks. Confirming
 * returns the selected list as a result extra and closes the screen.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.ActivityForResultCode;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingFilterTypeVO;
import com.kakao.topbroker.bean.get.RegionVOsBean;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.control.main.activity.BlurrySearchActivity2;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_4;
import com.kakao.topbroker.control.recommend.ReportType;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.viewholder.AreaSelectListView;
import com.kakao.topbroker.vo.CustomerAreaDetailBean;
import com.kakao.topbroker.vo.PlateListBean;
import com.kakao.topbroker.widget.SelectCityPop;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.http.cache.AbCacheNet;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Drives paging through IPullRefreshLister: pull-to-refresh and the empty-view retry reload the
 * first page, and load-more requests the next page.
 */
public class SelectRecommendBuildingsActivity extends CBaseActivity implements IPullRefreshLister {

    /**
     * The only from-type for which confirming returns a result; start always sets it.
     */
    public static final int FROM_RECOMMEND_CUSTOMER = 1;


    private LinearLayout llFilter;
    private TextView tvBuildingType;
    private TextView tvRegion;
    private ImageView ivRegionUp;
    private RelativeLayout rlRegion;
    private TextView tvSelectNum;
    private TextView tvSmstypeTip;
    private Button btnConfirm;
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;
    private AllBuildItemAdapter_4 selectBuildingsAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Default city for the region filter request; initData replaces it when the saved location
     * carries a non-empty city code.
     */
    private int cityId=112;
    private double latitude;
    private double longitude;
    private int fromType;
    /**
     * Intent extra key shared by the launch intent and the result intent, both holding an
     * ArrayList of NewHouseItem as a Serializable.
     */
    public static String SELECTED_BUILDINGS = "selected_buildings";
    private static String FROM_TYPE = "from_type";
    /**
     * Current picks in display order; index 0 is the head item that canSelect, setReportType and
     * the adapter's first-select marker all read.
     */
    private ArrayList<NewHouseItem> selectedBuildings;
    private List<RegionVOsBean> regionVOs;
    private ArrayList<CustomerAreaDetailBean> regionInfoList;
    private SelectCityPop mSelectRegionPop;
    /**
     * Region and plate ids from the region popup; 0 or less means no district or block filter is
     * sent with the building query.
     */
    private int selectedRegionId;
    private int selectedPlateId;
    /**
     * Recomputed by setReportType after every selection change and handed to the adapter;
     * canSelect checks a new item's smsType against it.
     */
    private ReportType reportType=ReportType.ALL;

    /**
     * Opens the screen for a result under REQUEST_FROM_SELECT_BUILDINGS, passing the
     * already-picked buildings so they reappear preselected.
     */
    public static void start(Activity activity,ArrayList<NewHouseItem> buildingItems){
        Intent intent=new Intent(activity,SelectRecommendBuildingsActivity.class);
        intent.putExtra(FROM_TYPE,FROM_RECOMMEND_CUSTOMER);
        intent.putExtra(SELECTED_BUILDINGS,buildingItems);
        activity.startActivityForResult(intent,ActivityForResultCode.REQUEST_FROM_SELECT_BUILDINGS);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_recommend_buildings);
    }

    @Override
    protected void initView() {
        llFilter=findView(R.id.ll_filters);
        tvBuildingType=findView(R.id.tv_building_type);
        tvSmstypeTip = (TextView) findViewById(R.id.tv_smstype_tip);
        tvRegion=findView(R.id.tv_region);
        ivRegionUp=findView(R.id.iv_region_up);
        rlRegion=findView(R.id.rl_region);
        tvSelectNum=findView(R.id.tv_select_num);
        btnConfirm=findView(R.id.btn_confirm);
        xRecyclerView=findView(R.id.xRecyclerView);
        mKkPullLayout=findView(R.id.mKkPullLayout);
        // The true flag puts the adapter in selectable mode; the same adapter list is scanned by
        // id to tell whether a building is already shown.
        selectBuildingsAdapter=new AllBuildItemAdapter_4(this,true);

        mPullRefreshHelper=new PullRefreshHelper(14,1,this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper=new AbEmptyViewHelper(mKkPullLayout,this);
        // Item clicks toggle selection: the tapped row's current isSelect is inverted and passed
        // to selectItem, which applies limits and keeps both lists in sync.
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(selectBuildingsAdapter,true)
                .setItemSpaceWithMargin(AbScreenUtil.getScreenWidth(),AbScreenUtil.dip2px(10),-1).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF hfAdapter, RecyclerView.ViewHolder holder, int position) {

                NewHouseItem newHouseItem=selectBuildingsAdapter.getDatas().get(position);

                SelectRecommendBuildingsActivity.this.selectItem(newHouseItem,!newHouseItem.isSelect());
            }
        });
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));
        ivRegionUp.setBackgroundResource(R.drawable.bg_shape_arrow_down);
    }
    @Override
    public void initHeaderBar() {
        headerBar=new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.choose_products)).setMenuLayout(R.menu.menu_header_search)
                .setLineVisibility(View.GONE)
                .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId()==R.id.action_search) {
                            // Search opens only while canSelect(null) passes, i.e. while the
                            // current selection still has room; the chosen item returns through
                            // onActivityResult under REQUEST_SEARCH.
                            if(canSelect(null)) {
                                BlurrySearchActivity2.launch(SelectRecommendBuildingsActivity.this, Long.parseLong(AbUserCenter.getCityId()), 1, REQUEST_SEARCH);
                            }
                        }
                        return true;
                    }
                });
    }
    private static final  int NUM_NORMAL=5;
    private static final  int NUM_SPE=1;
    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1;

    @Override
    protected void initData() {
        fromType=getIntent().getIntExtra(FROM_TYPE,0);
        if(getIntent().hasExtra(SELECTED_BUILDINGS)){
            // The cast assumes the extra is an ArrayList of NewHouseItem, as start puts it; a
            // missing or null extra falls back to an empty list below.
            selectedBuildings =(ArrayList<NewHouseItem>)getIntent().getSerializableExtra(SELECTED_BUILDINGS);
        }
        if(selectedBuildings ==null){
            selectedBuildings =new ArrayList<>();
        }
        // Must run after selectedBuildings is set, because the report type and header text depend
        // on the head of that list.
        setReportType();
        TopLocation topLocation= LocationHelper.restoreLocationAddress();
        if(topLocation!=null){
            latitude=topLocation.getLatitude();
            longitude=topLocation.getLongitude();
            // Integer.valueOf throws on a non-numeric city code, so the code must be numeric
            // digits when present.
            if(topLocation.getCityCode()!=null&&!topLocation.getCityCode().equals("")){
                cityId=Integer.valueOf(topLocation.getCityCode());
            }
        }else{
            latitude=0;
            longitude=0;
        }
        // The filter request uses the location city, while building queries use AbUserCenter's
        // city id, so the two can differ.
        getFilters(cityId);
        // First page load with the progress indicator; later pulls pass false so only the pull
        // layout shows activity.
        getBuildingsInfo(latitude,longitude,mPullRefreshHelper.getInitPageNum(),true);
    }

    @Override
    protected void setListener() {
        setOnclickLis(tvBuildingType,this);
        setOnclickLis(tvRegion,this);
        setOnclickLis(btnConfirm,this);
        setOnclickLis(ivRegionUp,this);
        setOnclickLis(rlRegion,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_region:
            case R.id.iv_region_up:
            case R.id.tv_region:
                showChooseRegionFilters();
                break;
            case R.id.btn_confirm:
                // Confirm needs at least one pick; with none it shows a hint and stays on the
                // screen.
                if (selectedBuildings.size() < 1) {
                    AbToast.show(R.string.tb_recommend_choose_hint);
                    return;
                }
                // Only the recommend-customer launch returns data; any other fromType falls
                // through and the click does nothing further.
                if (fromType == FROM_RECOMMEND_CUSTOMER) {
                    Intent intent=new Intent();
                    intent.putExtra(SELECTED_BUILDINGS, selectedBuildings);
                setResult(RESULT_OK,intent);
                finish();
                return;
            }
                break;
        }
    }

    private void showChooseRegionFilters() {
        // Does nothing until getFilters has delivered at least one region, so taps before the
        // filter response are ignored.
        if(regionInfoList==null||regionInfoList.size()<1){
            return;
        }
        // The popup is built once with the region list as it is now; a later filter reload
        // replaces regionInfoList but not the list inside this popup.
        if (mSelectRegionPop == null) {
            mSelectRegionPop = new SelectCityPop(this, new AreaSelectListView.OnItemClick() {
                @Override
                public void onPlatClick(int areaId, int plateId, int position, int childPostion) {
                    mSelectRegionPop.dismiss();

                    selectedRegionId =areaId;
                    selectedPlateId =plateId;
                    changeRegionText(areaId,plateId,position,childPostion);
                }
            },regionInfoList);
        }

        // The dismiss listener is attached on every show and restores the down arrow; while the
        // popup is open the arrow shows the up state.
        mSelectRegionPop.show(llFilter);
        mSelectRegionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvRegion.setTextColor(getResources().getColor(R.color.sys_grey_1));
                ivRegionUp.setBackgroundResource(R.drawable.bg_shape_arrow_down);
            }
        });
        tvRegion.setTextColor(getResources().getColor(R.color.sys_grey_1));
        ivRegionUp.setBackgroundResource(R.drawable.screen_up);
    }

    private void changeRegionText(int areaId, int plateId, int position, int childPostion) {
        // Picks the label source: plate id > 0 uses the plate name at childPostion under region
        // position, area id > 0 alone uses the region name, otherwise the all-region text. Each
        // branch reloads the first page with the ids already stored by the popup callback.
        if (areaId > 0) {//区域
            if (plateId > 0) {
                //能匹配到版块
                tvRegion.setText(AbStringUtils.nullOrString(regionInfoList.get(position).getPlateList().get(childPostion).getPlateName()));
                getBuildingsInfo(latitude,longitude,mPullRefreshHelper.getInitPageNum(),true);
            } else {
                tvRegion.setText(AbStringUtils.nullOrString(regionInfoList.get(position).getAreaName()));
                getBuildingsInfo(latitude,longitude,mPullRefreshHelper.getInitPageNum(),true);
            }
        } else {
            tvRegion.setText(R.string.all_region);
            getBuildingsInfo(latitude,longitude,mPullRefreshHelper.getInitPageNum(),true);
        }
    }
    /**
     * Rebuilds regionInfoList from scratch in server order, adapting each region to the popup's
     * area bean.
     */
    private void convertFiltersData(List<RegionVOsBean> regionVOsBeans) {
        regionInfoList = new ArrayList<>();
        for (RegionVOsBean regionVOsBean : regionVOsBeans) {
            // Skips any region whose name contains the localized "all" string, because the popup's
            // own zero-id path already stands for every region.
            if(regionVOsBean.getRegionName().contains(BaseLibConfig.getString(R.string.sys_all))){
                continue;
            }
            CustomerAreaDetailBean customerAreaDetailBean = new CustomerAreaDetailBean();
            customerAreaDetailBean.setAreaId(regionVOsBean.getRegionId());
            customerAreaDetailBean.setAreaName(regionVOsBean.getRegionName());
            // A null plate list becomes an empty list, so changeRegionText can index into plates
            // without a null check.
            if (regionVOsBean.getPlateDTOs() == null) {
                customerAreaDetailBean.setPlateList(new ArrayList<PlateListBean>());
            } else {
                customerAreaDetailBean.setPlateList(regionVOsBean.getPlateDTOs());
            }
            regionInfoList.add(customerAreaDetailBean);
        }
    }
    /**
     * Fetches region filters for the given city through the common transform, bound so that it is
     * dropped once the activity is destroyed; the string arguments are passed as they stand.
     */
    private void getFilters(int cityId){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getBuildingFilterTypeDetail(cityId,2,
                        "5", AbCacheNet.getMaxAgeStrToNingt())
                .compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<BuildingFilterTypeVO>(){
                    @Override
                    public void onNext(KKHttpResult<BuildingFilterTypeVO> httpResult) {
                        // A response without data or regions leaves regionInfoList unchanged, so
                        // the region popup stays unavailable.
                        if(httpResult.getData()!=null){
                            if(httpResult.getData().getRegionVOs()!=null){
                                regionVOs=httpResult.getData().getRegionVOs();
                                convertFiltersData(regionVOs);
                            }
                        }
                    }
                });
    }
    /**
     * Builds the building query from location, page, optional region and plate ids and two house
     * types, then merges the response with the current picks so each picked building shows once,
     * at the top on the first page.
     */
    private void getBuildingsInfo(double latitude,double longitude,int pageIndex,boolean showProgress){
        NewHouseSearch newHouseSearch=new NewHouseSearch();
        newHouseSearch.setLatitude(latitude);
        newHouseSearch.setLongitude(longitude);
        newHouseSearch.setPageIndex(pageIndex);
        newHouseSearch.setPageSize(mPullRefreshHelper.getPageSize());
        List<Long> cityIds=new ArrayList<>();
        cityIds.add(Long.parseLong(AbUserCenter.getCityId()));
        newHouseSearch.setCityIds(cityIds);
        // Region and plate filters are independent: with a plate picked, both the district id and
        // the block id are sent.
        if(selectedRegionId >0){
            List<Long> districtIds=new ArrayList<>();
            districtIds.add(new Long(selectedRegionId));
            newHouseSearch.setDistrictIds(districtIds);
        }
        if(selectedPlateId >0){
            List<Long> blockIds=new ArrayList<>();
            blockIds.add(new Long(selectedPlateId));
            newHouseSearch.setBlockIds(blockIds);
        }
        // Only agent and SaaS new-house types are requested; these are the two type values
        // canSelect and setReportType compare against.
        List<Integer> newHouseTypes=new ArrayList<>();
        newHouseTypes.add(NewHouseItem.NewHouseType.AGENT.getValue());
        newHouseTypes.add(NewHouseItem.NewHouseType.SAAS.getValue());
        newHouseSearch.setNewhouseTypes(newHouseTypes);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getNewHouseList(newHouseSearch)
                .compose(Transform.<WrapList<NewHouseItem>>applyCommonTransform())
                .compose(SelectRecommendBuildingsActivity.this.<KKHttpResult<WrapList<NewHouseItem>>>bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(showProgress? netWorkLoading:null){
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> httpResult) {
                        // On the first page, the adapter is first reset to just the picks so that
                        // showSelectedBuildings compares fetched items against them rather than
                        // against stale rows.
                        if(pageIndex ==mPullRefreshHelper.getInitPageNum()){
                            if(selectedBuildings !=null){
                                selectBuildingsAdapter.replaceAll(selectedBuildings);
                            }
                        }
                        // httpResult.getData() is dereferenced without a check here, unlike in
                        // getFilters.
                        List<NewHouseItem> newHouseItems=httpResult.getData().getItems();
                        newHouseItems=showSelectedBuildings(newHouseItems);


                        // With items, page one is the picks followed by the fetched rows, and
                        // later pages are appended; with no items the helper is told the page was
                        // empty.
                        if(AbPreconditions.checkNotNullRetureBoolean(newHouseItems)){
                            if(pageIndex ==mPullRefreshHelper.getInitPageNum()){
                                // The picks go in front of the fetched rows; e.g. picks [A] and
                                // fetched [B, A, C] become [B, C] after filtering and then [A, B,
                                // C].
                                newHouseItems.addAll(0, selectedBuildings);

                                selectBuildingsAdapter.replaceAll(newHouseItems);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, newHouseItems, mKkPullLayout);
                            }else{
                                selectBuildingsAdapter.addAll(newHouseItems);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, newHouseItems, mKkPullLayout);
                            }
                        }else{
                            // Passes whether this was the first page so the helper can tell an
                            // empty first page apart from the end of paging.
                            mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(),null, mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reports the failure to the pull helper so the refresh or load-more
                        // indicator ends.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Runs after both success and failure; the empty-view helper decides from
                        // the adapter's current rows whether to show the empty state, with
                        // onClickListener as the retry.
                        abEmptyViewHelper.endRefresh(selectBuildingsAdapter.getDatas(),e,onClickListener);
                    }
                });

    }

    /**
     * Updates the count text, then for each pick (from last to first) finds the first fetched item
     * with the same id. The match is flagged selected when the adapter does not yet hold it, and
     * is dropped from the fetched list when it does, so it is not shown twice.
     */
    private List<NewHouseItem> showSelectedBuildings(List<NewHouseItem> newHouseItems) {

        // Overwrites the text that setReportType set earlier with the generic count format after
        // every page load.
        tvSelectNum.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num),selectedBuildings.size()));

        if(newHouseItems!=null) {
            for (int i = selectedBuildings.size() - 1; i >= 0; i--) {// 去除以勾选过的
                Iterator<NewHouseItem> iterator = newHouseItems.iterator();
                while (iterator.hasNext()) {
                    NewHouseItem newHouseItem = iterator.next();
                    if (newHouseItem.getId() == selectedBuildings.get(i).getId()) {
                        // Checks against adapter rows, not the picks; on page one those rows are
                        // exactly the picks, so every fetched match there is removed.
                        if(isContainBuildingInfo(selectBuildingsAdapter.getDatas(),newHouseItem)==-1){
                            newHouseItem.setSelect(true);
                        }else{
                            // Removal goes through the iterator, which is needed to delete from
                            // the list while walking it.
                            iterator.remove();
                        }
                        break;
                    }
                }
            }
        }

        // Marks the head pick in the adapter; with no picks the marker is cleared with null.
        selectBuildingsAdapter.setFirstSelect(selectedBuildings.size() > 0 ? selectedBuildings.get(0) : null);
        return newHouseItems;
    }

    /**
     * 判断是否已经存在,是否选中过
     * @param selectedBuildings
     * @param newHouseItem
     * @return
     */
    private int isContainBuildingInfo(List<NewHouseItem> selectedBuildings,NewHouseItem newHouseItem){
        // Linear scan by id returning the first matching index or -1; the parameter is used both
        // with the picks and with the adapter rows.
        for(int i=0;i<selectedBuildings.size();i++){
            if(selectedBuildings.get(i).getId()==newHouseItem.getId()){
                return i;
            }
        }
        return -1;
    }
    /**
     * Retry action for the empty view; it reloads the first page without the progress dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshOrLoadMore(true);
        }
    };

    /**
     * Applies the selection limits, keyed on the head pick; a null item is the search button's
     * check for remaining room. An empty selection always allows, and a refusal shows the
     * choose-building hint unless the smsType check already showed its own tip.
     */
    private boolean canSelect(@Nullable  NewHouseItem newHouseItem){
        boolean canSelected=true;
        // Guards a null list so the size checks below cannot fail.
        if(selectedBuildings ==null){
            selectedBuildings =new ArrayList<>();
        }
        if(selectedBuildings.size()>0) {
            // Because this branch runs only with a non-empty list, the size < 1 test below never
            // passes, so once an agent building heads the selection every further pick and the
            // search button are refused.
            if (selectedBuildings.get(0).getNewhouseType() == NewHouseItem.NewHouseType.AGENT.getValue()) {//当前选中为代理楼盘
                //代理楼盘只能选一个
                if((newHouseItem==null ||newHouseItem.getNewhouseType()!=NewHouseItem.NewHouseType.AGENT.getValue())&&selectedBuildings.size()<1){

                }else{
                    canSelected=false;
                }
            } else {
                // A pick whose smsType does not match the current report type is refused with the
                // type tip rather than the generic hint.
                if(newHouseItem!=null&&!ReportType.canSelect(newHouseItem.getSmsType(),reportType)){
                    AbToast.show(getSmyTypeTip(reportType));
                    return false;
                }

                // Under a non-agent head, agent items are refused and at most five picks are
                // allowed: with four picks a fifth passes, and with five any further pick fails.
                if((newHouseItem==null ||newHouseItem.getNewhouseType()!=NewHouseItem.NewHouseType.AGENT.getValue())&&selectedBuildings.size()<5){

                }else{
                    canSelected=false;
                }
            }
        }
        if(!canSelected){
            AbToast.show(R.string.tb_recommend_choose_building_hint);
        }
        return canSelected;
    }

    /**
     * Maps report type value 0 or 1 to its tip text; null or any other value gives an empty
     * string, which setReportType uses to hide the tip view.
     */
    private String getSmyTypeTip(ReportType reportType){
        if(reportType==null){
            return "";
        }
        String smyType="";
        if(reportType.getValue()==0){
            smyType="可选择隐号报备楼盘";
        }else if(reportType.getValue()==1){
            smyType="可选择全号报备楼盘";
        }
        return smyType;
    }
    /**
     * Selecting adds the item to the picks and the adapter unless canSelect refuses or the id is
     * already picked. Deselecting removes the pick with the matching id. Both paths refresh the
     * head marker, the report type and the list.
     */
    private void selectItem(NewHouseItem newHouseItem,boolean isSelect){
        if(isSelect) {
            if (canSelect(newHouseItem)) {
                newHouseItem.setSelect(true);
                // A duplicate id returns early after flagging the item, skipping the marker,
                // report type and redraw updates below.
                if(isContainBuildingInfo(selectedBuildings,newHouseItem)!=-1){//不能重复加入
                    return;
                }
                // Searches the adapter, not the picks, to see whether the building is already
                // shown as a row.
                int position=isContainBuildingInfo(selectBuildingsAdapter.getDatas(),newHouseItem);
                if(position==-1){

                    // A building not yet shown, for example one returned from search, goes to
                    // index 0 of both lists and so becomes the new head that canSelect and
                    // setReportType read.
                    selectedBuildings.add(0,newHouseItem);
                    selectBuildingsAdapter.add(0,newHouseItem);
                    xRecyclerView.scrollToPosition(0);
                }else{
                    // An already shown row is appended to the picks, so the head does not change,
                    // and the adapter's own row object is flagged.
                    selectedBuildings.add(newHouseItem);
                    selectBuildingsAdapter.getDatas().get(position).setSelect(true);
                    xRecyclerView.scrollToPosition(position);
                }
            }
        }else{
            // Removal is by the index found from the id, so a different object with the same id is
            // still taken out.
            newHouseItem.setSelect(false);
            selectedBuildings.remove(isContainBuildingInfo(selectedBuildings,newHouseItem));
        }
        // Redone after every change, since adding at index 0 or removing the head changes which
        // pick leads.
        selectBuildingsAdapter.setFirstSelect(selectedBuildings.size() > 0 ? selectedBuildings.get(0) : null);

        // The report type must be recomputed before the redraw so the adapter draws the rows with
        // the new type.
        setReportType();
        selectBuildingsAdapter.notifyDataSetChanged();
    }

    /**
     * 根据已经选的设置该展开的报备类型
     */
    private void setReportType() {

        // No picks gives ALL and the empty-state count text.
        if(selectedBuildings==null||selectedBuildings.size()==0){
            reportType=ReportType.ALL;
            tvSelectNum.setText(BaseLibConfig.getString(R.string.house_match_choose_num_2));
        }else{
            // An agent head keeps the type at ALL and uses its own count format.
            if(selectedBuildings.get(0).getNewhouseType()==NewHouseItem.NewHouseType.AGENT.getValue()){
                reportType=ReportType.ALL;
                tvSelectNum.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num_4),selectedBuildings.size()));
            }else{
                tvSelectNum.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num_3),selectedBuildings.size()));

                // Starts at ALL and then takes the smsType of the last pick whose value equals
                // FULL or HIDE; e.g. picks with types FULL then HIDE give HIDE.
                reportType=ReportType.ALL;
                // Items with any other smsType leave the current value, so a mix of such items and
                // ALL stays ALL.
                for(NewHouseItem newHouseItem:selectedBuildings){
                    if(newHouseItem.getSmsType()==ReportType.FULL.getValue()||newHouseItem.getSmsType()==ReportType.HIDE.getValue()){
                        reportType=ReportType.getWithValue(newHouseItem.getSmsType());
                    }
                }
            }
        }
        // An empty tip, which comes from ALL or an unmapped value, hides the tip view instead of
        // showing a blank line.
        String smyType=getSmyTypeTip(reportType);
        if(TextUtils.isEmpty(smyType)){
            tvSmstypeTip.setVisibility(View.GONE);
        }else{
            tvSmstypeTip.setVisibility(View.VISIBLE);
            tvSmstypeTip.setText(smyType);
        }
        // Handing the type to the adapter lets each row reflect whether it fits the current report
        // type.
        selectBuildingsAdapter.setSelectReportType(reportType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result is handled; the returned house item is selected as if it
        // had been tapped, so canSelect still applies.
        if(requestCode == REQUEST_SEARCH && resultCode == RESULT_OK){
            NewHouseItem item = (NewHouseItem)data.getSerializableExtra("house_item_result");
            selectItem(item,true);
        }
    }

    @Override
    public void onLoadMore() {
        refreshOrLoadMore(false);
    }

    @Override
    public void onRefresh() {
        refreshOrLoadMore(true);
    }

    /**
     * Refresh asks the helper for the initial page number and load-more for the next one; neither
     * shows the progress dialog.
     */
    private void refreshOrLoadMore(boolean refresh){
        int pageNum=refresh?mPullRefreshHelper.getInitPageNum()
                :mPullRefreshHelper.getLoadMorePageNum();
        getBuildingsInfo(latitude,longitude,pageNum,false);
    }
}
