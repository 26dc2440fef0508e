/*
 * Exercises the SocketClient singleton's send against TestServer. Each request is built from a
 * command number, a JSON body, and either a StatsCallback or a Handler. Two requests sent back to
 * back must each reach their own callback. A Handler gets a Message whose what is the command and
 * whose data holds the reply under "result". When the server cannot be reached, both kinds of
 * callback still get a reply, and the callback's string must parse as JSON.
 */
package pj.ishuaji.cheat.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.TestServer;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    /**
     * Adapts a queue into a StatsCallback so the test thread can block on poll with a timeout. If
     * poll times out it yields null, and the JSON parse that follows then fails the test.
     */
    private static StatsCallback into(final BlockingQueue<String> replies) {
        return new StatsCallback() {
            @Override
            public void onStatsResult(String result) {
                replies.add(result);
            }
        };
    }

    @Test
    public void eachReplyReachesTheCallbackOfItsOwnRequest() throws Exception {
        TestServer server = TestServer.start();
        try {
            // Each queue holds one element, since each request expects exactly one reply.
            BlockingQueue<String> update = new ArrayBlockingQueue<String>(1), keywords = new ArrayBlockingQueue<String>(1);
            SocketClient.getInstance().send(new PJSocketRequest(40002, "{}", into(update)));
            SocketClient.getInstance().send(new PJSocketRequest(10006, "{}", into(keywords)));
            // The two commands reply in different shapes, an object and an array, so a reply sent
            // to the wrong callback would fail these checks.
            assertEquals(1, new JSONObject(update.poll(10, TimeUnit.SECONDS)).getJSONObject("results").getInt("verCode"));
            assertTrue(new JSONObject(keywords.poll(10, TimeUnit.SECONDS)).getJSONArray("results").length() > 0);

            final List<Message> messages = new ArrayList<Message>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The Message is copied because the looper recycles the original after
                    // handleMessage returns.
                    messages.add(Message.obtain(msg));
                }
            };
            SocketClient.getInstance().send(new PJSocketRequest(10012, "{\"resid\":1001,\"type\":2}", handler));
            AppTestSupport.waitFor("the reply", () -> !messages.isEmpty());
            assertEquals(10012, messages.get(0).what);
            assertEquals(0, new JSONObject(messages.get(0).getData().getString("result")).getInt("code"));
        } finally {
            // Stopping in finally makes sure the server is shut down even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aFailedRequestGivesAReplyThatParses() throws Exception {
        // Points requests at a port where nothing listens. The assignment is to a static field, so
        // it stays in effect for the rest of the process.
        CommonUtils.server = "localhost:1"; // nothing listens there
        BlockingQueue<String> reply = new ArrayBlockingQueue<String>(1);
        SocketClient.getInstance().send(new PJSocketRequest(40002, "{}", into(reply)));
        // Only parsing is required of the failure reply; its content is not checked.
        new JSONObject(reply.poll(20, TimeUnit.SECONDS)); // the caller parses it

        final List<Message> messages = new ArrayList<Message>();
        SocketClient.getInstance().send(new PJSocketRequest(10013, "{}", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }));
        // On the Handler path, the test only requires that some message arrives.
        AppTestSupport.waitFor("the failure", () -> !messages.isEmpty());
    }
}
