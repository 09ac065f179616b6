// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// name=value pairs as an application/x-www-form-urlencoded string.
package com.lidroid.xutils.http.client.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class URLEncodedUtils {

    public static String format(List<? extends NameValuePair> parameters, String encoding) {
        StringBuilder result = new StringBuilder();
        for (NameValuePair pair : parameters) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encode(pair.getName(), encoding));
            if (pair.getValue() != null) {
                result.append('=').append(encode(pair.getValue(), encoding));
            }
        }
        return result.toString();
    }

    private static String encode(String content, String encoding) {
        try {
            return URLEncoder.encode(content, encoding == null ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
