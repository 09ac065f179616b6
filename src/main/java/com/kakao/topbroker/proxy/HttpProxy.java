/*
 * Wraps a prepared HttpNewUtils and a caller-owned parameter map. httpRequest adds the current
 * broker ID to the map, loads it and sends the request. httpGatewayRrequest loads the same map,
 * without the broker ID, into the gateway path.
 */
package com.kakao.topbroker.proxy;

import android.content.Context;

import com.common.support.utils.UserCache;
import com.lidroid.xutils.http.HttpHandler;
import com.telnono.main.baseplatform.interfaces.HttpInterface;
import com.telnono.main.baseplatform.util.HttpNewUtils;

import java.util.Map;

public class HttpProxy implements HttpInterface {

	private HttpNewUtils httpNewUtils;
	private Map<String, String> params;
	private Context context;

	public HttpProxy(HttpNewUtils httpNewUtils, Map<String, String> params,Context context) {
		this.httpNewUtils=httpNewUtils;
		this.params=params;
		this.context=context;
	}

	@Override
	public HttpHandler<String> httpRequest(boolean isConstabtInfo) {
		// An empty broker ID is sent as "0", so the BrokerKid key is always present. The caller's
		// map is changed in place.
		if(!UserCache.getInstance().getBrokerID().equals("")){
			params.put("BrokerKid", UserCache.getInstance().getBrokerID());
		}else{
			params.put("BrokerKid","0");
		}
		httpNewUtils.loadParams(params, false);

		return httpNewUtils.httpRequest(false);
	}

	public HttpHandler<String> httpGatewayRrequest() {
		httpNewUtils.loadGatewayParams(params);
		return httpNewUtils.httpGatewayRequest();
	}
}
