/*
 * Edits the broker's primary business: a list of villages, capped at 20 through the add button,
 * and whether overseas business is done and in which countries. initData loads the overseas
 * country labels and the user's saved villages. Further villages come back from
 * BlurrySearchActivity through onActivityResult, and rows can be deleted from the list.
 * refreshRightBtn keeps the header's done button disabled while overseas is chosen with no
 * country. Tapping done calls upload, which sends the village ids and country ids through
 * UpdateBrokerUtils. On success it copies them into the cached user, refreshes it and finishes.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.bean.version6.VillageSearch;
import com.kakao.topbroker.control.main.utils.IndividualLabelUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 主营业务
 */
public class PrimaryBusinessActivity extends CBaseActivity {

    private RecyclerView mRecycleViewVillage;
    private TextView mAddHouse;

    private MyAdapter myAdapter;
    /**
     * Indices returned by mFormCountry.getSelect() are positions in this list, so it must keep the
     * order used to fill mFormCountry.
     */
    private List<LabelDTO> country;//海外国家列表
    private CustomizeFormRecycleView mFormOverSea;//是否有海外业务
    private CustomizeFormRecycleView mFormCountry;//海外国家列表
    /**
     * Starts from whether the user already has overseas tags and then follows the 经营/不经营 choice.
     * It decides both the country form's visibility and whether upload sends countries.
     */
    private boolean isOversea;//是否有海外业务
    /**
     * onActivityResult accepts a result only when it carries this request code and RESULT_OK.
     */
    private final int REQUEST_CODE_ADD_HOUSE = 1;
    /**
     * Checked when the add button is tapped: at 20 rows the search screen is not opened and a
     * toast is shown instead.
     */
    private int MAX_VILLAGE = 20;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PrimaryBusinessActivity.class));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_primary_business);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setRightText("完成")
                .setTitle("主营业务")
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
        headerBar.getRightText().setBackgroundResource(R.drawable.bg_headbar_right_btn);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));

        headerBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                upload();
            }
        });
    }

    @Override
    protected void initView() {
        mRecycleViewVillage = findViewById(R.id.recycle_view_village);
        mAddHouse = findViewById(R.id.add_house);
        mFormOverSea = findViewById(R.id.form_over_sea);
        mFormCountry = findViewById(R.id.form_country);
    }

    @Override
    protected void initData() {
        myAdapter = new MyAdapter(this);
        new RecyclerBuild(mRecycleViewVillage)
                .setLinearLayoutNoScroll()
                .bindAdapter(myAdapter, true);

        getData();
        getVillageList();
    }

    @Override
    protected void setListener() {
        mAddHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (myAdapter.getItemCount() < MAX_VILLAGE) {
                    BlurrySearchActivity.launch(PrimaryBusinessActivity.this, -1L, 1, 7);
                } else {
                    AbToast.show("最多选择" + MAX_VILLAGE + "个小区");
                }
            }
        });

    }

    private void getData() {

        // Requests label group 5. The callback fills the country form and preselects the countries
        // whose ids are among the user's overseas tags. Example: labels [A id 3, B id 7] with tags
        // [7] give items [A, B] with B preselected.
        IndividualLabelUtils.getData(5, new IndividualLabelUtils.CallBack() {
            @Override
            public void success(List<LabelDTO> labels) {
                PrimaryBusinessActivity.this.country = labels;
                if (country != null && AbUserCenter.getUser() != null) {
                    List<Integer> list = AbUserCenter.getUser().getOverseasTags();
                    List<String> mData = new ArrayList<>();
                    List<String> defaultCountry = new ArrayList<>();
                    for (LabelDTO labelDTO : country) {
                        mData.add(labelDTO.getName());
                        if (list != null && IndividualLabelUtils.contains(list, labelDTO.getId())) {
                            defaultCountry.add(labelDTO.getName());
                        }
                    }
                    mFormCountry.replace(mData, defaultCountry);
                    // Each country tap re-evaluates the done button, since emptying the selection
                    // must disable it.
                    mFormCountry.setItemClick(new CustomizeFormRecycleView.ItemClick() {
                        @Override
                        public void onClick() {
                            refreshRightBtn();
                        }
                    });

                    // Uses isOversea as it stands when the labels arrive, which may already
                    // reflect a choice in the overseas form.
                    mFormCountry.setVisibility(isOversea ? View.VISIBLE : View.GONE);
                }
            }
        });


        List<String> datas = new ArrayList<>();
        List<String> defaultCountry = new ArrayList<>();
        datas.add("经营");
        datas.add("不经营");
        // True only when the user exists and has at least one overseas tag. This picks which of
        // the two options starts selected.
        isOversea = AbUserCenter.getUser() != null && AbUserCenter.getUser().getOverseasTags() != null && AbUserCenter.getUser().getOverseasTags().size() > 0;
        defaultCountry.add(isOversea ? datas.get(0) : datas.get(1));
        mFormOverSea.replace(datas, defaultCountry);
        mFormOverSea.setVisibility(View.VISIBLE);
        mFormOverSea.setItemClick(new CustomizeFormRecycleView.ItemClick() {
            @Override
            public void onClick() {
                // Index 0 is 经营, so isOversea is true only when that option is selected. An empty
                // selection counts as not overseas.
                isOversea = mFormOverSea.getSelect().size() != 0 && mFormOverSea.getSelect().get(0) == 0;
                mFormCountry.setVisibility(isOversea ? View.VISIBLE : View.GONE);
                refreshRightBtn();
            }
        });

    }

    private void refreshRightBtn() {
        // Done is enabled unless overseas is chosen with no country selected. For example, 经营 with
        // zero countries gives alpha 0.1 and no clicks, while 不经营 always enables it.
        if (!isOversea || mFormCountry.getSelect().size() != 0) {
            headerBar.getRightText().setAlpha(1);
            headerBar.getRightText().setClickable(true);
        } else {
            headerBar.getRightText().setAlpha((float) 0.1);
            headerBar.getRightText().setClickable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_HOUSE && resultCode == RESULT_OK) {
            BlurryMatchResult blurryMatchResult = (BlurryMatchResult) data.getSerializableExtra("matchResult");
            //去重
            if (myAdapter.getItemCount() > 0) {
                List<VillageItem> datas = myAdapter.getDatas();
                for (VillageItem villageItem : datas) {
                    if (villageItem.getId() == blurryMatchResult.getMatchId()) {
                        AbToast.show("不要选择重复小区!");
                        return;
                    }
                }
            }

            // Only the id and name are copied into the new row, and upload later reads just the
            // id.
            VillageItem villageItem = new VillageItem();
            villageItem.setId(blurryMatchResult.getMatchId());
            villageItem.setName(blurryMatchResult.getMatchName());

            myAdapter.add(villageItem);
            refreshRightBtn();
        }
    }

    private class MyAdapter extends CommonRecyclerviewAdapter<VillageItem> {

        public MyAdapter(Context context) {
            super(context, R.layout.item_label_select_village);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, final VillageItem item, int position) {
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Removes the row at the position it was bound with.
                    remove(position);
                }
            });
            holder.setText(R.id.tv_name, item.getName());
        }
    }

    private void getVillageList() {
        BrokerDetailBean user = AbUserCenter.getUser();
        final List<Long> village = user.getPlotTags();
        // With no saved plot tags there is nothing to load, and the list stays empty.
        if (village == null || village.size() == 0) {
            return;
        }
        VillageSearch search = new VillageSearch();
        search.setPageIndex(1);
        // The page size equals the number of ids, so page 1 can hold every requested village.
        search.setPageSize(village.size());
        search.setVillageIds(village);
        BaseBrokerApiManager.getInstance()
                .create(BrokerServiceApi.class)
                .getVillageList(search)
                .compose(Transform.<WrapList<VillageItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<VillageItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<VillageItem>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<VillageItem>> result) {
                        List<VillageItem> villageItems = result.getData().getItems();
                        List<VillageItem> villages = new ArrayList<>();
                        if (villageItems != null) {
                            // Rebuilds the list in the order of the user's saved tags and drops
                            // ids the server did not return. Example: tags [12, 5] with items [5,
                            // 12] yield [12, 5].
                            for (long v : village) {
                                for (VillageItem villageItem : villageItems) {
                                    if (v == villageItem.getId()) {
                                        villages.add(villageItem);
                                        break;
                                    }
                                }
                            }
                        }
                        myAdapter.replaceAll(villages);
                        refreshRightBtn();
                    }
                });
    }

    private void upload() {
        // updateBroker takes two callbacks. update fills the outgoing request, and onSuccess
        // writes the same values into the cached user.
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker user) {
                // Plot tags are the row ids in their current order, and an empty adapter sends an
                // empty list.
                List<Long> plotTags = new ArrayList<>();
                if (myAdapter.getItemCount() > 0) {
                    List<VillageItem> datas = myAdapter.getDatas();
                    for (VillageItem villageItem : datas) {
                        plotTags.add((long) villageItem.getId());
                    }
                }
                user.setPlotTags(plotTags);

                List<Integer> overSeaTags = new ArrayList<>();
                // Country ids come from mapping each selected index back into country. Choosing
                // 不经营 sends an empty list, which clears any saved countries.
                if (isOversea) {
                    List<Integer> select = mFormCountry.getSelect();
                    for (int index : select) {
                        overSeaTags.add(country.get(index).getId());
                    }
                    user.setOverseasTags(overSeaTags);
                } else {
                    user.setOverseasTags(new ArrayList<Integer>());
                }
            }
        }, new ACallBack() {
            @Override
            public void onSuccess() {
                // Mirrors the values sent above onto the cached user, then refreshes user data and
                // closes. finish is reached only from here, so a failed update leaves the screen
                // open.
                BrokerDetailBean user = AbUserCenter.getUser();
                List<Long> plotTags = new ArrayList<>();
                if (myAdapter.getItemCount() > 0) {
                    List<VillageItem> datas = myAdapter.getDatas();
                    for (VillageItem villageItem : datas) {
                        plotTags.add((long) villageItem.getId());
                    }
                }
                user.setPlotTags(plotTags);

                List<Integer> overSeaTags = new ArrayList<>();
                if (isOversea) {
                    List<Integer> select = mFormCountry.getSelect();
                    for (int index : select) {
                        overSeaTags.add(country.get(index).getId());
                    }
                    user.setOverseasTags(overSeaTags);
                } else {
                    user.setOverseasTags(new ArrayList<Integer>());
                }
                AbUserCenter.refreshUser(false);
                AbUserCenter.getBrokerInfo();
                finish();
            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
