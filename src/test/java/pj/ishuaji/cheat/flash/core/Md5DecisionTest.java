/*
 * Checks FlashFileUtil.checkMd5Table against the md5 held in SoftApplication's recovery info,
 * using a small file written at BackupPaths.recoveryImagePath. The three cases run in order and
 * share the file. A matching md5 keeps the file, and a different md5 returns false and deletes it.
 * After that, even the right md5 fails, because the file is gone.
 */
package pj.ishuaji.cheat.flash.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import framework.backup.BackupPaths;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;

/** Whether the recovery image on the card can be used, or must be fetched again. */
@RunWith(RobolectricTestRunner.class)
public class Md5DecisionTest {
    /**
     * Recovery info is static application state, so it is cleared to keep this test's value from
     * reaching other tests.
     */
    @After
    public void tearDown() {
        SoftApplication.setRecoveryInfo(null);
    }

    /**
     * Builds recovery info from a JSON reply shaped like the server's, in which only the md5
     * varies.
     */
    private static RecoveryInfo info(String md5) {
        return RecoveryInfo.parse("{\"code\":0,\"result\":{\"mobile_type\":\"m\",\"recovery\":\"r\",\"lvdou_patch\":\"p\",\"recovery_version\":3,\"md5\":\"" + md5 + "\"}}");
    }

    @Test
    public void onlyAnImageWhoseMd5MatchesIsKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(BackupPaths.recoveryImagePath);
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "recovery".getBytes());
        String md5 = FlashFileUtil.md5OfFile(image);

        // The md5 is given in upper case and still matches the file's own md5.
        SoftApplication.setRecoveryInfo(info(md5.toUpperCase()));
        assertTrue(FlashFileUtil.checkMd5Table(activity));
        assertTrue(image.exists());

        SoftApplication.setRecoveryInfo(info("00000000000000000000000000000000"));
        assertFalse(FlashFileUtil.checkMd5Table(activity));
        assertFalse(image.exists()); // a wrong image is removed, to be fetched again

        SoftApplication.setRecoveryInfo(info(md5));
        // The previous check deleted the file, so even the correct md5 now gives false.
        assertFalse(FlashFileUtil.checkMd5Table(activity)); // no image at all
    }
}
