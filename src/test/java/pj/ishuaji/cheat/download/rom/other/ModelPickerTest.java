/*
 * Drives the model picker end to end under Robolectric against the server that ServerRule
 * provides. The market's model button starts the factory list, a tapped factory starts the device
 * list, and a tapped device leads back to the market. Each screen is built from the Intent the
 * previous one started, so the steps must run in this order. The chosen model and its factory end
 * up in the "Setting" preferences, with the factory stored URL-encoded.
 */
package pj.ishuaji.cheat.download.rom.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.download.ActDownload;

/** From the market, ActFacList leads to ActDevList, and a chosen model is stored. */
@RunWith(RobolectricTestRunner.class)
public class ModelPickerTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The lists are filled only after the server answers, so a child count of zero means the list
     * is not loaded yet. This waits for at least one row instead of asserting at once.
     */
    private static LinearLayout listOnceLoaded(android.app.Activity a) throws InterruptedException {
        LinearLayout list = (LinearLayout) a.findViewById(R.id.listLayout);
        AppTestSupport.waitFor("the list", () -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void choosingAModelStoresItAndOpensTheMarket() throws Exception {
        ActDownload market = Robolectric.buildActivity(ActDownload.class).setup().get();
        market.findViewById(R.id.act_download_modelBtn).performClick();
        Intent pick = shadowOf(market).getNextStartedActivity();
        ActFacList factories = Robolectric.buildActivity(ActFacList.class, pick).setup().get();
        LinearLayout facList = listOnceLoaded(factories);
        assertEquals(3, facList.getChildCount()); // 三星, 小米, 华为
        assertEquals("小米", ((TextView) facList.getChildAt(1).findViewById(R.id.itemFacName)).getText().toString());
        // Row 0 is the first factory, whose name is what comes back, decoded, from getOtherFac at
        // the end.
        facList.getChildAt(0).performClick();

        Intent devIntent = AppTestSupport.nextStarted(factories);
        ActDevList devices = Robolectric.buildActivity(ActDevList.class, devIntent).setup().get();
        LinearLayout devList = listOnceLoaded(devices);
        assertEquals(2, devList.getChildCount()); // GT-I9300, GT-N7100
        // Row 1 is the second device listed, and it must be the one stored under getOtherDevice.
        devList.getChildAt(1).performClick();

        Intent back = AppTestSupport.nextStarted(devices);
        assertEquals(ActDownload.class.getName(), back.getComponent().getClassName());
        android.content.SharedPreferences prefs = devices.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        assertEquals("GT-N7100", prefs.getString("getOtherDevice", null));
        // The factory is kept URL-encoded, so it is decoded as UTF-8 before the comparison.
        assertEquals("三星", java.net.URLDecoder.decode(prefs.getString("getOtherFac", null), "UTF-8"));
    }
}
