/*
 * Holds up to four demand-parameter objects and fills one of them from a JSON string, chosen by a
 * numeric demand-type id. It then answers customer-id and district-list lookups using that same
 * id. The ids handled are 1, 2, 3 and 6. initDemandAddUpdataBean must run with an id before
 * getCustomId or getRegionId are called with that id, because those methods read the field it
 * sets, and an unset field is null.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.post.adddemand.PurchaseDemandParam;
import com.kakao.topbroker.bean.post.adddemand.RentDemandParam;
import com.kakao.topbroker.bean.post.adddemand.SellDemandParam;
import com.kakao.topbroker.bean.post.adddemand.WantDemandParam;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.util.List;

/**
 *
 *需求编辑与更新
 */

public class DemandEditAndUpdataBean {
	
	
	private PurchaseDemandParam mPurchaseDemandParam;
	private RentDemandParam mRentDemandParam;
	private SellDemandParam mSellDemandParam;
	private WantDemandParam mWantDemandParam;
	
	
	public PurchaseDemandParam getmPurchaseDemandParam() {
		return mPurchaseDemandParam;
	}

	public void setmPurchaseDemandParam(PurchaseDemandParam mPurchaseDemandParam) {
		this.mPurchaseDemandParam = mPurchaseDemandParam;
	}

	public RentDemandParam getmRentDemandParam() {
		return mRentDemandParam;
	}

	public void setmRentDemandParam(RentDemandParam mRentDemandParam) {
		this.mRentDemandParam = mRentDemandParam;
	}

	public SellDemandParam getmSellDemandParam() {
		return mSellDemandParam;
	}

	public void setmSellDemandParam(SellDemandParam mSellDemandParam) {
		this.mSellDemandParam = mSellDemandParam;
	}

	public WantDemandParam getmWantDemandParam() {
		return mWantDemandParam;
	}

	public void setmWantDemandParam(WantDemandParam mWantDemandParam) {
		this.mWantDemandParam = mWantDemandParam;
	}

	/**
	 * 根据需求Json字串初始化
	 * @param id
	 * @param json
	 */
	public void initDemandAddUpdataBean(int id,String json){
		//求购
		if(id==2){
			// Each call sets at most one field and leaves the others as they were. Ids other than
			// 1, 2, 3 and 6, such as 4 or 5, change nothing.
			mPurchaseDemandParam= AbJsonParseUtils.jsonToBean(json,PurchaseDemandParam.class);
		}else if(id==1){
			mSellDemandParam= AbJsonParseUtils.jsonToBean(json,SellDemandParam.class);
		}else if(id==3){
			mWantDemandParam= AbJsonParseUtils.jsonToBean(json,WantDemandParam.class);
		}else if (id==6){
			mRentDemandParam= AbJsonParseUtils.jsonToBean(json,RentDemandParam.class);
		}
	}
	
	/**
	 * 不同需求获得customerID
	 * 
	 * @param id
	 * @return
	 */
	public int getCustomId(int id) {
		if(id==2){
			return mPurchaseDemandParam.getCustomerId();
		}else if(id==1){
			return mSellDemandParam.getCustomerId();
		}else if(id==3){
			return mWantDemandParam.getCustomerId();
		}else if (id==6){
			return mRentDemandParam.getCustomerId();
		}
		// Ids other than 1, 2, 3 and 6 give 0. For example, getCustomId(6) after
		// initDemandAddUpdataBean(6, json) reads the customer id from the rent parameter.
		return 0;
	}
	
	/**
	 * 不同需求获得RegionID
	 * 
	 * @param id
	 * @return
	 */
	public List<Integer> getRegionId(int id) {
		if (id == 2) {
			return mPurchaseDemandParam.getDistrictIdList();
		} else if (id == 1) {
			//出售没有
			return null;
		} else if (id == 3) {
			return mWantDemandParam.getDistrictIdList();
		}
		// Id 6 also reaches this line, so rent demands return null, just like sell demands and
		// unknown ids. Callers must therefore handle a null list.
		return null;
	}
}
