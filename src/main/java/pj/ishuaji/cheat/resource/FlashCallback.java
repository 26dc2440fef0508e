package pj.ishuaji.cheat.resource;

import framework.flash.FlashListener;
import framework.flash.FlashOperation;

/**
 * Maps flash outcomes to listener events. The names do not match one to one: onExecuting reports
 * onStart, onNoRoot reports onComplete, and onFailure reports onTypeReady.
 */
final class FlashCallback implements FlashListener {
    final ResourceInstaller owner;
    final ResourceListener listener;
    final ResourceType type;

    FlashCallback(ResourceInstaller owner, ResourceListener listener, ResourceType type) {
        this.owner = owner;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public final void onNoRoot() {
        this.listener.onComplete();
    }

    @Override
    public final void onFileMissing(FlashOperation operation, String path) {
        this.listener.onFailure();
    }

    @Override
    public final void onSuccess() {
        // Only fonts trigger the extra owner step before success is reported.
        if (this.type == ResourceType.Font)
            this.owner.prepareFont();
        this.listener.onSuccess();
    }

    @Override
    public final void onExecuting() {
        this.listener.onStart();
    }

    @Override
    public final void onFailure() {
        this.listener.onTypeReady(this.type);
    }
}
