package framework.view;

public interface DownloadListener2 {
	DownloadListener2 NO_OP = new NoOpDownloadListener();

	void onDownloadSuccess();

	void onInterrupted();

	void onNetworkError();
}
