package pj.ishuaji.cheat.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.TestServer;
import pj.ishuaji.cheat.flash.ActFlash;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private TestServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        server.stop();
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
}
