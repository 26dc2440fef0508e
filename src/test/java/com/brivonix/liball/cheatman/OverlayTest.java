/*
 * Robolectric test that runs a compiled C game as a real process and drives the cheat overlay
 * against it. setUp starts the game, reads its pid, and makes the shadow ActivityManager report
 * that process as the foreground task. Only then does it create GameService, whose cheatDialog the
 * tests use. The waitFor helper polls while handing recorded service intents to onStartCommand,
 * and the game is driven through its stdin and stdout. tearDown dismisses the dialog and ends the
 * game process.
 */
package com.brivonix.liball.cheatman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.a.a.j;
import com.brivonix.liball.cheatman.overlay.CheatDialog;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.download.ActDownload;

/**
 * The overlay against a real game process: GameService and CheatDialog as the app starts them,
 * scanmem through the persistent root shell (stubs/bin/su) and stubs/assets/pj_scanmem.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * The package name both the fake task and the fake process use.
     */
    private static final String GAME = "com.example.game";
    private Process game;
    /**
     * Also read by gameGold, so each game reply must be exactly one line.
     */
    private BufferedReader gameOut;
    private ServiceController<GameService> service;
    private CheatDialog dialog;

    @Before
    public void setUp() throws Exception {
        new File("/data/local/tmp/pj_scanmem").delete(); // installed anew, as on a new device
        File binary = new File("target/game");
        if (!binary.exists())
            assertEquals(0, new ProcessBuilder("gcc", "-O0", "-o", binary.getPath(), "src/test/c/game.c").inheritIO().start().waitFor());
        game = new ProcessBuilder(binary.getAbsolutePath()).start();
        gameOut = new BufferedReader(new InputStreamReader(game.getInputStream()));
        // The game must print its pid as its first line, or parseInt fails setup.
        int pid = Integer.parseInt(gameOut.readLine().trim());

        // the host's part: the game is the foreground app
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(GAME, GAME + ".Main");
        // The task's base activity in GAME makes the game the foreground app.
        shadowOf(am).setTasks(Collections.singletonList(task));
        // The process entry ties GAME to the real pid, so attaching reaches the running game.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(GAME, pid, new String[] { GAME });
        shadowOf(am).setProcesses(Collections.singletonList(process));

        // create() runs onCreate only; the dialog is taken from the service rather than built by
        // the test.
        service = Robolectric.buildService(GameService.class).create();
        dialog = service.get().cheatDialog;
    }

    @After
    public void tearDown() throws Exception {
        dialog.dismiss();
        j.e();
        game.destroy();
    }

    /** Robolectric only records startService: hand the intents to the service, as Android would. */
    private void deliver() {
        Intent intent;
        // Drains until no intent is left, so intents started while earlier ones are handled are
        // delivered too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            service.get().onStartCommand(intent, 0, 1);
    }

    private void waitFor(String what, AppTestSupport.Condition condition) throws InterruptedException {
        AppTestSupport.waitFor(what, () -> {
            // Delivery happens on every poll, because service work only runs when its intents are
            // handed over.
            deliver();
            return condition.holds();
        });
    }

    private String text(int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    private int gameGold(String command) throws Exception {
        OutputStream in = game.getOutputStream();
        // Writes one command line and blocks until the game answers with one line, which is parsed
        // as its gold.
        in.write((command + "\n").getBytes());
        in.flush();
        return Integer.parseInt(gameOut.readLine().trim());
    }

    private void search(String value) throws InterruptedException {
        ((android.widget.TextView) dialog.findViewById(R.id.value_to_search_editText)).setText(value);
        dialog.findViewById(R.id.value_search_button).performClick();
        // Waiting also for the button to be enabled again means the next step starts only after
        // the search has finished.
        waitFor("the count", () -> dialog.status == 5 && dialog.findViewById(R.id.value_search_button).isEnabled());
    }

    @Test
    public void attachSearchNarrowSetAndResetChangeTheGame() throws Exception {
        // the floating button opens the dialog, which attaches to the foreground game
        service.get().floatingButton.performClick();
        // The click alone opens the dialog, which then attaches on its own.
        assertTrue(dialog.isShowing());
        waitFor("the attach", () -> dialog.status == 2);
        assertEquals(dialog.getContext().getString(R.string.search_help), text(R.id.search_help_textView));
        // no other user can replace the binary that runs as root
        assertEquals("rwxr-xr-x", java.nio.file.attribute.PosixFilePermissions.toString(
                java.nio.file.Files.getPosixFilePermissions(new File("/data/local/tmp/pj_scanmem").toPath())));
        // Others get only execute on the directory, so they can pass through it but cannot create,
        // rename or delete entries in it.
        assertEquals("rwxrwx--x", java.nio.file.attribute.PosixFilePermissions.toString(
                java.nio.file.Files.getPosixFilePermissions(new File("/data/local/tmp").toPath())));

        search("48271");
        // Searching the value before and after the game changes it narrows the matches.
        gameGold("set 48272"); // the value changes in the game
        search("48272");
        // The set panel is shown once the second search has finished.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.set_relativelayout).getVisibility());

        ((android.widget.EditText) dialog.findViewById(R.id.set_value_editText)).setText("999");
        dialog.findViewById(R.id.cheat_set_button).performClick();
        waitFor("the write", () -> dialog.status == 6);
        assertEquals("修改成功！\n请进入游戏查看", text(R.id.tips_textView));
        // The game itself reports the written value.
        assertEquals(999, gameGold("get"));

        dialog.findViewById(R.id.search_reset_button).performClick();
        // A reset returns to the attached state with the help text shown again.
        waitFor("the reset", () -> dialog.status == 2);
        assertEquals(dialog.getContext().getString(R.string.search_help), text(R.id.search_help_textView));
    }

    @Test
    public void aPidThatCannotBeOpenedFailsToBind() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces setUp's process list with a pid that no process has, while the foreground task
        // still names GAME.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(GAME, 999999, new String[] { GAME })));
        // Showing the dialog is enough to start the attach.
        dialog.show();
        waitFor("the failure", () -> dialog.status == 1);
        assertEquals(dialog.getContext().getString(R.string.bind_pid_failed), text(R.id.search_help_textView));
        assertFalse(service.get().engine.isAttached());
    }

    @Test
    public void theDialogButtonsOpenTheirScreensAndCloseBringsTheButtonBack() throws Exception {
        dialog.show();
        dialog.findViewById(R.id.dialog_to_dowload_button).performClick();
        // Opening another screen dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(ActDownload.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        dialog.show();
        dialog.findViewById(R.id.dialog_to_flash_button).performClick();
        // The flash button starts Act in the same way.
        assertEquals(Act.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        dialog.show();
        dialog.findViewById(R.id.dialog_close_button).performClick();
        // Any intents sent by the close are handed to the service before the button's parent is
        // checked.
        deliver();
        // A parent means the floating button has been added back to its window.
        assertNotNull(service.get().floatingButton.getParent());
    }
}
