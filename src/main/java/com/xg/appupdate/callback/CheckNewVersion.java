/*
 * The host supplies this callback; it receives the version string of a newer release.
 */
package com.xg.appupdate.callback;

/**
 * 有新版本时回调新版本号
 */
public interface CheckNewVersion {
    void newVersion(String version);
}
