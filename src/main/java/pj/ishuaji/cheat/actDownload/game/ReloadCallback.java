/*
 * Callback for the delete dialog: confirming reloads the game list through the controller, and
 * cancelling does nothing.
 */
package pj.ishuaji.cheat.actDownload.game;

import framework.view.dialog.DialogCallback;

final class ReloadCallback implements DialogCallback {
	final GameListController controller;

	ReloadCallback(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onConfirm() {
		controller.load();
	}

	@Override
	public final void onCancel() {
	}
}
