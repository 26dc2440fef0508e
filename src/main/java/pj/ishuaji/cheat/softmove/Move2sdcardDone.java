/*
 * Switches ActMove2sdcard from its progress panel to the success panel once the mover reports
 * completion, and shows how many apps were moved. It runs on the UI thread, posted from
 * onFinished. It also reveals the back button and attaches click handling to the back and logo
 * icons only at this point, so those icons do nothing while the move runs.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

final class Move2sdcardDone implements Runnable {
	final ActMove2sdcard activity;
	final int movedCount;

	Move2sdcardDone(final ActMove2sdcard act, final int t) {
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
						R.string.actmove2sdcard_movedtotal,
						String.valueOf(movedCount)));
		// back and logo icons only respond once the move has finished
		activity.backImageView.setOnClickListener(activity);
		activity.logoImageView.setOnClickListener(activity);
	}
}
