/*
 * States a factory-reset screen shows: running, download progress, root or network failure,
 * rebooting and its failure.
 */
package pj.ishuaji.cheat.tools.toolkit;

/**
 * 恢复出厂设置界面显示的各个状态
 */
interface ResetView {
	void showExecuting();

	void updateProgress(int progress);

	void showDownloading();

	void hideProgress();

	void showRootFailure();

	void showNetError();

	void showRebooting();

	void showRebootFailure();
}
