/*
 * Receives the total and written sizes as a download proceeds; DEFAULT ignores them.
 */
package framework.progress;

/**
 * 下载进度：总大小与已写入的大小
 */
public interface ProgressListener {
	ProgressListener DEFAULT = new ProgressListener() {
		@Override
		public void onProgress(int total, int written) {
		}
	};

	void onProgress(int total, int written);
}
