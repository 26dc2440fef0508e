/*
 * Feeds canned scanmem output lines to EngineOutputHandler while ScanmemEngine is forced into a
 * given state, and checks which messages reach the engine's handler. Each message is recorded as
 * what:value, where the value is arg1 when what is 1 and obj otherwise, so expectations read like
 * 1:2. attach with a pid that is not a number reports failure directly.
 */
package com.brivonix.liball.cheatman.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How scanmem's lines (as stubs/assets/pj_scanmem shapes them) are read in each engine state. */
@RunWith(RobolectricTestRunner.class)
public class EngineOutputTest {
    /**
     * Messages are collected in the order the main looper handles them.
     */
    private final List<String> messages = new ArrayList<String>();
    private final ScanmemEngine engine = new ScanmemEngine(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            messages.add(m.what + ":" + (m.what == 1 ? String.valueOf(m.arg1) : String.valueOf(m.obj)));
        }
    });

    private List<String> feed(int state, String... lines) {
        // The state is set directly, so each line is read as it would be in that engine state.
        engine.state = state;
        EngineOutputHandler handler = new EngineOutputHandler(engine, "x");
        for (String line : lines)
            handler.a(0, line);
        // Runs the posted messages so they reach the list before it is copied.
        shadowOf(Looper.getMainLooper()).idle();
        // Copied and cleared, so each feed returns only its own messages.
        List<String> out = new ArrayList<String>(messages);
        messages.clear();
        return out;
    }

    @Test
    public void attachLinesSetTheAttachedState() {
        // The two attach lines together give a single true result and leave the engine attached.
        assertEquals("[0:true]", feed(0, "info: maps file located at /proc/42/maps opened.", "info: 6 suitable regions found.").toString());
        assertTrue(engine.isAttached());
        // The same engine then reports a maps file it cannot open as a failure and is no longer
        // attached.
        assertEquals("[0:false]", feed(0, "error: failed to open maps file /proc/999999/maps.").toString());
        assertFalse(engine.isAttached());
    }

    @Test
    public void searchLinesGiveProgressThenTheCount() {
        // Four lines give two messages: the progress line yields its n/m part, the count line
        // yields arg1 2, and the prompt and error lines yield nothing.
        List<String> out = feed(1, "info: 01/06 searching 0x55d6 - 0x55d7..........ok",
                "info: we currently have 2 matches.", "2>", "error: unknown command");
        assertEquals("3: 01/06 ", out.get(0));
        assertEquals("1:2", out.get(1));
        assertEquals(2, out.size());
    }

    @Test
    public void setLinesReportTheWrite() {
        // A setting line reports the write with no object.
        assertEquals("[2:null]", feed(2, "info: setting *0x55d63632f040 to 0x3e7...").toString());
        // In the set state a count line is not reported.
        assertEquals("[]", feed(2, "info: we currently have 1 matches.").toString());
    }

    @Test
    public void aPidThatIsNotANumberFailsWithoutRunningScanmem() {
        engine.attach("12a");
        shadowOf(Looper.getMainLooper()).idle();
        // Both bad pids report failure without the engine ever reading output.
        assertEquals("[0:false]", messages.toString());
        engine.attach(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:false, 0:false]", messages.toString());
    }
}
