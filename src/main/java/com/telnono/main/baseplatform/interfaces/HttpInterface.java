/*
 * Contract for starting an HTTP request that returns a String HttpHandler; the flag chooses
 * whether progress is shown.
 */
package com.telnono.main.baseplatform.interfaces;

import com.lidroid.xutils.http.HttpHandler;

public interface HttpInterface {
	HttpHandler<String> httpRequest(boolean isShowProgress);
}
