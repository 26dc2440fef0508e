/*
 * Runs a RomFlashTask for one resource file and its script. On flash success it tells the owner
 * which resource name and type were installed by calling onInstalled.
 */
package pj.ishuaji.cheat.resource;

import android.content.Context;

import framework.flash.RomFlashTask;

final class ResourceInstallTask extends RomFlashTask {
    final ResourceInstaller owner;
    final ResourceInfo info;
    final ResourceType type;

    ResourceInstallTask(ResourceInstaller owner, Context context, String localPath, String scriptPath, String name, ResourceInfo info, ResourceType type) {
        super(context, localPath, scriptPath, name);
        this.owner = owner;
        this.info = info;
        this.type = type;
    }

    @Override
    public final void onFlashSuccess() {
        owner.onInstalled(info.name, type);
    }
}
