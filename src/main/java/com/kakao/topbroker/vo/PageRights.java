/*
 * Maps one row of the page_rights table to an object through xUtils annotations: @Table names the
 * table and each @Column names the column that a field is stored in. It extends EntityBase, and
 * every field is a String with a plain getter and setter, with no checks or conversions, so null
 * or empty values pass through unchanged.
 */
package com.kakao.topbroker.vo;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "page_rights")
public class PageRights extends EntityBase {

	private String forbid;
	private String logout;
	@Column(column = "pageName")
	private String pageName;
	@Column(column = "freeAudit")
	private String freeAudit;
	@Column(column = "freePass")
	private String freePass;
	@Column(column = "freeDeny")
	private String freeDeny;
	/**
	 * The columns from freeAudit to dimissoned are free-form strings; the class attaches no format
	 * or meaning to their values.
	 */
	@Column(column = "normal")
	private String normal;
	@Column(column = "dimissoning")
	private String dimissoning;
	@Column(column = "dimissoned")
	private String dimissoned;
	@Column(column = "remark")
	private String remark;
	
	public String getForbid() {
		return forbid;
	}

	public void setForbid(String forbid) {
		this.forbid = forbid;
	}

	public String getLogout() {
		return logout;
	}

	public void setLogout(String logout) {
		this.logout = logout;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getFreeAudit() {
		return freeAudit;
	}

	public void setFreeAudit(String freeAudit) {
		this.freeAudit = freeAudit;
	}

	public String getFreePass() {
		return freePass;
	}

	public void setFreePass(String freePass) {
		this.freePass = freePass;
	}

	public String getFreeDeny() {
		return freeDeny;
	}

	public void setFreeDeny(String freeDeny) {
		this.freeDeny = freeDeny;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getDimissoning() {
		return dimissoning;
	}

	public void setDimissoning(String dimissoning) {
		this.dimissoning = dimissoning;
	}

	public String getDimissoned() {
		return dimissoned;
	}

	public void setDimissoned(String dimissoned) {
		this.dimissoned = dimissoned;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
