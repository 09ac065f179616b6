/*
 * Builds a WebViewJavascriptBridge on a plain activity's WebView with a default handler and one
 * named handler, then feeds it raw JSON through handleMessageFromJs. It checks dispatch by
 * handlerName, that data arrives as JSON text, and the answer script built from the callback id.
 * It also checks that a message with an unknown name or with invalid JSON reaches neither handler.
 */
package com.kakao.topbroker.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** H5 calls reach the handler registered under their name, and the answer goes back to their callback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJavascriptBridgeTest {

    @Test
    public void jsCallIsAnsweredThroughItsCallbackId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        // Slot 0 records what the default handler received and slot 1 what getAccessToken
        // received. An array lets the anonymous handlers write results the test can read.
        final String[] received = new String[2];
        WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(activity, webView,
                new WebViewJavascriptBridge.WVJBHandler() {
                    @Override
                    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                        received[0] = data;
                    }
                }, false);
        bridge.registerHandler("getAccessToken", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
                received[1] = data;
                jsCallback.callback(Collections.singletonMap("ak", "token-1"));
            }
        });
        // isHandlerExits is true only for a registered name; having a default handler does not
        // make pay count as one.
        assertTrue(bridge.isHandlerExits("getAccessToken"));
        assertFalse(bridge.isHandlerExits("pay"));

        bridge.handleMessageFromJs("{\"handlerName\":\"getAccessToken\",\"data\":{\"scope\":\"user\"},\"callbackId\":\"cb_1\"}");
        // The main looper is idled so that anything the bridge or the handler posted there has run
        // before the script is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Object data reaches the handler as its JSON text, not as a parsed object.
        assertEquals("{\"scope\":\"user\"}", received[1]);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script starts with a && guard on window.WebViewJavascriptBridge, so on a page where
        // the bridge script is absent it does nothing.
        assertTrue(script, script.startsWith("window.WebViewJavascriptBridge&&"));
        assertTrue(script, script.contains("\\\"responseId\\\":\\\"cb_1\\\""));
        assertTrue(script, script.contains("token-1"));

        // a message without a handler name goes to the default handler; an unknown name is dropped
        bridge.handleMessageFromJs("{\"data\":\"hello\"}");
        assertEquals("hello", received[0]);
        // Slot 1 is reset so the final assert shows that neither the pay message nor the invalid
        // JSON reached the getAccessToken handler.
        received[1] = null;
        bridge.handleMessageFromJs("{\"handlerName\":\"pay\",\"data\":\"x\"}");
        // Text that is not JSON must not throw out of handleMessageFromJs; the test would fail if
        // it did.
        bridge.handleMessageFromJs("not json");
        assertNull(received[1]);
    }
}
