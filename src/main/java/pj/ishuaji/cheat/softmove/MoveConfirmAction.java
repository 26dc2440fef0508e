/*
 * Binds a list of apps to a navigator so that confirming the dialog hands exactly that list to
 * moveToSdcard.
 */
package pj.ishuaji.cheat.softmove;

import java.util.List;

final class MoveConfirmAction implements MoveCallback {
	final SoftMoveNavigator navigator;
	final List files;

	MoveConfirmAction(SoftMoveNavigator navigator, List files) {
		super();
		this.navigator = navigator;
		this.files = files;
	}

	@Override
	public final void execute() {
		navigator.moveToSdcard(files);
	}
}
