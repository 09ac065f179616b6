/*
 * Lists customers matched to one building in a paged pull-to-refresh list. The user picks up to a
 * capped number of them, and the building is posted as a recommendation to each one. The selection
 * lives in selectedCustomerList, while adapter rows carry their own selected flag. Every load, tap
 * and returned result reconciles the two by customerId and rewrites the counter text. Customers
 * can also come back from the search and add-customer screens through onActivityResult and land at
 * the top of the list already selected. A successful post opens the success screen and closes this
 * one.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.ActivityForResultCode;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.customer.activity.ActAddCustomer;
import com.kakao.topbroker.control.recommend.adapter.Recommend2CustomersAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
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
import java.util.List;

@Deprecated
public class Recommend2CustomersActivity extends CBaseActivity implements IPullRefreshLister
{
    /**
     * Intent extra key for the building id; start writes it and initData reads it.
     */
    private  static String BUILDING_ID = "building_id";

    /**
     * Intent extra key for the building name, which is forwarded to the success screen after
     * posting.
     */
    private  static String BUILDING_NAME = "building_name";

    private PullRefreshHelper   mPullRefreshHelper;

    private RecyclerView                   xRecyclerView;

    private Recommend2CustomersAdapter     recommend2CustomersAdapter;

    private KkPullLayout mKkPullLayout;

    /**
     * Read from the intent in initData and used for every list request and as the only building in
     * each posted recommendation.
     */
    private int            buildingId;

    private RelativeLayout rl_search;
    private TextView       tv_select_num;
    private Button         btn_confirm;
    /**
     * Customers chosen so far. They are matched to adapter rows by customerId, not by object
     * identity, because each page reload brings new row objects.
     */
    private List<CustomerListItemBean> selectedCustomerList;
    private AbEmptyViewHelper       abEmptyViewHelper;
    /**
     * Retry action handed to the empty-view helper; it reloads the first page with the loading
     * indicator shown.
     */
    View.OnClickListener            onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            getCustomerList(mPullRefreshHelper.getInitPageNum(),buildingId, true);
        }
    };

    private String buildingName = "";


    /**
     * Puts the building id and name in the intent under the two extra keys and opens the screen
     * through the activity manager.
     */
    public static void start(Activity activity,int buildingId, String buildingName)
    {
        Intent intent = new Intent(activity, Recommend2CustomersActivity.class);
        intent.putExtra(BUILDING_ID, buildingId);
        intent.putExtra(BUILDING_NAME, buildingName);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_recommend_to_customers);
    }

    @Override
    protected void initView()
    {
        rl_search = findView(R.id.rl_search);
        mKkPullLayout = findView(R.id.mKkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        tv_select_num = findView(R.id.tv_select_num);
        btn_confirm = findView(R.id.btn_confirm);

        GradientDrawable gradientDrawable = new AbDrawableUtil(mContext).setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(5).setBackgroundColor(R.color.sys_white)
                .setStroke(1, R.color.sys_ddd).build();
        rl_search.setBackgroundDrawable(gradientDrawable);

        recommend2CustomersAdapter = new Recommend2CustomersAdapter(this);

        // This activity is passed as the listener, so pull gestures come back through onRefresh
        // and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(
                recommend2CustomersAdapter, true);


    }

    @Override
    protected void initData()
    {
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the building id.
        buildingId = getIntent().getIntExtra(BUILDING_ID, 0);
        buildingName = getIntent().getStringExtra(BUILDING_NAME);

        // The counter starts at zero. The mPullRefreshHelper and tv_select_num used here are
        // created in initView, so initView must run before this.
        selectedCustomerList = new ArrayList<>();
        tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num),
                selectedCustomerList.size()));

        getCustomerList(mPullRefreshHelper.getInitPageNum(),buildingId, true);

    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.recommend_customer_title));
        // Opens the add-customer screen; its result is handled in onActivityResult and merged
        // through addTOFirstItem.
        headerBar.setRightText(R.string.sys_add).setRightTextClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // at most 5 customers can be selected
                if(selectedCustomerList.size() < 5){
                    ActAddCustomer.startAddCustomerAct(Recommend2CustomersActivity.this, 1);
                } else {
                    AbToast.show(R.string.tb_recommend_choose_customer_max_hint);
                }
            }
        });
    }

    @Override
    protected void setListener()
    {
        setOnclickLis(btn_confirm,this);
        setOnclickLis(rl_search,this);

        recommend2CustomersAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener()
        {
            @Override
            public void onclick(int viewType, ViewRecycleHolder holder)
            {

                int position = holder.getAdapterPosition();

                // Acts only when the reported view type equals the id of the row's root view; any
                // other callback is ignored.
                if(viewType == holder.getConvertView().getId()) {
                    // Tapping a selected row deselects it. The matching entry is found by
                    // customerId and removed, and the loop breaks at once, since continuing a
                    // for-each after a removal would throw ConcurrentModificationException.
                    if(recommend2CustomersAdapter.getDatas().get(position).isSelected()){
                        for(CustomerListItemBean bean:selectedCustomerList){
                            if(bean.getCustomerId() == recommend2CustomersAdapter.getDatas().get(position).getCustomerId()){
                                selectedCustomerList.remove(bean);
                                break;
                            }
                        }
                        recommend2CustomersAdapter.getDatas().get(position).setSelected(false);
                    } else if(selectedCustomerList.size() < 5){
                        // An unselected row is added only while the cap is not yet reached;
                        // otherwise a toast is shown and nothing changes.
                        selectedCustomerList.add(recommend2CustomersAdapter.getDatas().get(position));
                        recommend2CustomersAdapter.getDatas().get(position).setSelected(true);
                    } else {
                        AbToast.show(R.string.tb_recommend_choose_customer_max_hint);
                    }
                    // The whole list is redrawn and the counter rewritten after every tap,
                    // including a refused one.
                    recommend2CustomersAdapter.notifyDataSetChanged();
                    tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num),
                            selectedCustomerList.size()));
                }
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btn_confirm:

                // Confirm needs at least one customer; with none, a hint toast is shown and
                // nothing is posted.
                if(selectedCustomerList.size() < 1){
                    AbToast.show(R.string.tb_recommend_choose_customer_hint);
                    return;
                }
                postRecommendInfo();

                break;

            case R.id.rl_search:
                // The cap is checked before search opens, because addTOFirstItem adds the returned
                // customer without checking it.
                if(selectedCustomerList.size() < 5){
                    Intent intent = new Intent(this, SearchCustomerActivity.class);
                    intent.putExtra(SearchCustomerActivity.FROM_TYPE, 1);
                    startActivityForResult(intent, ActivityForResultCode.REQUEST_FROM_SEARCH_CUSTOMES);
                } else {
                    AbToast.show(R.string.tb_recommend_choose_customer_max_hint);
                }
                break;
        }

    }



    /**
     * Loads one page of customers matched to buildingId. showLoading decides whether the blocking
     * netWorkLoading indicator is shown; only the first load and the retry ask for it.
     */
    public void getCustomerList(int pageNumber, int buildingId, boolean showLoading)
    {

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getMatchCustomers(pageNumber, mPullRefreshHelper.getPageSize(), buildingId), bindToLifecycleDestroy(), new NetSubscriber<List<CustomerListItemBean>>(showLoading ? netWorkLoading : null){
            @Override
            public void onNext(KKHttpResult<List<CustomerListItemBean>> kkHttpResult)
            {
                ArrayList<CustomerListItemBean> customerListItemBeans = (ArrayList<CustomerListItemBean>) kkHttpResult.getData();
                if(AbPreconditions.checkNotNullRetureBoolean(customerListItemBeans)){
                    // Re-applies the current selection to the fresh row objects. For example, if
                    // customer 7 is selected and page 1 is reloaded, the new row for 7 gets its
                    // selected flag set again, so the selection survives refresh and paging.
                    for(CustomerListItemBean itemBean:selectedCustomerList){
                        for(CustomerListItemBean itemBean1:customerListItemBeans){
                            if(itemBean.getCustomerId() == itemBean1.getCustomerId()){
                                itemBean1.setSelected(true);
                                break;
                            }
                        }
                    }

                    // The first page replaces all rows and any later page appends; a null result
                    // leaves the list untouched.
                    if(pageNumber == mPullRefreshHelper.getInitPageNum()){
                        recommend2CustomersAdapter.replaceAll(customerListItemBeans);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(true, customerListItemBeans, mKkPullLayout);
                    } else {
                        recommend2CustomersAdapter.addAll(customerListItemBeans);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(false, customerListItemBeans, mKkPullLayout);
                    }

                }

            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                // Lets the refresh helper end the pull or load-more state for the failed request.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e)
            {
                super.commonCall(e);
                // Hands the current rows, the error and the retry listener to the empty-view
                // helper, so an empty or failed load can offer a reload.
                abEmptyViewHelper.endRefresh(recommend2CustomersAdapter.getDatas(),
                        e, onClickListener);
            }
        });
    }

    private void postRecommendInfo()
    {
        // Builds one request entry per selected customer, all sharing the same one-element
        // building list. With customers 3 and 7 and building 42, the JSON holds two entries, each
        // with its customerId and buildingIds [42].
        List<RecommendBuildingsToCustomerBean> recommendBuildingsToCustomerBeans = new ArrayList<>();
        List<Integer> buildingIds = new ArrayList<>();
        buildingIds.add(buildingId);

        for(CustomerListItemBean customerListItemBean:selectedCustomerList){
            RecommendBuildingsToCustomerBean recommendBuildingsToCustomerBean1 = new RecommendBuildingsToCustomerBean();
            recommendBuildingsToCustomerBean1.setCustomerId(customerListItemBean.getCustomerId());
            recommendBuildingsToCustomerBean1.setBuildingIds(buildingIds);
            recommendBuildingsToCustomerBeans.add(recommendBuildingsToCustomerBean1);
        }

        Gson     gson = new Gson();

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postRecommendBuildings2Customer(gson.toJson(recommendBuildingsToCustomerBeans)), bindToLifecycleDestroy(), new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading){
            @Override
            public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> listKKHttpResult)
            {
                // Only a non-empty result moves on. Entries whose last process code is 10 get the
                // response's server time stamped on them, the list goes to the success screen, and
                // this screen finishes.
                if(AbPreconditions.checkNotEmptyList(listKKHttpResult.getData())){
                    for(RecommendedBuildingInfo info : listKKHttpResult.getData()){
                        if(info.getLastProcessCode() == 10){
                            info.setServerTime(listKKHttpResult.getServerTime());
                        }
                    }
                    RecommendSuccessActivity.start(Recommend2CustomersActivity.this, buildingName, listKKHttpResult.getData());
                    finish();
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The add-customer and search results each carry a serialized customer that is merged the
        // same way; other request codes and cancelled results are ignored.
        if(requestCode == ActivityForResultCode.REQUEST_FROM_ADD_CUSTOMER_SUCCESS && resultCode == RESULT_OK){// 返回数据处理
           addTOFirstItem((CustomerListItemBean) data.getSerializableExtra("customerInfo"));

        } else if(requestCode == ActivityForResultCode.REQUEST_FROM_SEARCH_CUSTOMES && resultCode == RESULT_OK){// 返回数据处理
           addTOFirstItem((CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO));
        }
    }

    /**
     * Adds the customer to the selection unless one with the same customerId is already there. It
     * then either flags the matching row as selected or inserts the customer at the front of the
     * adapter data already selected, and refreshes the list and counter. Example: selection [3],
     * rows [5, 9] and returned customer 7 give selection [3, 7] and rows [7, 5, 9].
     */
    private void addTOFirstItem(CustomerListItemBean customerInfo)
    {
        if(hasObjectInList(selectedCustomerList,customerInfo) == -1){
            selectedCustomerList.add(customerInfo);
        }

        List<CustomerListItemBean> customerListItemBeans = recommend2CustomersAdapter.getDatas();
        int index = hasObjectInList(customerListItemBeans,customerInfo);
        if(index >= 0){
            customerListItemBeans.get(index).setSelected(true);
        } else {
            customerInfo.setSelected(true);
            customerListItemBeans.add(0,customerInfo);
        }
        recommend2CustomersAdapter.notifyDataSetChanged();

        tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num),
                selectedCustomerList.size()));
    }


    /**
     * Returns the index of the first entry with the same customerId, or -1 when none matches or
     * the list is empty.
     */
    private int hasObjectInList(List<CustomerListItemBean> list, CustomerListItemBean itemBean){
        int bo = -1;
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getCustomerId() == itemBean.getCustomerId()){
                bo = i;
                break;
            }
        }
        return bo;
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText()
    {
        return true;
    }

    @Override
    public void onLoadMore()
    {
        // Asks the helper for the next page number and loads it without the blocking indicator;
        // getCustomerList appends the result.
        getCustomerList(mPullRefreshHelper.getLoadMorePageNum(),buildingId, false);

    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads the first page, which replaces the rows but keeps the selection,
        // since getCustomerList re-marks the chosen customers.
        getCustomerList(mPullRefreshHelper.getInitPageNum(),buildingId, false);

    }
}
