/*
 * Receives the outcome of the software list request; ActFastInstall posts both callbacks to the UI
 * thread before touching views.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import java.util.Vector;

interface FastInstallListener {
	void onLoadFailed();
	void onLoadSucceeded(Vector softwareList);
}
