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

    FlashCallback(ResourceInstaller owner, ResourceListener listener, ResourceType type) {
        this.owner = owner;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public final void onUnavailable() {
        this.listener.onComplete();
    }

    @Override
    public final void onStatus(FlashOperation operation, String status) {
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
    public final void onCancel() {
        this.listener.onStart();
    }

    @Override
    public final void onFailure() {
        this.listener.onTypeReady(this.type);
    }
}
