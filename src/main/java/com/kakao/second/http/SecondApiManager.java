/*
 * Gives the rest of the app one shared entry point to the SecondApi endpoints. A lazily created
 * singleton builds the Retrofit proxy once through the inherited create. Every public method
 * forwards its arguments unchanged to the proxy and passes the resulting Observable through the
 * inherited wrapObservable. The three house write calls instead take a JSON string, which they
 * wrap in a RequestBody first. Return types are raw Observable, so callers must take the payload
 * type from the matching SecondApi declaration.
 */
package com.kakao.second.http;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class SecondApiManager extends BaseBrokerApiManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SecondApiManager instance;
    /**
     * Built once in the constructor and shared by every forwarding method.
     */
    private SecondApi secondApi;

    /**
     * Private, so instances only come from getInstance.
     */
    private SecondApiManager() {
        secondApi = create(SecondApi.class);
    }

    public static SecondApiManager getInstance() {
        // Builds the manager on the first call, and later calls return that same object.
        if (instance == null)
            instance = new SecondApiManager();

        return instance;
    }

    /**
     * Each forwarding method follows this shape: build the SecondApi call, then hand it to
     * wrapObservable, whose handling of the response is defined in BaseBrokerApiManager.
     */
    public Observable matchSellDemand(long houseId, int pageIndex, int pageSize){
        return wrapObservable(secondApi.matchSellDemand(houseId, pageIndex, pageSize));
    }

    public Observable getCooperationList(int pageIndex, int pageSize){
        return wrapObservable(secondApi.getCooperationList(pageIndex, pageSize));
    }

    public Observable getCooperationStatus(){
        return wrapObservable(secondApi.getCooperationStatus());
    }

    public Observable getScanList(){
        return wrapObservable(secondApi.getScanList());
    }

    /**
     * A null name leaves the parameter out of the URL, because Retrofit skips null Query values.
     */
    public Observable matchHouseByPurchaseId(long demandId, String name, int pageIndex, int pageSize){
        return wrapObservable(secondApi.matchHouseByPurchaseId(demandId, name, pageIndex, pageSize));
    }

    public Observable matchHouseByWantId(long demandId, int pageIndex, int pageSize){
        return wrapObservable(secondApi.matchHouseByWantId(demandId, pageIndex, pageSize));
    }

    public Observable applyCooperation(Map<String, Object> params){
        return wrapObservable(secondApi.applyCooperation(params));
    }

    public Observable matchRentDemand(long houseId, int pageIndex, int pageSize){
        return wrapObservable(secondApi.matchRentDemand(houseId, pageIndex, pageSize));
    }

    public Observable getCooperationDetails(long id){
        return wrapObservable(secondApi.getCooperationDetails(id));
    }

    /**
     * The demandId argument is sent as the orderNo query parameter, not as a demand id.
     */
    public Observable getCooperationDetailsWithDemand(long demandId){
        return wrapObservable(secondApi.getCooperationDetailsWithDemand(demandId));
    }

    public Observable getCooperationLogs(long cooperationId){
        return wrapObservable(secondApi.getCooperationLogs(cooperationId));
    }

    public Observable operateCooperation(Map<String, Object> params){
        return wrapObservable(secondApi.operateCooperation(params));
    }

    public Observable addComplain(Map<String,Object> params){
        return wrapObservable(secondApi.addComplain(params));
    }

    public Observable addJudge(Map<String, Object> params){
        return wrapObservable(secondApi.addJudge(params));
    }

    public Observable getSellHouseDetails(long houseId){
        return wrapObservable(secondApi.getSellHouseDetails(houseId));
    }

    public Observable buildingFilterDetail(int cityId, int type){
        return wrapObservable(secondApi.buildingFilterDetail(cityId, type));
    }

    public Observable buildingSelectList(int cityId, int type){
        return wrapObservable(secondApi.buildingSelectList(cityId, type));
    }


    /**
     * Every map entry becomes a query parameter through QueryMap, so the caller decides the filter
     * and paging keys.
     */
    public Observable getSellSecondHouseList(Map<String, Object> params){
        return wrapObservable(secondApi.getSellSecondHouseList(params));
    }

    public Observable getRentSecondHouseList(Map<String, Object> params){
        return wrapObservable(secondApi.getRentSecondHouseList(params));
    }

    public Observable updateTime(long houseId){
        return wrapObservable(secondApi.updateTime(houseId));
    }

    /**
     * params must already be JSON text. It is wrapped unchanged as the body with an
     * application/json utf-8 content type, so a string such as {"houseId":1} is sent as is, with
     * no validation here.
     */
    public Observable putSellHouse(String params){
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), params);
        return wrapObservable(secondApi.putSellHouse(requestBody));
    }

    /**
     * Uses the same wrapping as putSellHouse, sent as a PUT to the rent endpoint.
     */
    public Observable putRentHouse(String params){
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), params);
        return wrapObservable(secondApi.putRentHouse(requestBody));
    }

    public Observable getRentHouseDetails(long houseId){
        return wrapObservable(secondApi.getRentHouseDetails(houseId));
    }

    /**
     * Uses the same JSON wrapping, sent as a POST. SecondApi declares the result payload as a
     * Long.
     */
    public Observable addHouse(String params){
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), params);
        return wrapObservable(secondApi.addHouse(requestBody));
    }

    public Observable deleteHouse(long houseId){
        return wrapObservable(secondApi.deleteHouse(houseId));
    }

    /**
     * cityId is a String here, while the filter calls take an int city id. It is forwarded as
     * given.
     */
    public Observable getVillageSearchList(String cityId, String keyWords, int pageIndex, int pageSize){
        return wrapObservable(secondApi.getVillageSearchList(cityId, keyWords, pageIndex, pageSize));
    }

    public Observable getJudgeTagList(){
        return wrapObservable(secondApi.getJudgeTagList());
    }

    public Observable getJudgeResult(long cooperationId){
        return wrapObservable(secondApi.getJudgeResult(cooperationId));
    }

    public Observable getNetworkSecondHouseList(Map<String, Object> params){
        return wrapObservable(secondApi.getNetworkSecondHouseList(params));
    }

    /**
     * Like the list calls, every map entry becomes a query parameter.
     */
    public Observable getSearchHouseList(Map<String, Object> params){
        return wrapObservable(secondApi.getSearchHouseList(params));
    }

    /**
     * The detail request is also built purely from the query map, so the caller supplies whatever
     * keys identify the house.
     */
    public Observable getNetworkDetail(Map<String, Object> params){
        return wrapObservable(secondApi.getNetworkDetail(params));
    }

    public Observable networkBuildingSelectList(int cityId, int type){
        return wrapObservable(secondApi.networkBuildingSelectList(cityId, type));
    }

    /**
     * Matches a demand against network-wide houses, paged the same way as the other match calls.
     */
    public Observable matchNetworkDemand(long demandId, int pageIndex, int pageSize){
        return wrapObservable(secondApi.matchNetworkDemand(demandId, pageIndex, pageSize));
    }


}
