/*
 * Serializable description of an attachment type: name, description, attachment type, series
 * number, URL, file type, status, a required flag, upload count and module code, plus an isupload
 * flag. All accessors read and write their own field directly, without checks.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class SfdTypeCodeInfo implements Serializable {

	private String Name;
	private String Description;
	private int AttachmentType;
	private String SeriesNumber;
	private String AttachmentURL;
	private String FileType;
	private int Status;
	private boolean IsMust;
	private int UploadCount;
	/**
	 * moduleCode, like the other int fields, reads 0 until its setter is called.
	 */
	private int moduleCode;

	/**
	 * The isupload accessors are declared above their field; as a primitive boolean it reads false
	 * until setIsupload(true) is called.
	 */
	public boolean isupload() {
		return isupload;
	}

	public void setIsupload(boolean isupload) {
		this.isupload = isupload;
	}

	private boolean isupload;

	public int getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(int moduleCode) {
		this.moduleCode = moduleCode;
	}

	/**
	 * isMust and isIsMust both return the same IsMust field, so either name gives the same result;
	 * setIsMust is its only setter.
	 */
	public boolean isMust() {
		return IsMust;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setAttachmentType(int attachmentType) {
		AttachmentType = attachmentType;
	}

	public void setSeriesNumber(String seriesNumber) {
		SeriesNumber = seriesNumber;
	}

	public void setAttachmentURL(String attachmentURL) {
		AttachmentURL = attachmentURL;
	}

	public void setFileType(String fileType) {
		FileType = fileType;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * setIsMust is the only way to change the value that both isMust and isIsMust return.
	 */
	public void setIsMust(boolean isMust) {
		IsMust = isMust;
	}

	public void setUploadCount(int uploadCount) {
		UploadCount = uploadCount;
	}

	public String getName() {
		return Name;
	}

	public String getDescription() {
		return Description;
	}

	public int getAttachmentType() {
		return AttachmentType;
	}

	public String getSeriesNumber() {
		return SeriesNumber;
	}

	public String getAttachmentURL() {
		return AttachmentURL;
	}

	public String getFileType() {
		return FileType;
	}

	public int getStatus() {
		return Status;
	}

	public boolean isIsMust() {
		return IsMust;
	}

	public int getUploadCount() {
		return UploadCount;
	}
}
