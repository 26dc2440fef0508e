/*
 * Callbacks LoadSoftsTask uses to switch the screen between loading, list and error states.
 */
package pj.ishuaji.cheat.actDownload.soft;

import java.util.List;

interface DownloadedSoftView {
	public void showLoading();
	public void showList(List list);
	public void showError();
}
