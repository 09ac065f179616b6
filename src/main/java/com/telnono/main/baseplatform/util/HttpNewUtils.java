/*
 * Builds and sends HTTP requests to a gateway-style API and delivers each parsed result to an
 * Android Handler as a Message whose what is the caller's id. The constructors store the URL,
 * method, form parameters and response type. The load methods fill an xUtils RequestParams with a
 * body or query and with gateway headers, including a signature over the URL, a body hash, the
 * date and a broker key. httpRequest sends through OkHttp and builds its request only from
 * initParasMap, urlParamsMap, jsonObject and fileMap. httpRequest1 sends requestParams through
 * xUtils HttpUtils, with optional database caching. Both paths show and dismiss a loading dialog
 * on an Activity. Both retry once through reInitialRequest when the server reports a timestamp
 * error, sharing retryTimes and lastIsPost.
 */
package com.telnono.main.baseplatform.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.DBCacheConfig;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.OkHttpUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.enums.KHttpResponseStatus;
import com.telnono.main.baseplatform.interfaces.HttpInterface;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.telnono.main.baseplatform.vo.MessageCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;

public class HttpNewUtils implements HttpInterface {

    /**
     * Log tag for the xUtils path's onFailure and onSuccess logging.
     */
    private static final String TAG = "HttpNewUtils";

    /**
     * Created lazily by the load methods if null. It supplies the body and query string hashed
     * into the signature and is sent only by httpRequest1; the OkHttp path never reads it.
     */
    private RequestParams requestParams;

    private Context context;

    private HttpUtils httpUtils;

    /**
     * Created only when a context is given; it makes the loading dialog and is what dimissDialog
     * dismisses.
     */
    private CustomDialog.Builder builder;

    private String requestUrl;

    /**
     * Becomes Message.what for every result. httpRequest1 also resolves it with context.getString
     * in its logs, where a non-resource id only raises a caught NotFoundException.
     */
    private int id;

    /**
     * Every result is posted here with no null check, so a null handler fails when a response
     * arrives.
     */
    private Handler handler;

    /**
     * Target type given to JsonParseUtils.jsonToObject for each response body.
     */
    private Type responseType;

    /**
     * When non-null, getNetWorkType picks JSON unless files are set, and getJson serialises this
     * object as the request body.
     */
    private Object jsonObject;

    /**
     * Always a fresh HashMap owned by this instance. It gives the GET query, the POST form, the
     * FILE multipart fields and the parameters reloaded by reInitialRequest.
     */
    private Map<String,String> initParasMap;

    /**
     * Defaults to 0. A response code equal to it shows no error toast, and a 601 response only
     * goes through normal handling when this is 601.
     */
    private int ignoreCode;

    /**
     * Defaults to GET. httpRequest1 overwrites it with POST when called with isPost false, so the
     * change persists for later calls.
     */
    private HttpRequest.HttpMethod method=HttpRequest.HttpMethod.GET;

    //是否显示加载动画
    private boolean isLoading=true;

    //是否缓存
    private boolean isCache=false;

    /**
     * Only the values are used, each appended as a path segment in the map's iteration order; the
     * keys are ignored.
     */
    private Map<String,String> urlParamsMap;

    /**
     * Body component of the signature whenever no body text is hashed.
     */
    public static final String EMPTY_SIGN="00000000000000000000000000000000";

    /**
     * 错误重新执行次数
     */
    private int retryTimes = 0;

    /**
     * isPost of the last httpRequest call, reused when the request is sent again.
     */
    private boolean lastIsPost = true;


    /**
     * Body encodings for the OkHttp path; getNetWorkType picks one and generateRequest builds the
     * body for it.
     */
    public enum NetWorkType {

        GET ("GET"),
        POST("POST"),
        JSON("JSON"),
        FILE("FILE");

        private final String value;

        NetWorkType(String value) {
            this.value = value;
        }

        /**
         * Returns the label given to the constant, for example "JSON".
         */
        @Override
        public String toString() {return value;}
    }

    //文件的表单
    private Map<String,File>fileMap=new HashMap<>();


