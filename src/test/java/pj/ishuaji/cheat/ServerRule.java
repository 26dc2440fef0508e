package pj.ishuaji.cheat;

import java.io.File;
import java.io.IOException;

import org.junit.rules.ExternalResource;

/**
 * A test's stubs/server (see TestServer): started before each test, stopped after it, when the
 * app's singletons are dropped too.
 */
public final class ServerRule extends ExternalResource {
    private TestServer server;

    @Override
    protected void before() throws IOException {
        server = TestServer.start();
    }

    @Override
    protected void after() {
        try {
            AppTestSupport.resetSingletons();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        server.stop();
    }

    /** Starts the server again over fresh data, with the given data files changed. */
    public void restart(String... edits) throws IOException {
        server.stop();
        server = TestServer.start(edits);
    }

    public void stop() {
        server.stop();
    }

    public String url(String path) {
        return server.url(path);
    }

    public File data() {
        return server.data;
    }
}
