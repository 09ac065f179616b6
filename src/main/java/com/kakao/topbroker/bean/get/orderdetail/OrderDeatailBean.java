/*
 * Mutable, serializable holder for one order's detail: identifiers for client, broker, customer,
 * building, marketing record and recommendation, the order number, status and stage codes with
 * their display names, a QR code, a phone list, detail rows, timestamps kept as strings, a URL and
 * a reception record. Every method is a plain getter or setter with no checks or derived values.
 * Whatever fills the bean decides every value, and each field stays at 0, false or null until it
 * is set.
 */
package com.kakao.topbroker.bean.get.orderdetail;

import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.QrCodeBean;
import com.kakao.topbroker.bean.version6.AgentBuildingReception;

import java.io.Serializable;
import java.util.List;

public class OrderDeatailBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing the number makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6271095699680136238L;
	private int clientId;//客户主键, 客户主键，可以直接调客户详情
	private int brokerId;//经纪人主键
	private int customerId;
	private int customerCenterId;//客户id
	private String customerName;//客户姓名
	private String clientEasemob;
	private int gender;//性别 0:女 1:男
	private int buildingId;//楼盘主键
	private int marketingId;//营销信息主键
	/**
	 * The order number is a long, while every other identifier in this bean is an int.
	 */
	private long orderNo;//订单号
	private int currentApplyId;
	private boolean hasNews;
    private int recommendId;
	private String buildingName;//楼盘名称
	private int isComeLook;//是否可以到访 0:可以 1:不可以
	private int isSupportAppointment; // 是否支持预约
	private int statusCode;//订单逻辑阶段 0:审核中,1:已预约,2:已到访，3:已认购,4:未成交，5:已成交 ,6：审核不通过
	/**
	 * Set separately from statusCode, and nothing here derives one from the other, so a caller
	 * changing the code must also set the matching name; the same holds for stageCode and
	 * stageName.
	 */
	private String statusName;//订单逻辑阶段名称
	private int stageCode;//订单对应阶段 1:留电脚,2:已确认 3:到访，4:认购,5:成交
	private String stageName;//对应阶段名称
	private QrCodeBean qrCode;//二维码
	private List<PhonesBean> brokerCustomerPhone;//电话号码数组
	/**
	 * The accessors are isAgent() and setAgent(), so JavaBeans introspection reports a property
	 * named agent rather than isAgent.
	 */
	private boolean isAgent;//是否是代理框
	private List<DetailItemBean> details;
	private String updateTime;
	private String createTime;
	private String url;
    private AgentBuildingReception buildingReceptionVO;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    /**
     * Declared after its own accessors, which Java allows for instance fields. An unset houseType
     * reads as 0, which by its comment means second-hand, so a bean never given a type looks like
     * a second-hand listing.
     */
    private int houseType;//0二手1一手
    public boolean isAgent() {
        return isAgent;
    }

    public void setAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    public int getCurrentApplyId() {
		return currentApplyId;
	}

	public void setCurrentApplyId(int currentApplyId) {
		this.currentApplyId = currentApplyId;
	}

	public boolean isHasNews() {
		return hasNews;
	}

	public void setHasNews(boolean hasNews) {
		this.hasNews = hasNews;
	}

	public long getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public int getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

    public int getIsSupportAppointment() {
        return isSupportAppointment;
    }

    public void setIsSupportAppointment(int isSupportAppointment) {
        this.isSupportAppointment = isSupportAppointment;
    }

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getCustomerCenterId() {
		return customerCenterId;
	}

	public void setCustomerCenterId(int customerCenterId) {
		this.customerCenterId = customerCenterId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public String getClientEasemob() {
		return clientEasemob;
	}

	public void setClientEasemob(String clientEasemob) {
		this.clientEasemob = clientEasemob;
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public int getStageCode() {
		return stageCode;
	}

	public void setStageCode(int stageCode) {
		this.stageCode = stageCode;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public QrCodeBean getQrCode() {
		return qrCode;
	}

	public void setQrCode(QrCodeBean qrCode) {
		this.qrCode = qrCode;
	}

	/**
	 * The property is exposed as phones while the backing field is brokerCustomerPhone, so code
	 * that reads fields and code that reads bean properties see different names for the same list.
	 */
	public List<PhonesBean> getPhones() {
		return brokerCustomerPhone;
	}

	public void setPhones(List<PhonesBean> brokerCustomerPhone) {
		this.brokerCustomerPhone = brokerCustomerPhone;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this bean's
	 * details.
	 */
	public List<DetailItemBean> getDetails() {
		return details;
	}

	public void setDetails(List<DetailItemBean> details) {
		this.details = details;
	}

	public int getMarketingId() {
		return marketingId;
	}

	public void setMarketingId(int marketingId) {
		this.marketingId = marketingId;
	}

	public int getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(int recommendId) {
		this.recommendId = recommendId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsComeLook() {
		return isComeLook;
	}

	public void setIsComeLook(int isComeLook) {
		this.isComeLook = isComeLook;
	}

    public AgentBuildingReception getBuildingReceptionVO() {
        return buildingReceptionVO;
    }

    public void setBuildingReceptionVO(AgentBuildingReception buildingReceptionVO) {
        this.buildingReceptionVO = buildingReceptionVO;
    }
}
