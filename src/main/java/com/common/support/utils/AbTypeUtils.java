/*
 * Loads and caches dictionary option lists such as house type, rooms, halls, tags, features,
 * property type, decoration and status, keyed by numeric type codes. getConfigList requests every
 * listed type from the server. On success it keeps the returned map in memory and stores each
 * type's list as JSON through BrokerDictionaryDao; on error it rebuilds the map from those stored
 * rows. The getters read only the in-memory map and return an empty list when the map or a type's
 * list is missing, so they give nothing useful until getConfigList has finished once. One shared
 * instance from newInstance holds the map.
 */
package com.common.support.utils;

import com.common.bean.app.BrokerDictionaryDean;
import com.common.control.activity.CBaseActivity;
import com.common.dao.BrokerDictionaryDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.JsonParseUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AbTypeUtils {

    // 户型
    public final static int TYPE_HOUSE_TYPE = 42;
    // 居室
    public final static int TYPE_ROOM = 50;
    // 厅数
    public final static int TYPE_HALL = 20;
    // 卫数
    public final static int TYPE_TOILET = 22;
    // 厨房数
    public final static int TYPE_KITCHEN = 21;
    // 阳台数
    public final static int TYPE_BALCONY= 23;
    // 物业类型
    public final static int TYPE_PROPERTY = 43;
    // 出售特色
    public final static int TYPE_HOUSE_SELL_FEATURE = 40;
    // 出租特色
    public final static int TYPE_HOUSE_RENT_FEATURE = 41;
    // 出售标签
    public final static int TYPE_HOUSE_SELL_TAG = 30;
    // 出租标签
    public final static int TYPE_HOUSE_RENT_TAG = 31;
    // 装修
    public final static int TYPE_DECORATE = 15;
    // 状态
    public final static int TYPE_HOUSE_STATUS = 16;


    /**
     * Created on the first newInstance call; later calls return the same object, so the cached map
     * is shared by all callers.
     */
    private static AbTypeUtils abTypeUtils;

    public static AbTypeUtils newInstance(){
        if(abTypeUtils == null) {
            abTypeUtils = new AbTypeUtils();
        }

        return abTypeUtils;
    }

    /**
     * Null until the first successful response or stored-data fallback. A successful response
     * replaces it with the returned data, which may itself be null.
     */
    private Map<Integer, List<BrokerDictionaryBean>> mConfigInfo;

    /**
     * Sends all thirteen type codes defined above in one request. The call is asynchronous, so
     * getters used right after this still see the earlier map, or empty lists.
     */
    public void getConfigList(final CBaseActivity activity){

        List<Integer> mConfigList = new ArrayList<>();

        mConfigList.add(TYPE_ROOM);
        mConfigList.add(TYPE_HALL);
        mConfigList.add(TYPE_KITCHEN);
        mConfigList.add(TYPE_TOILET);

        mConfigList.add(TYPE_BALCONY);
        mConfigList.add(TYPE_HOUSE_SELL_TAG);
        mConfigList.add(TYPE_HOUSE_RENT_TAG);
        mConfigList.add(TYPE_HOUSE_SELL_FEATURE);

        mConfigList.add(TYPE_HOUSE_RENT_FEATURE);
        mConfigList.add(TYPE_HOUSE_TYPE);
        mConfigList.add(TYPE_PROPERTY);
        mConfigList.add(TYPE_DECORATE);
        mConfigList.add(TYPE_HOUSE_STATUS);


        // The subscription is bound to the given activity through bindToLifecycleDestroy.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getConfigInfo(mConfigList), activity.bindToLifecycleDestroy()
                , new NetSubscriber<Map<Integer, List<BrokerDictionaryBean>>>(){
                    @Override
                    public void onNext(KKHttpResult<Map<Integer, List<BrokerDictionaryBean>>> result) {
                        // Assigned before the null check, so a null response clears any earlier
                        // map and isNromal then returns false.
                        mConfigInfo = result.getData();

                        Gson gson = new Gson();
                        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo)){
                            Set<Integer> mKeySet = mConfigInfo.keySet();
                            BrokerDictionaryDean mDictionaryDaeb;
                            // Each type becomes one stored row whose content is the JSON of its
                            // list. For example, key 50 is stored as type 50 with a JSON array of
                            // its entries. These rows are the offline copy that onError reads
                            // back.
                            for(Integer key: mKeySet){
                                mDictionaryDaeb = new BrokerDictionaryDean();
                                mDictionaryDaeb.setType(key);
                                String str = gson.toJson(mConfigInfo.get(key));
                                mDictionaryDaeb.setContent(str);
                                BrokerDictionaryDao.updateAndSave(mDictionaryDaeb);
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first; the fallback below only restores data.
                        super.onError(e);

                        List<BrokerDictionaryDean> mDictionaryDeanList = BrokerDictionaryDao.getAllContent();
                        // If no rows were stored, mConfigInfo keeps its previous value, which is
                        // null on a first run that never succeeded.
                        if(AbPreconditions.checkNotEmptyList(mDictionaryDeanList)){

                            // Rows are parsed back with the same List<BrokerDictionaryBean> type
                            // that the success path wrote as JSON.
                            mConfigInfo = new TreeMap<>();
                            for(BrokerDictionaryDean item: mDictionaryDeanList){
                                List<BrokerDictionaryBean> mBrokerBeanList = JsonParseUtils.jsonToBean(item.getContent()
                                        , new TypeToken<List<BrokerDictionaryBean>>(){}.getType());
                                mConfigInfo.put(item.getType(), mBrokerBeanList);

                            }


                        }
                    }
                });
    }

    /**
     * True only after a load has produced a non-null, non-empty map.
     */
    public boolean isNromal(){
        return AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && mConfigInfo.size() > 0;
    }

    /*
    获得户型
     */
    public List<BrokerDictionaryBean> getHouseType(){
        // Returns the cached list object itself, so a caller that changes it also changes the
        // cache. The empty fallback is a new LinkedList each time. The other typed getters below
        // follow this same pattern.
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_HOUSE_TYPE))){
            return mConfigInfo.get(TYPE_HOUSE_TYPE);
        }

        return new LinkedList<>();
    }

    /*
    获得居室
     */
    public List<BrokerDictionaryBean> getRoom(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_ROOM))){
            return mConfigInfo.get(TYPE_ROOM);
        }

        return new LinkedList<>();
    }

    /*
    获得几厅
     */
    public List<BrokerDictionaryBean> getHall(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_HALL))){
            return mConfigInfo.get(TYPE_HALL);
        }

        return new LinkedList<>();
    }

    /*
    获得厨房几
     */
    public List<BrokerDictionaryBean> getKitchen(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_KITCHEN))){
            return mConfigInfo.get(TYPE_KITCHEN);
        }

        return new LinkedList<>();
    }

    /*
    获得几卫
     */
    public List<BrokerDictionaryBean> getToilet(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_TOILET))){
            return mConfigInfo.get(TYPE_TOILET);
        }

        return new LinkedList<>();
    }

    /*
    获得阳台数
     */
    public List<BrokerDictionaryBean> getBalcony(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_BALCONY))){
            return mConfigInfo.get(TYPE_BALCONY);
        }

        return new LinkedList<>();
    }

    /*
    获得物业类型
     */
    public List<BrokerDictionaryBean> getProperty(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_PROPERTY))){
            return mConfigInfo.get(TYPE_PROPERTY);
        }

        return new LinkedList<>();
    }

    /*
    获得出售标签
     */
    public List<BrokerDictionaryBean> getHouseSellTag(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_HOUSE_SELL_TAG))){
            return mConfigInfo.get(TYPE_HOUSE_SELL_TAG);
        }

        return new LinkedList<>();
    }

    /*
    获得出租标签
     */
    public List<BrokerDictionaryBean> getHouseRentTag(){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_HOUSE_RENT_TAG))){
            return mConfigInfo.get(TYPE_HOUSE_RENT_TAG);
        }

        return new LinkedList<>();
    }


    /**
     * The general form of the typed getters, for any type code, including the feature types that
     * have no dedicated getter.
     */
    public List<BrokerDictionaryBean> getBrokerDictionary(int type){
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(type))){
            return mConfigInfo.get(type);
        }

        return new LinkedList<>();
    }

    /**
     * Searches the type's list in order and returns the value of the first entry whose dictionary
     * key equals key. It returns "" when nothing matches or the type has no list. For example,
     * getValue(2, TYPE_ROOM) returns the value of the entry with key 2 in the type-50 list.
     */
    public String getValue(long key, int type){
        List<BrokerDictionaryBean> installationInfoBeans = getBrokerDictionary(type);

        for (BrokerDictionaryBean item: installationInfoBeans){
            if(key == item.getDictionaryKey()){
                return item.getDictionaryValue();
            }
        }

        return "";
    }

    /*
    获得房屋状态
     */
    public List<BrokerDictionaryBean> getHouseStatus(){
        // Returns an empty list until status data has been loaded.
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_HOUSE_STATUS))){
            return mConfigInfo.get(TYPE_HOUSE_STATUS);
        }

        return new LinkedList<>();
    }

    /*
    获得房屋装修
     */
    public List<BrokerDictionaryBean> getHouseDecorate(){
        // Returns an empty list until decoration data has been loaded.
        if(AbPreconditions.checkNotNullRetureBoolean(mConfigInfo) && AbPreconditions.checkNotEmptyList(mConfigInfo.get(TYPE_DECORATE))){
            return mConfigInfo.get(TYPE_DECORATE);
        }

        return new LinkedList<>();
    }


}
