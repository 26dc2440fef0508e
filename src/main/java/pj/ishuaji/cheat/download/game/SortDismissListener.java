/*
 * Applies the sort picked in a FilterDialog when it closes and reloads; a dismiss with no pick
 * leaves the filter unchanged.
 */
package pj.ishuaji.cheat.download.game;

import android.content.DialogInterface;

final class SortDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if (FilterDialog.selected != null)
        {
            GameDownloadFragment.sortFilter = FilterDialog.selected;
            // Cleared so the next dialog starts with no pick.
            FilterDialog.selected = null;
            fragment.refreshList();
        }
    }

    final GameDownloadFragment fragment;

    SortDismissListener(GameDownloadFragment gamedownloadfragment)
    {
        fragment = gamedownloadfragment;
    }
}
