/*
 * Applies the range picked in a FilterDialog when it closes and reloads; a dismiss with no pick
 * leaves the filter unchanged.
 */
package pj.ishuaji.cheat.download.game;

import android.content.DialogInterface;

final class RangeDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if (FilterDialog.selected != null)
        {
            GameDownloadFragment.rangeFilter = FilterDialog.selected;
            // Cleared so the next dialog starts with no pick.
            FilterDialog.selected = null;
            fragment.refreshList();
        }
    }

    final GameDownloadFragment fragment;

    RangeDismissListener(GameDownloadFragment gamedownloadfragment)
    {
        fragment = gamedownloadfragment;
    }
}
