/*
 * Reads a page's permission object from the page_rights table, where each identity state has its
 * own column holding JSON that is parsed into Rights. A query selects the state's column for the
 * row whose pageName matches, and only the first row returned is used. The lookup without a state
 * takes it from the cached user, falls back to the logged-out state, and reseeds the table once if
 * nothing matches.
 */
package com.kakao.topbroker.RightManagement;

import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.vo.PageRights;
import com.kakao.topbroker.vo.Rights;
import com.kakao.topbroker.vo.TopsUsers;
import com.lidroid.xutils.db.table.DbModel;
import com.telnono.main.baseplatform.dao.DBHelperUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;

import java.util.List;

public class RightDao {
    /**获取指定身份状态下该页面的权限对象
     */
    public static Rights getRights(PageName pageName, IdentityState state){
        String sql = getSql(pageName,state);
        DbModel dbModel = DBHelperUtils.getInstance("").queryDbModelFrist(sql);
        // Returns null when no row matches; otherwise the column named after the state is read as
        // a string and parsed as Rights.
        return dbModel != null ? (Rights) JsonParseUtils.jsonToBean(dbModel.getString(state.getValue()),new TypeToken<Rights>() {}.getType()) : null;
    }

    /**获取该页面的整个权限对象
     * @param pageName
     * @return
     */
    public static Rights getRights(PageName pageName){

        TopsUsers user = UserCache.getInstance().getUser();
        // With no cached user the logout column is read; otherwise the user's identityState string
        // is used directly as the column name, so it has to match a column of page_rights.
        String identityState = user == null ? IdentityState.LOGOUT.getValue() : user.getIdentityState();
        String sql = getSql(pageName,identityState);
        DbModel dbModel = DBHelperUtils.getInstance("").queryDbModelFrist(sql);

        // 没有则使用mock数据
        if(dbModel == null){
            // On a miss the whole table is replaced with Test's page list and the same query runs
            // once more; a second miss still returns null.
            persist(new Test().getPageList());
            dbModel = DBHelperUtils.getInstance("").queryDbModelFrist(sql);

        }
        return dbModel != null ? (Rights) JsonParseUtils.jsonToBean(dbModel.getString(identityState),new TypeToken<Rights>() {}.getType()) : null;
    }

    public static String getSql(PageName pageName, IdentityState state){
        // For example FREE_PASS and MY_WALLET give: select freePass from page_rights  where
        // pageName = 'myWallet'.
        return "select " + state.getValue() + " from page_rights  where pageName = '" + pageName.getValue() + "'";
    }

    public static String getSql(PageName pageName, String state){
        return "select " + state + " from page_rights  where pageName = '" + pageName.getValue() + "'";
    }

    public static void persist(List<PageRights> pageRights) {
        // Every PageRights row is deleted before the given list is saved, so afterwards the table
        // holds only that list.
        DBHelperUtils.getInstance("").deleteAll(PageRights.class);
        DBHelperUtils.getInstance("").saveAll(pageRights);
    }

}
