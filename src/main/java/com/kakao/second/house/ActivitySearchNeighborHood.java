/*
 * Searches for places by keyword in the user's current city with the Baidu map POI search and
 * returns the picked place to the caller. Tapping the search area calls doQuery, which shows a
 * loading dialog and starts an asynchronous in-city search. poiListener dismisses that dialog and
 * fills the SuggestionAdapter with the hits. Tapping a hit copies its city, name, uid, coordinates
 * and address into a SuggestionData, returned as a Serializable under "suggestionData", unless the
 * hit has no location. The PoiSearch is created in initData and destroyed in onDestroy.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.adapter.SuggestionAdapter;
import com.kakao.second.vo.SuggestionData;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;

public class ActivitySearchNeighborHood extends CBaseActivity{
    private RelativeLayout activitySearch;
    private RelativeLayout rlHeader;
    private FrameLayout flSearch;
    private TextView tvSearchSubmit;
    private RelativeLayout rlBack;
    private RelativeLayout rlSearch;
    private ImageView imgSearch;
    private EditText edtSearch;
    private ImageView imgClean;
    private TextView tvLineSplit;
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;

    private DividerItemDecoration mNetDecoration;
    /**
     * Holds the PoiInfo hits and the current keyword set in doQuery.
     */
    private SuggestionAdapter suggestionAdapter;

    // 搜索相关
    private PoiSearch mPoiSearch = null;

    /**
     * Only plain result callbacks matter here; the detail and indoor callbacks do nothing.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Closes the dialog opened by doQuery whether or not the search succeeded.
            if (netWorkLoading.isDialogShowing()){
                netWorkLoading.dismissDialog();
            }
            // On an error the user gets a toast, but the list is still replaced with whatever POIs
            // the result holds.
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                AbToast.show(mContext.getString(R.string.house_add_village_map_failed_hint));
            }
            suggestionAdapter.replaceAll(result.getAllPoi());
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    };


    public static void start(Activity activity){
        Intent intent = new Intent(activity,ActivitySearchNeighborHood.class);
        activity.startActivity(intent);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_village_map);
    }

    @Override
    protected void initView() {
        activitySearch = (RelativeLayout) findViewById(R.id.activity_search);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        flSearch = (FrameLayout) findViewById(R.id.fl_search);
        tvSearchSubmit = (TextView) findViewById(R.id.tv_search_submit);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        imgClean = (ImageView) findViewById(R.id.img_clean);
        tvLineSplit = (TextView) findViewById(R.id.tv_line_split);
        mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
    }

    @Override
    protected void initData() {
        suggestionAdapter=new SuggestionAdapter(this);
        // Same 15dp-left divider with a bottom line only as the other search screens.
        mNetDecoration = new DividerItemDecoration.Builder(this).setHeadCut(-1).setTailCut(-1).setMiddleRightMargin(-1).showTopLine(false).showBottomLine(true).setMiddleLeftMargin(AbScreenUtil.dip2px(15f)).build();
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(suggestionAdapter,true).setItemSpace(mNetDecoration).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                SuggestionData data=new SuggestionData();
                // The tapped PoiInfo is read back from the adapter at the clicked position.
                PoiInfo poiInfo=suggestionAdapter.getItem(position);
                data.setCity(poiInfo.city);
                data.setKey(poiInfo.name);
                data.setUid(poiInfo.uid);
                // A hit without coordinates is unusable to the caller, so the user gets a toast
                // and the screen stays open with no result set.
                if (poiInfo.location == null){
                    AbToast.show(R.string.not_search_location);
                    return;
                }
                data.setLatitude(poiInfo.location.latitude);
                data.setLongitude(poiInfo.location.longitude);
                data.setAddress(poiInfo.address);
                // The caller reads the place from the "suggestionData" extra.
                bundle.putSerializable("suggestionData", data);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                ActivitySearchNeighborHood.this.finish();
            }
        });
        // Created after the adapter exists, since the listener writes straight into
        // suggestionAdapter.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    @Override
    protected void setListener() {
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Submits whatever is currently typed, including an empty string, which doQuery
                // ignores.
                doQuery(edtSearch.getText().toString());
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    public void doQuery(String str) {
        // Null or empty text does nothing: no dialog, no search, and the old results stay.
        if (!TextUtils.isEmpty(str)){
            // The adapter gets the keyword before results arrive, so it is in place when the list
            // is refreshed.
            suggestionAdapter.setKeyStr(str);
            netWorkLoading.showDialog("");
            // Asks for the first page (0) with up to 50 hits in the city named by AbUserCenter.
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(AbUserCenter.getCityName()).keyword(str).pageCapacity(50).pageNum(0));
        }
    }

    @Override
    public void onDestroy() {
        // The search object is released before the activity itself is torn down.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
