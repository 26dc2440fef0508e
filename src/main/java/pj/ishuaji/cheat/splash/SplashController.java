/*
 * Holds the splash screen's shared startup state and the two static steps InitTask calls:
 * resolving the device model and sending the startup requests. The dialogs, receiver and busy flag
 * live here, so the dialog tasks, connectivity receiver and reply callbacks all act on one set of
 * state. Each reply arrives through a StatsCallback. StartupDataCallback's reply picks between the
 * update path and postLaunch, and launchNext then starts the download or flash screen.
 */
package pj.ishuaji.cheat.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import framework.image.DeviceInit;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.flash.ActFlash;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.StartupThread;

final class SplashController {
    final SplashCallbacks callbacks;
    final Activity activity;
    final SoftApplication app;

    /**
     * The update dialog now shown, or null. UpdateDialogTask dismisses an older one before
     * replacing it, and ConnectivityReceiver clears it when the network returns.
     */
    framework.view.UpdateDialog updateDialog;
    /**
     * The no-network dialog now shown, or null, kept the same way.
     */
    Dialog dialog;
    /**
     * Non-null once ReceiverRegistrar has registered the connectivity receiver; clear()
     * unregisters it only then.
     */
    BroadcastReceiver receiver;
    /**
     * True while a round of startup requests is pending. It is set in requestStartupData and
     * cleared when StartupDataCallback runs or no network is found.
     */
    boolean busy;

    /**
     * The activity's application must be a SoftApplication, since it is cast here.
     */
    SplashController(Activity activity, SplashCallbacks splashCallbacks) {
        this.busy = false;
        this.activity = activity;
        this.app = (SoftApplication) activity.getApplication();
        this.callbacks = splashCallbacks;
    }

    // Sends the startup requests once a network is available; otherwise reports that there is none.
    static void requestStartupData(SplashController controller) {
        // A call while busy does nothing, so a connectivity broadcast during a pending round does
        // not send a second one.
        if (!controller.busy) {
            controller.busy = true;
            if (!DeviceInit.getInstance(controller.activity).isNetworkAvailable()) {
                controller.callbacks.onNoNetwork();
                // Cleared at once so the next connectivity change can retry.
                controller.busy = false;
            } else {
                new StartupThread(controller.activity).start();
                // Each of the next three requests is sent only while the value its reply fills is
                // still missing on the application. The 40002 request is sent every time because
                // its reply decides what happens next.
                if (SoftApplication.getConfig() == null) {
                    PublicDataCallback publicDataCallback = new PublicDataCallback(controller);
                    HashMap map = controller.app.getBaseParams();
                    map.put("localdev", URLEncoder.encode(Build.MODEL));
                    map.put("flag", 1);
                    String params = CommonUtils.encodeParams(map);
                    controller.app.getCacheManager().send(new PJSocketRequest(120001, params, publicDataCallback));
                }
                if (controller.app.getTaskListener() == null) {
                    DeviceInfoCallback deviceInfoCallback = new DeviceInfoCallback(controller);
                    String params = CommonUtils.encodeParams(controller.app.getBaseParams());
                    controller.app.getCacheManager().send(new PJSocketRequest(10004, params, deviceInfoCallback));
                }
                if (controller.app.getListener() == null) {
                    RemoteSettingCallback remoteSettingCallback = new RemoteSettingCallback(controller);
                    String params = CommonUtils.encodeParams(controller.app.getBaseParams());
                    controller.app.getCacheManager().send(new PJSocketRequest(10014, params, remoteSettingCallback));
                }
                StartupDataCallback startupDataCallback = new StartupDataCallback(controller);
                String params = CommonUtils.encodeParams(controller.app.getBaseParams());
                controller.app.getCacheManager().send(new PJSocketRequest(40002, params, startupDataCallback));
            }
        }
    }

    // Keeps the device model name in a file on external storage, falling back to Build.MODEL.
    static void saveDeviceModel(SplashController controller, RecoveryInfo recoveryInfo) {
        String deviceId = CommonUtils.getDeviceId(controller.activity);
        if (deviceId != null) {
            // The file name is the URL-encoded device id plus ".txt", so characters such as "/" in
            // the id become escapes and cannot change the path.
            String fileName = URLEncoder.encode(deviceId) + ".txt";
            File dir = new File("/sdcard/ishuaji/.public/");
            try {
                // There are three outcomes. With no file and flashable info, mobileType is written
                // to a new file and used. With no file otherwise, Build.MODEL is used and no file
                // is made, so PublicDataCallback's later call can still save one. An existing file
                // is read back.
                if (!new File(dir, fileName).exists()) {
                    if (recoveryInfo != null && recoveryInfo.flashable) {
                        dir.mkdirs();
                        File file = new File("/sdcard/ishuaji/.public/", fileName);
                        file.createNewFile();
                        FileOutputStream stream = new FileOutputStream(file);
                        // Written in the platform default charset with no newline, so readLine
                        // below returns the whole saved value.
                        stream.write(recoveryInfo.mobileType.getBytes());
                        stream.close();
                        controller.app.setModel(recoveryInfo.mobileType);
                    } else {
                        controller.app.setModel(Build.MODEL);
                    }
                } else {
                    // Once this device's file exists, the saved first line wins. An empty file
                    // falls back to Build.MODEL.
                    InputStream stream = new FileInputStream(new File("/sdcard/ishuaji/.public/", fileName));
                    InputStreamReader reader = new InputStreamReader(stream);
                    String savedModel = new BufferedReader(reader).readLine();
                    if (savedModel != null) {
                        controller.app.setModel(savedModel);
                    } else {
                        controller.app.setModel(Build.MODEL);
                    }
                    stream.close();
                }
            } catch (FileNotFoundException e1) {} catch (IOException e1) {}
        }
    }

    /**
     * Called from ActSplash.onDestroy; does nothing if ReceiverRegistrar never ran.
     */
    final void clear() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * Starts ActDownload when transferToDownLoad is true and ActFlash otherwise, then finishes the
     * splash activity so back does not return to it.
     */
    final void launchNext(boolean transferToDownLoad) {
        Intent intent = new Intent();
        if (transferToDownLoad) {
            intent.setClass(activity, ActDownload.class);
        } else {
            intent.setClass(activity, ActFlash.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();

        // 屏蔽启动和退出时的动画
        activity.overridePendingTransition(0, 0);
    }


}
