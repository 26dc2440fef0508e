/*
 * States a download button shows: downloading, paused, or anything else.
 */
package framework.view;

/**
 * DownloadButton 显示的状态
 */
public enum DownloadButtonState {
	Downloading, Pause, Other
}
