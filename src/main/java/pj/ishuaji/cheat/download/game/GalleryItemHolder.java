/*
 * Holds a gallery cell's preview image and name views, plus the owning adapter.
 */
package pj.ishuaji.cheat.download.game;

import android.widget.ImageView;
import android.widget.TextView;

final class GalleryItemHolder {
    final GalleryAdapter adapter;
    ImageView previewImg;
    TextView nameTxt;

    GalleryItemHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
