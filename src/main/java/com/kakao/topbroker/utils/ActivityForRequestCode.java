/*
 * Groups the int codes that screens pass when starting one another for a result (a 4xx block and a
 * 3xx block) and four result-style codes, all distinct from one another within this class.
 */
package com.kakao.topbroker.utils;

public class ActivityForRequestCode {

	public static final int REQUEST_NEW_PASSWORD = 400;
	public static final int REQUEST_NAME = 401;
	public static final int REQUEST_PERSONAL_PROFILE = 402;
	public static final int REQUEST_REFERRER = 403;
	public static final int REQUEST_COMPANY = 404;
	public static final int REQUEST_MYBUILDING_UNLOGIN = 405;
	public static final int REQUEST_EMAIL = 406;
	public static final int REQUEST_WECHAT = 407;
	public static final int REQUEST_QQ = 408;
	public static final int REQUEST_EDIT_COMPANY_NAME = 409;
	public static final int REQUEST_EDIT_QR_CODE = 410;
	/**
	 * The 3xx block keeps these request codes apart from the 4xx block above, so a caller that
	 * checks codes from both blocks can tell them apart.
	 */
	public static final int REQUEST_EDIT_CUSTOMER = 300;
	public static final int REQUEST_CUSTOMER_DETAILS= 301;
    public static final int REQUEST_FOLLOW_CUSTOMER = 302;

	public static final int REQUEST_SELECT_BUILDS = 303;
	public static final int REQUEST_SELECT_CUSTOMER = 304;
	public static final int REQUEST_FROM_CONTACT = 305;

	/**
	 * These four result values (101, 201, 120, 130) match none of the request codes above; 101
	 * also appears as ConfigMe.INTERNET_DOWN, which is a separate constant.
	 */
	public static final int RESULT__FROM_CONTACT = 101;//返回联系人
	public static final int RESULT_FROM_ALBUM = 201;//返回相册
	public static final int RESULTCITYCODE = 120;//返回城市列表
	public static final int SEARCH_CITY_CODE = 130;//返回热门城市列表
}
