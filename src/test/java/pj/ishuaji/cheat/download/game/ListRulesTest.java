/*
 * Tests of ListPresenter and SortedResponseCallback, using a ListCallback that records each call
 * as a short tag in calls. This lets the assertions compare the exact sequence of UI calls. page
 * builds a JSON reply with code 0, a pagenum and one result per id, and tearDown resets shared
 * singletons after each test. The DownloadState imported here is the row-state enum from
 * search.apk; the stored task state is written out fully as framework.download.DownloadState.
 */
package pj.ishuaji.cheat.download.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.search.apk.DownloadState;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * Tags recorded in call order; showCategoryItems records "items" followed by the list size, so
     * two results become "items2".
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * The presenter is hosted by a bare Activity. The wait until taskStore.listAll() is non-null
     * lets the store finish loading its tasks before a test adds to it.
     */
    private ListPresenter presenter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListPresenter p = new ListPresenter(activity, new ListCallback() {
            public void showLoading() { calls.add("loading"); }
            public void appendItems(List list) { calls.add("append"); }
            public void showCategory(SortType type) { calls.add("category"); }
            public void showCategoryItems(SortType type, List list) { calls.add("items" + list.size()); }
            public void showEmpty() { calls.add("empty"); }
            public void loadNextPage() { calls.add("more"); }
            public void showLoadEnd() { calls.add("end"); }
        });
        AppTestSupport.waitFor("the stored tasks", () -> p.taskStore.listAll() != null);
        return p;
    }

    /**
     * For example, page(2, 1, 2) yields
     * {"code":0,"pagenum":2,"results":[{"id":1,...},{"id":2,...}]}. page(0) yields an empty
     * results array.
     */
    private static String page(int pages, long... ids) {
        StringBuilder s = new StringBuilder("{\"code\":0,\"pagenum\":" + pages + ",\"results\":[");
        for (long id : ids)
            s.append(s.charAt(s.length() - 1) == '[' ? "" : ",").append("{\"id\":" + id + ",\"n\":\"g\",\"ip\":\"i\",\"fs\":\"1MB\",\"s\":4.5,\"ad\":3,\"pn\":\"p\"}");
        return s.append("]}").toString();
    }

    @After
    public void tearDown() throws Exception {
        // Shared singletons are reset after every test, so the tasks and preferences one test
        // creates are not seen by the next.
        AppTestSupport.resetSingletons();
    }

    @Test
    public void pagingStopsAfterTheLastPageAndAnEmptyFirstPageShowsEmpty() throws Exception {
        ListPresenter p = presenter();
        // On page 1 of 2, the two results are shown and pageIndex advances to 2. On page 2 of 2,
        // the single result is shown, followed by "end" because no page remains.
        p.pageIndex = 1;
        new SortedResponseCallback(p, SortType.All).onStatsResult(page(2, 1, 2));
        assertEquals(2, p.pageIndex);
        new SortedResponseCallback(p, SortType.All).onStatsResult(page(2, 3));
        assertEquals(Arrays.asList("items2", "items1", "end"), calls);

        calls.clear();
        // A first page with no results and a reply with a nonzero code both lead to showEmpty.
        p.pageIndex = 1;
        new SortedResponseCallback(p, SortType.All).onStatsResult(page(0));
        new SortedResponseCallback(p, SortType.All).onStatsResult("{\"code\":-1}");
        assertEquals(Arrays.asList("empty", "empty"), calls);
    }

    @Test
    public void rowButtonsFollowTheStoredTasks() throws Exception {
        ListPresenter p = presenter();
        // Stored states map to row states as follows: Waiting and Downloading show as Downloading,
        // Pause stays Pause, Error shows Undownload, and Complete stays Complete. Id 999 has no
        // stored task and shows Undownload.
        framework.download.DownloadState[] stored = { framework.download.DownloadState.Waiting, framework.download.DownloadState.Downloading,
                framework.download.DownloadState.Pause, framework.download.DownloadState.Error, framework.download.DownloadState.Complete };
        List items = new ArrayList();
        for (int i = 0; i < stored.length; i++) {
            // Task ids run from 100 to 104, matching the item ids set just below, so updateStates
            // pairs each item with its task by id.
            DownloadBean bean = new DownloadBean(100 + i, "g", "p", "/sdcard/x", "u", null, DownloadType.Game);
            bean.state = stored[i];
            p.taskStore.addTask(bean);
            DownloadItem item = new DownloadItem();
            item.id = 100 + i;
            items.add(item);
        }
        DownloadItem free = new DownloadItem();
        free.id = 999;
        items.add(free);
        p.updateStates(items);
        DownloadState[] shown = { DownloadState.Downloading, DownloadState.Downloading, DownloadState.Pause,
                DownloadState.Undownload, DownloadState.Complete, DownloadState.Undownload };
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], ((DownloadItem) items.get(i)).state);
    }
}
