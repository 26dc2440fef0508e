/*
 * Notifier backed by the platform NotificationManager. Each show method builds a new Notification
 * with the download icon and the given ticker text and timestamp, then posts it under the caller's
 * id. A later post with the same id therefore replaces the earlier one. cancel and cancelAll pass
 * straight through to the manager.
 */
package framework.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pj.ishuaji.cheat.R;

public final class SystemNotifier implements Notifier{
	
	public static Notifier instance;
	
	private final NotificationManager notificationManager;
	
	private final Context context;
	
	public SystemNotifier(Context context) {
		// The application context is kept for building RemoteViews and PendingIntents, while the
		// manager is looked up from the context passed in.
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public final void cancelAll() {
		notificationManager.cancelAll();
	}

	@Override
	public final void cancel(int notificationID) {
		notificationManager.cancel(notificationID);
	}

	/**
	 * 显示一个进度条通知
	 * 
	 * @param notificationID
	 *            通知ID
	 * @param tickerText
	 *            滚动文本
	 * @param contentTitle
	 *            正文标题
	 * @param progress
	 *            进度值
	 * @param contentIntent
	 *            事件（点击通知后执行的动作）
	 * @param timestamp
	 *            通知时间
	 */
	@Override
	public final void showProgressNotification(int notificationID,
			String tickerText, String contentTitle, int progress,
			PendingIntent contentIntent, long timestamp) {

		// FLAG_NO_CLEAR keeps the entry from being swept by clear-all, so callers must cancel it
		// by id when the work ends. The layout's bar has a maximum of 100, so progress is expected
		// in 0 to 100. For example, 42 shows "42%" and a bar filled 42 of 100.
		Notification notification = new Notification(
				R.drawable.download_notify_icon, tickerText, timestamp);
		notification.flags |= Notification.FLAG_NO_CLEAR;

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.notification_progressbar);
		// 设置图标
		views.setImageViewResource(R.id.notification_download_imageView,
				R.drawable.download_notify_icon);
		views.setTextViewText(R.id.notification_download_fileName, contentTitle);
		views.setTextViewText(R.id.notification_download_rate,
				String.valueOf(progress) + "%");
		views.setProgressBar(R.id.notification_download_progress, 100,
				progress, false);
		notification.contentView = views;
		notification.contentIntent = contentIntent;
		notificationManager.notify(notificationID, notification);
	}

	/**
	 * 显示一个普通通知
	 * 
	 * @param notificationID
	 *            通知ID
	 * @param tickerText
	 *            滚动文本
	 * @param contentTitle
	 *            正文标题
	 * @param contentText
	 *            正文内容
	 * @param contentIntent
	 *            事件（点击通知后执行的动作）
	 * @param timestamp
	 *            通知时间
	 */
	@Override
	public final void showNotification(int notificationID, String tickerText,
			String contentTitle, String contentText,
			PendingIntent contentIntent, long timestamp) {

		Notification notification = new Notification(
				R.drawable.download_notify_icon, tickerText, timestamp);
		// DEFAULT_ALL turns on the default sound, vibration and lights. flags is assigned rather
		// than OR-ed, so the entry carries only FLAG_AUTO_CANCEL and disappears when tapped.
		notification.defaults |= Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		notificationManager.notify(notificationID, notification);
	}

	/**
	 * 显示一个提醒的通知
	 * 
	 * @param notificationID
	 *            通知ID
	 * @param tickerText
	 *            滚动文本
	 * @param contentTitle
	 *            正文标题
	 * @param contentText
	 *            正文内容
	 * @param isSoundAndVibrator
	 *            是否使用默认的声音、振动等提醒，并在点击后自动清除
	 * @param timestamp
	 *            通知时间
	 */
	@Override
	public final void showNotificationWithAlert(int notificationID,
			String tickerText, String contentTitle, String contentText,
			boolean isSoundAndVibrator, long timestamp) {

		Notification notification = new Notification(
				R.drawable.download_notify_icon, tickerText, timestamp);
		// With alerts on, the entry uses the defaults and clears when tapped. With alerts off, the
		// user cannot clear it and it stays until cancel is called with its id.
		if (isSoundAndVibrator) {
			notification.defaults |= Notification.DEFAULT_ALL;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}

		// The click target is a broadcast of an empty Intent. notificationID is the request code,
		// so each id gets its own PendingIntent, and FLAG_UPDATE_CURRENT updates that
		// PendingIntent in place.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				notificationID, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		notificationManager.notify(notificationID, notification);
	}

}
