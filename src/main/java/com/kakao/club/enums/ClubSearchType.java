package com.kakao.club.enums;

/**
 * Plain int codes from 0 to 4 rather than an enum.
 */
public interface ClubSearchType
{
	/**
	 * 综合
	 */
	int ALL = 0;
	
	/**
	* 帖子
	*/
	int POST = 1;
	
	/**
	 * 话题
	 */
	int TOPIC = 2;
	
	/**
	 * 经纪人
	 */
	int BROKERER = 3;
	
	/**
	 * 公司
	 */
	int COMPANY = 4;
}
