/*
 * Checks UpdateInfo.needsUpdate against the test application's version code of 1: a parsed reply
 * with verCode 2 is an update, while 1 and 0 are not, and a reply with code -1 parses to null.
 */
package pj.ishuaji.cheat.pushMessage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pj.ishuaji.cheat.data.UpdateInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    /**
     * Builds a reply in which only verCode varies and every other field stays fixed.
     */
    private static UpdateInfo info(int verCode) {
        return UpdateInfo.parse("{\"code\":0,\"results\":{\"verCode\":" + verCode + ",\"important\":0,\"icon\":\"i\",\"downurl\":\"d\",\"text\":\"t\"}}");
    }

    @Test
    public void onlyAStrictlyHigherVersionIsAnUpdate() {
        Context app = RuntimeEnvironment.getApplication(); // versionCode 1
        assertTrue(info(2).needsUpdate(app));
        assertFalse(info(1).needsUpdate(app));
        assertFalse(info(0).needsUpdate(app));
        // A non-zero code makes parse return null rather than an object, so callers must check for
        // null.
        assertNull(UpdateInfo.parse("{\"code\":-1}"));
    }
}
