/*
 * Fetches search-condition lists per SearchConditionType from the broker dictionary API and keeps
 * them in a static in-memory cache keyed by the type's value. getSearchCondition answers from the
 * cache when it can; otherwise updateSearchCondition requests the list and stores it when the
 * response arrives. Every list given to a callback is a serialized deep copy, so callers may edit
 * their list without touching the cached one.
 */
package com.kakao.topbroker.control.main.utils;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * <p>
 * 描述：按类型获取并缓存搜索条件
 */
public class SearchConditionUtils {
    /**
     * Shared by all callers for the life of the process. Entries are only added or replaced, never
     * removed, so once a type is cached it is not requested again.
     */
    private static Map<String, List<SearchCondition>> map = new HashMap<String, List<SearchCondition>>();

    /**
     * 获取条件
     *
     * @param type
     * @param callBack
     */
    public static void getSearchCondition(SearchConditionType type, @Nullable SearchCallBack callBack) {
        // A cached type is answered synchronously, and a miss is answered later from the network
        // response. Each call made before the first response arrives sends its own request, and
        // the last response to arrive is the one kept.
        if (map == null || !map.containsKey(type.getValue())) {
            updateSearchCondition(type, callBack);
        } else {
            if (callBack != null) {
                // If the copy fails, for example because an element isn't Serializable, the error
                // is only printed and the callback is not called.
                try {
                    callBack.success(deepCopy(map.get(type.getValue())));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void updateSearchCondition(final SearchConditionType type, @Nullable final SearchCallBack callBack) {
        BaseBrokerApiManager
                .getInstance()
                .create(BrokerServiceApi.class)
                .getDictionaryByItemType(type.getValue())
                .compose(Transform.<List<SearchCondition>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<SearchCondition>>() {
                    @Override
                    public void onNext(KKHttpResult<List<SearchCondition>> result) {
                        // A null result or null data caches nothing and skips the callback, so the
                        // next getSearchCondition for this type asks the server again.
                        if (result != null && result.getData() != null) {
                            if (callBack != null) {
                                try {
                                    callBack.success(deepCopy(result.getData()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (map == null) {
                                map = new HashMap<String, List<SearchCondition>>();
                            }
                            // The uncopied response list is what gets cached; callers only ever
                            // receive copies of it.
                            map.put(type.getValue(), result.getData());
                        }
                    }
                });
    }

    /**
     * Round-trips the list through Java serialization in memory, giving a new list with new
     * element objects, so the list and every element must be Serializable. The cast is unchecked
     * because readObject returns Object.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }


    /**
     * There is only a success method, so a failed request or a failed copy never reaches the
     * caller's callback.
     */
    public interface SearchCallBack {
        void success(List<SearchCondition> searchConditions);
    }
}
