package pj.ishuaji.cheat.resource;

import android.content.Context;

import framework.download.TaskStore;
import framework.image.DeviceInit;
import framework.shell.RootShell;
import pj.ishuaji.cheat.SoftApplication;

/**
 * Installs a downloaded resource (ringtone, font, boot animation) by running its script as root.
 * No screen of the app starts it yet.
 */
final class ResourceInstaller {
    ResourceInfo resourceInfo;
    final DeviceInit deviceInit;
    final Context context;
    final TaskStore downloadManager;

    ResourceInstaller(Context context) {
        this.context = context;
        this.deviceInit = DeviceInit.getInstance(context);
        this.downloadManager = ((SoftApplication) context.getApplicationContext()).getDownloadManager();
    }

    /** The script runs as root, so installing needs root. */
    final boolean canInstall(ResourceInfo info) {
        return RootShell.isRooted();
    }

    /** Runs the install script on a worker thread; FlashCallback reports to the listener. */
    final void installResource(ResourceListener listener, ResourceInfo info, ResourceType type) {
        final ResourceInstallTask task = new ResourceInstallTask(this, context, info.localPath, info.scriptPath, info.name, info, type);
        task.setCallback(new FlashCallback(this, listener, type));
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }).start();
    }

    /** The extra step that FlashCallback takes after a font; nothing more is needed here. */
    final void prepareFont() {
    }

    /** ResourceInstallTask's report of a flashed resource; nothing reads it yet. */
    final void onInstalled(String name, ResourceType type) {
    }
}
