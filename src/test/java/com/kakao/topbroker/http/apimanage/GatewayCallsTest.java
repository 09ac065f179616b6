/*
 * Tests, run under StubServerRunner, that call the app's Retrofit interfaces through
 * BaseBrokerApiManager and block for each answer with toBlocking().first(). Before each test,
 * setUp installs a plugin that reads the accessToken field. Requests therefore go out without a
 * token until loginWithSentCode stores the one a login returns, and because JUnit builds a new
 * instance per test, each test starts logged out. loginWithSentCode asks for a code, reads the
 * code StubServer recorded for that phone and logs in with it. The open-city load through
 * GlobalData answers by callback, which the test polls for, and the server is stopped once after
 * all tests.
 */
package com.kakao.topbroker.http.apimanage;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.common.bean.get.LoginInfoBean;
import com.common.support.commonhttp.GlobalData;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.http.exception.ApiException;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.google.gson.Gson;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.CustomerAddResultDTO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerAppFormVO;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerFormVOBean;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.bean.version6.NewsItem;
import com.kakao.topbroker.bean.version6.NewsSearch;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.kakao.topbroker.bean.version6.UserNewsVO;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.vo.CityItem;
import com.telnono.main.baseplatform.interfaces.ACallBack;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/**
 * The app's own network layer (BaseBrokerApiManager, its OkHttp client with the signing and cache
 * interceptors, Retrofit interfaces, beans and result mapping) against the stand-in server at the
 * gateway address the app loaded from address.txt.
 */
@RunWith(StubServerRunner.class)
public class GatewayCallsTest {

    /**
     * Read by the plugin on each request; empty means logged out.
     */
    private String accessToken = "";
    private final BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();

    @Before
    public void setUp() {
        StubServer.startOnce();
        // what AbUserCenter hands the base library once it is in the build
        BaseLibConfig.mExtPluginImpl = new BaseLibConfig.IExtPlugin() {
            public String getAccessToken() {
                return accessToken;
            }

            public String getUserToken() {
                return "";
            }

            public String getGeolocation() {
                return "";
            }

            public boolean getLoginTag() {
                // The login tag follows the token: it is true only once a login has stored one.
                return !accessToken.isEmpty();
            }
        };
        // OkHttp takes only ASCII header values: the User-Agent that SignInterceptor builds from the
        // app name fails with the Chinese app_name the App passes (reported to the App's owner)
        BaseLibConfig.appName = "broker";
    }

    /**
     * Logs in with a code and returns the login data without storing the token.
     * applyNormalTransform turns a refused login into an ApiException thrown from
     * toBlocking().first(), and serverErrorsReachTheCallerWithTheirMessage relies on that.
     */
    private LoginInfoBean login(String phone, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("appcode", "app_broker");
        params.put("getLoginToken", "true");
        return api.create(UserApi.class).Login(params)
                .compose(Transform.<LoginInfoBean>applyNormalTransform()).toBlocking().first().getData();
    }

