/*
 * Runs the move to phone storage on the starter thread, with the activity as listener.
 */
package pj.ishuaji.cheat.softmove;

final class Move2systemStartTask implements Runnable {
	final ActMove2system activity;

	Move2systemStartTask(final ActMove2system act) {
		activity = act;
	}

	@Override
	public final void run() {
		activity.mover.moveAllToData(activity.apps, activity);
	}
}
