/*
 * Stores and reads search history in the local database, identifying an entry by its search type
 * together with its search text. getItem looks up that pair, and both delete and updateAndSave go
 * through it to find the stored row. updateAndSave deletes any match and saves the bean again, so
 * a repeated term is written as a fresh row rather than duplicated. getSearchList returns at most
 * ten rows of one type, highest id first.
 */
package com.common.dao;

import com.common.bean.app.SearchHistoryBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryDao {
    /**
     * 获取某条历史数据
     *
     * @param searchType
     * @param searchBody
     * @return
     */
    public static SearchHistoryBean getItem(int searchType, String searchBody) {
        // Both type and text must match, so the same text under another search type is a separate
        // entry.
        WhereBuilder wb = WhereBuilder.b("searchType", "=", searchType);
        wb.and("searchBody", "=", searchBody);
        return DBHelperUtils.getInstance().getFirstByQuery(SearchHistoryBean.class, wb);
    }

    /**
     * 获取搜索数据
     *
     * @param searchType
     * @return
     */
    public static List<SearchHistoryBean> getSearchList(int searchType) {
        WhereBuilder wb = WhereBuilder.b("searchType", "=", searchType);
        Selector selector = Selector.from(SearchHistoryBean.class);
        selector.where(wb);
        // true sorts by id descending, and the limit keeps the first ten; with 15 rows of a type,
        // the 10 with the largest ids come back.
        selector.orderBy("id", true);
        selector.limit(10);
        return (List<SearchHistoryBean>) DBHelperUtils.getInstance().<SearchHistoryBean>getAllByQuery(selector);
    }

    /**
     * 删除
     *
     * @param bean
     */
    public static boolean delete(SearchHistoryBean bean) {
        // The passed bean supplies only its type and text; the object handed to delete is the row
        // read back from the database.
        SearchHistoryBean cacheBean = getItem(bean.getSearchType(), bean.getSearchBody());
        return DBHelperUtils.getInstance().delete(cacheBean);
    }

    /**
     * 删除某个类型历史记录
     *
     * @param searchType
     */

    public static boolean deleteAll(int
                                            searchType) {
        WhereBuilder wb = WhereBuilder.b("searchType", "=", searchType);
        return DBHelperUtils.getInstance().delAllByWb(SearchHistoryBean.class, wb);
    }

    /**
     * 更新或保存
     * <p/>
     * 返回数字下标   1  insert 2 update 0 error
     *
     * @param bean
     * @return
     */
    public static int updateAndSave(SearchHistoryBean bean) {
        int mode = 0;
        SearchHistoryBean cacheBean = getItem(bean.getSearchType(), bean.getSearchBody());
        if (cacheBean == null) {
            if (DBHelperUtils.getInstance().save(bean)) {
                mode = 1;
            }
        } else {
            // The old row is removed before the new bean is saved, so the pair stays stored once;
            // the method returns 2 here.
            DBHelperUtils.getInstance().delete(cacheBean);
            DBHelperUtils.getInstance().save(bean);
            mode = 2;
        }
        return mode;
    }


}
