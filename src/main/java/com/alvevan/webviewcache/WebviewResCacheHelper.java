/*
 * Mirrors a web project's static files onto local storage and serves them back to a WebView by
 * URL. init fetches a list of project configs, picks each project's settings for the build type,
 * fetches that project's asset manifest, and queues a download for each listed file into a
 * per-project directory, recording every item in the shared static mResourceMap keyed by URL.
 * Download callbacks mark items as fetched, and replaceResource answers only for marked items.
 * saveCache writes the map back per project, so the next init can skip files whose manifest build
 * time is unchanged and whose local copy still exists.
 */
package com.alvevan.webviewcache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewResCacheHelper {

    private static String TAG = "WebviewResCacheHelper";

    /**
     * 缓存配置文件资源路径（所有配置的工程资源集合）
     */
    public static HashMap<String, ResourceItem> mResourceMap = new  HashMap<String, ResourceItem>();

    /**
     * 配置文件中的根地址属性key值
     */
    private static final String ROOT_HTML_KEY = "rootHTML_android";

    /**
     * Scratch per-project paths: init overwrites these for each config entry, so any value used
     * inside an asynchronous callback is first copied to a final local.
     */
    private static String cacheFileDirPath;
    /** 接口拉取的json配置文件 */
    private static String cacheConfigJsFilePath;
    /** 已下载资源的记录文件 */
    private static String cacheConfigDownLoadResultFilePath;
    /** 缓存根文件目录 */
    private static String rootCacheFilePath;

    private static String cacheRootHtmlPath;
    /** 各工程的缓存目录 */
    private static List<String> projectDirPaths = new ArrayList<String>();

    private static Gson gson = new Gson();

    /**
     * Empty responses, a null list, unknown build types and disabled projects are skipped without
     * error. rootCacheFilePath is set before any download starts, so clearCache can find the
     * directory once init has been called.
     */
    public static void init(final Context context, String initUrl, final String buildType){
        rootCacheFilePath = getDiskCachePath(context) + File.separator;
        DownloadUtil.getInstance().downLoadAsString(initUrl, new DownLoadCallBack() {
            @Override
            public void doResultString(String fileName, String str) {
                if(TextUtils.isEmpty(str)){
                    return;
                }
                Gson gson = new Gson();
                List<CacheConfigBean> dataList = gson.fromJson(str, new TypeToken<List<CacheConfigBean>>() {}.getType());
                if(dataList==null){
                    return;
                }
                for(CacheConfigBean data: dataList){
                    // Each project gets its own directory under the cache root, e.g. projectName
                    // shop and buildType dev give .../webviewcache/shop/dev.
                    cacheFileDirPath = rootCacheFilePath + data.projectName + File.separator+buildType;
                    cacheConfigJsFilePath = cacheFileDirPath + File.separator + "asset-manifest.json";
                    cacheConfigDownLoadResultFilePath = cacheFileDirPath + File.separator + "asset-manifest-download.json";
                    cacheRootHtmlPath = cacheFileDirPath + File.separator + "rootHTML_android.html";
                    final String projectDirPath = cacheFileDirPath;
                    final String projectConfigJsFilePath = cacheConfigJsFilePath;
                    final String projectDownLoadResultFilePath = cacheConfigDownLoadResultFilePath;
                    final String projectRootHtmlPath = cacheRootHtmlPath;
                    // The list feeds saveCache, and the contains check keeps a repeated init from
                    // adding the same directory twice.
                    if (!projectDirPaths.contains(projectDirPath)) {
                        projectDirPaths.add(projectDirPath);
                    }

                    //区分不同环境
                    CacheConfigBean.ConfigData config = null;
                    // Two build-type spellings map to each environment block, e.g. debug and dev
                    // both use data.dev. Any other value leaves config null and the project is
                    // skipped.
                    if(buildType.equals("dev")||buildType.equals("debug")){
                        config = data.dev;
                    }else if(buildType.equals("test")||buildType.equals("verification")){
                        config=data.test;
                    }else if(buildType.equals("pre")||buildType.equals("beta")){
                        config=data.beta;
                    }else if(buildType.equals("release")||buildType.equals("v5")){
                        config=data.v5;
                    }
                    if(config==null){
                        continue;
                    }

                    String url = config.assetManifest;
                    if(!config.enableCache){//如果静态资源配置从App启动时候为false，直接不需要缓存了
                        continue;
                    }
                    DownloadUtil.getInstance().downLoadAsString(url, new DownLoadCallBack() {
                        @Override
                        public void doResultString(String url1, String resultString1) {
                            if(TextUtils.isEmpty(resultString1)){
                                Log.i(TAG,"WebviewResCacheHelper-doResultString-download-error");
                                return;
                            }
                            try {
                                // The manifest must carry a buildTime string. Without it getString
                                // throws, and the catch below drops the whole manifest.
                                String newBuildTime = new JSONObject(resultString1).getString("buildTime");
                                boolean hasUpdateNative = true;

                                String nativeBuilTime = FileUtil.getStringFromFile(projectConfigJsFilePath);
                                // hasUpdateNative turns false only when the manifest saved on the
                                // last run has the same buildTime. A missing saved file or a
                                // different time forces every file to be downloaded again.
                                if(!TextUtils.isEmpty(newBuildTime) && !TextUtils.isEmpty(nativeBuilTime)&&(newBuildTime.equals(new JSONObject(nativeBuilTime).getString("buildTime")))){
                                    hasUpdateNative = false;
                                }

                                // Keys are file URLs, so if two projects list the same URL, the
                                // shared map keeps only the item from the project handled later.
                                HashMap<String, ResourceItem> mNewList = convertJson2Map(resultString1, projectDirPath);//新的配置文件集合
                                String downlodedListString = FileUtil.getStringFromFile(projectDownLoadResultFilePath);
                                HashMap<String, ResourceItem> mDownlodedList = null;
                                if (!TextUtils.isEmpty(downlodedListString)) {
                                    mDownlodedList = jsonToBean(downlodedListString);
                                }

                                // Items enter the shared map before their downloads are queued, so
                                // a download callback can find the item it must mark.
                                mResourceMap.putAll(mNewList);

                                //把根地址赋值到资源地址集合中
                                String rootPath = new JSONObject(resultString1).optString(ROOT_HTML_KEY);
                                if(!TextUtils.isEmpty(rootPath)&& rootPath.contains("/")){
                                   mResourceMap.put(rootPath.substring(0, rootPath.lastIndexOf("/")), new ResourceItem(projectRootHtmlPath, rootPath, "", newBuildTime));
                                    DownloadUtil.getInstance().downLoad(rootPath, projectRootHtmlPath, new DownLoadCallBack() {
                                        @Override
                                        public void doResult(String url2,String resultString2, boolean result) {
                                            // Strips the URL the same way, so downloadSuccess
                                            // marks the root item under its key.
                                            downloadSuccess(url2.substring(0,url2.lastIndexOf("/")),result);
                                        }

                                        @Override
                                        public void doResultString(String resultString2, String result) {

                                        }
                                    });
                                }


                                for (Map.Entry<String, ResourceItem> entry: mNewList.entrySet()) {
                                    ResourceItem item = entry.getValue();
                                    // hasDownLoad runs first and removes a matched key from
                                    // mDownlodedList even when the build time changed. That file
                                    // then survives the delete pass below and is downloaded over.
                                    if (hasDownLoad(item, mDownlodedList, entry.getKey())&&!hasUpdateNative) {//如果已经下载过不需要重新下载
                                        item.setDownLoad(true);
                                    }else{
                                        DownloadUtil.getInstance().downLoad(item.getUrl(), item.getFilePath(), downLoadCallBack);
                                    }
                                }

                                // Whatever is left in the old record was not matched by the new
                                // manifest, so its files are deleted. The root page file is kept,
                                // because this run downloads it again whenever the manifest names
                                // a root page.
                                if(mDownlodedList!=null){
                                    for (Map.Entry<String, ResourceItem> entry: mDownlodedList.entrySet()) {
                                        if(entry.getValue()!=null&&!projectRootHtmlPath.equals(entry.getValue().getFilePath())){
                                            ResourceItem item = entry.getValue();
                                            FileUtil.deleteFile(new File(item.getFilePath()));//删除不在集合中的资源
                                        }
                                    }
                                }
                                // Saved last, so the next run compares build times against this
                                // manifest.
                                FileUtil.saveStringToFile(projectConfigJsFilePath, resultString1);//把json配置存储起来
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void doResult(String s, String s1, boolean b) {

                        }
                    });

                }
            }

            @Override
            public void doResult(String s, String s1, boolean b) {

            }
        });
    }

    /**
     * Shared by every file download. It marks the item keyed by the download URL as fetched or
     * not, based on the reported result.
     */
    private static DownLoadCallBack downLoadCallBack = new DownLoadCallBack() {
        @Override
        public void doResult(String url, String fileName, boolean result) {
            downloadSuccess(url, result);
        }

        @Override
        public void doResultString(String url, String resultString) {

        }
    };

    /**
     * Emptying the map first makes replaceResource return null at once. This holds even when init
     * has not run and there is no directory to delete.
     */
    public static void clearCache(){
        mResourceMap.clear();

        if (TextUtils.isEmpty(rootCacheFilePath)) {
            return;
        }
        File cacheFile = new File(rootCacheFilePath);
        FileUtil.deleteFile(cacheFile);
    }

    /**
     * Uses the app's external cache directory when external storage is mounted or built in,
     * otherwise the internal cache directory, and appends webviewcache.
     */
    private static String getDiskCachePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + "webviewcache";
    }

    /**
     * Turns a manifest of relative-path to URL pairs into items keyed by URL, each placing its
     * file at the relative path under the project directory. The buildTime and rootHTML_android
     * keys are metadata, not files. A missing buildTime makes the outer catch return an empty map.
     */
    private static HashMap<String , ResourceItem> convertJson2Map(String jsonString, String diskCacheDirectory){
        HashMap<String , ResourceItem> mResList = new  HashMap<String, ResourceItem>();
        try {
            JSONObject json = new JSONObject(jsonString);
            String buildTime = (String)json.get("buildTime");
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!"buildTime".equals(key)&&!ROOT_HTML_KEY.equals(key)) {
                    try {
                        String value = (String)json.get(key);
                        String filePath = diskCacheDirectory + File.separator + key;
                        // A key such as ../../x.js would resolve outside the project directory, so
                        // it is skipped instead of being written there.
                        if (!isInsideDirectory(diskCacheDirectory, filePath)) {
                            Log.i(TAG, "convertJson2Map-skip-key=" + key);
                            continue;
                        }
                        ResourceItem item = new ResourceItem(filePath, value, "",buildTime);
                        mResList.put(value, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResList;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Appending the
     * separator keeps /c/p/dev2/x from passing as inside /c/p/dev. Any IO error counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String filePath) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 根据原始url获取本地的资源文件
     */
    public static WebResourceResponse replaceResource(String requestUrl) {
        if(mResourceMap == null || mResourceMap.isEmpty()){
            return null;
        }

        Log.i(TAG, "requestUrl=" + requestUrl);
        if(requestUrl.endsWith("/#")){
            requestUrl = requestUrl.substring(0,requestUrl.indexOf("/#"));
            Log.i(TAG, "rootUrl=" + requestUrl);
        }
        ResourceItem item = mResourceMap.get(requestUrl);
        WebResourceResponse response = null;
        String filePath = null;
        // Only items whose download callback reported success, or that init found already on disk,
        // are served. Any other item returns null.
        if(item != null && item.isDownLoad()){
            filePath = item.getFilePath();
            response = getResourceResponse(filePath);
        }
        if (response != null) {
            Log.i(TAG, "shouldInterceptRequest-replacefilepath=" + filePath);
        }
        return response;
    }

    /**
     * Splits the shared map by project directory prefix and writes each part to that project's
     * asset-manifest-download.json, which init reads back as the record of earlier downloads. A
     * project with no entries keeps its old record file.
     */
    public static void saveCache(){
        for (String dirPath : projectDirPaths) {//每个工程的记录存到自己的目录
            HashMap<String, ResourceItem> projectMap = new HashMap<String, ResourceItem>();
            for (Map.Entry<String, ResourceItem> entry : mResourceMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().getFilePath().startsWith(dirPath + File.separator)) {
                    projectMap.put(entry.getKey(), entry.getValue());
                }
            }
            if(projectMap.size()>0){
                FileUtil.saveStringToFile(dirPath + File.separator + "asset-manifest-download.json", gson.toJson(projectMap));
            }
        }
    }

    /**
     * The MIME type comes from the path text. A path matching none of html, js, css or png gets no
     * response, and its stream is closed. The encoding is always reported as utf-8, and the open
     * stream is handed to the response.
     */
    private static WebResourceResponse getResourceResponse(String filepath){
        if (TextUtils.isEmpty(filepath)){
            return null;
        }
        File file = new File(filepath);
        WebResourceResponse response;
        try {
            FileInputStream is= new FileInputStream(file);
            String mime = null;
            // contains instead of endsWith means any path with .html anywhere in it, including one
            // with a query, is served as HTML.
            if (filepath.contains(".html")) {
                mime = "text/html";
            } else if (
                    filepath.endsWith(".js")
                            || filepath.contains(".js?")
                            || filepath.contains("getscript?")) {
                mime = "application/javascript";
            } else if (filepath.endsWith(".css")
                    || filepath.contains(".css?")) {
                mime = "text/css";
            } else if (filepath.endsWith(".png")
                    || filepath.contains(".png?")) {
                mime = "image/png";
            }
            if (!TextUtils.isEmpty(mime)) {
                response = new WebResourceResponse(mime, "utf-8", is);
            } else {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                response = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return response;

    }

    /**
     * json转Bean
     *
     * @param json json字符串
     */
    private static HashMap<String, ResourceItem> jsonToBean(String json) {
        // Malformed JSON gives null, so init treats it the same as having no download record.
        HashMap<String, ResourceItem> ret;
        Type type = new TypeToken<HashMap<String, ResourceItem>>() {
        }.getType();

        try {
            ret = gson.fromJson(json, type);

        } catch (Exception e) {
            ret = null;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Does nothing for a URL that is not in the map, e.g. a download that finishes after
     * clearCache has emptied it.
     */
    private static void downloadSuccess(String url, boolean success){
        if(mResourceMap!=null&&mResourceMap.containsKey(url)){
            ResourceItem item = mResourceMap.get(url);
            if(item!=null){
                item.setDownLoad(success);
            }
        }
    }

    /**
     * True only when the old record has the key, the file exists on disk, and the record marked it
     * downloaded. A true result also removes the key from the record, and the caller relies on
     * this when it deletes leftover files.
     */
    private static boolean hasDownLoad(ResourceItem item, Map<String, ResourceItem> mDownlodedList, String k) {
        if (mDownlodedList != null&&mDownlodedList.containsKey(k)) {
            if (new File(item.getFilePath()).exists()){
                ResourceItem localItem = mDownlodedList.get(k);
                if(localItem!=null&&localItem.isDownLoad()){
                    mDownlodedList.remove(k);
                    return  true;
                }
            }
        }
        return false;
    }
}
