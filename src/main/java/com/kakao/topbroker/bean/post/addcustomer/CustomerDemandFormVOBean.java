/*
 * Mutable carrier for a city id, a demand type and up to four demand parameter objects (sell,
 * purchase, want, rent). setDemandId writes one id into each demand object present, without
 * storing it on this bean. Demand objects must therefore be attached before setDemandId is called.
 * A demand set afterwards keeps whatever demandId it already had.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import com.dorvono.dorvono.utils.AbPreconditions;

public class CustomerDemandFormVOBean {

	private int cityId;
	private int demandType;
	private CustomerSellDemandParamBean customerSellDemandParam;
	private CustomerPurchaseDemandParamBean customerPurchaseDemandParam;
	private CustomerWantDemandParamBean customerWantDemandParam;
	private CustomerRentDemandParamBean customerRentDemandParam;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public CustomerSellDemandParamBean getCustomerSellDemandParam() {
		return customerSellDemandParam;
	}

	public void setCustomerSellDemandParam(
			CustomerSellDemandParamBean customerSellDemandParam) {
		this.customerSellDemandParam = customerSellDemandParam;
	}

	public CustomerPurchaseDemandParamBean getCustomerPurchaseDemandParam() {
		return customerPurchaseDemandParam;
	}

	public void setCustomerPurchaseDemandParam(
			CustomerPurchaseDemandParamBean customerPurchaseDemandParam) {
		this.customerPurchaseDemandParam = customerPurchaseDemandParam;
	}

	public CustomerWantDemandParamBean getCustomerWantDemandParam() {
		return customerWantDemandParam;
	}

	public void setCustomerWantDemandParam(
			CustomerWantDemandParamBean customerWantDemandParam) {
		this.customerWantDemandParam = customerWantDemandParam;
	}

	public CustomerRentDemandParamBean getCustomerRentDemandParam() {
		return customerRentDemandParam;
	}

	public void setCustomerRentDemandParam(
			CustomerRentDemandParamBean customerRentDemandParam) {
		this.customerRentDemandParam = customerRentDemandParam;
	}

	/**
	 * The same id goes into each demand that the check accepts, and absent demands are skipped, so
	 * with only a rent demand present just that one object changes. No demandId field exists on
	 * this bean, so the value is not kept here.
	 */
	public void setDemandId(int id){
		if (AbPreconditions.checkNotNullRetureBoolean(customerRentDemandParam)) {
			customerRentDemandParam.setDemandId(id);
		}

		if (AbPreconditions.checkNotNullRetureBoolean(customerWantDemandParam)) {
			customerWantDemandParam.setDemandId(id);
		}

		if (AbPreconditions.checkNotNullRetureBoolean(customerPurchaseDemandParam)) {
			customerPurchaseDemandParam.setDemandId(id);
		}

		if (AbPreconditions.checkNotNullRetureBoolean(customerSellDemandParam)) {
			customerSellDemandParam.setDemandId(id);
		}
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}
}
