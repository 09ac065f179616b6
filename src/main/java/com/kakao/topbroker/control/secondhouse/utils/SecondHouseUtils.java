/*
 * Holds one second-hand-house draft in a process-wide singleton and stores its JSON in shared
 * preferences under its own key, separate from the rental draft. The draft is set by init and
 * cleared from memory by destroy. needSave compares it with the stored JSON, save writes it, clear
 * blanks the stored value, and getLastHouseItem restores a copy from storage. addHouse and
 * editHouse send the draft through the broker API; a successful add opens the success screen and
 * blanks storage, and both post a delayed refresh event.
 */
package com.kakao.topbroker.control.secondhouse.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.secondhouse.SecondHouseSuccessActivity;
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

public class SecondHouseUtils {

    private static final String KEY = "SecondHouseUtils6.0";
    /**
     * Null until init and again after destroy; save, clear, addHouse and editHouse skip their work
     * while it is null.
     */
    private SecondHouseItem secondHouseItem;

    private SecondHouseUtils() {

    }

    private static SecondHouseUtils instance;

    public static SecondHouseUtils getInstance() {
        // Lazy creation; the check is repeated under the class lock so concurrent first callers
        // end up with one instance.
        if (null == instance) {
            synchronized (SecondHouseUtils.class) {
                if (null == instance) {
                    instance = new SecondHouseUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 是否需要缓存
     */
    public boolean needSave() {
        // Also reports true when there is no draft at all; otherwise it is true only if the
        // draft's JSON no longer equals the stored string.
        if (secondHouseItem == null || !AbJsonParseUtils.getJsonString(secondHouseItem).equals(AbSharedUtil.getString(KEY, ""))) {
            return true;
        }
        return false;
    }

    /**
     * 缓存
     */
    public void save() {
        if (secondHouseItem != null) {
            AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(secondHouseItem));
        }
    }

    /**
     * 清除缓存
     */
    public void clear() {
        if (secondHouseItem != null) {
            // Writes a blank value, keeping the key; does nothing when no draft is held even if
            // storage still has one.
            AbSharedUtil.putString(KEY, "");
        }
    }

    /**
     * @return 获取缓存数据
     */
    public SecondHouseItem getLastHouseItem() {
        // Returns a fresh object parsed from storage; the held draft is not changed by this call.
        SecondHouseItem secondHouseItem = AbJsonParseUtils.jsonToBean(AbSharedUtil.getString(KEY, ""), SecondHouseItem.class);
        // A null parse result is replaced by a new item whose JSON is saved at once, so storage
        // and the return value agree.
        if (secondHouseItem == null) {
            secondHouseItem = new SecondHouseItem();
            AbSharedUtil.putString(KEY, AbJsonParseUtils.getJsonString(secondHouseItem));
        }
        return secondHouseItem;
    }

    public void init(SecondHouseItem secondHouseItem) {
        this.secondHouseItem = secondHouseItem;
    }

    public void destroy() {
        this.secondHouseItem = null;
    }

    @Nullable
    public SecondHouseItem getSecondHouseItem() {
        return secondHouseItem;
    }

    public void addHouse(final Activity context, NetWorkLoading netWorkLoading) {
        if (secondHouseItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .addHouseSecond(secondHouseItem)
                    .compose(Transform.applyCommonTransform())
                    .subscribe(new NetSubscriber<Long>(netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Long> result) {
                            // A non-zero code is treated as failure and skips the event, the
                            // screen and the clearing.
                            if (result.getCode() == 0) {
                                //发送房源列表刷新统一处理方法
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 100 ms later on the main looper, after launch and
                                        // clear in this callback have completed; the add path
                                        // posts 60001 while the edit path posts 60002.
                                        BaseResponse baseResponse = new BaseResponse();
                                        baseResponse.setWhat(60001);
                                        EventBus.getDefault().post(baseResponse);
                                    }
                                }, 100);
                                // result.getData() is handed unchanged to the success screen;
                                // clear afterwards blanks storage, while the in-memory draft stays
                                // until destroy.
                                SecondHouseSuccessActivity.launch(context, result.getData());
                                clear();
                            }
                        }
                    });
        }
    }

    public void editHouse(final Activity context, NetWorkLoading netWorkLoading) {
        if (secondHouseItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .editHouseSecond(secondHouseItem)
                    .compose(Transform.applyCommonTransform())
                    .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Boolean> result) {
                            // Edit success comes from the Boolean payload rather than the code;
                            // storage is not cleared and no screen opens.
                            if (result.getData()) {
                                //发送房源列表刷新统一处理方法
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseResponse baseResponse = new BaseResponse();
                                        baseResponse.setWhat(60002);
                                        EventBus.getDefault().post(baseResponse);
                                    }
                                }, 100);
                            }
                        }
                    });
        }
    }

}
