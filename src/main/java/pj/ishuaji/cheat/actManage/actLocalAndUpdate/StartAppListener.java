/*
 * Click listener for an installed row's button: launches the package stored under "pkg" at its
 * saved index in the adapter's installedItems.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.view.View;

import java.util.Map;

final class StartAppListener implements View.OnClickListener {
	final LocalAndUpdateAdapter adapter;
	final int position;

	StartAppListener(LocalAndUpdateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// 启动该包名的软件
		adapter.appManager.launchApp((String) ((Map) adapter.installedItems
				.get(position)).get("pkg"));
	}
}
