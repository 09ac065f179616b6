/*
 * Mutable holder for the parameters of one submitted application: building, customer,
 * recommendation and consultant ids, order number, deal price and area, application and visit
 * types, times, room location, remark, pictures and broker. Almost every field is only written
 * through a setter. Only appointmentTime, completedCustomerName and completedPhoneNumber have
 * getters. The two numeric setters for amount and dealArea replace a rejected value with zero,
 * while the others store their argument unchanged.
 */
package com.kakao.topbroker.bean.post;

import com.dorvono.dorvono.utils.AbPreconditions;

import java.util.List;

/**
 * 提交申请 上传参数
 */

@SuppressWarnings("ALL") public class SubmitApplyPostBean {

	/**
	 * Boxed types let an unset value stay null, so it can be told apart from an explicit 0.
	 */
	private Integer      attachPreDealApplyId ;//当申请类型为前置单申请时,前置单id
	private Integer      buildingId           ;//申请楼盘id
	private Double       dealArea             ;//成交面积
	private Integer      customerId           ;//客户id
	private Integer      recommendId          ;//推荐id
	private Integer      consultantId         ;//置业顾问id
	private Long         orderNo              ;//订单号
	private Double       amount               ;//成交总价
	private Integer      applyType            ;//申请类型：1:成交申请，3：创建订单后申请,4：拾客签约申请
	private Integer      visitType            ;//到访类型(1到访 2复访)
	private Integer      isOnBuilding         ;//是否在线上系统(1是，0否)
	private String       appointmentTime      ;//预约时间
	private String       bizTime              ;//完成时间
	private String       roomBlock            ;//楼栋 Block
	private String       roomUnit             ;//单元/座/号楼 Unit
	private String       roomNo               ;//房号 Room
	private Integer      buildingType         ;//楼盘类型 (1:一手房源,2:二手房源)
	private String       applyRemark          ;//申请理由
    private List<PicturesBean> pictures             ;//认购/买卖合同图片集
    /**
     * Unlike the boxed fields above, brokerId is a primitive, so an unset value reads as 0 rather
     * than null.
     */
    private int          brokerId;
    private String       completedCustomerName; //完成阶段 经纪人那边点击正式保存,申请时  用
    private String       completedPhoneNumber; //完成阶段 经纪人那边点击正式保存,申请时  用

	/**
	 * Explicit no-argument constructor: boxed fields start null, brokerId starts at 0, and the
	 * setters fill in the rest.
	 */
	public SubmitApplyPostBean() {
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setBuildingId(Integer buildingId) {
		this.buildingId = buildingId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public void setRecommendId(Integer recommendId) {
		this.recommendId = recommendId;
	}

	public void setOrderNo(Long orderNo) {
		this.orderNo = orderNo;
	}

	public void setApplyType(Integer applyType) {
		this.applyType = applyType;
	}

	public void setApplyRemark(String applyRemark) {
		this.applyRemark = applyRemark;
	}

	public void setVisitType(Integer visitType) {
		this.visitType = visitType;
	}

	public void setIsOnBuilding(Integer isOnBuilding) {
		this.isOnBuilding = isOnBuilding;
	}

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public void setBuildingType(Integer buildingType) {
        this.buildingType = buildingType;
    }

    public void setAmount(Double amount) {
        // Keeps amount when AbPreconditions.checkNotNullRetureBoolean accepts it and otherwise
        // stores 0. Because the ternary mixes Double with int, its result is a primitive double
        // that gets boxed again. A rejected argument is therefore stored as 0.0, never as null.
        this.amount = AbPreconditions.checkNotNullRetureBoolean(amount) ? amount : 0;
    }
    public void setRoomBlock(String roomBlock) {
        this.roomBlock = roomBlock;
    }

    public void setRoomUnit(String roomUnit) {
        this.roomUnit = roomUnit;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setDealArea(Double dealArea) {
        // Follows the same rule as setAmount: an accepted area is stored as given, and a rejected
        // one becomes 0.0.
        this.dealArea = AbPreconditions.checkNotNullRetureBoolean(dealArea) ? dealArea : 0;
    }

    public void setAttachPreDealApplyId(Integer attachPreDealApplyId) {
        this.attachPreDealApplyId = attachPreDealApplyId;
    }

    public void setConsultantId(Integer consultantId) {
        this.consultantId = consultantId;
    }

    public void setPictures(List<PicturesBean> pictures) {
        this.pictures = pictures;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public String getCompletedCustomerName() {
        return completedCustomerName;
    }

    public void setCompletedCustomerName(String completedCustomerName) {
        this.completedCustomerName = completedCustomerName;
    }

    public String getCompletedPhoneNumber() {
        return completedPhoneNumber;
    }

    public void setCompletedPhoneNumber(String completedPhoneNumber) {
        this.completedPhoneNumber = completedPhoneNumber;
    }
}
