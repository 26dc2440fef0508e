/*
 * Applies the kind picked in a FilterDialog once it closes, resets the sort filter to suit the new
 * kind's option list, and reloads through the fragment.
 */
package pj.ishuaji.cheat.download.game;

import android.content.DialogInterface;

final class KindDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        // FilterDialog.selected is a static hand-off, null when nothing was picked; clearing it
        // after reading keeps a later empty dismiss from reapplying it.
        if (FilterDialog.selected != null)
        {
            GameDownloadFragment.kindFilter = FilterDialog.selected;
            FilterDialog.selected = null;
            if (GameDownloadFragment.kindFilter.id == 1L)
                GameDownloadFragment.sortFilter = new FilterOption(0L, "\u5168\u90E8");
            else
                GameDownloadFragment.sortFilter = FilterOption.defaultSort();
            fragment.refreshList();
        }
    }

    final GameDownloadFragment fragment;

    KindDismissListener(GameDownloadFragment gamedownloadfragment)
    {
        fragment = gamedownloadfragment;
    }
}
