/*
 * Robolectric tests, run under StubServerRunner, that drive the app's request stack against
 * StubServer along the paths the screens use. Before each test, setUp starts the server and sets
 * an ASCII app name and a logged-out plugin. The Recorder subscriber collects each onNext and
 * commonCall result and polls the main looper until commonCall marks it finished; in these tests
 * that call carries null on success and the error on failure. One test goes through HttpNewUtils
 * and HttpProxy with a Handler instead. The last test points the gateway address at a socket that
 * drops every connection, then restores the address.
 */
package com.kakao.topbroker.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.hostconfigure.HttpAddress;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.http.exception.ApiException;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.bean.version6.NewsDetails;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.kakao.topbroker.vo.CityItem;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/**
 * The network layer against the stand-in server: a Retrofit facade call, the error paths a
 * NetSubscriber sees (business code with the server's message, dropped connection), and the
 * legacy HttpNewUtils/HttpProxy path.
 */
@RunWith(StubServerRunner.class)
public class NetworkLayerTest {

    @Before
    public void setUp() {
        StubServer.startOnce();
        // OkHttp takes only ASCII header values, and SignInterceptor puts the app name into the
        // User-Agent: the Chinese app_name that App passes fails every request (reported to its owner)
        BaseLibConfig.appName = "broker";
        // the request headers' login state; App sets it from AbUserCenter once that is in the build
        if (BaseLibConfig.mExtPluginImpl == null) {
            // The plugin is installed only when none is set, so one left by another test class is
            // kept; this one returns empty tokens and a logged-out tag.
            BaseLibConfig.mExtPluginImpl = new BaseLibConfig.IExtPlugin() {
                public String getAccessToken() {
                    return "";
                }

                public String getUserToken() {
                    return "";
                }

                public String getGeolocation() {
                    return "";
                }

                public boolean getLoginTag() {
                    return false;
                }
            };
        }
    }

    /** collects what a NetSubscriber gets, as the screens' anonymous subscribers do */
    static class Recorder<T> extends NetSubscriber<T> {
        /**
         * Every onNext result, in order of arrival.
         */
        final List<KKHttpResult<T>> results = new ArrayList<>();
        /**
         * Each commonCall argument: null when a request ended in success, the Throwable when it
         * failed.
         */
        final List<Throwable> commonCalls = new ArrayList<>();
        /**
         * Set by commonCall, which ends each request in these tests, and polled by await.
         */
        boolean finished;

        @Override
        public void onNext(KKHttpResult<T> result) {
            results.add(result);
        }

        @Override
        public void commonCall(Throwable e) {
            // The base handling runs first, so the test sees what a screen's subscriber would.
            super.commonCall(e);
            commonCalls.add(e);
            finished = true;
        }

        /**
         * Waits up to 10 seconds, idling the main looper every 10 ms so that callbacks queued
         * there get to run, and fails the test if commonCall never came.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!finished && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("request did not finish", finished);
        }
    }

    @Test
    public void facadeCallDeliversTheServersDataToOnNext() throws Exception {
        // LocationCityHelper: the city nearest to the device's location
        Map<String, String> location = new HashMap<>();
        location.put("latitude", "31.2");
        location.put("longitude", "121.5");
        Recorder<CityItem> subscriber = new Recorder<>();
        // Subscribes through the app's own helper, the one the screens use, instead of calling
        // subscribe directly.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getLocationCity(location), subscriber);
        subscriber.await();

        assertEquals(1, subscriber.results.size());
        assertEquals("上海", subscriber.results.get(0).getData().getCityName());
        assertEquals(101, subscriber.results.get(0).getData().getCityId());
        // Even a success ends in commonCall, with null as its argument.
        assertNull(subscriber.commonCalls.get(0));
    }

    @Test
    public void businessErrorReachesTheErrorPathWithTheServersMessage() throws Exception {
        // MyArticleFragment: the detail of an article that no longer exists
        Recorder<NewsDetails> subscriber = new Recorder<>();
        // applyCommonTransform turns the server's error code into an ApiException, which reaches
        // commonCall instead of onNext.
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .getNewsDetail(987654321L)
                .compose(Transform.<NewsDetails>applyCommonTransform())
                .subscribe(subscriber);
        subscriber.await();

        assertTrue(subscriber.results.isEmpty());
        // The cast fails the test if anything other than an ApiException arrives.
        ApiException apiException = (ApiException) subscriber.commonCalls.get(0);
        assertEquals(ApiException.NO_DATA, apiException.getResultCode());
        assertEquals("数据不存在", apiException.getMessage());
        // The server's message is also shown as a toast, as a user would see it.
        assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legacyGatewayRequestReachesTheHandler() throws Exception {
        // the xUtils-era path the older screens take: HttpNewUtils through HttpProxy, answer by Handler
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        Map<String, String> location = new HashMap<>();
        location.put("latitude", "30.3");
        location.put("longitude", "120.2");
        Context context = RuntimeEnvironment.getApplication();
        // 7 is the what code the answer carries back, checked below; the type token tells the
        // parser to build a KResponseResult of CityItem.
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, location, HttpRequest.HttpMethod.GET,
                AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/city/getLocationCity",
                7, handler, new TypeToken<KResponseResult<CityItem>>() {
                }.getType());
        new HttpProxy(httpNewUtils, location, context).httpGatewayRequest();
        // The same polling as Recorder.await, ending as soon as a message arrives.
        long end = System.currentTimeMillis() + 10000;
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, messages.size());
        assertEquals(7, messages.get(0).what);
        KResponseResult<CityItem> result = (KResponseResult<CityItem>) messages.get(0).obj;
        assertEquals(0, result.getCode());
        // The coordinates differ from the facade test's, and so does the city that comes back.
        assertEquals("杭州", result.getData().getCityName());
    }

    @Test
    public void droppedConnectionReachesCommonCall() throws Exception {
        // a server that closes every connection as soon as it is made
        final ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!dropping.isClosed()) {
                    try (Socket socket = dropping.accept()) {
                        // A linger time of zero makes the close reset the connection instead of
                        // ending it normally, so the client sees a failed exchange rather than an
                        // empty answer.
                        socket.setSoLinger(true, 0);
                    } catch (IOException e) {
                        // accept throws once the finally block closes the socket, which ends the
                        // thread.
                        return;
                    }
                }
            }
        });
        acceptor.start();
        // The current address is kept so it can be put back.
        HttpAddress address = AppProfile.getHttpAddress();
        HttpAddress droppingAddress = new HttpAddress();
        droppingAddress.setGatewayUrl("http://127.0.0.1:" + dropping.getLocalPort() + "/");
        AppProfile.setHttpAddress(droppingAddress);
        try {
            Recorder<NewsDetails> subscriber = new Recorder<>();
            // The service is created after the swap, so its request goes to the dropping socket.
            BaseBrokerApiManager.getInstance().create(ContentService.class)
                    .getNewsDetail(1L)
                    .compose(Transform.<NewsDetails>applyCommonTransform())
                    .subscribe(subscriber);
            subscriber.await();

            assertTrue(subscriber.results.isEmpty());
            // Any non-null error passes; the exact exception type depends on how the client
            // reports the reset.
            assertTrue(subscriber.commonCalls.get(0) != null);
        } finally {
            // Restoring the address keeps later tests on StubServer, and closing the socket stops
            // the acceptor.
            AppProfile.setHttpAddress(address);
            dropping.close();
        }
    }
}
