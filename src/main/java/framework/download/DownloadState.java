/*
 * Lifecycle states of a download; the store saves them as integer codes.
 */
package framework.download;

/**
 * 下载状态的枚举类型
 * */
public enum DownloadState {
	Downloading,Complete,Error,Pause,Waiting
}
