package framework.view;

final class NoOpDownloadListener implements DownloadListener2 {
	@Override
	public void onDownloadSuccess() {
	}

	@Override
	public void onInterrupted() {
	}

	@Override
	public void onNetworkError() {
	}
}
