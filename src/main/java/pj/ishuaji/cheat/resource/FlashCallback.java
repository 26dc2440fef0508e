package pj.ishuaji.cheat.resource;

import framework.flash.FlashListener;
import framework.flash.FlashOperation;

/**
 * Maps flash outcomes to listener events. The names do not match one to one: onCancel reports
 * onStart, onUnavailable reports onComplete, and onFailure reports onTypeReady.
 */
final class FlashCallback implements FlashListener {
    final ResourceInstaller owner;
    final ResourceListener listener;
    final ResourceType type;

    FlashCallback(ResourceInstaller paramResourceInstaller, ResourceListener paramResourceListener, ResourceType paramResourceType) {
        this.owner = paramResourceInstaller;
        this.listener = paramResourceListener;
        this.type = paramResourceType;
    }

    @Override
    public final void onUnavailable() {
        this.listener.onComplete();
    }

    @Override
    public final void onStatus(FlashOperation paramFlashOperation, String paramString) {
        this.listener.onFailure();
    }

    @Override
    public final void onSuccess() {
        ResourceType localResourceType = this.type;
        // Only fonts trigger the extra owner step before success is reported.
        if (localResourceType == ResourceType.Font)
            this.owner.prepareFont();
        this.listener.onSuccess();
    }

    @Override
    public final void onCancel() {
        this.listener.onStart();
    }

    @Override
    public final void onFailure() {
        this.listener.onTypeReady(this.type);
    }
}
