package pj.ishuaji.cheat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import pj.ishuaji.cheat.util.CommonUtils;

/**
 * Starts stubs/server on a free port with a copy of its data folder, and points the app at it.
 */
public final class TestServer {
    public final File data;
    private final Process process;
    public final int port;

    private TestServer(File data) throws IOException {
        this.data = data;
        process = new ProcessBuilder("java", new File("stubs/server/StoreServer.java").getAbsolutePath(), "0", data.getAbsolutePath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        port = Integer.parseInt(line.substring("listening on ".length()).trim());
        CommonUtils.server = "localhost:" + port;
    }

    /** A server over a fresh copy of stubs/server/data; edit() changes a data file first. */
    public static TestServer start(String... edits) throws IOException {
        File dir = Files.createTempDirectory("store").toFile();
        for (File f : new File("stubs/server/data").listFiles())
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (int i = 0; i + 1 < edits.length; i += 2)
            Files.write(new File(dir, edits[i]).toPath(), edits[i + 1].getBytes("UTF-8"));
        return new TestServer(dir);
    }

    public String url(String path) {
        return "http://localhost:" + port + path;
    }

    public void stop() {
        process.destroy();
    }
}
