/*
 * Robolectric test of the app's download store against a local server from ServerRule. setUp takes
 * the store from a download-ready SoftApplication and records each observer callback by name in
 * events. Each test builds a Game-type DownloadBean with task and runs it until it reaches an
 * expected end state. It then checks the saved file against bytes fetched straight from the
 * server, or the task's notification, stored row or events.
 */
package framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import framework.download2.DownloadObserver;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;

/** Downloads through the app's DownloadManager, as SoftApplication wires it, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private SoftApplication app;
    private TaskStore store;
    /**
     * Callback names in the order the store calls them, shared by every task in a test.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.downloadReady();
        store = app.getDownloadManager();
        store.addObserver(new DownloadObserver() {
            public void onStart(DownloadBean b) { events.add("start"); }
            public void onProgress(DownloadBean b) { events.add("progress"); }
            public void onComplete(DownloadBean b) { events.add("complete"); }
            public void onFail(DownloadBean b) { events.add("fail"); }
            public void onPause(DownloadBean b) { events.add("pause"); }
        });
    }

    private DownloadBean task(long id, String url) {
        File file = new File("/sdcard/ishuaji/apk/test-" + id + ".apk");
        // Leftover final and .tmp files are removed, so each run starts from an empty download.
        file.delete();
        new File(file.getPath() + ".tmp").delete();
        // The name becomes part of the notification title, as the expected texts show.
        return new DownloadBean(id, "游戏" + id, "pkg" + id, file.getPath(), url, null, DownloadType.Game);
    }

    private byte[] served(long id) throws Exception {
        // Fetched directly, to compare with the file the store saved.
        try (InputStream in = new URL(server.url("/download?type=2&resid=" + id)).openStream()) {
            return in.readAllBytes();
        }
    }

    private void run(DownloadBean bean, DownloadState end) throws Exception {
        store.addTask(bean);
        store.start(bean.id, bean.type);
        // Waits for the end state and for the worker to stop, so checks run after the task has
        // fully finished.
        AppTestSupport.waitFor("the task to end", () -> bean.state == end && !store.isRunning(bean.id, bean.type));
    }

    /** The title and text of the task's notification. */
    private String notificationText(DownloadBean bean) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The store posts each task's notification under the bean's hashCode.
        Notification n = shadowOf(nm).getNotification(bean.hashCode());
        return n == null ? null : shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText();
    }

    @Test
    public void aTaskDownloadsToItsFileWithItsRowAndNotifications() throws Exception {
        DownloadBean bean = task(1001, server.url("/download?type=2&resid=1001"));
        run(bean, DownloadState.Complete);
        assertArrayEquals(served(1001), Files.readAllBytes(new File(bean.savePath).toPath()));
        // The first two callbacks must be start then progress; the last must be complete.
        assertEquals(Arrays.asList("start", "progress"), events.subList(0, 2));
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals("游戏1001 下载完成: 点击安装", notificationText(bean));
        AppTestSupport.waitFor("the stored row", () -> {
            // Polled, because the test does not assume the row holds its final state when the task
            // ends; the row must reach state 3.
            android.database.Cursor c = app.openOrCreateDatabase("greenbean_new", 0, null).rawQuery("select state from download_file where id=?", new String[] { "1001" });
            boolean done = c.moveToFirst() && c.getInt(0) == 3;
            c.close();
            return done;
        });
    }

    @Test
    public void aPausedTaskResumesFromItsSavedSize() throws Exception {
        byte[] whole = served(1002);
        DownloadBean bean = task(1002, server.url("/download?type=2&resid=1002"));
        new File(bean.savePath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bean.savePath + ".tmp")) {
            // The partial .tmp holds the real first 1000 bytes, so resuming from byte 1000 gives
            // exactly the served file.
            out.write(whole, 0, 1000);
        }
        bean.currentSize = 1000;
        bean.totalSize = whole.length;
        // A paused bean with saved sizes is what the store resumes instead of starting afresh.
        bean.state = DownloadState.Pause;
        run(bean, DownloadState.Complete);
        assertArrayEquals(whole, Files.readAllBytes(new File(bean.savePath).toPath()));
    }

    @Test
    public void aMissingFileOrServerEndsInTheFailState() throws Exception {
        // A resid the server has no file for.
        DownloadBean missing = task(9999, server.url("/download?type=2&resid=9999"));
        run(missing, DownloadState.Error);
        assertEquals("提示: 游戏9999 下载失败", notificationText(missing));

        // A server that cannot be reached ends the same way.
        DownloadBean noServer = task(1003, "http://localhost:1/download?type=2&resid=1003");
        run(noServer, DownloadState.Error);
        assertEquals("提示: 游戏1003 下载失败", notificationText(noServer));
        // The failed task is not found under its id afterwards.
        assertTrue(store.find(1003, DownloadType.Game) == null);

        // a resumed task that the server answers without the part asked for fails too
        DownloadBean resumed = task(9998, server.url("/download?type=2&resid=9998"));
        new File(resumed.savePath).getParentFile().mkdirs();
        // The partial file claims 1000 of 5000 bytes.
        Files.write(new File(resumed.savePath + ".tmp").toPath(), new byte[1000]);
        resumed.currentSize = 1000;
        resumed.totalSize = 5000;
        resumed.state = DownloadState.Pause;
        run(resumed, DownloadState.Error);
        // The observer's last callback for this task is fail.
        assertEquals("fail", events.get(events.size() - 1));
    }

    @Test
    public void aStoreMadeAnewAnswersAtOnce() throws Exception {
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new store.
        instance.set(null, null);
        // The new store has no task 1001 to return.
        assertTrue(DownloadManager.getInstance(app).find(1001, DownloadType.Game) == null);
    }
}
