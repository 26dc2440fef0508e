/*
 * Compares the exact shell text that ShellScriptBuilder produces, so any change to spacing,
 * quoting or order breaks these tests. Each append call shown adds one newline-ended line in call
 * order, and getScript returns the lines joined. Only strings are compared, so no Android runner
 * is used.
 */
package framework.flash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellScriptBuilderTest {
    /**
     * Builds a three-line script whose second line is the reboot command, which is why the other
     * checks compare only split("\n")[1].
     */
    private static String reboot(RebootMode mode) {
        ShellScript script = new ShellScriptBuilder();
        script.appendBusyboxInstall("/files/busybox");
        script.appendReboot(mode, "/files/toolbox");
        script.appendDelete("/files/toolbox");
        return script.getScript();
    }

    @Test
    public void eachRebootModeGetsItsTarget() {
        // The toolbox binary is tried first, and the shell's || runs the plain reboot only if that
        // command fails.
        assertEquals("[ -x /files/busybox ] || busybox ln -s \"$(which busybox)\" /files/busybox\n"
                + "/files/toolbox reboot || reboot\n"
                + "busybox rm -rf /files/toolbox\n", reboot(RebootMode.NORMAL));
        assertEquals("/files/toolbox reboot recovery || reboot recovery", reboot(RebootMode.RECOVERY).split("\n")[1]);
        assertEquals("/files/toolbox reboot bootloader || reboot bootloader", reboot(RebootMode.BOOTLOADER).split("\n")[1]);
        // FONT gives the same line as NORMAL, with no reboot target.
        assertEquals("/files/toolbox reboot || reboot", reboot(RebootMode.FONT).split("\n")[1]);
    }

    @Test
    public void resetScriptsWriteTheRecoveryCommandAndTheMarker() {
        ShellScript wipe = new ShellScriptBuilder();
        wipe.appendCopy("/data/app/pj.ishuaji.cheat*", "/sdcard/ishuaji/tmp/lvdou.apk");
        // With RecoveryType.THREE only the wipe flag is written to /cache/recovery/command; the
        // script path passed here does not appear in the output.
        wipe.appendRecoveryWipe("/cache/recovery/lvdou.sh", RecoveryType.THREE);
        wipe.appendEcho("factory reset success");
        assertEquals("busybox cp /data/app/pj.ishuaji.cheat* /sdcard/ishuaji/tmp/lvdou.apk\n"
                + "echo '--wipe_data' | busybox tee /cache/recovery/command\n"
                + "echo 'factory reset success'\n", wipe.getScript());

        ShellScript patch = new ShellScriptBuilder();
        // With a null script and RecoveryType.TWO the zip path becomes the --update_package
        // argument.
        patch.appendRecoveryScript(null, "/sdcard/ishuaji/tmp/patch.zip", RecoveryType.TWO);
        assertEquals("echo '--update_package=/sdcard/ishuaji/tmp/patch.zip' | busybox tee /cache/recovery/command\n", patch.getScript());
    }
}
