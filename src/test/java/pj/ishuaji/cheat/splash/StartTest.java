/*
 * Starts ActSplash against the test server and follows where it leads. With normal answers it
 * shows the version, starts ActFlash and finishes, keeping the package named in the server's
 * answer in the application's task listener. With a model and a device id set, it writes the model
 * to a file named after the id under the public app folder. Without a network, a dialog offers to
 * go on. A reply marked important with a higher version shows UpdateDialog and starts nothing.
 */
package pj.ishuaji.cheat.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import framework.view.UpdateDialog;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.flash.ActFlash;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The default uncaught-exception handler is saved before each test and restored after it, so a
     * handler set during one test does not carry into others.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void startReachesFlashScreenThroughServerAnswers() throws Exception {
        ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
        assertEquals("v1.0", ((TextView) splash.get().findViewById(R.id.act_splash_versionCodeView)).getText().toString());
        Intent next = AppTestSupport.nextStarted(splash.get());
        assertEquals(ActFlash.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // 10004 was answered: the featured app from the catalogue is kept
        assertEquals("com.sina.weibo", ((SoftApplication) splash.get().getApplication()).getTaskListener().packet);
    }

    @Test
    public void aFlashableDeviceSavesItsModelBesideTheAppsPublicFiles() throws Exception {
        // Build.MODEL is a static final field, so it is set by reflection before the splash reads
        // it.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "MODEL", "GT-I9300");
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        java.io.File saved = new java.io.File("/sdcard/ishuaji/.public/860000000000001.txt");
        // Deleting the file first keeps an earlier run's file from satisfying the wait.
        saved.delete();
        Robolectric.buildActivity(ActSplash.class).setup();
        AppTestSupport.waitFor("the saved model", () -> AppTestSupport.read(saved).equals("GT-I9300"));
    }

    @Test
    public void withoutNetworkTheDialogOffersToGoOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash must treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
        AppTestSupport.waitFor("the no-network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.get().getString(R.string.noUserfulNetworkHint), shadowOf(dialog).getMessage().toString());
        // The negative button is the choice to go on, and it still leads to ActFlash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // peek waits without taking the Intent, so getNextStartedActivity can still read it below.
        AppTestSupport.waitFor("the next screen", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(ActFlash.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialog() throws Exception {
        // verCode 2 is above the app's own version and important=1 marks the update as forced.
        server.restart("app.properties", "verCode=2\nimportant=1\ntext=new version 2\n");
        ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
        AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtHint);
        assertEquals("new version 2", hint.getText().toString());
        // No started activity shows that the forced update holds the user on the splash.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
