/*
 * Tests the static get, post and downLoadFile of OkHttpClientManager against a local com.sun
 * HttpServer, started before each test alongside the StandInServer from the base class. The
 * handler chooses its reply by path: /broken returns status 500, /text returns a body that is not
 * JSON, and /f00 returns a failure body with code F00. Any other path returns a success body that
 * echoes the request's token header as data. Gson parses what the manager returns into
 * NetworkBean.BaseRsp so the tests can check success and msg.
 */
package cn.vallelor.colobu.institution.http;

import cn.vallelor.colobu.institution.AppTestCase;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OkHttpClientManagerTest extends AppTestCase {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port. base is built from the real port after the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                int status = path.equals("/broken") ? 500 : 200;
                // /broken still sends the success body, only with status 500. So its assertion
                // shows the manager judges by status, not by body. When no token header is sent,
                // the echoed data is the text null.
                String body = path.equals("/text") ? "hello" : path.equals("/f00") ? "{\"success\":false,\"code\":\"F00\",\"msg\":\"token\"}"
                        : "{\"success\":true,\"code\":\"\",\"msg\":\"ok\",\"data\":\"" + ex.getRequestHeaders().getFirst("token") + "\"}";
                byte[] bytes = body.getBytes("UTF-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static NetworkBean.BaseRsp parse(String json) {
        return new Gson().fromJson(json, NetworkBean.BaseRsp.class);
    }

    @Test
    public void replyIsPassedOnOnlyFor200WithoutTheTokenErrorCode() throws IOException {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        headers.put("token", "abc");
        // The token header "abc" reaches the server and comes back in data. This shows that
        // headers are sent and that a good reply is returned as its raw text.
        String ok = OkHttpClientManager.get(base + "/ok", null, headers);
        assertTrue(parse(ok).success);
        assertTrue(ok.contains("\"data\":\"abc\""));

        NetworkBean.BaseRsp broken = parse(OkHttpClientManager.post(base + "/broken", null, null, "{}"));
        assertFalse(broken.success);
        assertEquals("服务器异常", broken.msg);

        NetworkBean.BaseRsp tokenError = parse(OkHttpClientManager.get(base + "/f00", null, null));
        assertFalse(tokenError.success);
        // The server's msg is "token", yet the caller sees "F00". So for this code the manager
        // builds its own failure reply.
        assertEquals("F00", tokenError.msg);

        // A 200 reply that is not JSON ends as the same service error for both get and post.
        assertEquals("服务器异常", parse(OkHttpClientManager.get(base + "/text", null, null)).msg);
        assertEquals("服务器异常", parse(OkHttpClientManager.post(base + "/text", null, null, "{}")).msg);
    }

    @Test
    public void anErrorPageIsNotSavedAsTheDownload() throws Exception {
        File file = File.createTempFile("download", ".mp4");
        // The callback may run on another thread. A one-slot queue carries its result back, and
        // poll waits up to 10 seconds for it.
        final ArrayBlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        OkHttpClientManager.downLoadFile(base + "/broken", file.getPath(), new OkHttpClientManager.DownloadCallback() {
            @Override
            public void onDownloadCallbackMsg(boolean success) {
                result.add(success);
            }
        });
        assertFalse(result.poll(10, TimeUnit.SECONDS));
        // The temp file starts empty, so a length of 0 shows that nothing from the 500 reply was
        // written into it.
        assertEquals(0, file.length());
    }

    @Test
    public void deadServerGivesTheConnectionFailure() throws IOException {
        // Stopping the server first makes the connection itself fail. post then reports the
        // connection failure in msg, while the one-argument get returns the plain text
        // image_info_failed.
        server.stop(0);
        NetworkBean.BaseRsp rsp = parse(OkHttpClientManager.post(base + "/ok", null, null, "{}"));
        assertFalse(rsp.success);
        assertEquals("连接服务器失败", rsp.msg);
        assertEquals("image_info_failed", OkHttpClientManager.get(base + "/ok"));
    }
}
