/*
 * Pair of callbacks a dialog fires on confirm or cancel; NO_OP ignores both.
 */
package framework.view.dialog;

public interface DialogCallback {

	void onConfirm();

	void onCancel();

	DialogCallback NO_OP = new NoOpDialogCallback();

}
