/*
 * Download status of one search result, which selects the action button background that
 * SearchResultAdapter draws for that row.
 */
package pj.ishuaji.cheat.search.apk;

public enum DownloadState {
	
	Undownload,
	
	Downloading,
	
	Pause,
	
	Complete,
	
	Operating;
}
