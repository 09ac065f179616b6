/*
 * Groups named int constants. Every value in the class is distinct, so a value read back points to
 * exactly one constant.
 */
package com.common.support.utils;

public class ActivityForResultCode {
	
	/**
	 * Values 200 to 224 are all taken, with 209 declared before 208. A new constant should use a
	 * number not already listed anywhere in the class.
	 */
	public static final int REQUEST_MAP_WHICH_BACK=200;
	public static final int REQUEST_MAP_TO_ACTION_FIRST=201;
	public static final int REQUEST_ACTION_GET_BULIDING_TYPE_MARK=202;
	public static final int REQUEST_ACTION_GET_BELONG_MARK=203;
	public static final int REQUEST_ACTION_GET_DESCRIPTION_MARK=204;
	public static final int REQUEST_ACTION_GET_COMMISSION=205;
	public static final int REQUEST_ACTION_GET_PAY_METHOD=206;
	public static final int REQUEST_ACTION_GET_SIGNATORY=207;
    public static final int REQUEST_ACTION_GET_INTENTIONAL_DESCRIPTION =209;	

	public static final int REQUEST_EDIT_BACKTO_DETAIL=208;
	public static final int REQUEST_DO_PUBLIC_HOUSE=210;
	public static final int REQUEST_HELPER_ADD_SECOND_SALE=211;
	public static final int REQUEST_HELPER_ADD_SECOND_RENT=212;
	public static final int REQUEST_ORDERDETAIL_TO_COMMENT=213;
	public static final int REQUEST_REMARK_TO_ADD_HOUSE=214;
	public static final int REQUEST_ORDER_GET_READ_COUNT=215;
	public static final int REQUEST_DETAIL_PATTERN_REFRESH=216;
	public static final int REQUEST_PATTERN_LIST_REFRESH=217;
	public static final int REQUEST_OEDER_IS_CLOSED=218;
	public static final int REQUEST_OEDER_GET_QRCODE=219;
	public static final int REQUEST_OEDER_FINISH_QRCODE=220;
	public static final int REQUEST_HELPER_REFRESH=221;
	public static final int PICK_PHOTO_TAG_RESULT = 222;
	public static final int PICK_CONTRACT_RESULT = 223;
	public static final int REQUEST_ADD_VIILLAGE_MORE_INFO = 224;

	/**
	 * A second run from 231 to 241, which continues below with 238 to 241. Numbers 225 to 230 are
	 * unused in this class.
	 */
	public static final int REQUEST_FROM_CUSTOMER_LIST=231;
	public static final int RESULT_FROM_CUSTOMER_LIST=232;
	public static final int REQUEST_FROM_SELECT_BUILDINGS=233;
	public static final int REQUEST_FROM_SEARCH_BUILDING=234;
	public static final int REQUEST_FROM_CHOOSE_CASE=235;
	public static final int REQUEST_FROM_ADD_CUSTOMER_SUCCESS=236;
	public static final int REQUEST_FROM_SEARCH_CUSTOMES=237;

	/**
	 * These lie outside both runs: 101 and 305 here, and 123, 1 and 2 further down. A new value
	 * must be checked against them as well.
	 */
	public static final int RESULT__FROM_CONTACT = 101;
	public static final int REQUEST_FROM_CONTACT = 305;
	public static final int REQUEST_GET_ROOM_INFO = 238;


	public static final int REQUEST_HOUSE_TAKE_PHOTO_REQUEST = 239;
	public static final int REQUEST_FROM_ADD_ESTATE_VISIT_SUCCESS = 240;

	public static final int REQUEST_SEARCH_MATCHED_SECOND_HOUSE = 241;

    public static final int PICK_PHOTO_RESULT = 123;
    public static final int FROM_HOUSE_TO_BROKERDETAIL=1;
    public static final int TAKE_PHOTO_REQUEST = 2;
}
