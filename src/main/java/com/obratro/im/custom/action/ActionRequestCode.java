/*
 * Base request codes that AlbumAction and CameraAction pass through makeRequestCode when starting
 * activities for a result.
 */
package com.obratro.im.custom.action;

public interface ActionRequestCode {
    public static final int ACTION_ALBUM = 0x10;
    public static final int ACTION_CAMERA = 0x11;
}
