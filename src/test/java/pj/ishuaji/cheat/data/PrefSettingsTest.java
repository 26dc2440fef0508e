package pj.ishuaji.cheat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefSettingsTest {
    @Test
    public void defaultsAndStoredValues() {
        Context app = RuntimeEnvironment.getApplication();
        SettingStore settings = PrefSettings.getInstance(app);
        // the first daily ROM check must run, statistics are pending, downloads are not wifi-only
        assertEquals(0L, settings.getLastRomUpdateTime());
        assertTrue(settings.isNeed2Statistic());
        assertFalse(settings.isNoWifiOnlyAddTask());

        settings.setLastRomUpdateTime(20131216L);
        settings.setExitNormal(false);
        // kept in the "Setting" preferences, where a later start reads them
        assertEquals(20131216L, app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getLong("lastRomUpdateTime", -1));
        assertFalse(app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getBoolean("isExitNormal", true));
    }
}
