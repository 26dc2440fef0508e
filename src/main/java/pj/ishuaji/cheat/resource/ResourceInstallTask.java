package pj.ishuaji.cheat.resource;

import android.content.Context;

import framework.flash.RomFlashTask;

/**
 * Flash task for one resource. On success it hands the resource name and type back to the owning
 * installer.
 */
final class ResourceInstallTask extends RomFlashTask {
    final ResourceInstaller owner;
    final ResourceInfo info;
    final ResourceType type;

    ResourceInstallTask(ResourceInstaller paramResourceInstaller, Context paramContext, String paramString1, String paramString2, String paramString3, ResourceInfo paramResourceInfo, ResourceType paramResourceType) {
        super(paramContext, paramString1, paramString2, paramString3);
        owner = paramResourceInstaller;
        info = paramResourceInfo;
        type = paramResourceType;
    }

    @Override
    public final void onFlashSuccess() {
        owner.onInstalled(info.name, type);
    }
}
