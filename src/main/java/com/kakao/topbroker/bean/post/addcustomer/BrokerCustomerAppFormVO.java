/*
 * Mutable, serializable form for a broker's customer. It holds a base customer form, up to four
 * kinds of demand (want, purchase, rent, sell) and a demand type. setCustomerDemandFormVO copies
 * whichever demand objects a CustomerDemandFormVOBean carries into the matching fields. roomCount
 * then picks one demand by a numeric code and reports a room figure from it. For the purchase and
 * want demands it takes the largest entry of the room list through getMax. For the sell and rent
 * demands it reads a single room id.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import com.dorvono.dorvono.utils.AbPreconditions;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomerAppFormVO implements Serializable {

    private BrokerCustomerFormVOBean brokerCustomerFormVO;
    private CustomerWantDemandParamBean customerWantDemandVO;
    private CustomerPurchaseDemandParamBean customerPurchaseDemandVO;
    private CustomerRentDemandParamBean customerRentDemandVO;
    private CustomerSellDemandParamBean customerSellDemandVO;
    /**
     * Not filled by setCustomerDemandFormVO, and roomCount takes its type code as an argument
     * instead of reading this field.
     */
    private int demandType;

    public BrokerCustomerFormVOBean getBrokerCustomerFormVO() {
        return brokerCustomerFormVO;
    }

    public void setBrokerCustomerFormVO(BrokerCustomerFormVOBean brokerCustomerFormVO) {
        this.brokerCustomerFormVO = brokerCustomerFormVO;
    }

    public CustomerSellDemandParamBean getCustomerSellDemandVO() {
        return customerSellDemandVO;
    }

    public void setCustomerSellDemandVO(CustomerSellDemandParamBean customerSellDemandVO) {
        this.customerSellDemandVO = customerSellDemandVO;
    }

    public CustomerPurchaseDemandParamBean getCustomerPurchaseDemandVO() {
        return customerPurchaseDemandVO;
    }

    public void setCustomerPurchaseDemandVO(
            CustomerPurchaseDemandParamBean customerPurchaseDemandVO) {
        this.customerPurchaseDemandVO = customerPurchaseDemandVO;
    }

    public CustomerWantDemandParamBean getCustomerWantDemandVO() {
        return customerWantDemandVO;
    }

    public void setCustomerWantDemandVO(CustomerWantDemandParamBean customerWantDemandVO) {
        this.customerWantDemandVO = customerWantDemandVO;
    }

    public CustomerRentDemandParamBean getCustomerRentDemandVO() {
        return customerRentDemandVO;
    }

    public void setCustomerRentDemandVO(CustomerRentDemandParamBean customerRentDemandVO) {
        this.customerRentDemandVO = customerRentDemandVO;
    }

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public void setCustomerDemandFormVO(CustomerDemandFormVOBean customerDemandFormVO) {
        // Calls getters on the argument directly, so the argument must not be null. Each demand is
        // copied only when the check accepts it, so a missing demand leaves any earlier value in
        // that field in place, and repeated calls merge rather than replace. The source form's
        // cityId and demandType are not copied.
        if (AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVO.getCustomerRentDemandParam())) {
            //租房需求
            this.customerRentDemandVO = customerDemandFormVO.getCustomerRentDemandParam();
        }
        if (AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVO.getCustomerWantDemandParam())) {
            //置业需求
            this.customerWantDemandVO = customerDemandFormVO.getCustomerWantDemandParam();
        }
        if (AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVO.getCustomerPurchaseDemandParam())) {
            //购房需求
            this.customerPurchaseDemandVO = customerDemandFormVO.getCustomerPurchaseDemandParam();
        }
        if (AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVO.getCustomerSellDemandParam())) {
            //卖房需求
            this.customerSellDemandVO = customerDemandFormVO.getCustomerSellDemandParam();
        }
    }

    /**
     * 按需求类型返回对应需求的房间数，无对应需求时返回 0
     */
    public int roomCount(int cityDemandType) {
        //购房
        if (cityDemandType == 2) {
            // Code 2 gives the largest value in the purchase room list; for example, [1, 3, 2]
            // gives 3. A present purchase demand with a null or empty list gives -1 from getMax,
            // not 0.
            if (AbPreconditions.checkNotNullRetureBoolean(customerPurchaseDemandVO)) {
                return getMax(customerPurchaseDemandVO.getRoomList());
            }
        }
        //出售
        else if (cityDemandType == 1) {
            if (AbPreconditions.checkNotNullRetureBoolean(customerSellDemandVO)) {
                // Code 1 returns the sell demand's single room id, with no list to scan.
                return customerSellDemandVO.getRoomId();
            }
        }
        //置业需求
        else if (cityDemandType == 3) {
            // Code 3 uses the same max-of-list rule as the purchase demand, including -1 for an
            // empty list.
            if (AbPreconditions.checkNotNullRetureBoolean(customerWantDemandVO)) {
                return getMax(customerWantDemandVO.getRoomList());
            }
        }
        //租房需求
        else if(cityDemandType == 6){
            if (AbPreconditions.checkNotNullRetureBoolean(customerRentDemandVO)) {
                return customerRentDemandVO.getRoomId();
            }
        }

        // Reached for any other code, such as 4 or 5, or when the selected demand object is not
        // accepted by the check.
        return 0;
    }

    /**
     * Returns -1 for a null or empty list, so callers can tell "no rooms listed" apart from the 0
     * that roomCount returns for a missing demand.
     */
    private int getMax(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return -1;
        }
        // Seeds the maximum with the first element, so the loop's first comparison is with itself.
        // Each element is unboxed, so a null element throws NullPointerException.
        int max = (int) list.get(0);
        for (Object obj : list) {
            int temp = (int) obj;
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }

}