    private LoginInfoBean loginWithSentCode(String phone) {
        BrokerLoginCode bean = new BrokerLoginCode();
        bean.setVoiceMsg(false);
        bean.setAppcode("app_broker");
        bean.setPhone(phone);
        KKHttpResult<Boolean> sent = api.create(IMineApi.class).sendBrokerLoginCode(bean)
                .compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        // The server must confirm the send before the code it recorded is read.
        assertTrue(sent.getData());
        // startOnce hands back the running server, whose record holds the code just sent to this
        // phone.
        LoginInfoBean info = login(phone, StubServer.startOnce().codeSentTo(phone));
        // The token is stored after login, so every later call in the same test carries it.
        accessToken = info.getAccessToken();
        return info;
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void codeLoginThenBrokerInfo() {
        // The phone carries the +86 prefix; the broker id and name checked below belong to that
        // account.
        LoginInfoBean info = loginWithSentCode("+8613800000001");
        assertEquals("1001", info.getBrokerID());
        assertFalse(info.getLoginToken().isEmpty());

        KKHttpResult<BrokerDetailBean> broker = api.create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first();
        assertEquals("王晓明", broker.getData().getBrokerName());
        assertEquals(1001, broker.getData().getBrokerId());
        // The wrapper's server time is filled in along with the data.
        assertFalse(broker.getServerTime().isEmpty());
    }

    @Test
    public void launcherLocatesTheCity() {
        Map<String, String> where = new HashMap<>();
        where.put("longitude", "121.47");
        where.put("latitude", "31.23");
        // No login happens first, so the city lookup goes out with an empty token.
        CityItem city = api.create(IMineApi.class).getLocationCity(where)
                .compose(Transform.<CityItem>applyNormalTransform()).toBlocking().first().getData();
        assertEquals("上海", city.getCityName());
        assertEquals(101, city.getCityId());
    }

    @Test
    public void launcherLoadsTheOpenCities() throws InterruptedException {
        final List<CityItem> cities = new ArrayList<>();
        // GlobalData delivers its load through a callback rather than a returned observable.
        GlobalData.getInstance().getOpenCityList(RuntimeEnvironment.getApplication(), new ACallBack() {
            @Override
            public void onSuccess() {
                // getData is untyped here and is cast to the city list that the load delivers.
                cities.addAll((List<CityItem>) getData());
            }

            @Override
            public void onError(String err) {
            }
        });
        // the answer comes on the io thread and is handed on on the main looper
        waitFor(() -> !cities.isEmpty());
        assertEquals(3, cities.size());
        assertEquals("杭州", cities.get(0).getCityName());
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirMessage() {
        try {
            // 000000 is not the code that was sent, so the login is refused with the server's
            // message.
            login("+8613800000001", "000000");
            fail();
        } catch (ApiException e) {
            assertEquals("验证码错误或已失效", e.getMessage());
        }
        // no token: the re-login code, which the app answers with a new log-in
        try {
            // No login has happened in this test, so accessToken is still empty and getBroker goes
            // out without a token.
            api.create(IMineApi.class).getBroker()
                    .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first();
            fail();
        } catch (ApiException e) {
            assertEquals(4002, e.getResultCode());
        }
    }

    @Test
    public void customerAddedIsInTheNextList() {
        // A second phone is used, so the customer list starts empty and then holds only the
        // customer added here.
        loginWithSentCode("+8613800000002");
        BrokerCustomerFormVOBean form = new BrokerCustomerFormVOBean();
        form.setCustomerName("钱女士");
        form.setGender(0);
        form.setBrokerCustomerPhone(Collections.singletonList(new PhonesBean("13611112222", 1)));
        BrokerCustomerAppFormVO customer = new BrokerCustomerAppFormVO();
        customer.setBrokerCustomerFormVO(form);
        customer.setDemandType(1);
        BrokerServiceApi service = api.create(BrokerServiceApi.class);
        // as TestApi.addCustomer sends the form the screen built
        service.addCustomer(api.getJsonRequestBody(new Gson().toJson(customer)))
                .compose(Transform.<CustomerAddResultDTO>applyNormalTransform()).toBlocking().first();

        // First page, no filter: the customer just added is read back with its phone.
        List<BrokerCustomer> mine = service.getCustomerListV6(1, null)
                .compose(Transform.<List<BrokerCustomer>>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(1, mine.size());
        assertEquals("钱女士", mine.get(0).getCustomerName());
        assertEquals("13611112222", mine.get(0).getBrokerCustomerPhone().get(0).getPhone());
    }

    @Test
    public void draftAddedIsInTheNextPageOfDrafts() {
        loginWithSentCode("+8613800000001");
        ContentService content = api.create(ContentService.class);
        NewsItem item = new NewsItem();
        item.setTitle("本周新盘");
        item.setSummary("三个新盘开放");
        // Request type 2 on the item and "2" in the search pick the same kind of news, the drafts.
        item.setRequestType(2);
        UserNewsVO added = content.addNews(item)
                .compose(Transform.<UserNewsVO>applyNormalTransform()).toBlocking().first().getData();

        NewsSearch search = new NewsSearch();
        search.setPageIndex(1);
        // With one item per page, the id check passes only if the new draft comes first on page 1.
        search.setPageSize(1);
        search.setRequestType("2");
        List<NewsSearchResult> drafts = content.listMine(search)
                .compose(Transform.<WrapList<NewsSearchResult>>applyNormalTransform()).toBlocking().first().getData().getItems();
        assertEquals(1, drafts.size());
        // The cast makes both sides long, so assertEquals compares values rather than boxed
        // objects.
        assertEquals(added.getId(), (long) drafts.get(0).getId());
        assertEquals("本周新盘", drafts.get(0).getTitle());
    }
}
