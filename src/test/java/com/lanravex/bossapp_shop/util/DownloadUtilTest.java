/*
 * Robolectric test of DownloadUtil against a local JDK HttpServer. The server serves 5000 known
 * bytes and counts its requests. The download goes into a temporary folder, and the test waits on
 * a latch that either listener outcome releases. After the wait it checks the file's path and
 * bytes, a final progress of 100 and a single request.
 */
package com.lanravex.bossapp_shop.util;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsTheFileWithProgress() throws Exception {
        byte[] apk = new byte[5000];
        // Byte i holds i modulo 256 as a signed byte, so a chunk written out of place shows up in
        // the comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger asked = new AtomicInteger();
        server.createContext("/app.apk", x -> {
            asked.incrementAndGet();
            // A real length is sent because the JDK server uses chunked encoding when the length
            // given is 0.
            x.sendResponseHeaders(200, apk.length);
            x.getResponseBody().write(apk);
            x.close();
        });
        server.start();
        List<Integer> progress = new ArrayList<>();
        // One-element array, because the anonymous listener can only capture effectively final
        // locals.
        File[] done = new File[1];
        CountDownLatch latch = new CountDownLatch(1);
        try {
            new DownloadUtil(new OkHttpClient()).download("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk",
                    tmp.getRoot() + "/dl", "app.apk", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            done[0] = file;
                            latch.countDown();
                        }

                        @Override
                        public void onDownloading(int p) {
                            progress.add(p);
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            // Failure also releases the latch so the test does not hang; done[0]
                            // stays null and the checks below then fail.
                            latch.countDown();
                        }
                    });
            // The wait is bounded at 10 seconds, and a timeout fails the test.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0);
        }
        assertEquals(new File(tmp.getRoot(), "dl/app.apk"), done[0]);
        assertArrayEquals(apk, Files.readAllBytes(done[0].toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, asked.get());
    }
}
