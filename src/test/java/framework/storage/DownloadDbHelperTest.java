/*
 * Checks the DownloadStore that DownloadDbHelper.create builds over Robolectric's application.
 * Rows are keyed by id together with type, and a repeated insert replaces a row. update changes
 * only rows that already exist, and queryCompleted returns just the tasks stored as Complete.
 */
package framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbHelperTest {
    /**
     * Derives package, path and URL from the id, e.g. id 7 gives pkg.7, /sdcard/ishuaji/apk/7.apk
     * and resid=7.
     */
    private static DownloadBean task(long id, String name, DownloadType type) {
        return new DownloadBean(id, name, "pkg." + id, "/sdcard/ishuaji/apk/" + id + ".apk", "http://localhost/download?resid=" + id, null, type);
    }

    @Test
    public void addUpdateAndQueryTasks() {
        DownloadStore store = DownloadDbHelper.create(RuntimeEnvironment.getApplication());
        DownloadBean game = task(7, "神庙 逃亡&1", DownloadType.Game);
        // Same id 7 as game but another type, so it is a separate row.
        DownloadBean soft = task(7, "微信", DownloadType.Soft);
        store.insert(game);
        store.insert(soft);
        store.insert(game); // a second insert replaces the row

        List all = store.queryAll();
        // Two rows for id 7, one per type, which shows the key includes the type.
        assertEquals(2, all.size());
        assertTrue(store.queryCompleted().isEmpty());

        game.currentSize = 10;
        game.totalSize = 10;
        game.state = DownloadState.Complete;
        store.update(game);
        List done = store.queryCompleted();
        assertEquals(1, done.size());
        DownloadBean read = (DownloadBean) done.get(0);
        // A name with a space, an ampersand and non-ASCII text must come back unchanged.
        assertEquals("神庙 逃亡&1", read.name);
        assertEquals(DownloadType.Game, read.type);
        assertEquals(10, read.currentSize);

        store.update(task(8, "none", DownloadType.Game)); // no row: nothing is created
        store.delete(soft);
        // Only game is left: task 8 was never stored, and soft was deleted.
        assertEquals(1, store.queryAll().size());
    }
}
