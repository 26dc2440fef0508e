/*
 * Checks rules that the app's TaskStore keeps for download tasks. A start given an expected
 * checksum completes a task whose file already matches and fails one that doesn't. A start leaves
 * a Complete task idle, a pause marks a Waiting task as paused, and addTask ignores a second task
 * with the same id and type. Each test takes its store from AppTestSupport.downloadReady, which
 * waits until the store's lists are loaded. tearDown then drops the app's singletons so that the
 * next test builds them over its own application.
 */
package framework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.flash.core.FlashFileUtil;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /**
     * Only returns after downloadReady has seen listAll and listCompleted answer, since both are
     * null until the store's first queries finish.
     */
    private static TaskStore store() throws Exception {
        return AppTestSupport.downloadReady().getDownloadManager();
    }

    @Test
    public void aFileWhoseChecksumMatchesCompletesWithoutDownloading() throws Exception {
        TaskStore store = store();
        File file = new File("/sdcard/ishuaji/apk/checksum.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "apk".getBytes());
        // nothing listens at this address: only the checksum can complete the task
        DownloadBean bean = new DownloadBean(31, "校验", "c", file.getPath(), "http://localhost:1/x", null, DownloadType.Game);
        store.addTask(bean);
        // Task 31 is started with the MD5 of the three bytes just written, so the file on disk
        // already matches what is expected.
        store.start(31, DownloadType.Game, FlashFileUtil.md5OfFile(file).toUpperCase());
        AppTestSupport.waitFor("completion", () -> bean.state == DownloadState.Complete);

        DownloadBean other = new DownloadBean(32, "校验", "c", file.getPath(), "http://localhost:1/x", null, DownloadType.Game);
        store.addTask(other);
        // Same file but a checksum that does not match it, so the store has to fetch from the
        // unreachable URL, and the refused connection must end in Error rather than Complete.
        store.start(32, DownloadType.Game, "0123456789abcdef0123456789abcdef");
        AppTestSupport.waitFor("the failed download", () -> other.state == DownloadState.Error);
    }

    @Test
    public void onlyPausedOrFailedTasksStartAndPausingAnIdleTaskMarksIt() throws Exception {
        TaskStore store = store();
        DownloadBean done = new DownloadBean(41, "完成", "d", "/sdcard/ishuaji/apk/41.apk", "http://localhost:1/x", null, DownloadType.Soft);
        done.state = DownloadState.Complete;
        store.addTask(done);
        // done is already Complete, so start must not set it running.
        store.start(41, DownloadType.Soft);
        assertFalse(store.isRunning(41, DownloadType.Soft));

        DownloadBean idle = new DownloadBean(42, "空闲", "i", "/sdcard/ishuaji/apk/42.apk", "http://localhost:1/x", null, DownloadType.Soft);
        idle.state = DownloadState.Waiting;
        store.addTask(idle);
        // A Waiting task that was never started still becomes Pause.
        store.pause(42, DownloadType.Soft);
        assertEquals(DownloadState.Pause, idle.state);

        store.addTask(done); // the same id and type is not added twice
        // Two tasks, 41 and 42: the second add of task 41 as Soft creates no third.
        assertEquals(2, store.listAll().size());
    }
}
