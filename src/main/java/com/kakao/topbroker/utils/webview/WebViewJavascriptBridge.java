/*
 * Two-way message bridge between a WebView page and native code. The constructor enables
 * JavaScript, exposes NativeInterface to the page and installs its own WebViewClient and
 * WebChromeClient; each time a page finishes loading, BRIDGE_JS is injected. Page calls arrive
 * through NativeInterface.send, move to the UI thread, and are routed by handleMessageFromJs to a
 * named WVJBHandler or, when there is no name, to defaultHandler. Replies and native calls go back
 * out through dispatchToJs. Page and chrome events are forwarded to the optional listeners, which
 * may be set or replaced at any time.
 */
package com.kakao.topbroker.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 与原生互调的桥。
 * 页面加载完后注入 window.WebViewJavascriptBridge：H5 用 callHandler(name, data, callback) 调原生
 * registerHandler 注册的方法，原生处理完通过 WVJBResponseCallback 把结果（转成 JSON）回给 H5 的
 * callback；原生也可以 callHandler 调 H5 用 registerHandler 注册的方法。
 * 消息格式：{handlerName, data, callbackId} / {responseId, responseData}。
 */
public class WebViewJavascriptBridge {
    private static final String TAG = "WebViewJsBridge";
    /**
     * The injected script calls send on an object of this exact name, so the two must stay in
     * step.
     */
    private static final String INTERFACE_NAME = "_WebViewJavascriptBridgeNative";

