/*
 * Backs a grid of category cells in a filter dialog. The constructor finds the cell of the chosen
 * category id and pads the cell count up to whole rows of four. getView paints each cell selected,
 * grey or white, and writes its category name, leaving padding cells blank.
 */
package pj.ishuaji.cheat.download.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pj.ishuaji.cheat.R;

final class CategoryAdapter extends BaseAdapter {
    private final List categories;
    final int count;
    final FilterDialog window;
    private final Context context;
    /**
     * Real count rounded up to a whole number of four-cell rows, e.g. 10 categories give 10 + (4 -
     * 2) = 12 cells, two of them blank.
     */
    private final int paddedCount;
    private int selectedIndex;

    CategoryAdapter(FilterDialog window, Context context, List categories, long selectedId) {
        super();
        this.window = window;
        this.context = context;
        this.categories = categories;
        int limit = categories.size();
        // Only the first option whose id matches is selected; if none matches, selectedIndex stays
        // 0 and the first cell shows as selected.
        for (int i = 0; i < limit; i++) {
            if (((FilterOption) categories.get(i)).id == selectedId) {
                selectedIndex = i;
                break;
            }
        }

        count = categories.size();
        if (count % 4 == 0) paddedCount = count;
        else paddedCount = count + (4 - count % 4);
    }

    public final int getCount() {
        return paddedCount;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null)
            itemView = LayoutInflater.from(context).inflate(R.layout.category_window_item, null);
        // Position / 4 is the row, and rows alternate: positions 0 to 3 are grey, position 5 is in
        // row 1 and so is white.
        int colorType;
        if (position == selectedIndex)
            colorType = 0;
        else if ((position / 4) % 2 == 0)
            colorType = 1;
        else
            colorType = 2;
        final TextView nameView = (TextView) itemView.findViewById(R.id.category_item_nameView);
        // Dark text, which the selected cell turns white.
        nameView.setTextColor(context.getResources().getColor(R.color.text_dark));
        if (colorType == 0) { // Selected
            itemView.setBackgroundColor(0xffed3744);
            nameView.setTextColor(0xffffffff);
        } else if (colorType == 1) { // Grey
            itemView.setBackgroundColor(0xffe3e3e3);
        } else if (colorType == 2) { // White
            itemView.setBackgroundColor(0xffffffff);
        }
        // Positions from count up to paddedCount are padding and get empty text, which also clears
        // a name left in a recycled view.
        if (position < count) nameView.setText(((FilterOption) categories.get(position)).name);
        else nameView.setText("");
        return itemView;
    }
}
