/*
 * Categories of a download task; the database stores them as codes 1 to 8.
 */
package framework.download;

/**
 * 下载任务内容的枚举类型
 * */
public enum DownloadType {
	Audition,Ringtone,Font,Bootanim,Soft,Game,Rom,Web
}
