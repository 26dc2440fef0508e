/*
 * Contract implemented by AppManager: list user apps, install or open APKs, move app lists between
 * internal storage and the SD card with listener callbacks, build view or launch PendingIntents,
 * and release resources.
 */
package framework.appmanager;

import android.app.PendingIntent;

import java.util.List;

public interface AppManagerApi {
    /**
     * 获取已经安装的app列表
     */
    List getUserApps();

    /**
     * 安装app
     */
    void install(ApkFile apkFile);

    /**
     * 打开app的apk文件
     */
    void openApkFile(String apkfile);

    /**
     * 将app移至Data分区
     */
    void moveAllToData(List result, DataMoveListener listener);

    /**
     * 将App移至SD卡
     */
    void moveAllToSdCard(List result, SdMoveListener listener);

    /**
     * 根据apk的路径创建系统的安装意图
     */
    PendingIntent createViewPendingIntent(String apkPath);

    /**
     * 释放
     */
    void release();

    /**
     * 创建这个package的打开意图
     */
    PendingIntent createLaunchPendingIntent(String packageName);
}
