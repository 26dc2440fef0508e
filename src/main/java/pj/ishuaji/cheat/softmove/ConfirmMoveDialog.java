/*
 * Confirmation dialog shown before a move. It compares the chosen apps with the filter list,
 * reports how many match and names up to five of them, then runs the supplied callback only if the
 * user confirms.
 */
package pj.ishuaji.cheat.softmove;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import framework.appmanager.AppInfo;
import pj.ishuaji.cheat.R;

public final class ConfirmMoveDialog extends Dialog implements View.OnClickListener {
	List apps = null;
	List excluded = null;
	Context context;

	private final pj.ishuaji.cheat.softmove.MoveCallback callback;

	public ConfirmMoveDialog(Context context, MoveCallback callback,
			List apps) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_softmove);
		this.context = context;
		this.callback = callback;
		this.apps = apps;

		excluded = new ArrayList();
		populateHints();
	}

	/**
	 * Each match increments count; txt5 collects only the first five labels while txtAll collects
	 * all of them, one per line.
	 */
	private void populateHints() {
		TextView top = (TextView) findViewById(R.id.dialog_softmove_hintTop);
		TextView list = (TextView) findViewById(R.id.dialog_softmove_hintText);
		Button confirm = (Button) findViewById(R.id.dialog_softmove_confirmBtn);
		Button cancel = (Button) findViewById(R.id.dialog_softmove_cancelBtn);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);

		excluded = AppFilter.getExcludedPackages(context);
		int count = 0;
		String txt5 = "";
		String txtAll = "";
		for (int i = 0; i < apps.size(); i++) {
			for (int j = 0; j < excluded.size(); j++) {
				if (((String) excluded.get(j))
						.equals(((AppInfo) apps.get(i)).packageName)) {
					count++;
					if (count <= 5) {
						txt5 += (((AppInfo) apps.get(i)).label + "\n");
					}
					txtAll += (((AppInfo) apps.get(i)).label + "\n");
				}
			}
		}
		// With seven matches the text shows the first five labels followed by "...", and with
		// three matches it shows all three.
		if (count <= 5) {
			list.setText(txtAll);
		}
		if (count > 5) {
			list.setText(txt5 + "...");
		}
		top.setText("有" + String.valueOf(count) + "款软件不建议搬家:");
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss, so whatever it starts is already under way when the
		// dialog closes; cancel only closes the dialog.
		if (v.getId() == R.id.dialog_softmove_confirmBtn) {
			callback.execute();
			dismiss();
		}

		if (v.getId() == R.id.dialog_softmove_cancelBtn) {
			dismiss();
		}

	}
}
