/*
 * Config for one project as read by Gson: a project name and one settings block per environment,
 * each with a manifest URL and cache switches.
 */
package com.alvevan.webviewcache;

public class CacheConfigBean {

    public String projectName;
    public ConfigData dev,test,beta,v5;
    class ConfigData{
        public String assetManifest;
        public String rootHTML_android;
        public boolean enableCache;//是否在该版本开启缓存
        public boolean rootEnableCache;//是否允许根地址缓存
    }
}