    /**
     * A non-empty map makes getNetWorkType choose FILE, which outranks JSON and form; null or
     * empty turns file upload off.
     */
    public void setFileMap(Map<String, File> fileMap) {
        this.fileMap = fileMap;
    }

    /**
     * Always POST, with the caller supplying ready-built RequestParams; their body fields are sent
     * as the form.
     */
    public HttpNewUtils(Context context, RequestParams requestParams, String requestUrl, int id, Handler handler, Type responseType) {
        // Copies the ready-made body fields into initParasMap so the OkHttp path and
        // reInitialRequest send the same form.
        this.requestParams = requestParams;
        this.initParasMap = new HashMap<>();
        for (NameValuePair pair : requestParams.getBodyParams())
            this.initParasMap.put(pair.getName(), pair.getValue());
        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = responseType;
        this.httpUtils = new HttpUtils();
        // The method is fixed to POST here regardless of later load calls, until setMethod or
        // httpRequest1 changes it.
        this.method = HttpRequest.HttpMethod.POST;
        if (context != null)
            this.builder = new CustomDialog.Builder(context);
        initCache();
    }

    /**
     * The list is only checked for null and is not stored, so initParasMap stays empty. A null
     * list throws IllegalArgumentException after the other fields are set but before the cache is
     * set up.
     */
    public HttpNewUtils(Context context, List list, HttpRequest.HttpMethod method, String requestUrl, int id, Handler handler, Type type) {
        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = type;
        this.method = method;
        this.initParasMap = new HashMap<>();
        if (context != null)
            this.builder = new CustomDialog.Builder(context);
        if (list == null) {
            throw new IllegalArgumentException("参数不能为空");
        } else {
            httpUtils = new HttpUtils();
        }
        initCache();
    }


    /**
     * Stores a copy of initParasMap, so later changes to the caller's map do not affect this
     * request.
     */
    public HttpNewUtils(Context context,Map<String,String> initParasMap,
                        HttpRequest.HttpMethod method, String requestUrl,
                        int id, Handler handler, Type responseType) {

        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = responseType;
        this.method = method;
        this.initParasMap = new HashMap<>();

        this.initParasMap .putAll(initParasMap);
        if (context != null)
            this.builder = new CustomDialog.Builder(context);
        if (initParasMap == null) {
            throw new IllegalArgumentException("参数不能为空");
        } else {
            httpUtils = new HttpUtils();
        }
        initCache();
    }

    /**
     * Like the previous constructor, but also keeps urlParamsMap by reference for path segments,
     * so the caller's later edits to that map do show.
     */
    public HttpNewUtils(Context context,Map<String,String> urlParamsMap,Map<String,String> initParasMap,
                        HttpRequest.HttpMethod method, String requestUrl,
                        int id, Handler handler, Type responseType) {

        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = responseType;
        this.method = method;
        this.urlParamsMap=urlParamsMap;

        this.initParasMap = new HashMap<>();

        this.initParasMap .putAll(initParasMap);
        if (context != null)
            this.builder = new CustomDialog.Builder(context);
        if (initParasMap == null) {
            throw new IllegalArgumentException("参数不能为空");
        } else {
            httpUtils = new HttpUtils();
        }
        initCache();
    }


