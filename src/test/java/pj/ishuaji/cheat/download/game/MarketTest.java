/*
 * Robolectric tests of the market tab, ActDownload with its game catalogue, against the stub
 * server. setUp marks storage as mounted, turns fast install off, and sets GameDownloadFragment's
 * static sort mode and kind filter back to all. This matters because a test below changes the
 * filter. open stores the list-or-grid preference, builds the activity, waits until the chosen
 * view is visible with an adapter, and returns that adapter. Tests cover paging, the kind filter
 * dialog, the recommended gallery, row downloads and installs, and the error view's retry.
 */
package pj.ishuaji.cheat.download.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import framework.download.DownloadType;
import framework.download.TaskStore;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.search.apk.DownloadState;

/** The market tab, ActDownload with its game catalogue, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * JUnit rule for the stub server; one test stops it to force the error view.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The activity built by the latest open call, or directly by the error test.
     */
    private ActDownload market;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefSettings.getInstance(RuntimeEnvironment.getApplication()).setFastInstallMode(false);
        // These statics outlive an activity, so they are reset before each test that reads them.
        GameDownloadFragment.currentSortMode = SortType.All;
        GameDownloadFragment.kindFilter = new FilterOption(0L, "全部");
    }

    private android.widget.ListAdapter open(boolean asList) throws Exception {
        PrefSettings.getInstance(RuntimeEnvironment.getApplication()).setApkDisplayByList(asList);
        ActivityController<ActDownload> c = Robolectric.buildActivity(ActDownload.class).setup();
        market = c.get();
        // The list or the grid is chosen to match the preference stored just above, and the method
        // waits on whichever one was asked for.
        final int id = asList ? R.id.frag_download_game_listView : R.id.frag_download_game_gridView;
        AppTestSupport.waitFor("the games", () -> market.findViewById(id).getVisibility() == View.VISIBLE
                && ((android.widget.AbsListView) market.findViewById(id)).getAdapter() != null);
        return ((android.widget.AbsListView) market.findViewById(id)).getAdapter();
    }

    @Test
    public void theCatalogueShowsAndPagesOnAsItScrolls() throws Exception {
        GridAdapter grid = (GridAdapter) open(false); // icon mode, the default
        assertEquals("中国象棋", grid.getGameItem(0).name); // the most downloaded game first
        // page 1 has 20 games; showing the cell ten before its end asks for page 2, once while it is pending
        grid.getView(10, null, (GridView) market.findViewById(R.id.frag_download_game_gridView));
        grid.getView(10, null, (GridView) market.findViewById(R.id.frag_download_game_gridView));
        AppTestSupport.waitFor("page 2", () -> grid.getCount() >= 24);
        // The sleep gives any extra page request time to reply before the count is checked against
        // 24.
        Thread.sleep(1000);
        AppTestSupport.waitFor("any other page", () -> true);
        assertEquals(24, grid.getCount());
        // Index 19 is the last game on page 1 and index 20 is the first on page 2.
        assertEquals("天天爱消除", grid.getGameItem(19).name);
        assertEquals("梦幻西游", grid.getGameItem(20).name); // page 2 follows page 1 in order
    }

    @Test
    public void theKindFilterAndTheListModeFollowTheChoices() throws Exception {
        GameListAdapter list = (GameListAdapter) open(true);
        assertEquals(View.GONE, market.findViewById(R.id.frag_download_game_gridView).getVisibility());
        market.findViewById(R.id.frag_download_game_kindSelectionBtn).performClick();
        FilterDialog dialog = (FilterDialog) ShadowDialog.getLatestDialog();
        GridView options = (GridView) dialog.findViewById(R.id.dialog_filter_gridView);
        // a recycled cell that was the chosen one shows dark text again
        TextView cell = (TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.category_item_nameView);
        // The currently chosen option, the first one, shows white text. When its view is recycled
        // for option 1, the text becomes 0xff222222.
        assertEquals(0xffffffff, cell.getCurrentTextColor());
        options.getAdapter().getView(1, (View) cell.getParent(), options);
        assertEquals(0xff222222, cell.getCurrentTextColor());
        shadowOf(options).performItemClick(1); // 网游
        // The wait ends only when the list holds a new, non-empty adapter instance, not the one
        // from before the filter changed.
        AppTestSupport.waitFor("the online games", () -> {
            ListView lv = (ListView) market.findViewById(R.id.frag_download_game_listView);
            return lv.getAdapter() != null && lv.getAdapter() != list && lv.getAdapter().getCount() > 0;
        });
        GameListAdapter online = (GameListAdapter) ((ListView) market.findViewById(R.id.frag_download_game_listView)).getAdapter();
        // Fewer games than the full 24, and the kind button's label names the chosen kind.
        assertTrue(online.getCount() < 24);
        assertEquals("类别：网游", ((TextView) market.findViewById(R.id.frag_download_game_kindSelectionBtn)).getText().toString());
    }

    @Test
    public void theRecommendedGalleryShowsItsItems() throws Exception {
        open(false);
        market.findViewById(R.id.frag_download_game_sortByRecomendBtn).performClick();
        AppTestSupport.waitFor("the gallery", () -> market.findViewById(R.id.frag_download_game_recomendedMode).getVisibility() == View.VISIBLE
                && ((android.widget.Gallery) market.findViewById(R.id.frag_download_game_gallery)).getAdapter() != null);
        GalleryAdapter gallery = (GalleryAdapter) ((android.widget.Gallery) market.findViewById(R.id.frag_download_game_gallery)).getAdapter();
        // The gallery adapter reports 50000 entries, although only five distinct items lie behind
        // them.
        assertEquals(50000, gallery.getCount()); // five items, repeated
    }

    @Test
    public void aRowButtonDownloadsAndATapOpensTheDetail() throws Exception {
        GameListAdapter list = (GameListAdapter) open(true);
        ListView lv = (ListView) market.findViewById(R.id.frag_download_game_listView);
        View row = list.getView(0, null, lv);
        DownloadItem first = list.getGameItem(0);
        row.findViewById(R.id.frag_download_game_listItem_downloadBtn).performClick();
        TaskStore store = ((SoftApplication) market.getApplication()).getDownloadManager();
        // The row item's state, from the search.apk enum, is polled until Complete. The store's
        // own task state is then checked separately.
        AppTestSupport.waitFor("the finished download", () -> first.state == DownloadState.Complete);
        assertEquals(framework.download.DownloadState.Complete, store.find(first.id, DownloadType.Game).state);
        // a completed row installs
        list.getView(0, row, lv).findViewById(R.id.frag_download_game_listItem_downloadBtn).performClick();
        // Other activities may have been started first, so intents are skipped until the
        // ACTION_VIEW one that carries the APK type.
        Intent installer = shadowOf(market.getApplication()).getNextStartedActivity();
        while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction()))
            installer = shadowOf(market.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());

        shadowOf(lv).performItemClick(1);
        Intent detail = shadowOf(market).getNextStartedActivity();
        assertEquals(ActSoftAndGameDetail.class.getName(), detail.getComponent().getClassName());
        // Tapping the second row opens its detail, with that game's id in the "id" extra.
        assertEquals(list.getGameItem(1).id, detail.getLongExtra("id", 0));

        // with wifi-only set on mobile data, a row's download is stored paused
        PrefSettings.getInstance(market).setNoWifiOnlyAddTask(true);
        list.getView(2, null, lv).findViewById(R.id.frag_download_game_listItem_downloadBtn).performClick();
        // With the wifi-only setting on, the row shows Pause while the stored task reads Error.
        assertEquals(DownloadState.Pause, list.getGameItem(2).state);
        assertEquals(framework.download.DownloadState.Error, store.find(list.getGameItem(2).id, DownloadType.Game).state);
    }

    @Test
    public void withoutTheServerTheErrorViewShowsAndRetryLoads() throws Exception {
        // The server is stopped before the activity is built, so the first load fails and the
        // error view is shown.
        server.stop();
        PrefSettings.getInstance(RuntimeEnvironment.getApplication()).setApkDisplayByList(false);
        market = Robolectric.buildActivity(ActDownload.class).setup().get();
        AppTestSupport.waitFor("the error view", () -> market.findViewById(R.id.frag_download_game_errorMode).getVisibility() == View.VISIBLE);
        server.restart();
        // The server is back up, so tapping the error view loads the catalogue and shows the
        // loaded layout.
        market.findViewById(R.id.frag_download_game_errorMode).performClick();
        AppTestSupport.waitFor("the games", () -> market.findViewById(R.id.frag_download_game_loadedMode).getVisibility() == View.VISIBLE);
    }
}
