/*
 * Shows a batch of recommended games in the fragment's gallery, as a Runnable for the UI thread.
 * The first batch after a reset creates a GalleryAdapter, connects it to the fragment's view pager
 * and item click listener, and reveals the recommended section. Later batches are appended to the
 * existing adapter. Both paths end by switching to loaded mode and clearing the request flag.
 */
package pj.ishuaji.cheat.download.game;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import framework.view.ViewPagerGallery;

import java.util.List;

import pj.ishuaji.cheat.R;

final class BindGalleryTask implements Runnable {
    final GameDownloadFragment fragment;
    final FragmentActivity activity;
    final List items;

    BindGalleryTask(GameDownloadFragment fragment, final FragmentActivity activity, final List items) {
        this.fragment = fragment;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        if (fragment.isRemoving() || fragment.isDetached()) return;

        if (fragment.galleryAdapter == null) {
            fragment.gallery = (ViewPagerGallery) activity.findViewById(R.id.frag_download_game_gallery);
            // If the gallery view is missing, no adapter is made and galleryAdapter stays null, so
            // the next batch tries to create it again.
            if (fragment.gallery != null) {
                fragment.gallery.setViewPager(fragment.viewPager);
                fragment.galleryAdapter = new GalleryAdapter(activity, items);
                fragment.gallery.setAdapter(fragment.galleryAdapter);
                // GalleryAdapter reports ten thousand times its real item count and wraps
                // positions by that count, so starting in the middle allows long scrolling both
                // ways; with 5 items the count is 50000 and the start is 25000, which shows item
                // 25000 % 5 = 0.
                fragment.gallery.setSelection(fragment.galleryAdapter.getCount() / 2);
                fragment.gallery.setOnItemClickListener(fragment);
                fragment.gallery.setVisibility(View.VISIBLE);
                fragment.setActivityViewVisibility(R.id.frag_download_game_recomendedMode, View.VISIBLE);
            }
        } else {
            // Later batches are appended to the same adapter, whose entries are looked up by
            // position modulo the real item count.
            fragment.galleryAdapter.addItems(items);
        }

        fragment.setActivityViewVisibility(R.id.frag_download_game_loadingMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_errorMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadedMode, View.VISIBLE);

        fragment.requesting = false;
    }
}
