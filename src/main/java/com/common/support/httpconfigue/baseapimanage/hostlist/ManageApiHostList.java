/*
 * Loads the server addresses for one environment from address.txt in the app's assets and installs
 * them in AppProfile. The file holds a JSON object that maps environment names to HttpAddress
 * entries. The file is read whole as UTF-8 and parsed, then the requested entry is looked up, so
 * AppProfile must already hold a context.
 */
package com.common.support.httpconfigue.baseapimanage.hostlist;

import android.content.Context;

import com.common.support.httpconfigue.hostconfigure.HttpAddress;
import com.google.gson.reflect.TypeToken;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 从assets配置中读取各环境的接口地址
 */

public class ManageApiHostList
{
    private final static String FILE_NAME = "address.txt";



    public static void initAddress(String type)
    {
        // Reads and parses the asset file again on every call, then replaces the addresses that
        // AppProfile holds.
        AppProfile.setHttpAddress(getAddressByType(type));
    }

    private static Map<String,HttpAddress> getHttpAddress(String jsonStr){
        // The anonymous TypeToken keeps the generic map type, so Gson can build HttpAddress values
        // instead of plain maps.
        Type type = new TypeToken<Map<String,HttpAddress>>(){}.getType();
        return AbJsonParseUtils.jsonToBean(jsonStr,type);
    }

    /**
     * 通过类型获取相对应的地址
     *
     * @param type
     * @return
     */
    public static HttpAddress getAddressByType(String type)
    {
        // For a file like {"dev": {...}, "release": {...}}, passing "dev" returns the HttpAddress
        // parsed from the first entry.
        Map<String,HttpAddress> addressMap = getHttpAddress(getAssetsString(AppProfile.getContext(),FILE_NAME));
        // An environment name missing from the file fails at once with IllegalArgumentException
        // instead of returning null.
        if (!addressMap.containsKey(type))
            throw new IllegalArgumentException(String.format("请在%s中配置相对的环境地址", FILE_NAME));
        return addressMap.get(type);
    }


    /***
     * 获取文件assets下的txt文件内容
     * @param context
     * @param filePath
     * @return
     */
    private static String getAssetsString(Context context, String filePath)
    {
        String res = null;
        InputStream in = null;
        try
        {
            in = context.getAssets().open(filePath);
            // Bytes are decoded as UTF-8. Any exception is rethrown with its cause.
            int length = in.available();
            byte[] datas = new byte[length];
            in.read(datas);
            in.close();
            res = new String(datas, "UTF-8");
        } catch (Exception e)
        {
            // Any read or decode failure becomes an IllegalStateException naming the file, so a
            // missing asset stops startup instead of leaving the address unset.
            throw new IllegalStateException(String.format("无法读取%s", filePath), e);
        }
        return res;
    }
}
