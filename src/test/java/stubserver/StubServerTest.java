/*
 * Drives StubServer over real HTTP with OkHttp, the way the app's gateway calls reach it, and
 * checks both its seeded data and how each call changes that data. One server is started for the
 * whole class in start and stopped in stop, so each test method sees whatever earlier methods left
 * behind; some tests put state back at their end. Most requests go through call, which sends an
 * optional JSON body and the raw token, then parses the reply as a JSON object whose Code field
 * tells success (0) from failure. Tests that need a broker get a token from login, which reads the
 * SMS code straight from the server.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The stand-in backend's engine and login through HTTP, as the app's gateway calls reach it. */
public class StubServerTest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Set in start and used by login and several tests through codeSentTo, which hands back the
     * code the server issued to a phone number.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = StubServer.startOnce();
    }

    /**
     * Sends one request to BASE_URL plus path. A null json sends no body, which GET needs;
     * otherwise the body is UTF-8 JSON. The token goes into Authorization as is, with no scheme
     * prefix. The HTTP status is not checked: every outcome is read from the parsed object, and a
     * reply that is not a JSON object makes the parse throw.
     */
    private static JsonObject call(String method, String path, String json, String token) throws IOException {
        Request.Builder b = new Request.Builder().url(StubServer.BASE_URL + path)
                .method(method, json == null ? null : RequestBody.create(JSON, json));
        if (token != null) {
            b.header("Authorization", token);
        }
        try (Response r = client.newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * Performs the two-step SMS login: it asks the server to send a code, reads that code from the
     * server, then logs in with it. Both steps must answer Code 0, so a failed login stops the
     * test here rather than later with a missing token.
     */
    private static String login(String phone) throws IOException {
        JsonObject sent = call("POST", "broker-center-api/v1/broker/sendBrokerLoginCode",
                "{\"phone\":\"" + phone + "\",\"appcode\":\"app_broker\",\"voiceMsg\":false}", null);
        assertEquals(0, sent.get("Code").getAsInt());
        String code = server.codeSentTo(phone);
        JsonObject login = call("POST", "oauth/SMS/v1/Login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\",\"appcode\":\"app_broker\"}", null);
        assertEquals(0, login.get("Code").getAsInt());
        return login.getAsJsonObject("Data").get("accessToken").getAsString();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void loginWithIssuedCodeOpensTheBrokersOwnData() throws IOException {
        String token = login("+8613800000001");
        JsonObject broker = call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, token);
        assertEquals(0, broker.get("Code").getAsInt());
        assertEquals("王晓明", broker.getAsJsonObject("Data").get("brokerName").getAsString());
        assertNotNull(broker.get("ServerTime").getAsString());

        // the code is used up; a wrong one is refused with a message the app shows
        JsonObject again = call("POST", "oauth/SMS/v1/Login", "{\"phone\":\"+8613800000001\",\"code\":\"000000\"}", null);
        // Failure comes back as -1 in Code with the user-facing text in Message, not as an HTTP
        // error.
        assertEquals(-1, again.get("Code").getAsInt());
        assertTrue(again.get("Message").getAsString().contains("验证码"));

        // without a valid token: the re-login answer; a new phone logs in as broker "0"
        assertEquals(4002, call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, "stale").get("Code").getAsInt());
        assertEquals(4002, call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, null).get("Code").getAsInt());
        String other = login("+8613900000002");
        // ... registered, bound to no company yet: only its phone is known
        JsonObject bare = call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, other).getAsJsonObject("Data");
        // The +86 country code is dropped: the detail holds the national number only.
        assertEquals(0, bare.get("brokerId").getAsInt());
        assertEquals("13900000002", bare.get("phone").getAsString());
    }

    @Test
    public void newPhoneCompletesInfoThenLogsInAgain() throws IOException {
        String phone = "+8613700000003";
        JsonObject sent = call("POST", "broker-center-api/v1/broker/sendBrokerLoginCode", "{\"phone\":\"" + phone + "\"}", null);
        assertEquals(0, sent.get("Code").getAsInt());
        // The login answer for an unbound phone carries brokerID as the string "0". Its loginFlag
        // and loginToken are kept in info for the ReLogin call near the end.
        JsonObject info = call("POST", "oauth/SMS/v1/Login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}", null).getAsJsonObject("Data");
        assertEquals("0", info.get("brokerID").getAsString());
        String token = info.get("accessToken").getAsString();

        // Binding a name and city turns the unbound account into a broker with a detail record.
        // The reply is not checked, only its effect on the next detail call.
        call("PUT", "broker-center-api/v1/broker/bindBrokerCompany", "{\"brokerName\":\"赵敏\",\"cityId\":\"112\",\"identity\":\"0\"}", token);
        JsonObject broker = call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, token).getAsJsonObject("Data");
        assertEquals("赵敏", broker.get("brokerName").getAsString());
        assertEquals("13700000003", broker.get("phone").getAsString()); // as the seeds: the number, its country code apart

        // a new phone with the code sent to it; the old phone no longer logs in to this broker
        call("POST", "api/v1/broker/sendChangeBrokerPhoneCode", "{\"phone\":\"+8613700000009\"}", token);
        call("POST", "api/v1/broker/changeBrokerPhone", "{\"phone\":\"+8613700000009\",\"verifyCode\":\""
                + server.codeSentTo("+8613700000009") + "\"}", token);
        assertEquals("13700000009", call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, token)
                .getAsJsonObject("Data").get("phone").getAsString());
        call("POST", "broker-center-api/v1/broker/sendBrokerLoginCode", "{\"phone\":\"" + phone + "\"}", null);
        JsonObject old = call("POST", "oauth/SMS/v1/Login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}", null);
        // The old phone now maps to no broker, so logging in with it again answers brokerID "0".
        // The token from before still served the bound broker's detail above.
        assertEquals("0", old.getAsJsonObject("Data").get("brokerID").getAsString());

        // re-login with the stored login token and flag: a new access token, the old one is void
        JsonObject again = call("POST", "oauth/Authorization/ReLogin", "{\"reset\":true,\"flag\":\"" + info.get("loginFlag").getAsString()
                + "\",\"loginToken\":\"" + info.get("loginToken").getAsString() + "\"}", null).getAsJsonObject("Data");
        // brokerId from the detail is compared as a string with brokerID from ReLogin, since the
        // login answers carry it as a string.
        assertEquals(broker.get("brokerId").getAsString(), again.get("brokerID").getAsString());
        assertEquals(4002, call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, token).get("Code").getAsInt());
        String fresh = again.get("accessToken").getAsString();
        assertEquals(0, call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, fresh).get("Code").getAsInt());
        // RemoveAccessToken takes the token in the body without an Authorization header;
        // afterwards that token also answers 4002.
        call("POST", "oauth/Authorization/RemoveAccessToken", "{\"accessToken\":\"" + fresh + "\",\"logOutAction\":\"true\"}", null);
        assertEquals(4002, call("GET", "broker-center-api/v1/broker/getBrokerDetail", null, fresh).get("Code").getAsInt());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws IOException {
        String phone = "+8613800000001";
        String login = "oauth/Authorization/Login";
        // SendPhoneCode records a code for the login name. A wrong code is refused with -1 before
        // the recorded one is used.
        call("POST", "oauth/ForgotPassword/SendPhoneCode", "{\"loginName\":\"" + phone + "\"}", null);
        JsonObject wrong = call("POST", "oauth/ForgotPassword/v1/ChangePassword",
                "{\"loginName\":\"" + phone + "\",\"password\":\"x\",\"code\":\"1\"}", null);
        assertEquals(-1, wrong.get("Code").getAsInt());
        // This changes the password of broker 1001 for the rest of the server's life, so later
        // password logins for that phone must use this hash.
        call("POST", "oauth/ForgotPassword/v1/ChangePassword", "{\"loginName\":\"" + phone
                + "\",\"password\":\"254a4a79ca1f096b3712674ad1bdebda\",\"code\":\"" + server.codeSentTo(phone) + "\"}", null);

        // the legacy password log-in is a form post with the password's MD5
        assertEquals(-1, form(login, "+86 13800000001", "e10adc3949ba59abbe56e057f20f883e").get("Code").getAsInt());
        JsonObject ok = form(login, "+86 13800000001", "254a4a79ca1f096b3712674ad1bdebda");
        assertEquals("1001", ok.getAsJsonObject("Data").get("brokerID").getAsString());
    }

    /**
     * Posts loginName, password and getLoginToken=true as form fields with no token header, then
     * parses the reply as call does.
     */
    private static JsonObject form(String path, String loginName, String password) throws IOException {
        Request req = new Request.Builder().url(StubServer.BASE_URL + path).post(new okhttp3.FormBody.Builder()
                .add("loginName", loginName).add("password", password).add("getLoginToken", "true").build()).build();
        try (Response r = client.newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void articlesPageFilterAndSearch() throws IOException {
        String token = login("+8613800000001");
        String list = "content-centric-api/v1/content_centric/news/listMine";
        // A page size of 2 gives 2 items, then 1, so three type-1 articles exist. count is the
        // total across pages and is equal on both.
        JsonObject first = call("POST", list, "{\"pageIndex\":1,\"pageSize\":2,\"requestType\":\"1\"}", token).getAsJsonObject("Data");
        JsonObject second = call("POST", list, "{\"pageIndex\":2,\"pageSize\":2,\"requestType\":\"1\"}", token).getAsJsonObject("Data");
        assertEquals(2, first.getAsJsonArray("items").size());
        assertEquals(1, second.getAsJsonArray("items").size());
        assertEquals(first.get("count").getAsInt(), second.get("count").getAsInt());
        // newest first
        int a = first.getAsJsonArray("items").get(1).getAsJsonObject().get("id").getAsInt();
        int b = second.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt();
        assertTrue(a > b);

        // With no requestType in the body, exactly one article matches the keyword.
        JsonArray found = call("POST", list, "{\"pageIndex\":1,\"pageSize\":10,\"keyWords\":\"学区\"}", token)
                .getAsJsonObject("Data").getAsJsonArray("items");
        assertEquals(1, found.size());
        assertEquals("滨江学区房选购要点", found.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void addedCustomerIsInTheNextList() throws IOException {
        String token = login("+8613800000001");
        String list = "api/v1/broker/getCustomerListV6?customerType=";
        // customerType 0 lists all of the broker's customers. Its size before the add is the
        // baseline for the count after it.
        int all = call("GET", list + "0", null, token).getAsJsonArray("Data").size();
        // customerId 0 in the form marks a new customer. The reply carries the issued id, which
        // the test expects to be above 2002.
        JsonObject added = call("POST", "api/v1/broker/addCustomer", "{\"demandType\":1,\"brokerCustomerFormVO\":{\"customerId\":0,"
                + "\"customerName\":\"孙先生\",\"gender\":1,\"brokerCustomerPhone\":[{\"phone\":\"13600001111\",\"isPrimary\":1}]}}", token)
                .getAsJsonObject("Data");
        assertTrue(added.get("customerId").getAsInt() > 2002);

        // customerType 1 must list the new customer first.
        JsonArray mine = call("GET", list + "1", null, token).getAsJsonArray("Data");
        assertEquals("孙先生", mine.get(0).getAsJsonObject().get("customerName").getAsString());
        assertEquals(all + 1, call("GET", list + "0", null, token).getAsJsonArray("Data").size());
        // The search finds the customer by the phone number given when it was added.
        JsonArray found = call("GET", "api/v1/broker/getCustomerSearch?pageNo=1&pageSize=10&keyWord=13600001111", null, token)
                .getAsJsonObject("Data").getAsJsonArray("dataList");
        assertEquals(1, found.size());
        // another broker does not see them
        assertEquals(0, call("GET", list + "0", null, login("+8613800000002")).getAsJsonArray("Data").size());
    }

    @Test
    public void recommendedCustomerIsAnOrderOnceABuilding() throws IOException {
        String token = login("+8613800000001");
        // The body is an array of customer entries, each listing buildings. The reply holds one
        // result per building in the order sent, so index 0 is 502 and index 1 is 501.
        String body = "[{\"customerId\":2001,\"buildingIds\":[502,501]}]";
        JsonArray infos = call("POST", "api/v1/broker/postRecommendBuildings2Customer", body, token).getAsJsonArray("Data");
        assertTrue(infos.get(0).getAsJsonObject().get("success").getAsBoolean());
        // Building 501 is refused with an already-reported message while 502 succeeds. Running
        // this test twice on the same server would refuse 502 as well.
        assertTrue(infos.get(1).getAsJsonObject().get("errorDesc").getAsString().contains("已报备"));

        // status=1 lists orders under review. The test expects the first line of the first item to
        // be the new order.
        JsonArray reviewing = call("GET", "api/v1/broker/getOrderList?pageNo=1&pageSize=10&status=1", null, token)
                .getAsJsonObject("Data").getAsJsonArray("items");
        JsonObject line = reviewing.get(0).getAsJsonObject().getAsJsonArray("orderDTOList").get(0).getAsJsonObject();
        assertEquals("钱江湾府", line.get("title").getAsString());
        // orderNo from the list is the orderId for the detail call. The detail also carries
        // recommendId, which completePhone needs.
        JsonObject detail = call("GET", "api/v1/broker/getOrderDetail?orderId=" + line.get("orderNo").getAsString(), null, token).getAsJsonObject("Data");
        assertEquals("陈先生", detail.get("customerName").getAsString());
        assertEquals("待确认", detail.get("statusName").getAsString());
        // the hidden phone is completed on the order the recommendation made
        call("POST", "api/v1/broker/completePhone", "{\"recommendId\":" + detail.get("recommendId").getAsInt() + ",\"phone\":\"139 12341234\"}", token);
        // The phone is stored exactly as sent, space included, and read back from the order
        // detail.
        assertEquals("139 12341234", call("GET", "api/v1/broker/getOrderDetail?orderId=" + line.get("orderNo").getAsString(), null, token)
                .getAsJsonObject("Data").get("customerPhone").getAsString());
    }

    @Test
    public void favouriteBuildingTogglesOnAndOff() throws IOException {
        String token = login("+8613800000001");
        String detail = "api/v1/broker/getBuildingDetail?buildingId=502";
        // isFavor sets the state rather than flipping it: collecting twice still leaves the
        // building collected, and false clears it.
        call("POST", "api/v1/broker/collectionBuildingV2", "{\"buildingId\":502,\"isFavor\":true}", token);
        call("POST", "api/v1/broker/collectionBuildingV2", "{\"buildingId\":502,\"isFavor\":true}", token);
        assertTrue(call("GET", detail, null, token).getAsJsonObject("Data").get("isCollection").getAsBoolean());
        call("POST", "api/v1/broker/collectionBuildingV2", "{\"buildingId\":502,\"isFavor\":false}", token);
        assertFalse(call("GET", detail, null, token).getAsJsonObject("Data").get("isCollection").getAsBoolean());
    }

    @Test
    public void houseListsFilterByRoomsAndOwnHouses() throws IOException {
        String token = login("+8613800000001");
        String sell = "broker-service-api/v1/secondhouse/getSellSecondHouseList?sortType=4&cityId=112&pageIndex=1&pageSize=10";
        // queryType 2 with roomIdList 2 narrows the sell list to one listing.
        JsonArray twoRooms = call("GET", sell + "&queryType=2&roomIdList=2", null, token).getAsJsonObject("Data").getAsJsonArray("items");
        assertEquals(1, twoRooms.size());
        assertEquals("文鼎苑", twoRooms.get(0).getAsJsonObject().getAsJsonObject("secondHouseVO").get("villageName").getAsString());

        // a list of values in a search form matches any of them
        JsonArray villages = call("POST", "api/v1/broker/getVillageList", "{\"pageIndex\":1,\"pageSize\":10,\"cityIds\":[112],\"districtIds\":[11202,11203]}", token)
                .getAsJsonObject("Data").getAsJsonArray("items");
        // Any city and any district in the lists may match, and the two districts together give
        // three villages.
        assertEquals(3, villages.size());
        String other = login("+8613900000005");
        // For this broker, queryType 2 still counts two listings, but queryType 1 counts none.
        assertEquals(2, call("GET", sell + "&queryType=2", null, other).getAsJsonObject("Data").get("count").getAsInt());
        assertEquals(0, call("GET", sell + "&queryType=1", null, other).getAsJsonObject("Data").get("count").getAsInt());
        // Deleting listing 9001 as this broker fails with 10121002. The tests expect the same code
        // for a deleted article and for deleting another broker's post.
        assertEquals(10121002, call("DELETE", "broker-service-api/v1/secondhouse/house/9001", null, other).get("Code").getAsInt());
    }

    @Test
    public void addedArticleIsListedShownEditedAndDeleted() throws IOException {
        String token = login("+8613800000001");
        JsonObject added = call("POST", "content-centric-api/v1/content_centric/app/news",
                "{\"title\":\"新盘速递\",\"summary\":\"本周新盘\",\"requestType\":2}", token).getAsJsonObject("Data");
        // requestType 2 saves a draft. The returned id is what the edit, detail and delete calls
        // below take.
        long id = added.get("id").getAsLong();

        JsonArray drafts = call("POST", "content-centric-api/v1/content_centric/news/listMine",
                "{\"pageIndex\":1,\"pageSize\":20,\"requestType\":\"2\"}", token).getAsJsonObject("Data").getAsJsonArray("items");
        assertEquals(id, drafts.get(0).getAsJsonObject().get("id").getAsLong());

        // saving the draft again with its id edits it
        call("POST", "content-centric-api/v1/content_centric/app/news",
                "{\"newsId\":" + id + ",\"title\":\"新盘速递（改）\",\"requestType\":1}", token);
        JsonObject detail = call("GET", "content-centric-api/v1/content_centric/app/getNewsDetail?newsId=" + id, null, token);
        assertEquals("新盘速递（改）", detail.getAsJsonObject("Data").get("title").getAsString());
        // Fields left out of the edit keep their stored values: the summary sent on creation is
        // still there.
        assertEquals("本周新盘", detail.getAsJsonObject("Data").get("summary").getAsString());

        // Delete takes the ids as a query parameter; afterwards the article/{id} path answers
        // 10121002.
        call("DELETE", "content-centric-api/v1/content_centric/app/news?ids=" + id, null, token);
        JsonObject gone = call("GET", "content-centric-api/v1/content_centric/app/article/" + id, null, token);
        assertEquals(10121002, gone.get("Code").getAsInt());
    }

    @Test
    public void clubPostsPageByCursorAndCountTheirCommentsAndPraises() throws IOException {
        String token = login("+8613800000001");
        // The new post's postGid comes back as a plain string in Data. The list calls below also
        // use it as their cursor.
        String postGid = call("POST", "clubapi/post/add", "{\"content\":\"周末开放日\",\"topicId\":\"5001\"}", token).get("Data").getAsString();
        String list = "clubapi/post/broker/list?targetBrokerId=1001&lastRecordId=";
        JsonObject first = call("GET", list, null, token).getAsJsonObject("Data");
        JsonObject post = first.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(postGid, post.get("postGid").getAsString());
        assertEquals("王晓明", post.getAsJsonObject("ownerInfo").get("brokerName").getAsString());
        assertEquals(1, call("GET", "clubapi/topic/detail?postGid=5001", null, token).getAsJsonObject("Data").get("postCount").getAsInt());
        // Passing a postGid as lastRecordId returns the posts after it. With the new post first,
        // that is every post but one: Count minus 1.
        JsonArray next = call("GET", list + postGid, null, token).getAsJsonObject("Data").getAsJsonArray("Items");
        assertEquals(first.get("Count").getAsInt() - 1, next.size());

        call("POST", "clubapi/comment/add", "{\"postGid\":\"" + postGid + "\",\"content\":\"恭喜\"}", token);
        call("POST", "clubapi/post/praise/add", "{\"postGid\":\"" + postGid + "\"}", token);
        // A second praise by the same broker is not counted again, so praiseCount stays 1.
        call("POST", "clubapi/post/praise/add", "{\"postGid\":\"" + postGid + "\"}", token);
        JsonObject detail = call("GET", "clubapi/post/detail?postGid=" + postGid, null, token).getAsJsonObject("Data");
        assertEquals(1, detail.get("commentCount").getAsInt());
        assertEquals(1, detail.get("praiseCount").getAsInt());
        assertTrue(detail.get("isPraise").getAsBoolean());
        assertFalse(detail.get("isCollect").getAsBoolean());
        call("POST", "clubapi/post/praise/cancel", "{\"postGid\":\"" + postGid + "\"}", token);
        assertEquals(0, call("GET", "clubapi/post/detail?postGid=" + postGid, null, token).getAsJsonObject("Data").get("praiseCount").getAsInt());

        // a fan followed back is a friend
        String contacts = "clubapi/broker/contacts/statistics";
        assertEquals(0, call("GET", contacts, null, token).getAsJsonObject("Data").get("friendsCount").getAsInt());
        // Broker 1002 already counts as a fan of 1001, so following back gives fansCount 1 and
        // friendsCount 1.
        call("POST", "clubapi/broker/following/add", "{\"targetBrokerId\":\"1002\"}", token);
        JsonObject counts = call("GET", contacts, null, token).getAsJsonObject("Data");
        assertEquals(1, counts.get("fansCount").getAsInt());
        assertEquals(1, counts.get("friendsCount").getAsInt());
        // the followed broker's posts are in the friends' feed, the broker's own are not
        String other = login("+8613800000002");
        call("POST", "clubapi/post/add", "{\"content\":\"滨江新盘带看\"}", other);
        // This feed wraps its answer under a lowercase data key, unlike the Data key used
        // elsewhere.
        JsonArray feed = call("GET", "clubapi/post/club/attentional/list?lastRecordId=", null, token).getAsJsonObject("data").getAsJsonArray("Items");
        assertEquals(1, feed.size());
        assertEquals("滨江新盘带看", feed.get(0).getAsJsonObject().get("title").getAsString());
        // Following is cancelled again so the contact counts return to their earlier values for
        // tests run later on the same server.
        call("POST", "clubapi/broker/following/cancel", "{\"targetBrokerId\":\"1002\"}", token);

        // only the owner deletes a post
        other = login("+8613900000004");
        // A non-owner's delete fails with 10121002 and leaves the post in place, so the owner's
        // delete that follows succeeds with 0.
        assertEquals(10121002, call("POST", "clubapi/post/delete", "{\"postGid\":\"" + postGid + "\"}", other).get("Code").getAsInt());
        assertEquals(0, call("POST", "clubapi/post/delete", "{\"postGid\":\"" + postGid + "\"}", token).get("Code").getAsInt());
    }

    @Test
    public void withdrawalNeedsThePayPasswordAndTheBalance() throws IOException {
        String token = login("+8613800000001");
        String pw = "broker-center-api/v1/broker/account/password/";
        String withdraw = "broker-center-api/v1/wallet/withdrawCash";
        String md5 = "96e79218965eb72c92a549dd5a330112";
        // Before any pay password is set, a withdrawal is refused with -1 even when a password
        // hash is sent.
        assertEquals(-1, call("POST", withdraw, "{\"amount\":1000,\"payPassword\":\"" + md5 + "\"}", token).get("Code").getAsInt());
        call("POST", pw + "setPayPassword", "{\"password\":\"" + md5 + "\"}", token);
        // The first set needs no code, and passwordInfo then reports initializePassword true.
        assertTrue(call("GET", pw + "passwordInfo", null, token).getAsJsonObject("Data").get("initializePassword").getAsBoolean());
        // a second set needs the phone code first
        assertEquals(-1, call("POST", pw + "setPayPassword", "{\"password\":\"x\"}", token).get("Code").getAsInt());

        // balance: 16000 in, 6000 out (in thousandths of a yuan)
        JsonObject tooMuch = call("POST", withdraw, "{\"amount\":10000001,\"payPassword\":\"" + md5 + "\"}", token);
        assertTrue(tooMuch.get("Message").getAsString().contains("余额不足"));
        JsonObject ok = call("POST", withdraw, "{\"amount\":10000000,\"payPassword\":\"" + md5
                + "\",\"bankName\":\"工商银行\",\"bankCardNumber\":\"6222000000000001\"}", token);
        assertEquals(0, ok.get("Code").getAsInt());
        JsonObject total = call("GET", "broker-center-api/v1/wallet/totalCount", null, token).getAsJsonObject("Data");
        // payTotal stays at the income total, 16,000,000, after the withdrawal.
        // lastCashOutBankInfo returns the card used by the last withdrawal.
        assertEquals(16000000, total.get("payTotal").getAsLong());
        JsonObject bank = call("GET", "broker-center-api/v1/wallet/lastCashOutBankInfo", null, token).getAsJsonObject("Data");
        assertEquals("6222000000000001", bank.get("cardNo").getAsString());

        call("GET", pw + "payPassword/validateCode?voiceMsg=false", null, token);
        String code = server.codeSentTo("+8613800000001");
        // The code sent for a pay-password reset is checked as its MD5 from StubServer.md5. Once
        // Data is true, a second setPayPassword succeeds.
        JsonObject checked = call("POST", pw + "payPassword/validateCode/check", "{\"validateCode\":\"" + StubServer.md5(code) + "\"}", token);
        assertTrue(checked.get("Data").getAsBoolean());
        assertEquals(0, call("POST", pw + "setPayPassword", "{\"password\":\"y\"}", token).get("Code").getAsInt());
    }

    @Test
    public void launcherDataComesFromTheStore() throws IOException {
        // The body is a JSON array of dictionary types, and Data is keyed by each type as a
        // string, so two types give two keys.
        JsonObject dict = call("POST", "api/v1/broker/getConfigInfo", "[50,20]", null).getAsJsonObject("Data");
        assertEquals(2, dict.entrySet().size());
        assertEquals("二室", dict.getAsJsonArray("50").get(1).getAsJsonObject().get("dictionaryValue").getAsString());

        // The launcher calls need no token; the city is resolved from the latitude and longitude.
        JsonObject city = call("GET", "broker-center-api/v1/city/getLocationCity?latitude=31.2&longitude=121.5", null, null);
        assertEquals("上海", city.getAsJsonObject("Data").get("cityName").getAsString());

        JsonObject landing = call("GET", "api/v1/broker/getLandAdvAndHot?cityId=112&advertiseKey=advert5", null, null).getAsJsonObject("Data");
        assertEquals(1, landing.getAsJsonArray("nationalAdvertisementVOs").size());
        assertEquals(4, landing.getAsJsonArray("labelDetailVOs").size());
        assertEquals(0, call("GET", "api/v1/broker/getLandAdvAndHot?cityId=101&advertiseKey=advert5", null, null)
                .getAsJsonObject("Data").getAsJsonArray("labelOperationVOs").size());

        String token = login("+8613800000001");
        // The notification stats take brokerId in the query and need the token. The seeded broker
        // has one unread notification.
        JsonObject unread = call("GET", "clubapi/notify/last-notify-stat-info?brokerId=1001", null, token).getAsJsonObject("Data");
        assertEquals(1, unread.get("unreadCount").getAsInt());
        assertEquals(1, unread.getAsJsonObject("lastNotify").get("type").getAsInt());

        JsonArray ads = call("GET", "api/v1/broker/getStartAdvTisement?position=splash", null, null).getAsJsonArray("Data");
        assertEquals(1, ads.size());
        assertEquals(0, call("GET", "api/v1/broker/getStartAdvTisement?position=home", null, null).getAsJsonArray("Data").size());
    }

    @Test
    public void creditRankingCountsLikesAndHidesClosedBrokers() throws IOException {
        String token = login("+8613800000001");
        String list = "broker-center-api/v1/broker/credit/list/1001";
        call("POST", "broker-center-api/v1/broker/credit/upvote/1002", "{}", token);
        JsonObject ranking = call("GET", list, null, token).getAsJsonObject("Data");
        // After the upvote, 1002 is first and 1001 second in 1001's ranking. myRanking is a
        // string, while the upvote fields are numbers.
        assertEquals("2", ranking.get("myRanking").getAsString());
        JsonObject top = ranking.getAsJsonArray("brokerCreditCompareList").get(0).getAsJsonObject();
        assertEquals(1002, top.get("brokerId").getAsInt());
        assertEquals(1, top.get("upvotedCount").getAsInt());
        assertEquals(1, top.get("isUpvotedByMe").getAsInt());
        // The upvote is cancelled so later counts start from the seeded values.
        call("POST", "broker-center-api/v1/broker/credit/upvote/cancel/1002", "{}", token);

        // PUT credit/0 turns comparison off for the caller: the status reads 0 and the list
        // shrinks to one entry. PUT credit/1 turns it back on at the end.
        call("PUT", "broker-center-api/v1/broker/credit/0", "{}", token);
        assertEquals(0, call("GET", "broker-center-api/v1/broker/credit/compare/status", null, token).get("Data").getAsInt());
        assertEquals(1, call("GET", list, null, token).getAsJsonObject("Data").getAsJsonArray("brokerCreditCompareList").size());
        call("PUT", "broker-center-api/v1/broker/credit/1", "{}", token);
    }

    @Test
    public void messageMenusCountTheUnread() throws IOException {
        String token = login("+8613800000001");
        JsonArray menus = call("GET", "api/v1/broker/notifyMenuList", null, token).getAsJsonArray("Data");
        // Menu 1 is the one cleared by type 2. setAllRead answers with the number it marked, 1,
        // and the menu then counts 0.
        assertEquals(1, menus.get(1).getAsJsonObject().get("unreadCount").getAsInt());
        assertEquals(1, call("POST", "api/v1/broker/setAllRead?type=2", "{}", token).get("Data").getAsInt());
        menus = call("GET", "api/v1/broker/notifyMenuList", null, token).getAsJsonArray("Data");
        assertEquals(0, menus.get(1).getAsJsonObject().get("unreadCount").getAsInt());
    }

    @Test
    public void dailySignInAddsPointsOnce() throws IOException {
        String check = "point/Point/CheckSignIn?userKid=1002&userType=T_Broker";
        // No token is used; the broker is named by userKid. CheckSignIn answers true before the
        // sign-in and false after it.
        assertTrue(call("GET", check, null, null).get("Data").getAsBoolean());
        JsonObject signed = call("GET", "point/Point/SignIn?userKid=1002&userType=T_Broker", null, null).getAsJsonObject("Data");
        // PointAll comes back as a string. A second sign-in by the same broker answers Code 601.
        assertEquals("65", signed.get("PointAll").getAsString());
        assertFalse(call("GET", check, null, null).get("Data").getAsBoolean());
        assertEquals(601, call("GET", "point/Point/SignIn?userKid=1002&userType=T_Broker", null, null).get("Code").getAsInt());
    }

    @Test
    public void updateCheckComparesVersions() throws IOException {
        // Sending the latest version gives UpgradeType 0. An older one gives 1, with VersionNumber
        // naming the latest.
        assertEquals(0, update("1.0.4").get("UpgradeType").getAsInt());
        JsonObject older = update("1.0.3");
        assertEquals(1, older.get("UpgradeType").getAsInt());
        assertEquals("1.0.4", older.get("VersionNumber").getAsString());
    }

    /**
     * Posts VersionNumber and AppCatalog as a form and returns the lowercase data object of the
     * reply.
     */
    private static JsonObject update(String version) throws IOException {
        Request req = new Request.Builder().url(StubServer.BASE_URL + "api/version/getlatest")
                .post(new okhttp3.FormBody.Builder().add("VersionNumber", version).add("AppCatalog", "2").build()).build();
        try (Response r = client.newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void uploadIsServedBackByUrl() throws IOException {
        String token = login("+8613800000001");
        // Seven bytes starting with a PNG signature. Only their count and the served type are
        // checked, so the content need not be a full image.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a b.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        Request req = new Request.Builder().url(StubServer.BASE_URL + "broker-center-api/v1/file/uploadMultiFile/house")
                .header("Authorization", token).post(body).build();
        String url;
        try (Response r = client.newCall(req).execute()) {
            // The file name contains a space, so the stored name the server returns is used as is,
            // after files/, to fetch the upload.
            url = StubServer.BASE_URL + "files/" + new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonArray("Data").get(0).getAsString();
        }
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("image/png", r.header("Content-Type"));
            assertEquals(png.length, r.body().bytes().length);
        }
        // Static pages are served too: the loan page answers 200 with text about the loan service.
        try (Response r = client.newCall(new Request.Builder().url(StubServer.BASE_URL + "h5/loan/web/app/pic_eg.html?").build()).execute()) {
            assertEquals(200, r.code());
            assertTrue(r.body().string().contains("贷款服务"));
        }
    }

    @Test
    public void clubCollectionsAreSyncedInOneBatch() throws IOException {
        String token = login("+8613800000001");
        String batch = "clubapi/collection/batchOperate";
        // two collects, and a cancel of what was never collected (not done)
        JsonObject done = call("POST", batch, "{\"brokerId\":\"1001\",\"operationList\":[{\"postGid\":\"7001\",\"operate\":true},"
                + "{\"postGid\":\"7003\",\"operate\":true},{\"postGid\":\"7002\",\"operate\":false}]}", token);
        assertEquals(2, done.get("Data").getAsInt());
        // collected returns the Items as JSON text, so each postGid is searched with its quotes
        // and does not match a longer id.
        assertTrue(collected(token).contains("\"7001\"") && collected(token).contains("\"7003\""));
        // This batch omits brokerId and still applies to the token's broker, counting one cancel.
        assertEquals(1, call("POST", batch, "{\"operationList\":[{\"postGid\":\"7001\",\"operate\":false}]}", token).get("Data").getAsInt());
        assertFalse(collected(token).contains("\"7001\""));
        assertTrue(collected(token).contains("\"7003\""));
    }

    private static String collected(String token) throws IOException {
        return call("GET", "clubapi/post/collection/list?currentPage=1&pageSize=50", null, token).getAsJsonObject("Data").getAsJsonArray("Items").toString();
    }

    @Test
    public void clubSearchPagesEachKindAndCountsAll() throws IOException {
        String token = login("+8613800000001");
        // The keyword is sent already percent-encoded. pageSize 1 gives one post per page, while
        // the totals count every match.
        String search = "clubapi/search/search?brokerId=1001&keyword=%E5%B8%A6%E7%9C%8B&searchType=0&pageSize=1&currentPage=";
        JsonObject first = call("GET", search + 1, null, token).getAsJsonObject("Data");
        assertEquals(1, first.getAsJsonArray("postList").size());
        assertTrue(first.get("postsTotalCount").getAsInt() >= 2);
        assertEquals(0, first.getAsJsonArray("brokers").size());
        assertEquals(0, first.get("brokersTotalCount").getAsInt());
        JsonObject second = call("GET", search + 2, null, token).getAsJsonObject("Data");
        assertFalse(first.getAsJsonArray("postList").get(0).equals(second.getAsJsonArray("postList").get(0)));
        // A second keyword matches a broker's name, which comes back under brokers in a name
        // field.
        JsonObject broker = call("GET", "clubapi/search/search?keyword=%E7%8E%8B%E6%99%93&pageSize=3&currentPage=1", null, token)
                .getAsJsonObject("Data").getAsJsonArray("brokers").get(0).getAsJsonObject();
        assertEquals("王晓明", broker.get("name").getAsString());
    }

    @Test
    public void clubInfoHoldsTheUnreadNotifications() throws IOException {
        String token = login("+8613800000001");
        JsonObject info = call("GET", "clubapi/club/info", null, token).getAsJsonObject("Data").getAsJsonObject("lastNotify");
        // The lastNotify inside club info must equal the whole Data of the stat call, compared as
        // JSON trees.
        assertEquals(call("GET", "clubapi/notify/last-notify-stat-info", null, token).get("Data"), info);
        assertTrue(info.get("unreadCount").getAsInt() > 0);
    }

    @Test
    public void achievementRankIsTheShareOfTheCitysBrokersBehind() throws IOException {
        String rank = "broker-center-api/v1/module/getMyAchievementRank";
        // 1001 has settled commissions, 1002 of the same city none
        assertEquals(100, call("GET", rank, null, login("+8613800000001")).get("Data").getAsInt());
        assertEquals(0, call("GET", rank, null, login("+8613800000002")).get("Data").getAsInt());
    }
}
