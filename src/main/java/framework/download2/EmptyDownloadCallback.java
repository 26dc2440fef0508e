/*
 * No-op DownloadCallback backing DownloadCallback.EMPTY_CALLBACK, so callers can invoke it without
 * null checks.
 */
package framework.download2;

import java.io.File;

/**
 * 空的下载回调实现
 */
final class EmptyDownloadCallback implements DownloadCallback {

	@Override
	public final void onFailed() {

	}

	@Override
	public final void onFinished(File tempFile_) {

	}

	@Override
	public final void onBadResponse() {

	}

}
