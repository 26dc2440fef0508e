/*
 * Robolectric tests of the bottom bar and the back key on the tab activities. clickAndGetStarted
 * clicks a view and returns the class name of the next started activity. Because it dereferences
 * that intent, the "current tab does nothing" case reads getNextStartedActivity directly and
 * expects null. The back test opens ExitDialog twice, once cancelling and once confirming, and
 * checks the exit-normal preference after the confirm.
 */
package pj.ishuaji.cheat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import framework.view.dialog.ExitDialog;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.flash.ActFlash;
import pj.ishuaji.cheat.tools.webViewBBS.ActWebViewBBS;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * JUnit rule providing the stub server the tab activities load from.
     */
    @Rule
    public final ServerRule server = new ServerRule();


    /**
     * Fails with a NullPointerException if the click started no activity, so use it only where a
     * launch is expected.
     */
    private static String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theBottomBarOpensEachTab() throws Exception {
        ActFlash flash = Robolectric.buildActivity(ActFlash.class).setup().get();
        assertEquals(ActDownload.class.getName(), clickAndGetStarted(flash, R.id.bottombar_downloadBtn));
        // Switching from the flash tab to the market finishes the flash activity. It still answers
        // the next bottom-bar click.
        assertTrue(flash.isFinishing());
        assertEquals(ActWebViewBBS.class.getName(), clickAndGetStarted(flash, R.id.bottombar_manageBtn));

        ActDownload market = Robolectric.buildActivity(ActDownload.class).setup().get();
        assertEquals(ActFlash.class.getName(), clickAndGetStarted(market, R.id.bottombar_flashBtn));
        // the current tab does nothing
        market.findViewById(R.id.bottombar_downloadBtn).performClick();
        assertEquals(null, shadowOf(market).getNextStartedActivity());
    }

    @Test
    public void backOnATabAsksAndExits() throws Exception {
        ActFlash flash = Robolectric.buildActivity(ActFlash.class).setup().get();
        // onKeyDown is called directly with a back key-down event, which makes the activity show
        // ExitDialog.
        flash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_exit_cancelBtn).performClick();
        assertFalse(flash.isFinishing());

        // The flag is cleared first, so the assertion after confirming shows that the confirm path
        // sets it back to true.
        PrefSettings.getInstance(flash).setExitNormal(false);
        flash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirmBtn).performClick();
        assertTrue(flash.isFinishing());
        assertTrue(PrefSettings.getInstance(flash).isExitNormal());
        AppTestSupport.waitFor("the cleanup", () -> true);
    }
}
