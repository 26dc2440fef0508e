/*
 * A dialog that drops a grid of filter options just below a given view, spanning the full width.
 * Tapping an option in range stores it in the static selected field and dismisses, and a listener
 * set through setDismissListener runs on that dismissal. CategoryAdapter receives the options and
 * selectedId.
 */
package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import pj.ishuaji.cheat.R;

/**
 * 在按钮下方弹出的筛选选项，每行 4 个；选中的选项放在 selected 中
 */
final class FilterDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared across dialogs and keeps the last choice until overwritten; a
     * dismissal without a tap leaves it unchanged.
     */
    static FilterOption selected;

    private final List options;
    private final CategoryAdapter adapter;

    FilterDialog(Activity activity, List options, long selectedId) {
        super(activity, R.style.theme_newPanel);
        this.options = options;
        setContentView(R.layout.dialog_filter);
        // Touching outside dismisses without changing the selection.
        setCanceledOnTouchOutside(true);
        GridView grid = (GridView) findViewById(R.id.dialog_filter_gridView);
        adapter = new CategoryAdapter(this, activity, options, selectedId);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /** 显示在 anchor 的下方 */
    void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        // For example, an anchor at y 200 with height 48 puts the dialog's top at 248.
        params.y = location[1] + anchor.getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only positions below adapter.count select an option; any other tap does nothing.
        if (position < adapter.count) {
            selected = (FilterOption) options.get(position);
            dismiss();
        }
    }
}
