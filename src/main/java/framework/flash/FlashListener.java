/*
 * Defines the events a flash operation reports: missing root, a missing or mismatched file,
 * execution, success and failure; DEFAULT ignores every event.
 */
package framework.flash;

/**
 * 刷机过程的事件
 */
public interface FlashListener {
	FlashListener DEFAULT = new FlashListener() {
		public void onNoRoot() {
		}

		public void onFileMissing(FlashOperation operation, String path) {
		}

		public void onSuccess() {
		}

		public void onFailure() {
		}

		public void onExecuting() {
		}
	};

	/** 没有 root 或 busybox，无法执行 */
	void onNoRoot();

	/** 需要的文件缺失或校验不符，path 为该文件 */
	void onFileMissing(FlashOperation operation, String path);

	void onSuccess();

	void onFailure();

	void onExecuting();
}
