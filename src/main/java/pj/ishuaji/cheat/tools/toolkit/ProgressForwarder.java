package pj.ishuaji.cheat.tools.toolkit;

import framework.progress.ProgressListener;

class ProgressForwarder implements ProgressListener {

	final FlashCallbacks parent;

	ProgressForwarder(FlashCallbacks parent) {
		this.parent = parent;
	}

	@Override
	public void onProgress(int downloaded, int total) {
		int progress = downloaded == 0 ? 0 : total * 100 / downloaded;
		this.parent.parent.callback.updateProgress(progress);
	}
}
