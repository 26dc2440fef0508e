package framework.view.flash;

import framework.flash.RecoveryType;

/**
 * Listener that ignores the selected version; it is the default supplied through
 * FlashVersionListener.NO_OP.
 */
final class NoOpFlashVersionListener implements FlashVersionListener {

	@Override
	public final void onVersionSelected(final RecoveryType version) {
		// 空实现
	}

}
