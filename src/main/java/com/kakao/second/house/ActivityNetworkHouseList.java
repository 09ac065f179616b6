/*
 * Shows a paged, pull-to-refresh list of network houses for one house type, with filter headers
 * for region, price, room and selling-point tag above it. The house type comes from the launching
 * intent in loadViewLayout. initData then sets up the headers, adapter and pull helper, loads the
 * first page and fetches the filter options per city. The chosen region, price, room and tag are
 * kept in fields that getSecondHouseList reads when it builds each request. Picking a filter,
 * pulling to refresh, a command-2 event or a result for request 404 each reload the first page,
 * and load-more appends the next page.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.HouseSelectBean;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.NetworkHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.support.pop.SelectDataPop;
import com.kakao.topbroker.support.utils.AbBuildingDetailAnimHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络联盟房源列表
 */
public class ActivityNetworkHouseList extends CBaseActivity implements IPullRefreshLister {
    /**
     * Pull layout around the list; it is also the container the empty-view helper draws into.
     */
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;
    private NetworkHouseListAdapter networkHouseListAdapter;
    private SelectDataPop mSelectSortPop;
    private SelectCityPop mSelectRegionPop;
    /**
     * Filter header views. include_sell is bound to R.id.include_more. Each header keeps its
     * highlighted option index under R.id.id_sort_select_tag, which starts at -1.
     */
    private View include_sell, include_price, include_room, include_city;
    private View imageView;
    public static final String PARAM_TYPE = "param_type";
    /**
     * Launches this screen with the house type stored under PARAM_TYPE; loadViewLayout falls back
     * to 1 when the extra is absent.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityNetworkHouseList.class);
        intent.putExtra(PARAM_TYPE, type);
        KJActivityManager.create().goTo(context, intent);
    }

    /**
     * Filter state, where -1 means no filter. roomId and tagId hold option ids, but priceId holds
     * a position in mPriceVOs, because getPrice reads the price label back by index.
     */
    private int roomId = -1;
    private int tagId = -1;
    private int priceId = -1;
    /**
     * Cached price options for the current city, built lazily by getPriceVOS and cleared when
     * another region is picked.
     */
    private ArrayList<SimpleSelectBean> mPriceVOs = new ArrayList<>();
    //构建对应区域筛选信息
    private ArrayList<CustomerAreaDetailBean> regionInfoList;
    /**
     * Raw filter data per city from buildingSelectList; the option getters read the entry at
     * selectRegionPosition.
     */
    private List<HouseSelectBean> houseSelectBeanList;
    private RelativeLayout rl_search, rl_back;
    private EditText edt_search;
    private AbBuildingDetailAnimHelper animHelper;
    /**
     * Index of the picked city, plus the picked city and district ids. The ids stay 0 until a
     * region is chosen, so requests fall back to the user's city and leave out districtId.
     */
    private int selectRegionPosition, chooseSelectCityId, chooseSelectRegionId;
    private LinearLayout ll_top_tmp;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Retry handler passed to the empty view: it hides the empty view and reloads the first page
     * with the loading dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };
    /**
     * 户型
     */
    private ArrayList<SimpleSelectBean> mRoomVOs = new ArrayList<>();

    /**
     * House type from the intent; it goes to the adapter, every API call and CooperationUtils, and
     * it picks the rent or sale labels.
     */
    private int type;

    @Override
    protected void loadViewLayout() {
        // Reads the type before the layout is set, because initView and initData use it
        // afterwards.
        type = getIntent().getIntExtra(PARAM_TYPE, 1);
        setContentView(R.layout.activity_network_house_list);
    }


    @Override
    protected void initView() {
        animHelper = new AbBuildingDetailAnimHelper(this);
        mKkPullLayout = findView(R.id.mKkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        include_sell = findView(R.id.include_more);
        include_price = findView(R.id.include_price);
        include_room = findView(R.id.include_room);
        include_city = findView(R.id.include_city);
        rl_search = findView(R.id.rl_search);
        edt_search = findView(R.id.edt_search);
        rl_back = findView(R.id.rl_back);
        ll_top_tmp = findView(R.id.ll_top_tmp);
    }


    /**
     * On return from a shared-element transition, marks the animation helper as returning and
     * raises the stored image view's elevation once, then drops the reference.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        animHelper.setReturning(true);
        if (imageView != null) {
            ViewCompat.setTranslationZ(imageView, AbBuildingDetailAnimHelper.TRANSLATIONZ_BIG);
            imageView = null;
        }
    }

    private ArrayList<SimpleSelectBean> mSellPointVOs = new ArrayList<>();

    @Override
    protected void initData() {
        // Gives each header an initial selected index of -1, which showSelectFollowTimePop reads
        // back as an Integer when it opens the option popup.
        include_city.setTag(R.id.id_sort_select_tag, -1);
        include_price.setTag(R.id.id_sort_select_tag, -1);
        include_room.setTag(R.id.id_sort_select_tag, -1);
        include_sell.setTag(R.id.id_sort_select_tag, -1);
        setSelectText(getResources().getString(R.string.sys_region), include_city);
        // The price header shows the rent-price label when CooperationUtils.isRent(type) is true,
        // and the plain price label otherwise.
        setSelectText(getResources().getString(CooperationUtils.isRent(type) ? R.string.assistant_rent_house_price : R.string.sys_price), include_price);
        setSelectText(getResources().getString(R.string.sys_room), include_room);
        setSelectText(getResources().getString(R.string.feature), include_sell);
        controlAllArrow(false, include_city);
        controlAllArrow(false, include_price);
        controlAllArrow(false, include_room);
        controlAllArrow(false, include_sell);
        if (CooperationUtils.isRent(type))
            edt_search.setHint(R.string.tb_building_list_search_city_rent_network_hint);
        else
            edt_search.setHint(R.string.tb_building_list_search_city_second_network_hint);
        networkHouseListAdapter = new NetworkHouseListAdapter(this, type);
        // Vertical linear list with 15dp spacing between items.
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(networkHouseListAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(15), -1, -1);
        // Item clicks: tapping rl_building_intent opens the match screen for the house's demand
        // type. Any other clickable view opens the house details with its house id and source id.
        networkHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener<NetworkHouseListBean>() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                // Uses the holder's current adapter position so the right item is read even after
                // the list has changed.
                int position = holder.getAdapterPosition();
                switch (viewId) {
                    case R.id.rl_building_intent:
                        ActivityMatch.start(ActivityNetworkHouseList.this, CooperationUtils.getDeamndType(type), networkHouseListAdapter.getItem(position).getHouseId(), true, 1);
                        break;
                    default:
                        NetworkHouseDetailsActivity.startSelf(mContext, networkHouseListAdapter.getItem(position).getHouseId(), networkHouseListAdapter.getItem(position).getSourceId(), type);
                        break;
                }
            }
        });
        // The activity is passed as the refresh listener, so pull and load-more gestures call back
        // onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);
        // The first page loads with the dialog while the filter options load in parallel. Until
        // those options arrive, the region popup does not open and the other popups get empty
        // lists.
        getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        buildingSelectList();
    }

    //查询网络联盟房源筛选列表
    private void buildingSelectList() {
        // Requests the filter options for the user's city; if the city id cannot be parsed,
        // toInt's fallback of 112 is sent.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().networkBuildingSelectList(AbStringUtils.toInt(AbUserCenter.getCityId(), 112), type),
                bindToLifecycleDestroy(), new NetSubscriber<List<HouseSelectBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<HouseSelectBean>> data) {
                        houseSelectBeanList = data.getData();
                        convertFiltersData();
                    }
                });
    }

    /**
     * 转换数据
     */
    private void convertFiltersData() {
        // Rebuilds the region list on every response. A null or empty response leaves it empty,
        // and showChooseRegionFilters then returns early.
        regionInfoList = new ArrayList<CustomerAreaDetailBean>();
        if (!AbPreconditions.checkNotEmptyList(houseSelectBeanList)) {
            return;
        }
        for (HouseSelectBean houseListBean : houseSelectBeanList) {
            CustomerAreaDetailBean areaDetailBean = new CustomerAreaDetailBean();
            areaDetailBean.setAreaId(houseListBean.getCityId());
            areaDetailBean.setAreaName(houseListBean.getCityName());
            // The entry matching the user's city puts that city's name on the region header.
            if (houseListBean.getCityId() == AbStringUtils.toInt(AbUserCenter.getCityId()))
                setSelectText(houseListBean.getCityName(), include_city);
            List<PlateListBean> plateList = new LinkedList<PlateListBean>();
            // A city without regions gets an empty plate list, so every region entry still has a
            // non-null list.
            if (houseListBean.getRegionVOS() == null) {
                areaDetailBean.setPlateList(plateList);
            } else {
                for (HouseSelectBean.RegionVOSBean districtVOSBean : houseListBean.getRegionVOS()) {
                    // Skips any region whose name contains the "unlimited" text, so those entries
                    // never appear as selectable plates.
                    if (districtVOSBean.getRegionName().contains(BaseLibConfig.getString(R.string.sys_unlimited)))
                        continue;
                    PlateListBean plateListBean = new PlateListBean();
                    plateListBean.setPlateId(districtVOSBean.getRegionId());
                    plateListBean.setPlateName(districtVOSBean.getRegionName());
                    plateList.add(plateListBean);
                }
                areaDetailBean.setPlateList(plateList);
            }
            regionInfoList.add(areaDetailBean);
        }

    }

    @Override
    protected void setListener() {
        // Routes all header, search and back clicks into widgetClick.
        setOnclickLis(rl_back, this);
        setOnclickLis(rl_search, this);
        setOnclickLis(include_city, this);
        setOnclickLis(include_price, this);
        setOnclickLis(include_room, this);
        setOnclickLis(include_sell, this);
        setOnclickLis(edt_search, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Tapping either the search bar or its text field opens the separate search screen for
            // the same type instead of filtering in place.
            case R.id.rl_search:
            case R.id.edt_search:
                ActivitySearchNetworkHouse.start(this, type);
                break;
            case R.id.include_city:
                showChooseRegionFilters();
                break;
            case R.id.include_more:
            case R.id.include_price:
            case R.id.include_room:
                // Price, room and tag headers share one option popup; the clicked view decides
                // which list it shows.
                showSelectFollowTimePop(v);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_demand_hint:
                // Hands the customer-list intent to SAXOperateXmlRight.checkPageRight, which
                // decides whether to open it.
                Intent intent=new Intent(this,ActMyCustomerList.class);
                SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the helper's next page without the loading dialog; onNext appends
        // those results.
        getSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page without the dialog; onNext replaces the list.
        getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onReceive(BaseResponse result) {
        super.onReceive(result);
        // A broadcast with command 2 reloads the first page quietly.
        if (result.getCmd() == 2) {
            getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 404 reloads the first page quietly.
        if (requestCode == 404) {
            getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    /**
     * One SelectDataPop is created on the first click, with the list for that header, and reused
     * afterwards. Each option carries a type code that tells the callback which filter it sets:
     * 202 sets the price position, 203 the room id and 204 the tag id. The header label is then
     * updated and the list reloads with the dialog.
     */
    private void showSelectFollowTimePop(final View v) {
        controlAllArrow(true, v);
        if (mSelectSortPop == null) {
            mSelectSortPop = new SelectDataPop(this, new SelectListView.OnItemSelectClick() {
                @Override
                public void onPlatClick(int type, int id, int postion) {
                    String palteName = mSelectSortPop.getData().get(postion).getPalteName();
                    mSelectSortPop.dismiss();
                    if (type == 202) {
                        priceId = postion;
                        setSelectText(palteName, include_price);
                    } else if (type == 203) {
                        roomId = id;
                        setSelectText(palteName, include_room);
                    } else if (type == 204) {
                        tagId = id;
                        setSelectText(palteName, include_sell);
                    }
                    getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                }
            }, getSelectListByType(v));
        }
        // Captured so this show's dismiss listener resets the arrow of the header that opened it;
        // the listener is replaced on every show.
        final int clickSelect = v.getId();

        mSelectSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickSelect == R.id.include_price) {
                    controlAllArrow(false, include_price);
                } else if (clickSelect == R.id.include_room) {
                    controlAllArrow(false, include_room);
                } else if (clickSelect == R.id.include_more) {
                    controlAllArrow(false, include_sell);
                }
            }
        });
        mSelectSortPop.showPop(v, 1);
        // Swaps in the options for the clicked header and its stored selected index after showing,
        // because the popup was built with the first header's list.
        mSelectSortPop.resetDataToPlate(getSelectListByType(v), (Integer) v.getTag(R.id.id_sort_select_tag));
    }

    /**
     * 通过view获取对应数据列表
     *
     * @param view
     * @return
     */
    private ArrayList<SimpleSelectBean> getSelectListByType(View view) {
        // Compares view identity; any other view gives null.
        if (view == include_price) {
            return getPriceVOS();
        } else if (view == include_room) {
            return getRoomVOS();
        } else if (view == include_sell) {
            return getSellPointVOs();
        }
        return null;
    }

    private ArrayList<SimpleSelectBean> getPriceVOS() {
        // Builds the price options only when filter data exists, the entry for the selected city
        // is non-null and the cache is empty. Later calls return the cached list until a region
        // change clears it. For example, if filter data hasn't arrived, the list comes back empty.
        if (AbPreconditions.checkNotEmptyList(houseSelectBeanList) && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition)) && !AbPreconditions.checkNotEmptyList(mPriceVOs)) {
            List<HouseSelectBean.PriceVOSBean> priceVOSBeanList = houseSelectBeanList.get(selectRegionPosition).getPriceVOS();
            for (int i = 0; i < priceVOSBeanList.size(); i++) {
                SimpleSelectBean simpleSelectBean = new SimpleSelectBean(202, priceVOSBeanList.get(i).getPriceValue(), priceVOSBeanList.get(i).getPriceId());
                mPriceVOs.add(simpleSelectBean);
            }
        }
        return mPriceVOs;
    }

    /**
     * 房型
     *
     * @return
     */
    private ArrayList<SimpleSelectBean> getRoomVOS() {
        // Same lazy build as the price options, using room names and room ids with type code 203.
        if (AbPreconditions.checkNotEmptyList(houseSelectBeanList) && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition)) && !AbPreconditions.checkNotEmptyList(mRoomVOs)) {
            List<HouseSelectBean.RoomVOSBean> roomVOSBeen = houseSelectBeanList.get(selectRegionPosition).getRoomVOS();
            for (int i = 0; i < roomVOSBeen.size(); i++) {
                SimpleSelectBean simpleSelectBean = new SimpleSelectBean(203, roomVOSBeen.get(i).getRoomName(), roomVOSBeen.get(i).getRoomId());
                mRoomVOs.add(simpleSelectBean);
            }
        }
        return mRoomVOs;
    }

    /**
     * 标签
     *
     * @return
     */
    private ArrayList<SimpleSelectBean> getSellPointVOs() {
        // Same lazy build again, using selling-point names and ids with type code 204.
        if (AbPreconditions.checkNotEmptyList(houseSelectBeanList) && AbPreconditions.checkNotNullRetureBoolean(houseSelectBeanList.get(selectRegionPosition)) && !AbPreconditions.checkNotEmptyList(mSellPointVOs)) {
            List<HouseSelectBean.SellPointVOSBean> sellPointVOSBeen = houseSelectBeanList.get(selectRegionPosition).getSellPointVOS();
            for (int i = 0; i < sellPointVOSBeen.size(); i++) {
                SimpleSelectBean simpleSelectBean = new SimpleSelectBean(204, sellPointVOSBeen.get(i).getSellPointName(), sellPointVOSBeen.get(i).getSellPointId());
                mSellPointVOs.add(simpleSelectBean);
            }
        }
        return mSellPointVOs;
    }

    /**
     * 改变view内部全部元素的选中状态
     *
     * @param isSelect
     * @param include_all
     */
    private void controlAllArrow(boolean isSelect, View include_all) {
        // Looks up the title and both arrows inside the given header; every header layout must
        // contain these three ids.
        TextView tv_favorite = findView(include_all, R.id.tv_select_title);
        ImageView iv_up = findView(include_all, R.id.iv_select_up);
        ImageView iv_down = findView(include_all, R.id.iv_select_down);
        // Selected means a blue title with the up arrow; unselected means a grey title with the
        // down arrow.
        if (isSelect) {
            tv_favorite.setTextColor(getResources().getColor(R.color.sys_blue));
            iv_up.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
        } else {
            tv_favorite.setTextColor(getResources().getColor(R.color.sys_grey_1));
            iv_up.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置view显示的文本
     *
     * @param text
     * @param include_all
     */
    private void setSelectText(String text, View include_all) {
        TextView tv_favorite = findView(include_all, R.id.tv_select_title);
        tv_favorite.setText(text);
    }


    /**
     * 显示区域筛选条件
     */
    private void showChooseRegionFilters() {
        // Does nothing until buildingSelectList has produced at least one city.
        if (regionInfoList == null || regionInfoList.size() < 1) {
            return;
        }
        if (mSelectRegionPop == null) {
            // Built once, with the region list and the user's city id at that moment. In the
            // callback, popStartType is the city index, and regionId and districtId are the picked
            // ids.
            mSelectRegionPop = new SelectCityPop(this, new AreaSelectListView.OnItemClick() {
                @Override
                public void onPlatClick(int regionId, int districtId, int popStartType, int popEndType) {
                    mSelectRegionPop.dismiss();
                    controlAllArrow(false, include_city);
                    changeRegionText(regionId, districtId, popStartType, popEndType);
                    // Stores the city position used by the option getters and the ids that
                    // getSecondHouseList sends.
                    selectRegionPosition = popStartType;
                    chooseSelectCityId = regionId;
                    chooseSelectRegionId = districtId;
                    //清空所有筛选条件
                    roomId = -1;
                    tagId = -1;
                    priceId = -1;
                    mPriceVOs.clear();
                    mRoomVOs.clear();
                    mSellPointVOs.clear();
                    setSelectText(getResources().getString(CooperationUtils.isRent(type) ? R.string.assistant_rent_house_price : R.string.sys_price), include_price);
                    setSelectText(getResources().getString(R.string.sys_room), include_room);
                    setSelectText(getResources().getString(R.string.feature), include_sell);
                    controlAllArrow(false, include_price);
                    controlAllArrow(false, include_room);
                    controlAllArrow(false, include_sell);
                    getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                }
            }, regionInfoList, true, AbStringUtils.toInt(AbUserCenter.getCityId()));
        }
        // Anchors the popup to ll_top_tmp and highlights the region header while it is open;
        // dismissing it resets the arrow.
        mSelectRegionPop.show(ll_top_tmp);
        mSelectRegionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                controlAllArrow(false, include_city);
            }
        });
        controlAllArrow(true, include_city);
    }

    /**
     * 改变显示的文本
     *
     * @param regionId
     * @param districtId
     * @param popStartType
     * @param popEndType
     */
    private void changeRegionText(int regionId, int districtId, int popStartType, int popEndType) {
        // With a city and district picked, shows the plate name at popStartType/popEndType. With
        // only a city picked, shows the city name. With neither, shows the all-regions text.
        if (regionId > 0) {
            if (districtId > 0) {
                CustomerAreaDetailBean data1 = regionInfoList.get(popStartType);
                PlateListBean plateListBean = data1.getPlateList().get(popEndType);
                setSelectText(AbStringUtils.nullOrString(plateListBean.getPlateName()), include_city);
            } else {
                //当只选择了城市时
                CustomerAreaDetailBean data1 = regionInfoList.get(popStartType);
                setSelectText(AbStringUtils.nullOrString(data1.getAreaName()), include_city);
            }
        } else {//未选择城市时显示全部区域
            setSelectText(getString(R.string.all_region), include_city);
        }
    }


    //获取网络联盟房源列表
    public void getSecondHouseList(boolean isDialog, final int pageIndex, int pageSize) {
        // Builds the request with a fixed sortType of 4, the page, the house type and the picked
        // city or, when none is picked, the user's city.
        Map<String, Object> map = new HashMap<>();
        map.put("sortType", 4);
        map.put("cityId", chooseSelectCityId > 0 ? chooseSelectCityId : AbUserCenter.getCityId());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("houseType", type);

        // Optional filters are added only when set. The room id goes under "roomIdList" as a
        // single value.
        if (chooseSelectRegionId > 0) {
            map.put("districtId", chooseSelectRegionId);
        }
        if (roomId != -1) {
            map.put("roomIdList", roomId);
        }
        if (tagId != -1) {
            map.put("tagId", tagId);
        }
        // Price is sent as a range derived from the label text rather than as an id.
        if (priceId != -1) {
            getPrice(map);
        }
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getNetworkSecondHouseList(map),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkHouseListBean>>(isDialog ? netWorkLoading:null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<NetworkHouseListBean>> data) {
                        // A response for the first page replaces the adapter data, and any later
                        // page is appended. The helper is told which case applies so it can update
                        // the pull layout's paging state.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            networkHouseListAdapter.replaceAll(data.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, data.getData().getItems(), mKkPullLayout);
                        } else {
                            networkHouseListAdapter.addAll(data.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, data.getData().getItems(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reports the error to the pull helper, which updates the pull layout's
                        // state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        // Lets the empty-view helper choose between the list, the empty view or
                        // the error view from the adapter data and error, with onClickListener as
                        // the retry.
                        super.commonCall(e);
                        abEmptyViewHelper.endRefresh(networkHouseListAdapter.getDatas(), e, onClickListener);
                    }
                });
    }

    /**
     * Pulls every run of digits out of the chosen price label. One number counts as a minimum if
     * the label contains the "above" text, and as a maximum otherwise. Two numbers give the
     * minimum and then the maximum. Each number goes through CooperationUtils.setPrice for the
     * house type, so a label with 100 and 200 gives min=setPrice(type,"100") and
     * max=setPrice(type,"200").
     */
    public void getPrice(Map<String, Object> map) {
        long min = -1;
        long max = -1;
        // Reads the label only when priceId is a valid index into the price options, which
        // getPriceVOS may build on this call.
        if (AbPreconditions.checkElementIndexReturnBoolean(priceId, getPriceVOS().size())) {
            String string = getPriceVOS().get(priceId).getPalteName();
            // 从价格文案中提取数字
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(string);
            List<Integer> numberStr = new LinkedList<Integer>();
            while (m.find()) {
                numberStr.add(Integer.parseInt(m.group()));
            }
            if (numberStr.size() == 1) {
                if (string.contains(getString(R.string.sys_above))) {
                    min = CooperationUtils.setPrice(type, String.valueOf(numberStr.get(0)));
                } else {
                    max = CooperationUtils.setPrice(type, String.valueOf(numberStr.get(0)));
                }
            } else if (numberStr.size() == 2) {
                min = CooperationUtils.setPrice(type, String.valueOf(numberStr.get(0)));
                max = CooperationUtils.setPrice(type, String.valueOf(numberStr.get(1)));
            }
        }
        // If either bound was found, both keys are sent, and the missing bound stays -1. Labels
        // with no number, or with three or more, add no price keys.
        if (min != -1 || max != -1) {
            map.put("minPrice", min);
            map.put("maxPrice", max);
        }
    }

}
