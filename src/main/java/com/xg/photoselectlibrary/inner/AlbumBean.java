package com.xg.photoselectlibrary.inner;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 名称与其中照片的路径(新的在前)
 */
public class AlbumBean {

    private final String name;
    private final List<String> photoList = new ArrayList<>();

    public AlbumBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
