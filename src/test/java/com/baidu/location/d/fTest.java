/*
 * Robolectric test that runs an f thread for a Rec request against a loopback HttpServer whose
 * answers follow a given list of status codes, and collects Rec's callbacks plus the number of
 * requests the server saw. It expects a success after one 500 to leave e.p at 0, and three failing
 * answers to report false with j_2 still null and e.p at 1.
 */
package com.baidu.location.d;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class fTest {

    /** Runs one request of f against a loopback server answering the given statuses in turn; returns the outcomes. */
    private static List<Object> run(e request, int... statuses) throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port; the loopback address keeps the server on this
        // machine.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/location", x -> {
            byte[] body = "{\"city\":\"杭州\"}".getBytes(StandardCharsets.UTF_8);
            // Each request takes the next status in turn, so the list must have an entry for every
            // request the run makes.
            x.sendResponseHeaders(statuses[asked.getAndIncrement()], body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        System.setProperty("baidu.location.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/location");
        try {
            f thread = new f(request);
            thread.start();
            // join waits at most 10 s; the finally block stops the server even when the run fails.
            thread.join(10000);
        } finally {
            server.stop(0);
        }
        List<Object> out = ((Rec) request).outcomes;
        // The request count is appended last, so 500 then 200 gives prepared, the success with the
        // body, then 2.
        out.add(asked.get());
        return out;
    }

    static class Rec extends e {
        final List<Object> outcomes = new ArrayList<>();

        @Override
        void a() {
            outcomes.add("prepared");
        }

        @Override
        void a(boolean success) {
            outcomes.add(success + ":" + j_2);
        }
    }

    @Test
    public void okAfterAFailureResetsTheCountAndAllFailedCountsUp() throws Exception {
        // Starting the counter at 2 shows that the success sets it to 0 rather than lowering it by
        // one.
        e.p = 2;
        assertEquals("[prepared, true:{\"city\":\"杭州\"}, 2]", run(new Rec(), 500, 200).toString());
        assertEquals(0, e.p);

        Rec failing = new Rec();
        // Three failing statuses mean three requests; the counter, 0 after the first run, is
        // expected to be 1 afterwards.
        assertEquals("[prepared, false:null, 3]", run(failing, 500, 404, 503).toString());
        assertEquals(1, e.p);
        assertNull(failing.j_2);
    }
}