    /**
     * 注入页面的 JS：H5 侧的桥对象，页面通过 document 事件 WebViewJavascriptBridgeReady 得知可用
     */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(msg){" + INTERFACE_NAME + ".send(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "send:function(data,cb){this.callHandler(null,data,cb);},"
            + "_handleMessageFromJava:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var f=callbacks[m.responseId];if(f){f(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h){h(m.data,r);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Activity activity;
    private final WebView webView;
    /**
     * Receives messages that have no handlerName, such as those from the script's send(data, cb).
     * It may be null, in which case such messages are logged and dropped.
     */
    private final WVJBHandler defaultHandler;
    private final boolean debug;
    /**
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * Both listeners are optional; every forwarding callback checks them for null.
     */
    private CustomWebViewClientListener webViewClientListener;
    private CustomChromeClientListener chromeClientListener;

    /**
     * Replaces any clients already set on the WebView; a later setWebViewClient call elsewhere
     * would remove the step that injects the script.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(Activity activity, WebView webView, WVJBHandler defaultHandler, boolean debug) {
        this.activity = activity;
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        this.debug = debug;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeInterface(), INTERFACE_NAME);
        webView.setWebViewClient(new BridgeWebViewClient());
        webView.setWebChromeClient(new BridgeChromeClient());
    }

    public void setWebViewClientListener(CustomWebViewClientListener listener) {
        this.webViewClientListener = listener;
    }

    public void setChromeClientListener(CustomChromeClientListener listener) {
        this.chromeClientListener = listener;
    }

    /**
     * Null names or handlers are ignored. Handlers may be registered after the page loads, because
     * lookup happens per message.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * 原生是否注册了这个方法（H5 用来判断能力）
     */
    public boolean isHandlerExits(String handlerName) {
        // Checks only the named map; defaultHandler is not counted.
        return handlers.containsKey(handlerName);
    }

    /**
     * 调用 H5 注册的方法，不带参数也不要结果
     */
    public void callHandler(String handlerName) {
        // No callbackId is added, so the page handler receives a no-op reply function and nothing
        // comes back to native.
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        dispatchToJs(message);
    }

    private void dispatchToJs(JsonObject message) {
        // gson.toJson on the JSON text produces a quoted, escaped JS string literal, for example
        // {"a":1} becomes "{\"a\":1}", which the page's _handleMessageFromJava then parses. The
        // leading guard makes the call do nothing if the script has not been injected yet.
        final String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromJava("
                + gson.toJson(message.toString()) + ");";
        log("send to js: " + message);
        // evaluateJavascript must run on the UI thread, so the call is posted, and handlers may
        // reply from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * 处理 H5 发来的一条消息
     */
    void handleMessageFromJs(String json) {
        log("receive from js: " + json);
        JsonObject message;
        try {
            // Malformed JSON, or valid JSON that is not an object such as a bare number, makes
            // Gson throw a RuntimeException, and the message is dropped.
            message = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            log("bad message: " + json);
            return;
        }
        JsonElement callbackId = message.get("callbackId");
        // The callbackId is echoed back as responseId, so the script can find and run the callback
        // it stored under that id.
        WVJBResponseCallback responseCallback = callbackId == null || callbackId.isJsonNull()
                ? null : new JsResponseCallback(callbackId.getAsString());
        JsonElement nameElement = message.get("handlerName");
        String handlerName = nameElement == null || nameElement.isJsonNull() ? null : nameElement.getAsString();
        // Unnamed messages go to defaultHandler, and named ones only to the map. An unknown name
        // is logged and dropped, and the page's callback is never answered.
        WVJBHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            log("no handler for " + handlerName);
            return;
        }
        JsonElement data = message.get("data");
        // Primitive data is passed as its plain text, for example the string abc without quotes or
        // the number 5 as "5". Objects and arrays are passed as JSON text, and missing or
        // JSON-null data as null.
        String dataString = data == null || data.isJsonNull() ? null
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        try {
            // Handlers always receive a non-null callback. A RuntimeException from a handler is
            // logged here rather than escaping the UI-thread runnable.
            handler.handle(dataString, responseCallback == null ? new NoResponseCallback() : responseCallback);
        } catch (RuntimeException e) {
            Log.e(TAG, "handler " + handlerName + " failed", e);
        }
    }

    /**
     * Message contents reach logcat only when debug is true.
     */
    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private class NativeInterface {
        @JavascriptInterface
        public void send(final String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }

    /**
     * 把结果回给 H5 的 callback
     */
    private class JsResponseCallback implements WVJBResponseCallback {
        private final String callbackId;

        JsResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void callback(Object data) {
            JsonObject message = new JsonObject();
            message.addProperty("responseId", callbackId);
            // toJsonTree turns any object, such as a map, bean, string or null, into JSON, so the
            // page callback receives structured data.
            message.add("responseData", gson.toJsonTree(data));
            dispatchToJs(message);
        }
    }

    /**
     * Given to handlers when the page expects no reply, so handlers can call callback without
     * checking.
     */
    private static class NoResponseCallback implements WVJBResponseCallback {
        @Override
        public void callback(Object data) {
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener this returns false, and the WebView loads the URL itself.
            return webViewClientListener != null && webViewClientListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewClientListener != null) {
                webViewClientListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected after every finished load, because each new document starts without the
            // bridge object; the script's own guard skips setup if it already exists.
            view.loadUrl(BRIDGE_JS);
            if (webViewClientListener != null) {
                webViewClientListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures reach the listener; errors for subresources are ignored.
            if (request.isForMainFrame() && webViewClientListener != null) {
                webViewClientListener.onReceivedError();
            }
        }
    }

    private class BridgeChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (chromeClientListener != null) {
                chromeClientListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClientListener != null) {
                chromeClientListener.onReceivedTitle(title);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // With no listener this returns false, meaning no new window was created.
            return chromeClientListener != null
                    && chromeClientListener.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (chromeClientListener != null) {
                chromeClientListener.onShowCustomView(view, callback);
            } else {
                // With no listener to show the full-screen view, the WebView is told at once that
                // the view is hidden.
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            if (chromeClientListener != null) {
                chromeClientListener.onHideCustomView();
            }
        }

        /**
         * 老系统的隐藏回调（Android 4.1-4.4），没有 @Override
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (chromeClientListener != null) {
                chromeClientListener.openFileChooser(valueCallback, acceptType);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // With no listener this returns false, leaving the chooser to the WebView's default
            // handling.
            return chromeClientListener != null
                    && chromeClientListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * data is the message data as text or null. Only the first jsCallback call reaches the page,
     * because the script deletes its stored callback after using it.
     */
    public interface WVJBHandler {
        void handle(String data, WVJBResponseCallback jsCallback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * shouldOverrideUrlLoading's result is handed straight back to the WebView; the other three
     * methods receive only the event.
     */
    public interface CustomWebViewClientListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted();

        void onPageFinished();

        void onReceivedError();
    }

    /**
     * For the boolean methods, the listener's return value is handed straight back to the WebView.
     */
    public interface CustomChromeClientListener {
        void onProgressChanged(int newProgress);

        void onReceivedTitle(String title);

        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }
}
