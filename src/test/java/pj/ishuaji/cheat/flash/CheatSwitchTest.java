/*
 * Checks the overlay toggle on ActFlash and the Act screen that offers a recommended app. The same
 * item click turns GameService on and then off. The "cheat_open" flag in the "cheatmen"
 * preferences follows it, and turning it on posts a stat report that the server logs to
 * posted.log. Root refusal is simulated by a ".deny" file beside the path in the STUBS_LOG
 * environment variable, and the toggle starts the service only after that file is gone. Act either
 * sends the user to a download page or launches the installed package, and finishes in both cases.
 */
package pj.ishuaji.cheat.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brivonix.liball.cheatman.Act;
import com.brivonix.liball.cheatman.GameService;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.ServerRule;

/** ActFlash's overlay switch, and the recommended-app screen that the overlay opens. */
@RunWith(RobolectricTestRunner.class)
public class CheatSwitchTest {
    /**
     * The rule gives each test a running server and its data directory, which is read here for
     * posted.log.
     */
    @Rule
    public final ServerRule server = new ServerRule();


    @Test
    public void theSwitchStartsAndStopsTheOverlayAndReportsIt() throws Exception {
        ActFlash flash = Robolectric.buildActivity(ActFlash.class).setup().get();
        // The root label is checked first because the toggle below depends on root being
        // available.
        assertEquals("本设备已被root", ((TextView) flash.findViewById(R.id.has_root_label_textView)).getText().toString());
        flash.findViewById(R.id.act_tools_backupItem).performClick();
        Intent started = shadowOf(flash).getNextStartedService();
        assertEquals(GameService.class.getName(), started.getComponent().getClassName());
        assertTrue(flash.getSharedPreferences("cheatmen", 0).getBoolean("cheat_open", false));
        File posted = new File(server.data(), "posted.log");
        // The report goes out in the background, so the log is polled for the stat code rather
        // than read once.
        AppTestSupport.waitFor("the report", () -> AppTestSupport.read(posted).contains("stat 120002"));

        // A second click on the same item reverses the first: the service is stopped and the flag
        // turns false.
        flash.findViewById(R.id.act_tools_backupItem).performClick();
        assertEquals(GameService.class.getName(), shadowOf(flash).getNextStoppedService().getComponent().getClassName());
        assertFalse(flash.getSharedPreferences("cheatmen", 0).getBoolean("cheat_open", true));
    }

    @Test
    public void refusedRootShowsTheWarningUntilItIsGranted() throws Exception {
        // The ".deny" file beside the stub log makes the stubbed su refuse. requestRoot is called
        // before ActFlash is built so that the refusal is already in place when the screen starts.
        File deny = new File(System.getenv("STUBS_LOG") + ".deny");
        deny.createNewFile(); // su asks again, and the user refuses
        framework.shell.RootShell.requestRoot(RuntimeEnvironment.getApplication());
        try {
            ActFlash flash = Robolectric.buildActivity(ActFlash.class).setup().get();
            flash.findViewById(R.id.act_tools_backupItem).performClick();
            assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // While root is refused, the click shows the warning and starts no service.
            assertEquals(null, shadowOf(flash).getNextStartedService());
            deny.delete(); // the user grants root, as the warning says
            flash.findViewById(R.id.act_tools_backupItem).performClick();
            assertEquals(GameService.class.getName(), shadowOf(flash).getNextStartedService().getComponent().getClassName());
        } finally {
            // Deleting again in finally makes sure later tests get root back even if an assertion
            // above fails.
            deny.delete();
        }
    }

    @Test
    public void theRecommendedAppLaunchesOrIsOfferedForDownload() {
        Act offer = Robolectric.buildActivity(Act.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the package not installed, Act shows a dialog, and its positive button leads to the
        // download page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, and idle runs it before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browser = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://downloads.example/app/down.json?downid=bm&"));
        assertTrue(offer.isFinishing());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "pj.ishuaji";
        // The package is registered, and a launcher ResolveInfo is added for a launcher intent
        // limited to that package, so a second Act finds something to launch instead of offering
        // the download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("pj.ishuaji");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "pj.ishuaji";
        info.activityInfo.name = "pj.ishuaji.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, info);
        Act launcher = Robolectric.buildActivity(Act.class).setup().get();
        assertEquals("pj.ishuaji", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(launcher.isFinishing());
    }
}
