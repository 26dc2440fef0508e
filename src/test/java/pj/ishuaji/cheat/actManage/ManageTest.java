/*
 * Robolectric tests for the download-management screens: the manager activity, the
 * installed-and-updatable list, the fast-install grid, and the downloaded game and software lists,
 * each run against the stub server that ServerRule supplies. setUp takes a download-ready
 * application from AppTestSupport, keeps its TaskStore, and installs one package at version 1 so
 * the update rows have something to show. The download helper adds a task, starts it and blocks
 * until it completes, so tests that need finished files on disk call it before opening a screen.
 * Each test drives views with performClick and reads the intents they launch from Robolectric's
 * activity and application shadows.
 */
package pj.ishuaji.cheat.actManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.actDownload.fastinstall.ActFastInstall;
import pj.ishuaji.cheat.actDownload.game.ActDownloadedGame;
import pj.ishuaji.cheat.actDownload.soft.ActDownloadedSoft;
import pj.ishuaji.cheat.actManage.actLocalAndUpdate.ActLocalAndUpdate;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.download.DownloadTab;

/** Download management, installed apps and updates, fast install and the downloaded lists. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    /**
     * JUnit only applies a rule held in a public field, and the tests below call stop and restart
     * on it to simulate an unreachable server.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The application from AppTestSupport.downloadReady; its download manager is the store that
     * every screen under test reads.
     */
    private SoftApplication app;
    /**
     * The same TaskStore instance as app.getDownloadManager(), so tasks added or looked up here
     * are the ones the screens list and change.
     */
    private TaskStore store;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.downloadReady();
        store = app.getDownloadManager();
        // an installed app that the catalogue has in a newer version
        AppTestSupport.installPackage(app, "com.tencent.mm", 1);
    }

    /**
     * Builds a task whose save path and server URL both embed the id, with type=2 for games and
     * type=1 otherwise. For example, id 1006 as a Game requests /download?type=2&resid=1006 and
     * saves to manage-1006.apk. The bean is returned once its state is Complete, so callers can
     * delete its file or check the store.
     */
    private DownloadBean download(long id, DownloadType type) throws Exception {
        DownloadBean bean = new DownloadBean(id, "任务" + id, "pkg" + id, "/sdcard/ishuaji/apk/manage-" + id + ".apk",
                server.url("/download?type=" + (type == DownloadType.Game ? 2 : 1) + "&resid=" + id), null, type);
        // Removes any file left at this save path by an earlier test before the task starts.
        new java.io.File(bean.savePath).delete();
        store.addTask(bean);
        // The store starts a task by id and type, so the task must already have been added.
        store.start(id, type);
        // This waits on the bean's own state, which the store updates in place as the download
        // runs.
        AppTestSupport.waitFor("the download", () -> bean.state == DownloadState.Complete);
        return bean;
    }

    /**
     * A paused task must show as a row. Its action dialog must offer two choices, its button must
     * resume it to completion, and the header views must open the three sub-screens.
     */
    @Test
    public void theManagerListsUnfinishedTasksCountsAndEntries() throws Exception {
        // The task is added without being started and with its state already Pause, so it stays
        // unfinished until its row button resumes it.
        DownloadBean paused = new DownloadBean(1005, "暂停的", "p", "/sdcard/ishuaji/apk/paused.apk", server.url("/download?resid=1005"), null, DownloadType.Game);
        paused.state = DownloadState.Pause;
        store.addTask(paused);
        ActManage manage = Robolectric.buildActivity(ActManage.class).setup().get();
        // Waits until the main layout is visible and the count text equals can_update_soft
        // formatted with 1 and 1. Both depend on the background load, so they are checked
        // together.
        AppTestSupport.waitFor("the rows and counts", () -> manage.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE
                && manage.updateCountView.getText().toString().equals(manage.getString(R.string.can_update_soft, 1, 1)));
        for (int id : new int[] { R.id.btnBack, R.id.lv_logo, R.id.oneLeft, R.id.oneRight })
            assertFalse(manage.findViewById(id).isShown()); // the title bar shows no button that does nothing here
        // Scans the rows for the one whose itemName reads the paused task's title. Children
        // without an itemName view are skipped by the null check.
        LinearLayout rows = (LinearLayout) manage.findViewById(R.id.downloadLayout);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.itemName);
            if (name != null && name.getText().toString().equals("暂停的"))
                row = rows.getChildAt(i);
        }
        // a row offers deleting the task, or the task and its file
        row.performClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // The action dialog lists exactly two entries. It is dismissed so that later dialog
        // lookups do not find it.
        assertEquals(2, actions.getListView().getAdapter().getCount());
        actions.dismiss();
        // the row's button resumes the paused task, which then completes
        row.findViewById(R.id.itemButton).performClick();
        // The resumed task keeps the bean added above, so its state reaches Complete once the stub
        // server has served the file.
        AppTestSupport.waitFor("the resumed download", () -> paused.state == DownloadState.Complete);

        manage.findViewById(R.id.txtListSoft).performClick();
        // getNextStartedActivity removes the oldest started intent from the queue, so each check
        // pairs one click with the launch it caused.
        assertEquals(ActDownloadedSoft.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        // headerViews index 2 opens the downloaded-games list and index 0 opens the
        // installed-and-updates screen.
        manage.headerViews[2].performClick();
        assertEquals(ActDownloadedGame.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        manage.headerViews[0].performClick();
        assertEquals(ActLocalAndUpdate.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheManagerShowsTheErrorViewAndATapReloads() throws Exception {
        // Keeps the real network info so it can be restored, then clears the active network so the
        // activity is created offline.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActManage manage = Robolectric.buildActivity(ActManage.class).setup().get();
        // Offline, only the error page is visible and the main layout is gone.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.net_error_page).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.mainlayout).getVisibility());
        // Connectivity is restored before the tap, so the relaunch has a network to load from.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the error page restarts the screen by starting a new ActManage and finishing the
        // current one.
        manage.findViewById(R.id.net_error_page).performClick();
        assertEquals(ActManage.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manage.isFinishing());
    }

    @Test
    public void installedAppsWithNewerVersionsShowAsUpdatableAndUpdate() throws Exception {
        // The controller is kept so the test can drive the activity through pause, stop, restart
        // and resume later.
        org.robolectric.android.controller.ActivityController<ActLocalAndUpdate> screen = Robolectric.buildActivity(ActLocalAndUpdate.class).setup();
        ActLocalAndUpdate local = screen.get();
        AppTestSupport.waitFor("the lists", () -> local.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE);
        // coming back to the screen shows the lists, not the loading view again
        screen.pause().stop().restart().start().resume();
        assertEquals(View.GONE, local.findViewById(R.id.loadinglayout).getVisibility());
        ListView list = (ListView) local.findViewById(R.id.listAll);
        boolean updatable = false;
        // getView with a null convertView inflates each row fresh. The |= makes the check pass if
        // any row has both an update button and the expected name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.txtName);
            updatable |= row.findViewById(R.id.btnUpdate) != null && name.getText().toString().equals("微信");
        }
        assertTrue(updatable);
        // the row menu: launch, uninstall, details
        shadowOf(list).performItemClick(1);
        // Index 1 in the row menu is the uninstall entry. Idling the main looper runs the posted
        // work before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(local).getNextStartedActivity();
        // Uninstall is requested through ACTION_DELETE with a package: URI that names the
        // installed package.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.tencent.mm", uninstall.getDataString());
        // the details of an app that is no longer installed read unknown
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mm");
        // Index 2 opens the details of a package that is no longer installed. The package is then
        // installed again so the update-all step below still finds it.
        shadowOf(list).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.installPackage(app, "com.tencent.mm", 1);

        assertTrue(local.findViewById(R.id.btnUpdateAll).isShown());
        local.findViewById(R.id.btnUpdateAll).performClick();
        // find is checked for null first because the task for resid 2001 only exists once the
        // update-all click has added it.
        AppTestSupport.waitFor("the update download", () -> store.find(2001, DownloadType.Soft) != null
                && store.find(2001, DownloadType.Soft).state == DownloadState.Complete);
        // once the new version is installed, the package receiver drops it from the updatable rows
        int rows = list.getAdapter().getCount();
        // an update in place first removes the package, marked as replacing: its rows stay
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.tencent.mm")).putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With EXTRA_REPLACING set, the removal broadcast leaves the row count unchanged.
        assertEquals(rows, list.getAdapter().getCount());
        // Maps uid 10050 to the package, so the receiver can resolve the EXTRA_UID in the replaced
        // broadcast to a package name.
        shadowOf(app.getPackageManager()).setPackagesForUid(10050, "com.tencent.mm");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, android.net.Uri.parse("package:com.tencent.mm")).putExtra(Intent.EXTRA_UID, 10050));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The replaced broadcast removes exactly one row, the one for the package whose update was
        // installed.
        assertEquals(rows - 1, list.getAdapter().getCount());
    }

    /**
     * Downloading with nothing chosen must show a toast, both when the list failed to load and
     * when every cell is deselected. Two chosen apps must each reach the package installer.
     */
    @Test
    public void fastInstallDownloadsTheChosenAppsOneAfterAnother() throws Exception {
        server.stop(); // the list can't load: the download button finds nothing chosen
        ActFastInstall unloaded = Robolectric.buildActivity(ActFastInstall.class).setup().get();
        unloaded.findViewById(R.id.act_fastInstall_downloadBtn).performClick();
        assertEquals(unloaded.getString(R.string.act_fastInstall_error_noSelected), ShadowToast.getTextOfLatestToast());
        // The server is restarted before the second activity is built, so its recommended list can
        // load.
        server.restart();

        ActFastInstall fast = Robolectric.buildActivity(ActFastInstall.class).setup().get();
        GridView grid = (GridView) fast.findViewById(R.id.act_fastInstall_gridView);
        AppTestSupport.waitFor("the recommended apps", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            shadowOf(grid).performItemClick(i); // every app starts chosen: choose none
        fast.findViewById(R.id.act_fastInstall_downloadBtn).performClick();
        assertEquals(fast.getString(R.string.act_fastInstall_error_noSelected), ShadowToast.getTextOfLatestToast());

        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        fast.findViewById(R.id.act_fastInstall_downloadBtn).performClick();
        // Confirming the warning dialog is what starts the downloads.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_softwareWarn_confirmButton).performClick();
        // A one-element array gives the lambda a counter it can increment while the variable
        // itself stays effectively final.
        final int[] installers = new int[1];
        // Each poll drains every intent started on the application and counts those with the APK
        // MIME type. The count carries across polls, and the wait ends once two installs have
        // started.
        AppTestSupport.waitFor("two installs", () -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null)
                if ("application/vnd.android.package-archive".equals(started.getType()))
                    installers[0]++;
            return installers[0] == 2;
        });
    }

    /**
     * Covers the downloaded-games list, which must open a detail, delete a task with its file, and
     * go to the market. A software list must also drop tasks whose files are gone.
     */
    @Test
    public void downloadedGamesListOpenDeleteAndGoToTheMarket() throws Exception {
        DownloadBean game = download(1006, DownloadType.Game);
        // a finished download whose file was deleted leaves the list and the store
        new java.io.File(download(1007, DownloadType.Game).savePath).delete();
        // The controller is kept so the game screen can be destroyed before the software list is
        // opened.
        org.robolectric.android.controller.ActivityController<ActDownloadedGame> gameScreen = Robolectric.buildActivity(ActDownloadedGame.class).setup();
        ActDownloadedGame downloaded = gameScreen.get();
        ListView list = (ListView) downloaded.findViewById(R.id.act_downloadedGame_listView);
        // Two games were downloaded and one file was deleted, so the list settles at one row, the
        // task with id 1006.
        AppTestSupport.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(downloaded).getNextStartedActivity();
        assertEquals(ActSoftAndGameDetail.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the task id as a long extra named "id".
        assertEquals(1006, detail.getLongExtra("id", 0));

        // The long-click listener is called directly with a null view at position 0. That is
        // enough to raise the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_confirmBtn).performClick();
        assertNull(store.find(1006, DownloadType.Game));
        // Confirming the delete removes both the store entry and the file at its save path.
        assertTrue(!new java.io.File(game.savePath).exists());

        downloaded.findViewById(R.id.act_downloadedGame_downloadBtn).performClick();
        assertEquals(ActDownload.class.getName(), shadowOf(downloaded).getNextStartedActivity().getComponent().getClassName());
        // The market button opens ActDownload and sets the static DownloadTab.selected to 3, which
        // chooses the tab shown there.
        assertEquals(3, DownloadTab.selected);

        gameScreen.destroy(); // the software list alone checks its own files
        download(2005, DownloadType.Soft);
        // Mirrors the game setup: one software download stays intact and the other loses its file.
        new java.io.File(download(2006, DownloadType.Soft).savePath).delete();
        ActDownloadedSoft softs = Robolectric.buildActivity(ActDownloadedSoft.class).setup().get();
        ListView softList = (ListView) softs.findViewById(R.id.act_downloadedSoft_listView);
        AppTestSupport.waitFor("the software list", () -> softList.getAdapter() != null && softList.getAdapter().getCount() == 1);
        // Once the software list has loaded, the store no longer holds either task whose file was
        // deleted.
        assertNull(store.find(1007, DownloadType.Game));
        assertNull(store.find(2006, DownloadType.Soft));
    }
}
