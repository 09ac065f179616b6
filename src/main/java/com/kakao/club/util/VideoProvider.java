/*
 * Queries the media store's external video table for file path, duration and bucket name, newest
 * first by date added. Each row with a path becomes a Video whose select flag starts false, for
 * use in a picker list.
 */
package com.kakao.club.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读出本机的视频，最新的在前
 */
public class VideoProvider {
    private final Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    public List<Video> getList() {
        List<Video> list = new ArrayList<>();
        // The indexes read below (0, 1, 2) follow this array's order, so reordering it changes
        // what each getter returns.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor from the resolver yields an empty list instead of an error.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped, so the list can hold fewer entries than
                // the cursor has rows.
                if (path == null) {
                    continue;
                }
                list.add(new Video(path, cursor.getLong(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws mid-loop.
            cursor.close();
        }
        return list;
    }

    /**
     * 一个视频：路径、时长（毫秒）、所在相册，以及列表里是否选中
     */
    public static class Video {
        private final String path;
        private final long duration;
        private final String album;
        /**
         * The only mutable field; it defaults to false and is toggled by the list UI through
         * setSelect.
         */
        private boolean select;

        public Video(String path, long duration, String album) {
            this.path = path;
            this.duration = duration;
            this.album = album;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public String getAlbum() {
            return album;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
