/*
 * Saves and reads splash-screen advertisement records through the platform's DBHelperUtils,
 * exposed through a lazily created shared instance. The first stored record is treated as the
 * current ad. Saving adds a record, and deleteSplashAdv removes every record of this type.
 */
package com.kakao.topbroker.database;

import android.content.Context;

import com.kakao.topbroker.vo.SplashAdvBean;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.List;

/**
 * 启动页广告数据库管理类
 */
public class SplashDao {

    private static DBHelperUtils dbHelperUtils;
    private static SplashDao instance;
    private Context mContext;


    public static SplashDao getInstance(Context context){
        if(instance == null){
            instance = new SplashDao();
        }
        return instance;
    }

    /**
     * Returns null when the query yields null or no rows.
     */
    public SplashAdvBean getSplashInfo(){
        List<SplashAdvBean> list = getAllAdv();
        if(list != null && list.size() != 0){
            return list.get(0);
        }
        return null;
    }

    public boolean saveSplashAdv(SplashAdvBean item){
        return DBHelperUtils.getInstance("").save(item);
    }

    public List<SplashAdvBean> getAllAdv(){
        return (List<SplashAdvBean>) DBHelperUtils.getInstance("").getAll(SplashAdvBean.class);
    }

    public boolean deleteSplashAdv(){
        return DBHelperUtils.getInstance("").deleteAll(SplashAdvBean.class);
    }
}
