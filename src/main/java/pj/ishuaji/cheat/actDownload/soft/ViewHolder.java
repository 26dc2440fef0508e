/*
 * Caches a row's views from one inflate so getView can rebind a recycled row without repeated
 * findViewById lookups; it is stored as the row view's tag.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    ViewHolder(final SoftListAdapter adapter){
        this.adapter = adapter;
    }

    final SoftListAdapter adapter;
    TextView nameView;
    TextView sizeView;
    ImageView iconView;
    /**
     * 安装软件的按钮
     */
    Button downloadButton;
}
