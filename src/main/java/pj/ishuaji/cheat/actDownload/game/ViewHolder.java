/*
 * Caches one row's child views and is stored as the row's tag, so recycled rows skip findViewById.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView nameText, sizeText;
	ImageView iconView;
	Button downloadButton;
	final GameListAdapter adapter;

	ViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
