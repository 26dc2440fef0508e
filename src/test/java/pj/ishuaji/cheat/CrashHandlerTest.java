/*
 * Checks the handler the app installs for uncaught exceptions. While a download is running, an
 * exception on a new thread must show the catch_error toast, start ActSplash again and leave the
 * download paused. A local socket server sends part of the file and then blocks, so the download
 * is still in progress when the crash happens. A SecurityManager that refuses exit lets the
 * handler's last step fail without ending the test JVM.
 */
package pj.ishuaji.cheat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import pj.ishuaji.cheat.splash.ActSplash;

/** The handler that the app installs for uncaught exceptions. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void aCrashOnAWorkerThreadPausesDownloadsWarnsAndRestartsTheApp() throws Exception {
        SoftApplication app = AppTestSupport.downloadReady();
        TaskStore store = app.getDownloadManager();
        // a running download: its server sends part of the file, then waits
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        CountDownLatch more = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket s = slow.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Skips the request's header lines up to the blank line that ends them.
                while (!request.readLine().isEmpty())
                    ;
                OutputStream out = s.getOutputStream();
                // Announces 100000 bytes but sends only 4096, so the task stays in Downloading
                // with currentSize above zero.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                out.write(new byte[4096]);
                out.flush();
                // Holds the stream open until the test releases it after the crash, then sends
                // another 4096 bytes.
                more.await();
                out.write(new byte[4096]);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        java.io.File file = new java.io.File("/sdcard/ishuaji/apk/crash-51.apk");
        // Removes the partial file an earlier run may have left, so this download starts from
        // nothing.
        new java.io.File(file.getPath() + ".tmp").delete();
        DownloadBean bean = new DownloadBean(51, "崩溃", "c", file.getPath(), "http://localhost:" + slow.getLocalPort() + "/x", null, DownloadType.Game);
        store.addTask(bean);
        store.start(bean.id, bean.type);
        AppTestSupport.waitFor("the download", () -> bean.state == DownloadState.Downloading && bean.currentSize > 0);

        // the handler ends the process last: that exit is refused here, so the test JVM goes on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process exits here");
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("a worker thread fails");
            });
            worker.start();
            // The uncaught handler runs on the worker thread before it dies, so joining it waits
            // for the handler, bounded by 20 seconds.
            worker.join(20000);
        } finally {
            // Removes the manager in finally even if the join throws, so exits are no longer
            // refused once this test is done.
            System.setSecurityManager(null);
        }
        assertEquals(app.getString(R.string.catch_error), ShadowToast.getTextOfLatestToast());
        assertEquals(ActSplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Lets the server thread send its last bytes and close the socket, so it does not block
        // forever.
        more.countDown();
        AppTestSupport.waitFor("the paused download", () -> bean.state == DownloadState.Pause);
    }
}
