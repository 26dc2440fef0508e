/*
 * Contract for posting and cancelling status-bar notifications by integer id. It covers a plain
 * notification with a click intent, a progress notification given a percentage, and an alert
 * notification whose sound, vibration and clearability depend on a flag.
 */
package framework.notification;

import android.app.PendingIntent;

public interface Notifier {
	public void showNotification(int notificationID, String tickerText,
			String contentTitle, String contentText,
			PendingIntent contentIntent, long timeStamp);

	public void showProgressNotification(int notificationID,
			String tickerText, String contentTitle, int progress,
			PendingIntent contentIntent, long timeStamp);

	public void showNotificationWithAlert(int notificationID,
			String tickerText, String contentTitle, String contentText,
			boolean isSoundAndVibrator, long timeStamp);
	
	public void cancel(int notificationID);
	
	public void cancelAll();
}
