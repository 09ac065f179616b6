/*
 * Counts how many entries the user has picked against a limit, with state held in a singleton
 * between onCreate and onDestroy. onCreate sets the limit and a list of entries that are already
 * chosen. canSelect refuses an entry found in that list or a pick beyond the limit, showing a
 * toast in either case. select and remove only move the counter and post a refresh event; they
 * never add to or remove from the list.
 */
package com.kakao.topbroker.control.microstore.utils;

import androidx.annotation.Nullable;

import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 微店选择
 */

public class MicroStoreSelectUtils {

    private static MicroStoreSelectUtils instance;
    private int maxNum = 0;
    private int num = 0;
    private List<MicroStoreSelectModel> microStoreSelectModels;

    public static synchronized MicroStoreSelectUtils getInstance() {
        if (instance == null) {
            instance = new MicroStoreSelectUtils();
        }
        return instance;
    }

    private MicroStoreSelectUtils() {
    }

    /**
     * Resets the counter and keeps the caller's list by reference, not as a copy, so the clear()
     * in onDestroy empties that same list object.
     */
    public void onCreate(int maxNum, @Nullable List<MicroStoreSelectModel> microStoreSelectModels) {
        this.num = 0;
        this.maxNum = maxNum;
        this.microStoreSelectModels = microStoreSelectModels;
    }

    public void onDestroy() {
        num = 0;
        maxNum =0;
        if (microStoreSelectModels != null) {
            microStoreSelectModels.clear();
            microStoreSelectModels = null;
        }
    }

    /**
     * Checks only the list given to onCreate, using the model's two-argument equals. It returns
     * false when no list was given or after onDestroy.
     */
    public boolean isSelect(long buildingId, int houseType) {
        if (microStoreSelectModels != null) {
            for (MicroStoreSelectModel microStoreSelectModel : microStoreSelectModels) {
                if (microStoreSelectModel.equals(buildingId, houseType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canSelect(long buildingId, int houseType) {
        if (isSelect(buildingId, houseType)) {
            AbToast.show("该楼盘或者小区已被选择");
            return false;
        }

        // With maxNum 3, a pick is allowed while num is 0 to 2 and refused at 3. After onDestroy,
        // maxNum is 0, so every pick is refused.
        if (num < maxNum) {
            return true;
        }
        AbToast.show("最多可选择" + maxNum + "个!");
        return false;
    }

    public void select() {
        num++;
        refresh();
    }

    public void remove() {
        // Decrements but never goes below zero, so extra remove() calls leave num at 0.
        num = num <= 0 ? 0 : --num;
        refresh();
    }

    /**
     * Static, so it can be called without the instance. It posts a BaseResponse with what and code
     * both set to 60009 on the default EventBus for subscribers keyed on that value.
     */
    public static void refresh() {
        BaseResponse response = new BaseResponse();
        response.setWhat(60009);
        response.setCode(60009);
        EventBus.getDefault().post(response);
    }

    public int getNum() {
        return num;
    }
}
