/*
 * Reads every image row from MediaStore, newest modified first, into a list of albums. The list
 * starts with the all-photos album, which takes every path, and then has one album for each bucket
 * display name, in the order the buckets are first met. Rows whose path is null are skipped. When
 * the query is refused with a SecurityException, only the empty all-photos album is returned.
 */
package com.xg.photoselectlibrary.inner;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统图库: 第一个相册是全部照片, 其后按所在目录分组
 */
public class AlbumData {

    public static final String ALL_PHOTOS = "所有照片";

    public static List<AlbumBean> getAlbumList(Context context) {
        List<AlbumBean> albums = new ArrayList<>();
        AlbumBean all = new AlbumBean(ALL_PHOTOS);
        albums.add(all);
        // Insertion order is kept, and rows come newest first, so each bucket's album sits at the
        // place of its most recent photo.
        Map<String, AlbumBean> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                // A null bucket name becomes the key "", so all such photos share one album named
                // "".
                String bucket = cursor.getString(1) == null ? "" : cursor.getString(1);
                all.getPhotoList().add(path);
                AlbumBean album = buckets.get(bucket);
                if (album == null) {
                    album = new AlbumBean(bucket);
                    buckets.put(bucket, album);
                }
                album.getPhotoList().add(path);
            }
        } catch (SecurityException e) {
            // 没有读取权限: 只返回空的全部照片
        } finally {
            // The cursor is closed on every path, including after a SecurityException, and the
            // query itself may return null.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Buckets are appended only after the loop, so index 0 is always the all-photos album.
        albums.addAll(buckets.values());
        return albums;
    }
}
