/*
 * Turns byte counts from the file download into a 0 to 100 percentage and passes it to the screen
 * callback.
 */
package pj.ishuaji.cheat.tools.toolkit;

import framework.progress.ProgressListener;

class ProgressForwarder implements ProgressListener {

	final FlashCallbacks parent;

	ProgressForwarder(FlashCallbacks parent) {
		this.parent = parent;
	}

	@Override
	public void onProgress(int total, int written) {
		// Integer math, so 500 of 2000 bytes gives 50 and 1999 of 2000 gives 99; a total of 0
		// gives 0 instead of dividing by zero.
		int progress = total == 0 ? 0 : written * 100 / total;
		this.parent.parent.callback.updateProgress(progress);
	}
}
