/*
 * Row-view cache that GameListAdapter fills once per inflated row, stores as the row's tag and
 * reuses; ImageLoadTask and ImageShowTask reach the icon through it.
 */
package pj.ishuaji.cheat.download.game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class ViewHolder {
    final GameListAdapter adapter;
    ImageView icon;
    TextView name;
    TextView downloadCount;
    TextView rate;
    TextView size;
    RatingBar ratingBar;
    Button downloadButton;

    ViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
