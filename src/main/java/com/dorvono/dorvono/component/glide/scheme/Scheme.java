/*
 * Recognises an image address by its case-insensitive prefix and strips that prefix off. UNKNOWN,
 * with an empty scheme, is the fallback and is never matched directly.
 */
package com.dorvono.dorvono.component.glide.scheme;

import java.util.Locale;

/**
 * 图片地址的协议：scheme://xxx；drawablename:// 与 mipmapname:// 后接资源名，assets:// 后接 assets 内路径
 */
public enum Scheme
{
    HTTP("http"), HTTPS("https"), DRAWABLENAME("drawablename"), MIPMAPNAME("mipmapname"), ASSETS("assets"), UNKNOWN("");

    private final String scheme;
    private final String uriPrefix;

    Scheme(String scheme)
    {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    /** 认不出时为 UNKNOWN */
    public static Scheme ofUri(String uri)
    {
        if (uri != null)
        {
            for (Scheme s : values())
            {
                if (s != UNKNOWN && s.belongsTo(uri))
                {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri)
    {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    /** 去掉协议头 */
    public String crop(String uri)
    {
        if (!belongsTo(uri))
        {
            throw new IllegalArgumentException(String.format("URI [%s] doesn't have expected scheme [%s]", uri, scheme));
        }
        return uri.substring(uriPrefix.length());
    }
}
