/*
 * Runs on the UI thread after ActMove2system's onFinished and swaps the progress panel for the
 * success panel, filling in the moved count. It makes the back button visible and, only now,
 * registers the activity as click listener on the back and logo icons. Until then, those two icons
 * have no click handling during the move.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

final class Move2systemDone implements Runnable {
	final ActMove2system activity;
	final int movedCount;

	Move2systemDone(final ActMove2system act, final int t) {
		activity = act;
		movedCount = t;
	}

	@Override
	public final void run() {
		activity.backButton.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_softmove_backupingMode).setVisibility(
				View.GONE);
		activity.findViewById(R.id.act_softmove_loadingMode).setVisibility(
				View.GONE);
		activity.findViewById(R.id.act_softmove_backupSuccessMode)
				.setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(R.id.act_softmove_backupCountTxt))
				.setText(activity.getString(
						R.string.actmove2system_movedtotal,
						String.valueOf(movedCount)));
		// back and logo icons only respond once the move has finished
		activity.backImageView.setOnClickListener(activity);
		activity.logoImageView.setOnClickListener(activity);
	}
}
