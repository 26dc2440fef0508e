/*
 * Handles the reply describing a ringtone resource and decides what to do with it. If free space
 * is short, it reports onTypeReady. If the file is already on disk with a matching MD5, it
 * installs the file through the owner and clears the temp directory. Otherwise it queues and
 * starts a download. Every other outcome, including a status other than 3, ends in onFailure.
 */
package pj.ishuaji.cheat.resource;

import java.io.File;

import framework.download.DownloadBean;
import framework.image.DeviceInit;
import pj.ishuaji.cheat.flash.core.FlashFileUtil;
import pj.ishuaji.cheat.log.RequestCallback;

final class DownloadResultHandler implements RequestCallback {
    final ResourceInstaller owner;
    final String path;
    final ResourceListener listener;

    DownloadResultHandler(ResourceInstaller owner, String path, ResourceListener listener) {
        this.owner = owner;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void onResponse(int status, String body, int requestCode, String url) {
        if (status == 3) {
            owner.resourceInfo = new ResourceInfo(body, ResourceType.RingTone, path);
            // Not enough free space for the resource plus a 20% margin
            if (DeviceInit.getAvailableSize() < 1.2D * owner.resourceInfo.size) {
                listener.onTypeReady(ResourceType.RingTone);
                return;
            }
            // isReady is checked first, so the MD5 is computed only for an existing regular file;
            // the two digests are compared ignoring case.
            if ((owner.resourceInfo.isReady()) && (FlashFileUtil.md5OfFile(new File(owner.resourceInfo.localPath)).equalsIgnoreCase(owner.resourceInfo.md5))) {
                if (owner.canInstall(owner.resourceInfo)) {
                    owner.installResource(listener, owner.resourceInfo, ResourceType.RingTone);
                    ResourceInfo.clearTempFiles(owner.context);
                    return;
                }
                listener.onFailure();
                return;
            }
            DownloadBean task = owner.resourceInfo.toDownloadTask();
            if (task != null) {
                owner.downloadManager.addTask(task);
                owner.downloadManager.start(task.id, task.type, owner.resourceInfo.md5);
                return;
            }
        }
        listener.onFailure();
    }
}