    /**
     * Setting a non-null object switches the OkHttp path to a JSON body unless a file map is set.
     */
    public void setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Sets up a JSON body from the map, appends the urlParamsMap values to requestUrl and then
     * signs. The body entity must be set before addGatewaySystemParams runs, because the signature
     * hashes it.
     */
    public void loadGatewayObjectParams(Map<String, Object> map) {
        this.jsonObject = map;
        if (requestParams == null)
            requestParams = new RequestParams();

        requestParams.setInogreParas(getIgnores());

        if (urlParamsMap != null) {
            StringBuffer sb = new StringBuffer();

            sb.append(requestUrl);

            for(String key:urlParamsMap.keySet()) {

                // A slash is added only when missing, so a base URL ending in "/" does not get a
                // double slash.
                if(!sb.toString().endsWith("/"))
                    sb.append("/");

                sb.append(urlParamsMap.get(key));

            }
            requestUrl = sb.toString();

        }

        try {
            String json = new Gson().toJson(map);
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        requestParams.setContentType("application/json");

        addGatewaySystemParams(false);
    }


    /**
     * For POST the map becomes jsonObject and a JSON body, so the OkHttp path also sends JSON. For
     * GET it only becomes query parameters on requestParams. Any other method adds neither, yet
     * the content type is still set to JSON.
     */
    public void loadGatewayParams(Map<String, String> map) {
        if(method== HttpRequest.HttpMethod.POST)
        this.jsonObject = map;

        if (requestParams == null)
            requestParams = new RequestParams();

        requestParams.setInogreParas(getIgnores());

        if (method== HttpRequest.HttpMethod.POST) {

            try {
                String json = new Gson().toJson(map);
                requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if(method== HttpRequest.HttpMethod.GET){

            Set<String> keys = map.keySet();
            for (String key : keys) {
                requestParams.addQueryStringParameter(key, map.get(key));
            }

        }
        requestParams.setContentType("application/json");

        addGatewaySystemParams(false);
    }


    /**
     * POST puts every entry into the form body and any other method puts it into the query string.
     * ignoreBody is passed on so the signature can leave out the body hash.
     */
    public void loadParams(Map<String, String> map, boolean ignoreBody) {

        if (requestParams == null)
            requestParams = new RequestParams();

        requestParams.setInogreParas(getIgnores());

        Set<String> keys = map.keySet();
        for (String key : keys) {
            if(method== HttpRequest.HttpMethod.POST)
                requestParams.addBodyParameter(key, map.get(key));
            else
                requestParams.addQueryStringParameter(key, map.get(key));
        }

        addGatewaySystemParams(ignoreBody);
    }

    /**
     * The list is serialised into requestParams only for POST; jsonObject is left unchanged, so
     * the OkHttp path sends its own body instead of this list.
     */
    public void loadListParams(List list) {

        if (requestParams == null)
            requestParams = new RequestParams();

        requestParams.setInogreParas(getIgnores());

        if(method== HttpRequest.HttpMethod.POST) {
            try {
                String json = new Gson().toJson(list);
                requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        requestParams.setContentType("application/json");

        addGatewaySystemParams(false);
    }

    /**
     * Adds the gateway headers to requestParams and sets the user agent on httpUtils. The body and
     * query must already be in place because the signature reads them.
     */
    private void addGatewaySystemParams(boolean ignoreBody) {

        String accessToken = BaseLibConfig.mExtPluginImpl.getAccessToken();
        // The time string is read once and used for both the Date header and the signature, so the
        // two always match.
        String time = AbStdDateUtils.getCurrentTimeZone();

        requestParams.setHeader("Authorization", accessToken);
        requestParams.setHeader("Gateway-Version", "1");// 网关版本号
        requestParams.setHeader("Date", time);
        requestParams.setHeader("Signature", getGatewaySignV4(ignoreBody, time));

        requestParams.setHeader("Disable-Function","Cookie");//不带cookie
        String geolocation = "";
        if(BaseLibConfig.mExtPluginImpl!=null){
            geolocation = BaseLibConfig.mExtPluginImpl.getGeolocation();
        }
        requestParams.setHeader("Geolocation", geolocation);//地理坐标

        // The Consumer-Key header depends on whether the configured build type is exactly
        // "release".
        if ("release".equals(BaseLibConfig.buildTyte)) {
            //正式环境
            requestParams.setHeader("Consumer-Key", "YOUR_RELEASE_CONSUMER_KEY");
        } else {
            //非正式环境 Consumer-Key
            requestParams.setHeader("Consumer-Key", "YOUR_PRE_CONSUMER_KEY");
        }

        httpUtils.setUserAgent(getUserAgent());//设置UA
    }

    /**
     * Result is "v4:" + MD5(lowercased URL name + body part + time + broker key). The body part is
     * EMPTY_SIGN when there is no entity or ignoreBody is true, or when the read text is empty. It
     * is "" when the entity returns a null stream, and otherwise the MD5 of the body text. An
     * IOException while reading leaves EMPTY_SIGN.
     */
    private String getGatewaySignV4(boolean ignoreBody, String time) {

        String brokerKey = Constant.Key.BROKER;

        HttpEntity entity = requestParams.getEntity();
        String httpBody = EMPTY_SIGN;
        if (entity != null && !ignoreBody) {
            try {

                if (requestParams.getEntity().getContent() != null) {
                    String jsonStr = convertStreamToString(requestParams.getEntity().getContent());
                    if(!TextUtils.isEmpty(jsonStr)){
                        httpBody = MD5Util.stringToMD5(jsonStr);
                    }

                } else {
                    httpBody = "";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String result = "v4:" +
                MD5Util.stringToMD5(getUrlNameV4(requestUrl).toLowerCase()
                        + httpBody + time + brokerKey);

        return result;
    }

    /**
     * Reads all lines and joins them with "\n", then drops the single trailing "\n". For example,
     * "a\r\nb\n" comes back as "a\nb", and an empty stream gives "". The stream is always closed
     * and read with the platform default charset.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            // Both indexes exist only if at least one line was read. In that case the last "\n" is
            // always the final character, so it is removed.
            int end = sb.indexOf("\n");//返回第一次出现的指定子字符串在此字符串中的索引。未找到返回-1
            int lastIndex = sb.lastIndexOf("\n");//返回指定子字符串在此字符串中最右边出现处的索引。未找到返回-1
            if (end != -1 && lastIndex == (sb.length() - 1)) {
                //去除最后的\n字符串
                sb.delete(sb.lastIndexOf("\n"), sb.lastIndexOf("\n") + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Example result: "MyApp/2.1 (Android 10;Linux) ART/1.0.0 (Pixel; walleye) TopsV5". The
     * runtime is "ART" for SDK levels above 20 and "Dalvik" otherwise.
     */
    private String getUserAgent() {
        final String TOPS_USER_AGENT_SCHEMA = "%s/%s (%s;%s) %s/%s (%s; %s) %s";
        String androidVersion = "Android " + android.os.Build.VERSION.RELEASE;
        String osVersion = "Linux";
        String runTime = (android.os.Build.VERSION.SDK_INT > 20) ? "ART" : "Dalvik";
        String rtVersion = "1.0.0";
        String bundle = "TopsV5";
        return String.format(TOPS_USER_AGENT_SCHEMA,
                BaseLibConfig.appName,
                BaseLibConfig.version,
                androidVersion, osVersion,
                runTime, rtVersion,
                android.os.Build.MODEL, android.os.Build.DEVICE, bundle);

    }

    private String getUrlNameV4(String url) {

        if(url==null)
            return "";

        String result="";

        int index=url.indexOf("?");

        // A "?" at index 0 is not treated as a query start, because only index > 0 cuts the
        // string.
        if(index>0) {

            url=url.substring(0,index);

        }

        String[] paras=url.split("//");

        result=paras[paras.length-1];

        Log.d("paras",result);

        // Query parameters are taken from requestParams rather than from the URL text, so they
        // must be loaded before signing.
        if(requestParams!=null && AbPreconditions.checkNotEmptyList(requestParams.getQueryStringParams())) {
                result += "?"+URLEncodedUtils.format(requestParams.getQueryStringParams(), "UTF-8");
        }

        return result;
    }


    /**
     * Always signs with the body left out, whatever ignoreBody says, and then adds the files to
     * requestParams after signing. These files reach only the xUtils path; the OkHttp path uploads
     * the fileMap field set through setFileMap.
     */
    public void loadParamsWithFile(Map<String, String> map, boolean ignoreBody,Map<String,File> fileMap) {

        loadParams(map, true);

        if(fileMap!=null){

            Set<String>keys=fileMap.keySet();
            for(String key:keys){

                requestParams.addBodyParameter(key,fileMap.get(key));

            }

        }

    }

    /**
     * Like loadParamsWithFile, but each stream is sent with its length from lengthMap under the
     * fixed file name "temp.jpg". Nothing is added unless both maps are non-null.
     */
    public void loadParamWithStream(Map<String, String> map, boolean ignoreBody,Map<String,InputStream> streamMap,Map<String,Integer> lengthMap) {

        loadParams(map, true);

        if(streamMap!=null && lengthMap!=null){

            Set<String>keys=streamMap.keySet();
            for(String key:keys){

                requestParams.addBodyParameter(key,streamMap.get(key),lengthMap.get(key),"temp.jpg");

            }

        }

    }


    /**
     * Builds a new list on each call with the five parameter names passed to setInogreParas. Four
     * of them are the common form fields that generateRequest adds for POST.
     */
    private List<String> getIgnores() {

        List<String> list = new ArrayList<>();

        list.add("sign");
        list.add("time");
        list.add("ak");
        list.add("agent");
        list.add("app");
        return list;
    }

    /**
     * http接口数据库缓存
     */
    public void initCache() {

        httpUtils.sHttpDbCache.setDbCacheConfig(new DBCacheConfig());

        String token = BaseLibConfig.mExtPluginImpl.getAccessToken();

        if (!TextUtils.isEmpty(token)) {

            String cacheDbName = token + ".db";

            if (httpUtils.sHttpDbCache.getDb() == null) {

                httpUtils.sHttpDbCache.setDb(DbUtils.create(BaseLibConfig.context, cacheDbName));

            }
        }

    }

    /**
     * Returns null in every case; the result arrives only through handler. OkHttp callbacks run
     * off the main thread, and the dialog work is posted to the UI thread. lastIsPost is saved
     * first so a timestamp retry resends with the same choice.
     */
    @Override
    public HttpHandler<String> httpRequest(boolean isPost) {

        lastIsPost = isPost;
        final NetWorkType networkType = getNetWorkType(isPost);

        // The loading dialog appears only for an Activity that is not finishing and only while
        // isLoading is true.
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()) {
                        if (isLoading) {
                            CustomDialog dialog = builder.createLoadingDialog2("");
                            dialog.show();
                            VdsAgent.showDialog(dialog);
                        }
                    }
                }
            });
        }
        Call call = getOkHttpClient().newCall(generateRequest(networkType));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                dimissDialog();
                e.printStackTrace();
                KResponseResult kResponseResult = new KResponseResult();
                kResponseResult.setCode(KHttpResponseStatus.ERR_RESPONSE);

                if (context != null) {
                    kResponseResult.setMessage(context.getResources().getString(R.string.network_weak));

                    ToastUtils.showMessage(context, context.getResources().getString(R.string.network_weak));
                }
                Message message = new Message();
                message.what = id;
                message.obj = kResponseResult;
                handler.sendMessage(message);

            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                dimissDialog();

                // The body is parsed whatever the HTTP status, so a non-JSON error page goes
                // straight to jsonToObject.
                KResponseResult kResponseResult = JsonParseUtils.jsonToObject(response.body().string(), responseType);

                //校验时间
                if (kResponseResult.getCode() == KHttpResponseStatus.ERR_TIMETAMP && retryTimes < 1) {//校验接口调用时间一次
                    retryTimes++;
                    AbStdDateUtils.saveChangeTime(kResponseResult.getServerTime());
                    ToastUtils.showMessage(context, "正在校验时间...");
                    reInitialRequest();//校验成功之后继续请求
                    return;
                }
                retryTimes = 0;//校验时间接口请求成功之后重置为0

                // 针对未登录被挤、bak_token过期被挤时，登录界面的登录接口
                // 调用接口的时候，会出现601代码，要区分这个code对待
                if (kResponseResult.getCode() == 601 && 601 != getIgnoreCode()) {
                    ToastUtils.showMessage(context, kResponseResult.getMessage());
                    return;
                }

                if (kResponseResult.getCode() != KHttpResponseStatus.OK) {

                    //收到被T时发出消息
                    if (kResponseResult.getCode() == KHttpResponseStatus.ERR_NOLOGIN) {

                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setCmd(ITranCode.ACT_SYS_LOGINOUT);
                        TViewWatcher.newInstance().notifyAll(baseResponse);

                        return;

                    }

                    String msg = kResponseResult.getMessage();
                    // The toast is skipped for an empty message, a code in the ignore list or a
                    // code equal to ignoreCode. Messages over 50 characters are replaced by a
                    // generic server warning.
                    if (!"".equals(kResponseResult.getMessage()) && !MessageCode.mIgnoreMessageList.contains(kResponseResult.getCode())) {//通过屏蔽message集合控制是否忽略toast的显示
                        if (getIgnoreCode() != kResponseResult.getCode()) {
                            if (!StringUtil.isNullOrEmpty(msg) && msg.length() > 50) {
                                ToastUtils.showMessage(context, context.getString(R.string.http_warn_server));
                            } else {
                                ToastUtils.showMessage(context, kResponseResult.getMessage());
                            }

                        }
                    }
                }

                // Only HTTP 2xx responses reach the handler; other statuses end after any toast.
                if (response.isSuccessful()) {
                    Message message = new Message();
                    message.what = id;
                    message.obj = kResponseResult;
                    handler.sendMessage(message);
                }
            }
        });
        return null;
    }

