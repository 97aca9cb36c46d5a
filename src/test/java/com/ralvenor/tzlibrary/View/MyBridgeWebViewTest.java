/*
 * Robolectric tests of MyBridgeWebView against a loopback HTTP server. The server's one handler
 * logs each requested path and answers every path with the eight IMAGE bytes, holding slow.png
 * open. The tests call the client the view installed on itself directly, with hand-built requests.
 * They judge the results by the server's log, CertifiUtils.isHave, the served bytes and the
 * listener's error list, and tearDown releases any held response before stopping the server.
 */
package com.ralvenor.tzlibrary.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.ralvenor.huanling.Screen;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyBridgeWebViewTest {

    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};

    /**
     * Synchronized because the server's threads add to it while the test thread reads it; errors
     * is filled on the test thread, since the tests call the callbacks directly.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private final List<String> errors = new ArrayList<>();
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Context context;
    private MyBridgeWebView view;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            boolean slow = exchange.getRequestURI().getPath().endsWith("slow.png");
            // slow.png declares 1000 bytes but writes only the 8, then waits on release, so its
            // body stays open and, once released, ends 992 bytes short.
            exchange.sendResponseHeaders(200, slow ? 1000 : IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
                out.flush();
                if (slow) {
                    release.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        // Port 0 above lets the system pick a free port; the URL uses the one actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
        ImgValues.readAssetsTxt(context);
        view = new MyBridgeWebView(context);
        view.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
            @Override
            public void DataListener(String data) {
            }

            @Override
            public void loadErrorListener(String url) {
                errors.add(url);
            }

            @Override
            public void loadFinish(String url) {
            }
        });
        client = shadowOf(view).getWebViewClient();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Null means the client gave no response and the load is left to the network; otherwise the
     * whole intercepted body is returned.
     */
    private byte[] served(String url) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(view, request(url, false));
        return response == null ? null : response.getData().readAllBytes();
    }

    @Test
    public void aListedResourceIsStoredThenServedAlsoAfterARestart() throws Exception {
        String url = base + "/img/a.png?v=1";
        // Nothing is stored yet, so the first load goes to the network, and the test waits until
        // the copy counts as present.
        assertNull(served(url));
        Screen.waitFor(() -> CertifiUtils.isHave(Uri.parse(url)));
        assertArrayEquals(IMAGE, served(url));

        DownResources.saveResInfo(context);
        ImgValues.readAssetsTxt(context);
        assertArrayEquals(IMAGE, served(url));
        // Three serves but one server request: after the first, the bytes came from storage, also
        // after saveResInfo and a fresh readAssetsTxt.
        assertEquals(1, requested.size());
    }

    @Test
    public void anUnfinishedCopyIsNeverServedAndUnlistedPathsAreLeftToTheNetwork() throws Exception {
        String url = base + "/img/slow.png";
        assertNull(served(url));
        Screen.waitFor(() -> requested.contains("/img/slow.png"));
        assertNull(served(base + "/index.html"));
        // While the body is still held open, the copy must not count as present.
        assertFalse(CertifiUtils.isHave(Uri.parse(url)));
        release.countDown();
        // Waits for a DownResources log starting with not stored, the test's sign that the short
        // body was rejected.
        Screen.waitFor(() -> ShadowLog.getLogsForTag("DownResources").stream().anyMatch(log -> log.msg.startsWith("not stored")));
        assertFalse(CertifiUtils.isHave(Uri.parse(url)));
        assertNull(served(url));
        // index.html got no response above and was never fetched by the client, so it is left to
        // the WebView to load.
        assertFalse(requested.contains("/index.html"));
    }

    @Test
    public void onlyErrorsOfTheGamePageReachTheListener() {
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        client.onReceivedError(view, request(base + "/img/a.png?v=1", false), error);
        client.onReceivedError(view, request(base + "/index.html", false), error);
        assertEquals(0, errors.size());
        // Every request here says it is not for the main frame; of these, only index.html with a
        // query is expected through, plus the four-argument callback even for an image URL. The
        // listener receives the error description, not the URL.
        client.onReceivedError(view, request(base + "/index.html?uid=1", false), error);
        client.onReceivedError(view, -6, "net::ERR_CONNECTION_REFUSED", base + "/img/a.png");
        assertEquals(List.of("net::ERR_NAME_NOT_RESOLVED", "net::ERR_CONNECTION_REFUSED"), errors);
    }
}
