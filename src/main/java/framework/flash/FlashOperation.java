/*
 * Template for a flash job. execute runs checkPreconditions and, only if it passes, calls
 * onExecuting, then performFlash, then onFlashSuccess, in that order on the caller's thread.
 * onFlashSuccess runs whichever path performFlash took. setCallback ignores null and keeps the
 * previous listener.
 */
package framework.flash;

public abstract class FlashOperation {
	protected FlashListener callback = FlashListener.DEFAULT;
	

	public final void setCallback(FlashListener callback) {
		if (callback != null)
			this.callback = callback;
	}

	abstract boolean checkPreconditions();

	abstract void performFlash();
	
	public abstract void onFlashSuccess();

	public final void execute() {
		if (!checkPreconditions())
			return;
		this.callback.onExecuting();
		performFlash();
		onFlashSuccess();
	}
}
