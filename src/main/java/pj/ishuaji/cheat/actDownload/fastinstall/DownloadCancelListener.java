/*
 * Callback the progress dialog's cancel button invokes to stop an ongoing download.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

public interface DownloadCancelListener{
	public void onCancel();
}
