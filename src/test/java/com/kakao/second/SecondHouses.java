package com.kakao.second;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.bean.get.ResultDemandIdDTO;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** 测试用：从首页标签或上一个页面打开下一个页面；按发布页面的方式发布房源；读出列表里显示的文字 */
public final class SecondHouses {
    private SecondHouses() {
    }

    /** the screen the home label of this type opens (LandingPageUtils.labelForward, login checked) */
    public static <T extends Activity> T label(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LandingPageUtils.labelForward(host, "", type, "", true);
        return next(host);
    }

    /** the screen the activity started last, created and shown; its extras pass through a parcel as the system passes them */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a new broker's three-room of 89 ㎡ at 300 万 in 滨江区's 龙湖滟澜山, and another new broker's new customer who wants one
     *  like it (250-350 万, 80-100 ㎡), added by her, who stays logged in: the house's id */
    public static long aHouseAndAWishForIt(String owner, String ownerName, String wisher, String wisherName, String customer, String phone) throws Exception {
        AppLogin.newBroker(owner, ownerName, "杭州");
        long house = addSecond(803, "龙湖滟澜山", 3000000, 89, 3);
        AppLogin.logOut();
        AppLogin.newBroker(wisher, wisherName, "杭州");
        addPurchase("{\"customerId\":" + BrokerSession.addCustomer(customer, phone) + ",\"cityId\":112,"
                + "\"districtIdList\":[11203],\"minPrice\":250,\"maxPrice\":350,\"minArea\":80,\"maxArea\":100,\"roomList\":[3],\"demandType\":2}");
        return house;
    }

    /** a house on sale as the publishing screens send it (price in yuan, rate as a fraction, cooperation open), with the
     *  labels of these names among those the publish flow offers (getLabels) */
    public static long addSecond(int villageId, String village, double price, double area, int rooms, String... labels) {
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        List<LabelDTO> chosen = new ArrayList<>();
        for (LabelDTO label : api.getLabels(5, 2).compose(Transform.<List<LabelDTO>>applyNormalTransform()).toBlocking().first().getData()) {
            if (Arrays.asList(labels).contains(label.getName())) {
                chosen.add(label);
            }
        }
        SecondHouseItem house = new SecondHouseItem();
        house.setVillageId(villageId);
        house.setVillageName(village);
        house.setTotalPrice(price);
        house.setBuildingArea(area);
        house.setRoomCount(rooms);
        house.setHallCount(2);
        house.setToiletCount(1);
        house.setIsOpen(1);
        house.setCommissionRate(0.02);
        house.setOwnerScale(5);
        house.setCustomerScale(5);
        house.setCustomerName("钱先生");
        house.setCustomerPhone("86 13600001111");
        house.setGender(1);
        house.setBuildingNum("7");
        house.setUnitNum("1");
        house.setRoomNum("302");
        house.setLabelList(chosen);
        return api.addHouseSecond(house)
                .compose(Transform.<Long>applyNormalTransform()).toBlocking().first().getData();
    }

    /** a house for rent as the publishing screens send it (monthly rent in yuan, one month's rent as commission), with the
     *  labels of these names among those offered for rent */
    public static long addRent(int villageId, String village, double price, double area, String... labels) {
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        List<LabelDTO> chosen = new ArrayList<>();
        for (LabelDTO label : api.getLabels(6, 2).compose(Transform.<List<LabelDTO>>applyNormalTransform()).toBlocking().first().getData()) {
            if (Arrays.asList(labels).contains(label.getName())) {
                chosen.add(label);
            }
        }
        RentHouseItem house = new RentHouseItem();
        house.setVillageId(villageId);
        house.setVillageName(village);
        house.setRentType(1);
        house.setPrice(price);
        house.setArea(area);
        house.setRoomCount(2);
        house.setHallCount(1);
        house.setToiletCount(1);
        house.setIsOpen(1);
        house.setCommissionRate(1);
        house.setOwnerScale(4);
        house.setCustomerScale(6);
        house.setLabelList(chosen);
        return api.addHouseRent(house)
                .compose(Transform.<Long>applyNormalTransform()).toBlocking().first().getData();
    }

    /** a customer's purchase demand as ActCustomerDemand submits it (prices in 万, areas in ㎡) */
    public static void addPurchase(String json) {
        addDemand("purchase", json);
    }

    /** a customer's rent wish as ActCustomerDemand submits it (monthly rent in yuan, areas in ㎡) */
    public static void addWant(String json) {
        addDemand("want", json);
    }

    private static void addDemand(String kind, String json) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).addDemand(StubServer.BASE_URL + "broker-service-api/v1/demand/" + kind,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(Transform.<ResultDemandIdDTO>applyNormalTransform()).toBlocking().first();
    }

    /** the texts of the views with this id inside root, in order */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