    /**
     * Precedence is FILE, then JSON, then POST, then GET. With method GET, isPost true gives GET
     * and isPost false gives POST; a POST method always gives at least POST.
     */
    private NetWorkType getNetWorkType(boolean isPost) {
        NetWorkType networkType = NetWorkType.GET;


        if (method == HttpRequest.HttpMethod.POST || !isPost) {
            networkType = NetWorkType.POST;
        }

        if(jsonObject != null){
            networkType = NetWorkType.JSON;
        }

        if(fileMap != null && fileMap.keySet().size() > 0){
            networkType = NetWorkType.FILE;
        }

        return networkType;
    }

    //获取OkHttpClient实例
    public OkHttpClient getOkHttpClient() {
        return OkHttpUtils.getInstance().getOkHttpClient();
    }


    /**
     * The "imcompitable" header is always added. No gateway headers from requestParams are copied
     * into this request.
     */
    public Request generateRequest(NetWorkType netWorkType) {
        Request.Builder builder = new Request.Builder();
        builder.header("imcompitable", "xtuils");
        builder.url(requestUrl);

        if (netWorkType == NetWorkType.GET) {
            StringBuffer sb = new StringBuffer();
            sb.append(requestUrl);

            // Path segments are appended here from urlParamsMap in iteration order, in the same
            // way as loadGatewayObjectParams.
            if(urlParamsMap!=null) {

                for(String key:urlParamsMap.keySet()){

                    if(!sb.toString().endsWith("/"))
                    sb.append("/");
                    sb.append(urlParamsMap.get(key));

                }

            }

            if(initParasMap!=null) {


                // Keys are appended as given and values go through Uri.encode. The counter leaves
                // off the last "&". For example, {a:"1 2", b:"x"} gives "?a=1%202&b=x", in HashMap
                // order.
                if(initParasMap.keySet().size()>0)
                    sb.append("?");

                int x=0;

                for(String key:initParasMap.keySet()){
                    x++;

                    String value=Uri.encode(initParasMap.get(key));

                    if(x<initParasMap.keySet().size()){
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        sb.append("&");
                    }
                    else {
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                    }
                }

            }
            builder.url(sb.toString());

        }

        else if (netWorkType == NetWorkType.POST) {
            // With a null initParasMap no body is attached, so the builder stays a GET despite the
            // POST type.
            if (initParasMap != null) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();

                for (String s : initParasMap.keySet()) {
                    formBodyBuilder.add(s, initParasMap.get(s));
                }

                //添加app共通参数
                formBodyBuilder.add("app", "app_broker");
                formBodyBuilder.add("agent", "android");
                formBodyBuilder.add("ak", BaseLibConfig.mExtPluginImpl.getAccessToken());
                formBodyBuilder.add("time", OauthSignUtils.getCorrectionTime());

                RequestBody requestBody = formBodyBuilder.build();
                builder.post(requestBody);
            }
        }
        else if(netWorkType == NetWorkType.JSON){
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getJson());
            builder.post(body);
        }
        else if(netWorkType == NetWorkType.FILE){
            // Each file becomes a part named "file" typed image/png, whatever its key in fileMap;
            // the form fields follow as plain parts.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);

            if(fileMap != null){
                for (String key:fileMap.keySet()){
                    File file = fileMap.get(key);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
                }
            }

            if(initParasMap != null){
                for (String key: initParasMap.keySet()){
                    multipartBuilder.addFormDataPart(key, initParasMap.get(key));
                }
            }

            RequestBody requestBody = multipartBuilder.build();
            builder.post(requestBody);
        }

        return builder.build();
    }

    /**
     * Falls back to an empty string, so a JSON request without an object sends an empty body.
     */
    private String getJson() {
        String json = "";
        if(jsonObject != null){
            json = AbJsonParseUtils.getJsonString(jsonObject);
        }
        return json;
    }


    /**
     * Sends requestParams through xUtils and returns its HttpHandler. Unlike httpRequest, any HTTP
     * 200 or cached response is posted to the handler, with an ETag, when present, attached in the
     * message data.
     */
    public HttpHandler<String> httpRequest1(final boolean isPost) {

        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()) {
                        if (isLoading) {
                            CustomDialog dialog = builder.createLoadingDialog2("");
                            dialog.show();
                            VdsAgent.showDialog(dialog);
                        }
                    }
                }
            });
        }

        //请求缓存
        if(isCache)
            httpUtils.setCache(true);
        else
            httpUtils.setCache(false);

        // Used only by onFailure; onSuccess builds its own message.
        final Message message = new Message();

        if(isPost==false)
            method= HttpRequest.HttpMethod.POST;

        return httpUtils.send(method, requestUrl, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String strMsg) {


                dimissDialog();


                try {
                    LogUtils.e(TAG, "onFailure (" + context.getString(id) + ")→" + strMsg);
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }

                LogUtils.e(TAG, "getExceptionCode -- " + e.getExceptionCode());

                try {
                    LogUtils.e(TAG, "onFailure HttpException (" + context.getString(id) + ")→" + e.getMessage());
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }

                KResponseResult kResponseResult = new KResponseResult();

                // Exception code 0 is treated as a network failure. A 304 is passed on with code
                // 304 and no toast, and every other code becomes ERR_DEFAULT with a generic error
                // toast.
                if (e.getExceptionCode() == 0) {

                    kResponseResult.setCode(KHttpResponseStatus.ERR_RESPONSE);

                    kResponseResult.setMessage(context.getResources().getString(R.string.network_weak));

                    ToastUtils.showMessage(context, context.getResources().getString(R.string.network_weak));

                } else if (e.getExceptionCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {

                    kResponseResult.setCode(HttpURLConnection.HTTP_NOT_MODIFIED);

                } else {
                    kResponseResult.setCode(KHttpResponseStatus.ERR_DEFAULT);

                    kResponseResult.setMessage(context.getResources().getString(R.string.request_error));

                    ToastUtils.showMessage(context, context.getResources().getString(R.string.request_error));

                }

                message.what = id;
                message.obj = kResponseResult;

                handler.sendMessage(message);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                dimissDialog();

                KResponseResult kResponseResult;

                // A cached result counts as success even without a 200 status code.
                if(responseInfo.statusCode == HttpURLConnection.HTTP_OK || responseInfo.isCache) {

                    try {
                        LogUtils.i(TAG, "onSuccess + isCache(" + responseInfo.isCache + ")--(" + context.getString(id) + ")→" + responseInfo.result);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    // When the body fails the format check the method returns and the handler gets
                    // no message.
                    if(!JsonParseUtils.checkReturnJsonFormat(context, responseInfo)) {//返回数据为null或者为空格

                        return;

                    }

                    // Handling from here matches httpRequest: one timestamp retry, the 601 rule,
                    // the logout broadcast and the toast filtering.
                    kResponseResult = JsonParseUtils.jsonToObject(responseInfo.result, responseType);

                    //校验时间
                    if (kResponseResult.getCode() == KHttpResponseStatus.ERR_TIMETAMP && retryTimes < 1) {//校验接口调用时间一次
                        retryTimes++;
                        AbStdDateUtils.saveChangeTime(kResponseResult.getServerTime());
                        ToastUtils.showMessage(context, "正在校验时间...");
                        reInitialRequest();//校验成功之后继续请求
                        return;
                    }
                    retryTimes = 0;//校验时间接口请求成功之后重置为0

                    // 针对未登录被挤、bak_token过期被挤时，登录界面的登录接口
                    // 调用接口的时候，会出现601代码，要区分这个code对待
                    if (kResponseResult.getCode() == 601 && 601 != getIgnoreCode()) {
                        ToastUtils.showMessage(context, kResponseResult.getMessage());
                        return;
                    }

                    if (kResponseResult.getCode() != KHttpResponseStatus.OK) {

                        //收到被T时发出消息
                        if (kResponseResult.getCode() == KHttpResponseStatus.ERR_NOLOGIN) {

                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.setCmd(ITranCode.ACT_SYS_LOGINOUT);
                            TViewWatcher.newInstance().notifyAll(baseResponse);

                            return;

                        }

                        String msg = kResponseResult.getMessage();
                        if (!"".equals(kResponseResult.getMessage()) && !MessageCode.mIgnoreMessageList.contains(kResponseResult.getCode())) {//通过屏蔽message集合控制是否忽略toast的显示
                            if (getIgnoreCode() != kResponseResult.getCode()) {
                                if (!StringUtil.isNullOrEmpty(msg) && msg.length() > 50) {
                                    ToastUtils.showMessage(context, context.getString(R.string.http_warn_server));
                                } else {
                                    ToastUtils.showMessage(context, kResponseResult.getMessage());
                                }

                            }
                        }
                    }


                } else {

                    // A non-200 status that is not from the cache is reported as a network
                    // failure, with the message text but no toast.
                    kResponseResult = new KResponseResult();

                    kResponseResult.setCode(KHttpResponseStatus.ERR_RESPONSE);

                    kResponseResult.setMessage(context.getResources().getString(R.string.network_weak));

                }


                Message message = new Message();
                message.what = id;
                message.obj = kResponseResult;


                // If several ETag headers arrive, each replaces the bundle and the last one wins.
                if (responseInfo.getAllHeaders() != null) {
                    for (Header header : responseInfo.getAllHeaders()) {

                        if (header.getName().equals("ETag")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("ETag", header.getValue());
                            message.setData(bundle);

                        }
                    }
                }


                handler.sendMessage(message);
            }

            @Override
            public void onStopped() {
                super.onStopped();
            }
        });
    }


    /**
     * Passes isPost true, so the stored method decides between GET and a form POST unless a JSON
     * object or files are set.
     */
    public HttpHandler<String> httpGatewayRequest() {
        return httpRequest(true);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    /**
     * The dismissal is posted to the UI thread and skipped when the Activity is destroyed (checked
     * only on API 17 and above) or finishing.
     */
    private void dimissDialog() {
        if(context!=null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run() {
                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN&&((Activity) context).isDestroyed())
                        return;

                    if(context!=null && !((Activity) context).isFinishing()){

                        if(builder!=null)
                            builder.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The signature reads requestUrl, so it has to be set before any load method for the signature
     * to match the URL sent.
     */
    public void setUrl(String requestUrl){
        this.requestUrl = requestUrl;
    }

    /**
     * 重新发起请求
     */
    private void reInitialRequest() {
        if (initParasMap != null)
            loadParams(initParasMap, false);
        httpRequest(lastIsPost);
    }

    public int getIgnoreCode() {
        return ignoreCode;
    }

    /**
     * Sets the response code whose error toast is suppressed; setting it to 601 also lets 601
     * responses reach normal handling.
     */
    public void setIgnoreCode(int ignoreCode) {
        this.ignoreCode = ignoreCode;
    }

    /**
     * Changes the method read by the load methods, getNetWorkType and httpRequest1; set it before
     * loading parameters so they go into the body or query as intended.
     */
    public void setMethod(HttpRequest.HttpMethod method){
        this.method = method;
    }


}
