package framework.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootShellTest {
    @Test
    public void commandsGoThroughSuToTheDeviceTools() throws Exception {
        assertTrue(RootShell.isRooted());
        ShellSession session = RootShell.getSession(RuntimeEnvironment.getApplication());
        session.exec("pm install '/data/app/a.b.apk'\n");
        assertEquals("Success", session.readLine());
        session.execute("busybox echo 'done marker'");
        assertEquals("done marker", session.readLine());
        String log = pj.ishuaji.cheat.AppTestSupport.read(new File(System.getenv("STUBS_LOG")));
        assertTrue(log, log.contains("pm install /data/app/a.b.apk"));
    }
}
