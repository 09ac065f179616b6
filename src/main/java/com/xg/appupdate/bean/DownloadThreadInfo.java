/*
 * Serializable record of one download range: its id, the URL, the start and end byte positions in
 * the target file, and the bytes already written from start. DownloadTask resumes at start +
 * finished, and DownThreadHelper stores and finds the record by id and URL. Positions are ints, so
 * only files up to Integer.MAX_VALUE bytes can be described.
 */
package com.xg.appupdate.bean;

import java.io.Serializable;

public class DownloadThreadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String url;
    private int start;
    private int end;
    /**
     * Counted from start, not an absolute file position.
     */
    private int finished;

    public DownloadThreadInfo() {
    }

    public DownloadThreadInfo(int id, String url, int start, int end, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
