/*
 * Pairs a URI string with the Scheme that Scheme.ofUri derives from it at construction. setUri
 * replaces only the string, so the scheme stays the same unless setmScheme is also called.
 */
package com.dorvono.dorvono.component.glide.scheme;

public class SchemeUrl {
    /**
     * Scheme
     */
    private Scheme mScheme;
    /**
     * 地址
     */
    private String uri;

    public SchemeUrl(String uri) {
        this.mScheme = Scheme.ofUri(uri);
        this.uri = uri;
    }

    public Scheme getScheme() {
        return mScheme;
    }

    public void setmScheme(Scheme mScheme) {
        this.mScheme = mScheme;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
