/*
 * Keeps one mutable cache-mode code as a string, starting at "2", which the three configure
 * methods overwrite, so the last call wins. Callers read it through the static getCACHEMODE, which
 * returns the same "2" default when there is no instance.
 */
package com.dorvono.dorvono.component.http.cache;

import com.dorvono.dorvono.utils.AbPreconditions;

public class AbCacheHttpMode {

    // 根据需求更换缓存策略
    private String OKHTTPCACHEMODE = "2";// 网络不使用缓存优先使用缓存

    public String getOKHTTPCACHEMODE() {
        return OKHTTPCACHEMODE;
    }

    /**
     * 不使用缓存,强制刷新,损耗流量
     */
    public void configureRefreshDataForce(boolean useCache) {
        if (useCache) {
            OKHTTPCACHEMODE = "4";
        } else {
            OKHTTPCACHEMODE = "2";// 网络不使用缓存优先使用缓存
        }
    }

    /**
     * 使用缓存,刷新敏感度不高,注意缓存时间
     */
    public void configureRefreshDataMayCache(boolean useCacheData) {
        if (useCacheData) {
            OKHTTPCACHEMODE = "5";
        } else {
            OKHTTPCACHEMODE = "6";
        }
    }

    /**
     * 只使用缓存
     */
    public void configureRefreshDataOnlyCache() {
        OKHTTPCACHEMODE = "3";
    }

    /**
     * A null instance yields "2", the same value the field starts with.
     */
    public static String getCACHEMODE(AbCacheHttpMode abCacheHttpMode) {
        if (AbPreconditions.checkNotNullRetureBoolean(abCacheHttpMode)) {
            return abCacheHttpMode.getOKHTTPCACHEMODE();
        }
        return "2";// 默认网络不使用缓存优先使用缓存
    }

}
