/*
 * Runs on the UI thread after a download pauses, redrawing the result list when an adapter
 * currently exists.
 */
package pj.ishuaji.cheat.search.apk;

final class NotifyAdapterRunnable implements Runnable
{
  final ActSearchApk activity;

  NotifyAdapterRunnable(final ActSearchApk activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (activity.resultAdapter != null)
      activity.resultAdapter.notifyDataSetChanged();
  }
}
