/*
 * Drives ActSearchApk against the test server. On start it loads recent keywords and shows the
 * keyword view, and a keyword or typed text then fills a result list. Back returns from the
 * results to the keywords, and a second Back finishes the screen. setUp waits for the keywords so
 * each test starts from that view, and tearDown clears the static KeywordBean.recentKeywords list,
 * which would otherwise carry over to the next test. Results arrive in pages of 12, with the next
 * page asked for when the last row is drawn, and row buttons add downloads to the application's
 * TaskStore.
 */
package pj.ishuaji.cheat.search.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;

/** ActSearchApk against stubs/server: keywords, typed search, paging, no result, back. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private ActSearchApk search;

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before the activity is built, so the screen starts with it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        search = Robolectric.buildActivity(ActSearchApk.class).setup().get();
        AppTestSupport.waitFor("the keywords", () -> !KeywordBean.recentKeywords.isEmpty()
                && search.findViewById(R.id.act_searchApk_keywordFlow).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        KeywordBean.recentKeywords.clear();
    }

    /**
     * Sets the text and then clicks search, the same steps a user takes.
     */
    private void type(String keyword) {
        ((EditText) search.findViewById(R.id.searchEdit)).setText(keyword);
        search.findViewById(R.id.searchButton).performClick();
    }

    /**
     * Both the visible list and a non-null adapter are awaited, because the adapter is set only
     * once results arrive.
     */
    private void waitForResults() throws InterruptedException {
        AppTestSupport.waitFor("the results", () -> search.findViewById(R.id.act_searchApk_listView).getVisibility() == View.VISIBLE
                && search.resultAdapter != null);
    }

    @Test
    public void aTappedKeywordSearchesAndTheNameIsHighlighted() throws Exception {
        String word = ((KeywordBean) KeywordBean.recentKeywords.get(0)).keyword;
        TextView tapped = new TextView(search);
        tapped.setText(word);
        // A TextView carrying the keyword stands for a tapped keyword in the keyword view.
        search.onClick(tapped);
        waitForResults();
        GameListBean first = search.resultAdapter.getBean(0);
        assertEquals(word, first.label);
        View row = search.resultAdapter.getView(0, null, (ListView) search.findViewById(R.id.act_searchApk_listView));
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.frag_download_soft_listItem_nameTxt)).getText();
        // Exactly one colour span is expected, marking the searched word in the name.
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void aTypedSearchListsTwelveAPageAndLoadsTheNextAtTheEnd() throws Exception {
        type("天天");
        waitForResults();
        assertEquals(2, search.resultAdapter.getCount()); // 天天酷跑, 天天爱消除
        // a row's button downloads the game as a game
        GameListBean game = search.resultAdapter.getBean(0);
        search.resultAdapter.getView(0, null, (ListView) search.findViewById(R.id.act_searchApk_listView))
                .findViewById(R.id.frag_download_soft_listItem_downloadBtn).performClick();
        framework.download.TaskStore store = ((pj.ishuaji.cheat.SoftApplication) search.getApplication()).getDownloadManager();
        // The task record can exist before it completes, so both its presence and its Complete
        // state are awaited.
        AppTestSupport.waitFor("the game's download", () -> store.find(game.id, framework.download.DownloadType.Game) != null
                && store.find(game.id, framework.download.DownloadType.Game).state == framework.download.DownloadState.Complete);
        // with wifi-only set on mobile data, the other game's download is stored paused
        pj.ishuaji.cheat.data.PrefSettings.getInstance(search).setNoWifiOnlyAddTask(true);
        search.resultAdapter.getView(1, null, (ListView) search.findViewById(R.id.act_searchApk_listView))
                .findViewById(R.id.frag_download_soft_listItem_downloadBtn).performClick();
        assertEquals(DownloadState.Pause, search.resultAdapter.getBean(1).downloadState);

        // This keyword matches all 38 items, so the count grows 12, 24, 36, 38 across the four
        // pages.
        type("，"); // in every brief: 38 items, 4 pages
        waitForResults();
        ListView list = (ListView) search.findViewById(R.id.act_searchApk_listView);
        assertEquals(12, search.resultAdapter.getCount());
        for (int page = 2; page <= 4; page++) {
            final int expected = Math.min(38, 12 * page);
            // Drawing the last row asks for the next page. For example, page 4 expects min(38, 48)
            // = 38 items.
            search.resultAdapter.getView(search.resultAdapter.getCount() - 1, null, list);
            AppTestSupport.waitFor("page " + page, () -> search.resultAdapter.getCount() == expected);
        }

        // An item click opens the detail screen with the row's bean id in the "id" extra.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActSoftAndGameDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(search.resultAdapter.getBean(0).id, detail.getLongExtra("id", 0));
    }

    @Test
    public void emptyAndUnknownKeywordsAndBack() throws Exception {
        // A blank keyword only shows a toast and runs no search.
        type("  ");
        AppTestSupport.waitFor("the toast", () -> search.getString(R.string.act_searchApk_error_noKeyword).equals(ShadowToast.getTextOfLatestToast()));
        type("没有这个");
        AppTestSupport.waitFor("the no-result view", () -> search.findViewById(R.id.act_searchApk_noResultMode).getVisibility() == View.VISIBLE);

        type("天天");
        waitForResults();
        // The first Back from the results returns to the keyword view, and the second one finishes
        // the activity.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.waitFor("the keywords", () -> search.findViewById(R.id.act_searchApk_keywordFlow).getVisibility() == View.VISIBLE);
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(search.isFinishing());
    }
}
