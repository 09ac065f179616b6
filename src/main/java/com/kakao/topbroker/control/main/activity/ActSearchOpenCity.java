/*
 * Lets the user pick a city from a list handed over by the caller and filters it locally as they
 * type. The list arrives as the "externaldata" extra and is adjusted once in initView. Every
 * non-blank text change replaces the adapter with cities whose name contains the input or, for
 * ASCII-only input, whose pinyin starts with it. Tapping a row passes the city's nickname, or its
 * name when the nickname is empty, and its id to back(), which sets the result and finishes.
 * doQuery and onLoadMore are empty, so search and paging depend only on the text watcher.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kakao.topbroker.bean.app.PingYinCityVo;
import com.kakao.topbroker.control.main.adapter.SelectCityAdapter;
import com.kakao.topbroker.utils.ActivityForRequestCode;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 城市搜索
 */

public class ActSearchOpenCity extends SearchActivity{

    /**
     * The unfiltered list from the caller; each filter reads it and builds a new list, leaving it
     * unchanged.
     */
    private ArrayList<PingYinCityVo> mList;

    /**
     * The city list travels as the "externaldata" extra with request code SEARCH_CITY_CODE. Callers read
     * "city_id" and "city_name" from the result.
     */
    public static void startSearchOpenCity(Activity ctx, ArrayList<PingYinCityVo> list){
        Intent intent = new Intent(ctx, ActSearchOpenCity.class);
        intent.putExtra("externaldata", list);
        ctx.startActivityForResult(intent,ActivityForRequestCode.SEARCH_CITY_CODE);
    }

    @Override
    public void doQuery(String query) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void initView() {
        super.initView();
        mList = (ArrayList<PingYinCityVo>)getIntent().getExtras().get("externaldata");
        // Entries whose name contains a fixed text are renamed in place before any search, so both
        // filtering and the returned name use the new name.
        if (AbPreconditions.checkNotEmptyList(mList)) {
            for (PingYinCityVo vo : mList) {
                if (vo.getCityName().contains("海口")) {
                    vo.setCityName("海南省");
                }
            }
        }

        // fl_search is made invisible but still takes its space in the layout.
        fl_search.setVisibility(View.INVISIBLE);
        ((SelectCityAdapter)adapter).setHeadCount(mNetRecyclerAdapter.getHeadSize());
        mNetRecyclerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter,
                                    RecyclerView.ViewHolder vh, int position) {
                if (AbPreconditions.checkElementIndexReturnBoolean(position
                        , ActSearchOpenCity.this.adapter.getDatas().size())) {
                    PingYinCityVo vo = ((SelectCityAdapter)ActSearchOpenCity.this.adapter).getDatas().get(position);
                    // The nickname wins unless it is empty; the numeric id is turned into a string
                    // by concatenation.
                    back(TextUtils.isEmpty(vo.getCityNickName())?vo.getCityName():vo.getCityNickName(),""+vo.getCityId());
                }
            }
        });
    }


    public void  back(String name,String id) {
        Intent intent=new Intent();
        // Callers read the id as a string extra under "city_id" and the name under "city_name".
        intent.putExtra("city_id",""+id);
        intent.putExtra("city_name",name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        return new SelectCityAdapter(ActSearchOpenCity.this);
    }

    @Override
    public int initSearchType() {
        return 3;
    }

    @Override
    protected void setEditTextWatch() {
        super.setEditTextWatch();
        AbRxJavaUtils.setEditTextChangeLis(edt_search, 400, new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent event) {
                String searchKey = event.text().toString();
                // Blank or whitespace-only input leaves the current results unchanged; other input
                // is trimmed before matching.
                if (!AbStringUtils.isEmpty(searchKey.trim())) {
                    String value = searchKey.trim();
                    // ASCII-only input is matched against pinyin by prefix, and anything else is
                    // matched as a substring of the city name.
                    if(AbStringUtils.isAllWordAsicCode(value)){
                        adapter.replaceAll(searchPinYin(value,mList));
                    }else {
                        adapter.replaceAll(searchWord(value, mList));
                    }
                    // The result adapter is bound on each change so the filtered list replaces the
                    // history view.
                    mHistoryRecyclerBuild.bindAdapter(mNetRecyclerAdapter,false);
                    abEmptyViewHelper.endRefresh(adapter.getDatas(),null,null);
                }
            }

            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Substring match is case-sensitive and keeps the source order; no match gives an empty list.
     */
    private List searchWord(String searchKey,List<PingYinCityVo> list){
        List result = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            if(list.get(i).getCityName().contains(searchKey)){
               result.add(list.get(i));
            }
        }
        return result;
    }
    private List searchPinYin(String searchKey,List<PingYinCityVo> list){
        // Only the input is lowercased, so typing "SH" matches the same entries as "sh".
        String s=searchKey.toLowerCase();
        List result = new ArrayList<>();
        for(int i = 0;i<list.size();i++){

            if(list.get(i).getPingYin().startsWith(s)){
                result.add(list.get(i));
            }
        }
        return result;
    }
}
