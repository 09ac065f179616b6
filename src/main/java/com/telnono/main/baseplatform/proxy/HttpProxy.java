/*
 * Sends requests for the older xUtils-based endpoints. Each method loads the parameters into
 * HttpNewUtils, then asks it for the request, and returns the xUtils HttpHandler. Ordinary
 * endpoints go through httpRequest, gateway endpoints through httpGatewayRequest, and uploads
 * through httpRequestHasFile. The params map held here is shared with the caller, and httpRequest
 * adds the broker id to it.
 */
package com.telnono.main.baseplatform.proxy;

import android.content.Context;

import com.common.support.utils.UserCache;
import com.lidroid.xutils.http.HttpHandler;
import com.telnono.main.baseplatform.interfaces.HttpInterface;
import com.telnono.main.baseplatform.util.HttpNewUtils;

import java.io.File;
import java.util.Map;

/**
 * 旧接口（xUtils方式）的请求代理：装参数后交给HttpNewUtils发送，结果由HttpNewUtils发到handler。
 * com.kakao.topbroker.proxy.HttpProxy的完整版
 */
public class HttpProxy implements HttpInterface {

    private HttpNewUtils httpNewUtils;
    /**
     * A raw Map, because gateway calls may carry non-String values. hasObjectValue inspects it to
     * choose the JSON path.
     */
    private Map params;
    private Context context;

    /**
     * @param params Map<String,String>，或网关json接口的Map<String,Object>
     */
    public HttpProxy(HttpNewUtils httpNewUtils, Map params, Context context) {
        this.httpNewUtils = httpNewUtils;
        this.params = params;
        this.context = context;
    }

    /**
     * 带经纪人id（BrokerKid，未登录为"0"）的表单请求
     */
    @Override
    public HttpHandler<String> httpRequest(boolean isConstabtInfo) {
        String brokerId = UserCache.getInstance().getBrokerID();
        // This writes into the caller's map. An empty broker id, meaning not logged in, is sent as
        // "0"; any other id is sent unchanged.
        params.put("BrokerKid", "".equals(brokerId) ? "0" : brokerId);
        httpNewUtils.loadParams(params, false);
        return httpNewUtils.httpRequest(false);
    }

    /**
     * 只带给定参数的表单请求（登录等）
     */
    public HttpHandler<String> httpRequest(Map<String, String> params) {
        // This overload uses its argument, not the stored params, and adds no broker id.
        httpNewUtils.loadParams(params, false);
        return httpNewUtils.httpRequest(false);
    }

    /**
     * 网关请求，参数按请求方式放进json body或query
     */
    public HttpHandler<String> httpGatewayRequest() {
        // Example: {"page": 1} holds an Integer, so it takes the object path; {"name": "a"} holds
        // only Strings and takes the string path.
        if (hasObjectValue()) {
            httpNewUtils.loadGatewayObjectParams(params);
        } else {
            httpNewUtils.loadGatewayParams(params);
        }
        return httpNewUtils.httpGatewayRequest();
    }

    /**
     * 带文件的表单请求
     */
    public HttpHandler<String> httpRequestHasFile(Map<String, String> params, Map<String, File> files) {
        // The file map is handed to HttpNewUtils twice, once stored and once with the form fields,
        // before the request is built.
        httpNewUtils.setFileMap(files);
        httpNewUtils.loadParamsWithFile(params, false, files);
        return httpNewUtils.httpRequest(false);
    }

    private boolean hasObjectValue() {
        for (Object value : params.values()) {
            // Null values are ignored. One value of any non-String type is enough to return true.
            if (value != null && !(value instanceof String)) {
                return true;
            }
        }
        return false;
    }
}
