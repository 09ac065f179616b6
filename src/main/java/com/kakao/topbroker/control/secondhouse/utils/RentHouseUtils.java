/*
 * Keeps one rental-house draft in a lazily created singleton and mirrors it as JSON in shared
 * preferences, so an unfinished form can be restored. Callers set the draft with init, persist it
 * with save, compare it with the stored copy through needSave, and drop it with destroy.
 * getLastHouseItem reads the stored copy back. addHouse and editHouse upload the held draft and,
 * on success, post a delayed EventBus event; adding also opens the success screen and blanks the
 * stored copy.
 */
package com.kakao.topbroker.control.secondhouse.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.secondhouse.RentHouseSuccessActivity;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class RentHouseUtils {

    private static final String KEY = "RentHouseUtils6.0";

    /**
     * In-memory draft; it is null before init and after destroy, and save, clear, addHouse and
     * editHouse do nothing while it is null.
     */
    private RentHouseItem rentHouseItem;

    private RentHouseUtils() {

    }

    private static RentHouseUtils instance;

    public static RentHouseUtils getInstance() {
        // The second null check inside the class lock keeps two threads that both saw null from
        // each building an instance.
        if (null == instance) {
            synchronized (RentHouseUtils.class) {
                if (null == instance) {
                    instance = new RentHouseUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存
     */
    public void save() {
        if (rentHouseItem != null) {
            AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(rentHouseItem));
        }
    }

    /**
     * 是否需要缓存
     */
    public boolean needSave() {
        // True when no draft is held or its JSON differs from the stored string; right after save
        // with an unchanged draft the strings match and it returns false.
        if (rentHouseItem == null || !AbJsonParseUtils.getJsonString(rentHouseItem).equals(AbSharedUtil.getString(KEY, ""))) {
            return true;
        }
        return false;
    }


    /**
     * 清除缓存
     */
    public void clear() {
        if (rentHouseItem != null) {
            // Blanks the value instead of removing the key; with no draft held the stored copy is
            // left untouched.
            AbSharedUtil.putString(KEY, "");
        }
    }

    /**
     * @return 获取缓存数据
     */
    public RentHouseItem getLastHouseItem() {
        // The local shadows the field: the parsed object is returned without becoming the held
        // draft, so pass it to init to edit it.
        RentHouseItem rentHouseItem = AbJsonParseUtils.jsonToBean(AbSharedUtil.getString(KEY, ""), RentHouseItem.class);
        // When parsing yields null, a new item is created and its JSON stored, so the stored value
        // matches what is returned.
        if (rentHouseItem == null) {
            rentHouseItem = new RentHouseItem();
            AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(rentHouseItem));
        }
        return rentHouseItem;
    }

    public void init(RentHouseItem rentHouseItem) {
        this.rentHouseItem = rentHouseItem;
    }

    public void destroy() {
        this.rentHouseItem = null;
    }

    @Nullable
    public RentHouseItem getRentHouseItem() {
        return rentHouseItem;
    }

    public void addHouse(final Activity context, NetWorkLoading netWorkLoading) {
        if (rentHouseItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .addHouseRent(rentHouseItem)
                    .compose(Transform.applyCommonTransform())
                    .subscribe(new NetSubscriber<Long>(netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Long> result) {
                            // Only code 0 counts as success; any other code leaves the stored
                            // draft in place.
                            if (result.getCode() == 0) {
                                //发送房源列表刷新统一处理方法
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted to the main looper 100 ms later, so it runs after
                                        // launch and clear below have finished. Adding posts 60003
                                        // and editing posts 60004, which lets subscribers tell
                                        // them apart.
                                        BaseResponse baseResponse = new BaseResponse();
                                        baseResponse.setWhat(60003);
                                        EventBus.getDefault().post(baseResponse);
                                    }
                                }, 100);
                                // The Long payload of the add call goes straight to the success
                                // screen; clear then blanks the stored copy but keeps the
                                // in-memory draft.
                                RentHouseSuccessActivity.launch(context, result.getData());
                                clear();
                            }
                        }
                    });
        }
    }

    public void editHouse(final Activity context, NetWorkLoading netWorkLoading) {
        if (rentHouseItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .editHouseRent(rentHouseItem)
                    .compose(Transform.applyCommonTransform())
                    .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Boolean> result) {
                            // Success here is read from the Boolean payload, not the result code,
                            // and an edit neither clears the stored copy nor opens a screen.
                            if (result.getData()) {
                                //发送房源列表刷新统一处理方法
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseResponse baseResponse = new BaseResponse();
                                        baseResponse.setWhat(60004);
                                        EventBus.getDefault().post(baseResponse);
                                    }
                                }, 100);
                            }
                        }
                    });
        }
    }
}
