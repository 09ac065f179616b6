package com.kakao.club.enums;

/**
* 接口：发布状态
*/
public interface PublishTopicState 
{
	/**
	 * 只发布文字
	 */
	public int PublishOnlyText = 1;
	
	/**
	 * 拍照发布
	 */
	public int PublishFromCamera = 2;
	
	/**
	 * 从相册发布
	 */
	public int PublishFromPhotos = 3;
	
	/**
	 * 从聊天记录发布
	 */
	public int PublishFromTalk = 4;
	
	/**
	 * 从视频发布
	 */
	public int PublishFromVideo = 5;
}
