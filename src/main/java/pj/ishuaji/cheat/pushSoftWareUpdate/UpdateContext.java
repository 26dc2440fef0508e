/*
 * Holds what every step of the update chain shares: the application, the FlashMarker that started
 * the chain, and the PrefSettings instance used as the setting store.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;
import pj.ishuaji.cheat.flash.FlashMarker;

final class UpdateContext {
    final SoftApplication app;
    final FlashMarker callback;
    final SettingStore store;

    public UpdateContext(SoftApplication app, FlashMarker callback) {
        this.app = app;
        this.callback = callback;
        this.store = PrefSettings.getInstance(app);
    }
}
