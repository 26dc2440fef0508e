/*
 * Robolectric tests of the app detail activity against the stub server. setUp reports external
 * storage as mounted and turns fast-install mode off. The open helper builds the activity with
 * "id" and "type" extras and waits until both the name and the recommendations have loaded, and
 * text reads a TextView by id. The tests cover screenshots, expanding the brief, recommendation
 * taps, sharing, search, rating and commenting, and the download button up to the installer
 * intent.
 */
package pj.ishuaji.cheat.apkDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import framework.download.DownloadState;
import framework.download.DownloadType;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.search.apk.ActSearchApk;

/** ActSoftAndGameDetail against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Public as JUnit requires for rules; tests stop and restart the server to simulate a detail
     * that never arrives.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Fast-install mode is switched off before each test, because PrefSettings values persist
        // on the application between uses.
        PrefSettings.getInstance(RuntimeEnvironment.getApplication()).setFastInstallMode(false);
    }

    /**
     * The id goes in as a long and the type as an int. The wait covers both the detail text and
     * the recommendation rows, because they arrive separately.
     */
    private static ActSoftAndGameDetail open(long id, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSoftAndGameDetail.class).putExtra("id", id).putExtra("type", type);
        ActSoftAndGameDetail detail = Robolectric.buildActivity(ActSoftAndGameDetail.class, intent).setup().get();
        AppTestSupport.waitFor("the detail", () -> ((TextView) detail.findViewById(R.id.apkName)).getText().length() > 0
                && ((LinearLayout) detail.findViewById(R.id.recommendSoftBody)).getChildCount() > 0);
        return detail;
    }

    /**
     * Reads the current text of the TextView with the given id as a String.
     */
    private static String text(ActSoftAndGameDetail a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsWithScreenshotsRecommendationsAndItsBrief() throws Exception {
        ActSoftAndGameDetail detail = open(1001, 2);
        assertEquals("神庙逃亡", text(detail, R.id.apkName));
        assertEquals("游戏详情", text(detail, R.id.txtTitlebar));
        // The screenshot gallery's adapter holds three entries for this app.
        assertEquals(3, ((Gallery) detail.findViewById(R.id.apkGalleryPreview)).getAdapter().getCount());
        detail.findViewById(R.id.btnTextUpDown).performClick();
        // The up/down button expands the brief, so its text then includes a sentence from the end
        // of the full description.
        assertTrue(text(detail, R.id.apkBrief).contains("还可以用金币购买道具和新角色。"));

        ((LinearLayout) detail.findViewById(R.id.recommendSoftBody)).getChildAt(0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActSoftAndGameDetail.class.getName(), next.getComponent().getClassName());
        // Tapping a recommendation starts another detail activity, with a type extra of 1 for this
        // recommended item.
        assertEquals(1, next.getIntExtra("type", 0));

        // share: without a weibo app a toast, with one the chooser
        detail.findViewById(R.id.oneLeft).performClick();
        assertEquals("亲，抱歉，您未安装微博应用。", ShadowToast.getTextOfLatestToast());
        // A PackageInfo carrying only a package name is installed into the shadow package manager.
        // With it in place, the second share click goes to the chooser instead of the toast.
        android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(detail.getPackageManager()).installPackage(weibo);
        detail.findViewById(R.id.oneLeft).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a text intent whose EXTRA_TEXT starts with the app name followed by a
        // space.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("神庙逃亡 "));
        // before its detail has arrived a page has nothing to share
        server.stop();
        Intent second = new Intent(detail, ActSoftAndGameDetail.class).putExtra("id", 1002L).putExtra("type", 2);
        ActSoftAndGameDetail loading = Robolectric.buildActivity(ActSoftAndGameDetail.class, second).setup().get();
        loading.findViewById(R.id.oneLeft).performClick();
        // With the server stopped, the second detail never loads, and its share button starts
        // nothing.
        assertNull(shadowOf(loading).getNextStartedActivity());
        server.restart();

        detail.findViewById(R.id.oneRight).performClick();
        // The right title-bar button opens the apk search screen.
        assertEquals(ActSearchApk.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRatingAndCommentArePostedOnceAndShowAfterwards() throws Exception {
        ActSoftAndGameDetail detail = open(2003, 1);
        assertEquals("新浪微博，常用的软件。", text(detail, R.id.apkBrief)); // a short brief, as plain text
        // The platform row keeps its tab-padded label before the version.
        assertEquals("平\t\t台：2.1+", text(detail, R.id.apkFree));
        ((RatingBar) detail.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) detail.findViewById(R.id.edtCommit)).setText("很好用");
        detail.findViewById(R.id.btnCommint).performClick();
        // The first post succeeds and a second post from the same page is refused with a toast.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btnCommint).performClick();
        assertEquals("亲，你已经评论过了哦！", ShadowToast.getTextOfLatestToast());

        // A freshly opened page fetches the detail again, so it must reflect the rating and
        // comment just posted.
        ActSoftAndGameDetail again = open(2003, 1);
        again.findViewById(R.id.btnApkComment).performClick();
        AppTestSupport.waitFor("the score and comments", () -> text(again, R.id.userPointNum).equals("1评价")
                && ((LinearLayout) again.findViewById(R.id.userCommentDetail)).getChildCount() == 1);
        // the comment tab again, and a post without a rating, show the same single comment
        again.findViewById(R.id.btnApkComment).performClick();
        again.findViewById(R.id.btnCommint).performClick();
        // The wait lasts at least 1.5 seconds so that the extra tab load and the unrated post have
        // time to reply. The comment count is still one after them.
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor("the replies, with one comment shown", () -> System.currentTimeMillis() > until
                && ((LinearLayout) again.findViewById(R.id.userCommentDetail)).getChildCount() == 1);
        assertEquals("4.0", text(again, R.id.userPonit));
        // the 4-star row holds every rating, and only its bar has a width
        TextView four = (TextView) again.findViewById(R.id.percentFour);
        // The only rating was four stars, so the four-star row shows 100.0%. The first child of
        // its row holds the "4星" label.
        assertEquals("100.0%", four.getText().toString());
        assertEquals("4星", ((TextView) ((LinearLayout) four.getParent()).getChildAt(0)).getText().toString());
        // The test waits for a layout pass to give the four-star bar a width, then checks that the
        // five-star bar has none.
        AppTestSupport.waitFor("the chart's layout", () -> again.findViewById(R.id.pillarFour).getWidth() > 0);
        assertEquals(0, again.findViewById(R.id.pillarFive).getWidth());
        assertEquals("很好用", ((TextView) ((LinearLayout) again.findViewById(R.id.userCommentDetail)).getChildAt(0).findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void theDownloadButtonGoesDownToInstall() throws Exception {
        ActSoftAndGameDetail detail = open(1004, 2);
        // Deletes any file left at this app's save path, so the click starts a real download
        // instead of finding an existing file.
        new java.io.File("/sdcard/ishuaji/apk/com.halfbrick.fruitninja.apk").delete();
        detail.findViewById(R.id.btnDownload).performClick();
        SoftApplication app = (SoftApplication) detail.getApplication();
        // find is null-checked first because the task only exists once the click has added it.
        AppTestSupport.waitFor("the download", () -> app.getDownloadManager().find(1004, DownloadType.Game) != null
                && app.getDownloadManager().find(1004, DownloadType.Game).state == DownloadState.Complete);
        // The button's state label is looked up again on each poll, because it changes as the
        // download finishes.
        AppTestSupport.waitFor("the install label", () -> detail.findViewById(R.id.btnDownload).findViewById(R.id.view_downloadBtn_stateTxt) != null
                && ((TextView) detail.findViewById(R.id.view_downloadBtn_stateTxt)).getText().toString().contains("安装"));
        // opening the finished download changes nothing else, even with wifi-only set on mobile data
        PrefSettings.getInstance(app).setNoWifiOnlyAddTask(true);
        detail.findViewById(R.id.btnDownload).performClick();
        // Clicking the finished download launches the package installer through an intent with the
        // APK MIME type. The label still reads install afterwards.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(((TextView) detail.findViewById(R.id.view_downloadBtn_stateTxt)).getText().toString().contains("安装"));
    }
}
