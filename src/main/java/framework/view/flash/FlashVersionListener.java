/*
 * Receives the RecoveryType chosen in the flash confirmation; NO_OP ignores it.
 */
package framework.view.flash;

import framework.flash.RecoveryType;

public interface FlashVersionListener {

	void onVersionSelected(RecoveryType version);

	FlashVersionListener NO_OP = new NoOpFlashVersionListener();

}
