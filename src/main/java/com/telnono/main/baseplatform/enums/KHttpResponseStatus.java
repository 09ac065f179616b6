/*
 * Integer codes for server responses, checked by the list screens' checkResult.
 */
package com.telnono.main.baseplatform.enums;

public interface KHttpResponseStatus
{
	int OK = 0;
	int ERR_RESPONSE = 100;
	int ERR_DEFAULT = 2001;
	int ERR_JSON = 601;
	int ERR_NOLOGIN = 4002;
	int ERR_TIMETAMP = 3010;
}
