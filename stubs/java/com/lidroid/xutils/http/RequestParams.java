// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// the headers, query string, body (form fields, files and streams, or a ready entity) of a request.
// setInogreParas names form fields that getEntity() leaves out (it is what the request signature reads).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps a request's headers, query pairs, form fields and file parts in plain lists and a map, and
 * getEntity turns only the body entity or the form fields into a request body.
 */
public class RequestParams {

    /** a file or stream field of a multipart body */
    public static class FilePart {
        public final File file;
        public final InputStream stream;
        public final long length;
        public final String fileName;

        FilePart(File file, InputStream stream, long length, String fileName) {
            this.file = file;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
        }
    }

    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final LinkedHashMap<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();
    private final List<String> ignoreParas = new ArrayList<String>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void setHeader(String name, String value) {
        for (Iterator<NameValuePair> it = headers.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        headers.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, new FilePart(file, null, file.length(), file.getName()));
    }

    public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
        fileParams.put(name, new FilePart(null, stream, length, fileName));
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public LinkedHashMap<String, FilePart> getFileParams() {
        return fileParams;
    }

    public void setInogreParas(List<String> names) {
        ignoreParas.clear();
        if (names != null) {
            ignoreParas.addAll(names);
        }
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /** the body entity, else the form fields not ignored (url-encoded), else null */
    public HttpEntity getEntity() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        // File and stream parts never reach the body here: with no body entity set, only the
        // url-encoded form fields are sent, whereas xUtils 2 builds a multipart body whenever
        // files were added.
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        for (NameValuePair pair : bodyParams) {
            if (!ignoreParas.contains(pair.getName())) {
                fields.add(pair);
            }
        }
        if (fields.isEmpty()) {
            return null;
        }
        return formEntity(fields);
    }

    static StringEntity formEntity(List<NameValuePair> fields) {
        try {
            StringEntity entity = new StringEntity(URLEncodedUtils.format(fields, "UTF-8"), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            return entity;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
