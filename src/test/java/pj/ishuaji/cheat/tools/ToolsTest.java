package pj.ishuaji.cheat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import framework.shell.RootShell;
import framework.view.flash.AdvanceFlashConfirmDialog;
import framework.view.flash.RebootDialog;
import framework.view.flash.UnrootDialog;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.flash.ActFlash;
import pj.ishuaji.cheat.softmove.ActSoftMove;
import pj.ishuaji.cheat.tools.setting.ActAdvice;
import pj.ishuaji.cheat.tools.setting.ActSetting;
import pj.ishuaji.cheat.tools.toolkit.ActFactoryReset;
import pj.ishuaji.cheat.tools.toolkit.ActFactoryResetPrepare;
import pj.ishuaji.cheat.tools.toolkit.ActToolkit;

/** The tools hub and its screens, against stubs/server and stubs/bin. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final File deny = new File(System.getenv("STUBS_LOG") + ".deny");

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        deny.delete();
        RootShell.requestRoot(RuntimeEnvironment.getApplication());
    }

    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHomeScreenReachesEachToolsScreen() throws Exception {
        ActFlash home = Robolectric.buildActivity(ActFlash.class).setup().get();
        home.findViewById(R.id.act_flash_toolsItem).performClick();
        assertEquals(ActTools.class.getName(), started(home));
        ActTools tools = Robolectric.buildActivity(ActTools.class).setup().get();
        tools.findViewById(R.id.act_tools_toolkitItem).performClick();
        assertEquals(ActToolkit.class.getName(), started(tools));
        tools.findViewById(R.id.act_tools_softMoveItem).performClick();
        assertEquals(ActSoftMove.class.getName(), started(tools));
        tools.findViewById(R.id.act_tools_settingItem).performClick();
        assertEquals(ActSetting.class.getName(), started(tools));
    }

    @Test
    public void rebootAsksForConfirmationWithRootAndExplainsWithout() throws Exception {
        ActToolkit toolkit = Robolectric.buildActivity(ActToolkit.class).setup().get();
        toolkit.findViewById(R.id.act_toolkit_rebootBootloaderBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RebootDialog);
        ShadowDialog.getLatestDialog().dismiss();

        deny.createNewFile(); // the user refuses root when asked again
        RootShell.requestRoot(toolkit);
        toolkit.findViewById(R.id.act_toolkit_rebootNormalBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnrootDialog);
    }

    @Test
    public void factoryResetTakesTheStandardFlowForAFlashableModel() throws Exception {
        server.restart("roms.tsv", "测试\trobolectric\t3\n");
        // the start asks the server for this model's recovery
        Robolectric.buildActivity(pj.ishuaji.cheat.splash.ActSplash.class).setup();
        AppTestSupport.waitFor("the recovery info", () -> SoftApplication.getConfig() != null);
        ActFactoryResetPrepare prepare = Robolectric.buildActivity(ActFactoryResetPrepare.class).setup().get();
        prepare.findViewById(R.id.act_factoryResetPrepare_factoryResetBtn).performClick();
        Intent reset = shadowOf(prepare).getNextStartedActivity();
        assertEquals(ActFactoryReset.class.getName(), reset.getComponent().getClassName());
        assertFalse(reset.getBooleanExtra("_isExpertMode", true));
        assertEquals(3, reset.getIntExtra("_recoveryVersion", 0));

        ActFactoryReset running = Robolectric.buildActivity(ActFactoryReset.class, reset).setup().get();
        // the recovery image is fetched from the server and checked by md5, the script runs as root,
        // the flag is written and the device is asked to reboot to recovery, which it does not here
        AppTestSupport.waitFor("the end of the flow", () -> running.isFinishing()
                && running.getString(R.string.act_factoryReset_status_rebootFail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(pj.ishuaji.cheat.flash.core.FlashMode.FACTORY_RESET.ordinal()),
                AppTestSupport.read(new File("/sdcard/ishuaji/.public/.flashFlag")).trim());
        assertTrue(AppTestSupport.read(new File(System.getenv("STUBS_LOG"))).contains("reboot recovery"));
        File image = new File(framework.backup.BackupPaths.recoveryImagePath);
        assertEquals(SoftApplication.getConfig().md5, pj.ishuaji.cheat.flash.core.FlashFileUtil.md5OfFile(image));
    }

    @Test
    public void anUnknownModelTakesTheExpertFlow() throws Exception {
        ActFactoryResetPrepare prepare = Robolectric.buildActivity(ActFactoryResetPrepare.class).setup().get();
        prepare.findViewById(R.id.act_factoryResetPrepare_factoryResetBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdvanceFlashConfirmDialog);
    }

    @Test
    public void settingsItemsChangeTheirSettings() throws Exception {
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        boolean list = PrefSettings.getInstance(app).isApkDisplayByList();
        setting.findViewById(R.id.btnListorGrid).performClick();
        assertEquals(!list, PrefSettings.getInstance(app).isApkDisplayByList());

        boolean push = PrefSettings.getInstance(app).isReceivePushMessage();
        setting.findViewById(R.id.btnGetAdd).performClick();
        assertEquals(!push, PrefSettings.getInstance(app).isReceivePushMessage());

        setting.findViewById(R.id.checkForUpdate).performClick();
        AppTestSupport.waitFor("the answer", () -> setting.getString(R.string.noNeed2Upgrade).equals(ShadowToast.getTextOfLatestToast()));
        server.restart("app.properties", "verCode=2\nimportant=0\ntext=8.0+ 新功能，小 30%\n");
        setting.findViewById(R.id.checkForUpdate).performClick();
        AppTestSupport.waitFor("the update's text", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtHint) != null
                && "8.0+ 新功能，小 30%".equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtHint)).getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();

        // fast install: on by default, turned off, then on again with root
        setting.findViewById(R.id.fastInstallSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirmBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PrefSettings.getInstance(app).isFastInstallMode());
        setting.findViewById(R.id.fastInstallSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirmBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(PrefSettings.getInstance(app).isFastInstallMode());

        setting.findViewById(R.id.noWifiSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wifiNoDown).performClick();
        assertTrue(PrefSettings.getInstance(app).isNoWifiOnlyAddTask());

        // the image cache: counted, confirmed, deleted
        File cached = new File("/sdcard/ishuaji/tmp/cached-icon");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[100]);
        setting.findViewById(R.id.imgCache).performClick();
        AppTestSupport.waitFor("the cache count", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cached_confirmBtn) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cached_confirmBtn).performClick();
        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cached_confirmBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cached_confirmBtn).performClick();
        AppTestSupport.waitFor("the deletion", () -> !cached.exists()
                && setting.getString(R.string.imgCacheClear).equals(ShadowToast.getTextOfLatestToast()));

        // the soft-update shortcut
        setting.findViewById(R.id.addSoftUpdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.other_confirmBtn).performClick();
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(setting.getString(R.string.softUpdateShortcut), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(app.getPackageManager().getActivityInfo(target.getComponent(), 0).exported); // a launcher can open it

        setting.findViewById(R.id.gbWeb).performClick();
        assertTrue(shadowOf(setting).getNextStartedActivity().getDataString().startsWith(setting.getString(R.string.pjbasketUrl) + "?cid="));
        setting.findViewById(R.id.layoutAdvice).performClick();
        assertEquals(ActAdvice.class.getName(), started(setting));
        setting.findViewById(R.id.aboutGB).performClick();
        assertEquals("v1.0", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_about_versionView)).getText().toString().replaceAll("[^v0-9.]", ""));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        ActAdvice advice = Robolectric.buildActivity(ActAdvice.class).setup().get();
        advice.findViewById(R.id.act_advice_btn).performClick();
        assertEquals(advice.getString(R.string.act_advice_noleavemsg), ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.act_advice_suggestion)).setText("希望支持更多游戏");
        ((EditText) advice.findViewById(R.id.act_advice_contact)).setText("qq 12345");
        advice.findViewById(R.id.act_advice_btn).performClick();
        AppTestSupport.waitFor("the thanks", () -> advice.getString(R.string.act_advice_msg).equals(ShadowToast.getTextOfLatestToast()));
        String posted = new String(Files.readAllBytes(new File(server.data(), "posted.log").toPath()), "UTF-8");
        assertTrue(posted, posted.contains("希望支持更多游戏"));
    }
}
