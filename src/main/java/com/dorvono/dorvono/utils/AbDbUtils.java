/*
 * Lazily opens the app's LiteOrm database named dorvono.db on the context from BaseLibConfig, then
 * returns that same instance to every later caller.
 */
package com.dorvono.dorvono.utils;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.litesuits.orm.LiteOrm;

/**
 * 应用的本地数据库（LiteOrm，单线程实例），第一次使用时打开
 */
public class AbDbUtils
{
    private static final String DB_NAME = "dorvono.db";
    private static LiteOrm liteOrm;

    /**
     * Synchronized so that concurrent first calls open only one instance.
     */
    public static synchronized LiteOrm getInstance()
    {
        if (liteOrm == null)
        {
            liteOrm = LiteOrm.newSingleInstance(BaseLibConfig.getContext(), DB_NAME);
        }
        return liteOrm;
    }
}
