package framework.flash;

/**
 * 刷机过程的事件；onCancel 是开始执行的事件
 */
public interface FlashListener {
	FlashListener DEFAULT = new FlashListener() {
		public void onUnavailable() {
		}

		public void onStatus(FlashOperation operation, String path) {
		}

		public void onSuccess() {
		}

		public void onFailure() {
		}

		public void onCancel() {
		}
	};

	/** 没有 root 或 busybox，无法执行 */
	void onUnavailable();

	/** 需要的文件缺失或校验不符，path 为该文件 */
	void onStatus(FlashOperation operation, String path);

	void onSuccess();

	void onFailure();

	void onCancel();
}
