/*
 * Loads a paged list of houses for the user's city, lets the user tick up to five of them, and on
 * confirm sends each ticked house as a rent-house chat message to the recipient in nimId, then
 * closes the host activity. newInstance stores type and nimId as arguments, onCreate reads them
 * back, initView builds the adapter and pull-refresh helper, and initData requests the first page.
 * onLoadMore appends later pages, and onReceive reloads the first page on two event commands. The
 * ticked house ids live in the selected list, apart from the list items, and each response
 * re-marks its items from that list so ticks survive reloads and paging.
 */
package com.kakao.second.house.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.SelectRentHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.SecondHouseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentSelectRentHouse extends CBaseFragment implements IPullRefreshLister {
    /**
     * Read from the arguments; passed to the adapter, and CooperationUtils.isSell(type) decides
     * whether the sell or the rent list endpoint is queried.
     */
    private int type;

    /**
     * Chat recipient handed to MessageSendHelper.sendRentHouseMessage for every confirmed house.
     */
    private String nimId;

    private KkPullLayout mKkPullLayout;

    private RecyclerView xRecyclerView;

    private PullRefreshHelper mPullRefreshHelper;

    private SelectRentHouseListAdapter myHouseListAdapter;

    private TextView tv_select_num;

    private TextView tv_tips;
    private Button btn_confirm;
    private RelativeLayout rl_data;
    private Button btn_empty;
    private LinearLayout ll_empty;

    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Values travel in the arguments Bundle rather than fields, so onCreate can read them back
     * when the fragment is re-created.
     */
    public static FragmentSelectRentHouse newInstance(int type, String nimId) {
        Bundle bundle = new Bundle();
        FragmentSelectRentHouse fragmentFactory = new FragmentSelectRentHouse();
        bundle.putInt("type", type);
        bundle.putString("nimId", nimId);
        fragmentFactory.setArguments(bundle);
        return fragmentFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments type stays 0 and nimId stays null.
        if (bundle != null) {
            type = bundle.getInt("type");
            nimId = bundle.getString("nimId");
        }
    }

    /**
     * Command 40003 reloads the first page with the loading indicator and command 2 reloads it
     * silently; any other command is ignored. Both use the initial page number, so the adapter
     * data is replaced, not appended.
     */
    @Override
    public void onReceive(BaseResponse baseResponse) {
        switch (baseResponse.getCmd()) {
            case 40003:
                getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            case 2:
                getSecondHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void initView(View view) {
        mKkPullLayout = (KkPullLayout) findView(view, R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(view, R.id.xRecyclerView);
        tv_select_num = (TextView) findView(view, R.id.tv_select_num);
        tv_tips = (TextView) findView(view, R.id.tv_tips);
        btn_confirm = (Button) findView(view, R.id.btn_confirm);
        btn_confirm = (Button) findView(view, R.id.btn_confirm);
        rl_data = (RelativeLayout) findView(view, R.id.rl_data);
        btn_empty = (Button) findView(view, R.id.btn_empty);
        ll_empty = (LinearLayout) findView(view, R.id.ll_empty);
        // onCreate has already run, so type holds the argument value when the adapter is built.
        myHouseListAdapter = new SelectRentHouseListAdapter(getActivity(), type, false );
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(myHouseListAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(50), -1, -1);
        // Shows the current selection size, which is 0 on first creation.
        tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
        // 选择二手房
        myHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int postion, ViewRecycleHolder holder) {
                // Uses the holder's current adapter position at click time instead of the passed
                // index.
                int tempPostion = holder.getAdapterPosition();
                // A tap toggles the item: a ticked item is unticked and its id removed from
                // selected, while an unticked one is ticked and its id added only if fewer than
                // five are held. With five ids held, a sixth tap leaves the item unticked and
                // shows a toast.
                if (myHouseListAdapter.getDatas().get(tempPostion).getSecondHouseVO().isSelect()) {
                    myHouseListAdapter.getDatas().get(tempPostion).getSecondHouseVO().setSelect(false);
                    // Removes only the first matching id, then stops.
                    for (int i = 0; i < selected.size(); i++) {
                        if (selected.get(i) == myHouseListAdapter.getDatas().get(tempPostion).getSecondHouseVO().getHouseId()) {
                            selected.remove(i);
                            break;
                        }
                    }
                    myHouseListAdapter.notifyItemChanged(tempPostion);
                } else {
                    if (selected.size() < 5){
                        myHouseListAdapter.getDatas().get(tempPostion).getSecondHouseVO().setSelect(true);
                        myHouseListAdapter.notifyItemChanged(tempPostion);
                        selected.add(myHouseListAdapter.getDatas().get(tempPostion).getSecondHouseVO().getHouseId());
                    }else {
                        AbToast.show(R.string.assistant_toast_most_house);
                    }
                }
                // Refreshes the counter after every tap, including a refused sixth one.
                if (tv_select_num != null) {
                    tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
                }
            }
        });
        // The helper supplies the page numbers and page size for every request and, with this as
        // listener, triggers onLoadMore and onRefresh.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        tv_tips.setText(R.string.tb_recommend_rent_house_max_count);
    }

    @Override
    protected void initData() {
        // Runs after initView, which must already have created mPullRefreshHelper.
        getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_select_rent_house;
    }


    @Override
    protected void setListener() {
        setOnclickLis(btn_confirm, this);
        setOnclickLis(btn_empty, this);
    }

    @Override
    public void onLoadMore() {
        // No loading dialog for paging; because the page number differs from the initial one,
        // onNext appends the results.
        getSecondHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        // Pull-down only ends the refresh animation; reloading happens through initData and
        // onReceive.
        mKkPullLayout.refreshComplete();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_confirm) {
            doRecommend();
        } else if (v.getId() == R.id.btn_empty) {
            // The empty-state button opens the guide screen.
            RentHouseGuideActivity.launch(getActivity());
        }
    }

    /**
     * House ids ticked by the user, in tap order, never more than five through the click listener.
     * Field initialisers run at construction, so the list exists before initView reads it.
     */
    private ArrayList<Integer> selected = new ArrayList<Integer>();

    /**
     * Needs at least one id. Houses are sent in adapter order, not tap order, and only items
     * currently loaded in the adapter are matched, then the host activity is finished.
     */
    public void doRecommend() {
        if (selected.size() < 1) {
            AbToast.show(R.string.assistant_toast_no_house);
        } else {
            for (SecondHouseListVO secondHouseListVO : myHouseListAdapter.getDatas()) {
                if (selected.contains(secondHouseListVO.getSecondHouseVO().getHouseId())) {
                    sendHouse(secondHouseListVO.getSecondHouseVO());
                }
            }
            // Finishes even when a send failed, because sendHouse catches send exceptions.
            getActivity().finish();
        }
    }

    /**
     * Copies the house into a SecondHouseInfo message: the first picture only when the list is
     * non-empty, a unit string made of the trimmed room, hall, kitchen, toilet and balcony names,
     * an empty floor, and three tags (area with unit, room style, unit string).
     */
    public void sendHouse(SecondHouseVO secondHouseVO) {
        SecondHouseInfo secondHouseInfo = new SecondHouseInfo();
        secondHouseInfo.setHouseId(secondHouseVO.getHouseId());
        secondHouseInfo.setHouseName(secondHouseVO.getVillageName());
        if (AbPreconditions.checkNotEmptyList(secondHouseVO.getPicUrl())) {
            secondHouseInfo.setHousePicture(secondHouseVO.getPicUrl().get(0));
        }
        secondHouseInfo.setHouseType(secondHouseVO.getRoomStyleName());
        secondHouseInfo.setHouseUnit(secondHouseVO.getRoomIdName().trim() + secondHouseVO.getHallName().trim() + secondHouseVO.getKitchenName().trim() + secondHouseVO.getToiletName().trim() + secondHouseVO.getBalconyName().trim());
        secondHouseInfo.setHouseFloor("");
        secondHouseInfo.setHouseDistrict(secondHouseVO.getDistrictName(), secondHouseVO.getPlate());
        ArrayList<String> housetags = new ArrayList<String>();
        housetags.add(CooperationUtils.getAreaStrWithUnit(secondHouseVO.getBuildArea()));
        housetags.add(secondHouseVO.getRoomStyleName());
        housetags.add(secondHouseInfo.getHouseUnit());
        secondHouseInfo.setHouseTags(housetags);
        secondHouseInfo.setHouseArea(CooperationUtils.getAreaStrWithUnit(secondHouseVO.getBuildArea()));
        // Price text comes from CooperationUtils.getPriceStrWithUnit with a first argument of 0.
        secondHouseInfo.setRentPrice(CooperationUtils.getPriceStrWithUnit(0, secondHouseVO.getPrice()));
        secondHouseInfo.setHouseInfoUrl(secondHouseVO.getUrl());
        // 发二手房租房
        try {
            // Exceptions are printed and swallowed so that one failed message does not stop the
            // loop in doRecommend.
            MessageSendHelper.sendRentHouseMessage(nimId, secondHouseInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request with fixed query and sort codes, the user's city and the page values.
     * loading only decides whether the NetSubscriber gets the loading view.
     */
    public void getSecondHouseList(boolean loading, final int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("queryType", 1);
        params.put("sortType", 4);
        params.put("cityId", AbUserCenter.getCityId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The subscription is bound to the fragment's destroy event through
        // bindToLifecycleDestroy.
        AbRxJavaUtils.toSubscribe(loading ?
                CooperationUtils.isSell(type) ? SecondApiManager.getInstance().getSellSecondHouseList(params) : SecondApiManager.getInstance().getRentSecondHouseList(params) :
                CooperationUtils.isSell(type) ? SecondApiManager.getInstance().getSellSecondHouseList(params) : SecondApiManager.getInstance().getRentSecondHouseList(params),
                this.bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(loading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> baseNetBean) {
                // Marks each incoming item ticked when its id is already in selected, so earlier
                // choices show again after a refresh or on later pages.
                if (AbPreconditions.checkNotEmptyList(baseNetBean.getData().getItems())) {
                    for (SecondHouseListVO item : baseNetBean.getData().getItems()) {
                        item.getSecondHouseVO().setSelect(selected.contains(item.getSecondHouseVO().getHouseId()));
                    }
                }
                // The first page replaces the adapter data and any other page is appended; the
                // helper is told which case happened along with the new items.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    myHouseListAdapter.replaceAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetBean.getData().getItems(), mKkPullLayout);
                } else {
                    myHouseListAdapter.addAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetBean.getData().getItems(), mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the helper update the pull layout's state for the failed request.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
                // Chooses between the list and the empty layout from what the adapter holds after
                // the call, so a failed reload keeps a previously loaded list visible.
                if (AbPreconditions.checkNotEmptyList(myHouseListAdapter.getDatas())) {
                    rl_data.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rl_data.setVisibility(View.GONE);
                }

            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            abEmptyViewHelper.hideEmptyView();
            getSecondHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

}
