/*
 * Runs the SD card move on the starter thread, with the activity as listener.
 */
package pj.ishuaji.cheat.softmove;

final class MoveStartTask implements Runnable {
	final ActMove2sdcard activity;

	MoveStartTask(final ActMove2sdcard act) {
		activity = act;
	}

	@Override
	public final void run() {
		activity.mover.moveAllToSdCard(activity.apps, activity);
	}
}
