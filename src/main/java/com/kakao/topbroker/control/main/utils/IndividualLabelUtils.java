/*
 * Fetches one page of labels for a label category and passes the items to a callback; also offers
 * a membership test over a list of integer ids.
 */
package com.kakao.topbroker.control.main.utils;

import androidx.annotation.IntDef;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class IndividualLabelUtils {
    /**
     * A single request for page 1 with size 500, so only the first 500 labels of a category are
     * returned.
     */
    private static final int PAGE_SIZE = 500;
    private static final int PAGE_INDEX = 1;
    public static final int TYPE_DATA = 1;//数据
    public static final int TYPE_OPERATION = 2;//运营
    public static final int TYPE_BUSINESS = 3;//业务
    public static final int TYPE_INDIVIDUATION = 4;//特色
    public static final int TYPE_OVERSEAS = 5;//海外

    /**
     * Lint limits the type argument to the five constants above; source retention means nothing is
     * kept at runtime.
     */
    @IntDef({TYPE_DATA, TYPE_OPERATION, TYPE_BUSINESS, TYPE_INDIVIDUATION, TYPE_OVERSEAS})
    @Retention(RetentionPolicy.SOURCE)
    @interface type {
    }

    public interface CallBack {
        void success(List<LabelDTO> labels);
    }


    /**
     * The callback runs only when the response has data; it receives the items as returned, which
     * may be null. An error never calls it.
     */
    public static void getData(@type int type, final CallBack callBack) {
        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .getLabelList(PAGE_SIZE, PAGE_INDEX, type)
                .compose(Transform.<WrapList<LabelDTO>>applyCommonTransform())
                .subscribe(new NetSubscriber<WrapList<LabelDTO>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<LabelDTO>> result) {
                        if (callBack != null && result.getData() != null) {
                            callBack.success(result.getData().getItems());
                        }
                    }
                });

    }

    /**
     * A null list gives false. item == key unboxes each element, so a null element throws
     * NullPointerException. Example: contains([3, 5], 5) returns true.
     */
    public static boolean contains(List<Integer> data, int key) {
        if (data != null) {
            for (Integer item : data) {
                if (item == key) {
                    return true;
                }
            }
        }
        return false;
    }
}
