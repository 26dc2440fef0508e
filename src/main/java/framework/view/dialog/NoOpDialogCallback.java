package framework.view.dialog;

/**
 * Callback that ignores both events; it is shared through DialogCallback.NO_OP.
 */
final class NoOpDialogCallback implements DialogCallback {

	@Override
	public final void onConfirm() {
		// 空实现
	}

	@Override
	public final void onCancel() {
		// 空实现
	}

}
