/*
 * Checks the request UploadManager puts on the wire and how it turns each reply into a Response.
 * Capture is a local NanoHTTPD endpoint that records the last request and answers with fixed text.
 * Tests point the static UploadConfig URLs at it and put them back in finally, since those statics
 * are shared by every request. send() blocks until the request's end callback has run, so each
 * assertion follows a finished round trip; the other checks go to the default test server that
 * call() also queries.
 */
package com.just.dpn.core;

import com.just.dpn.AppTest;

import com.just.core.callback.RequestCallback;
import com.just.core.config.UploadConfig;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wire format as the core sends and reads it: UploadRequest/UploadManager with the auth flags the App
 * installs and the credentials the sign-in screen stores.
 */
public class RequestTest extends AppTest {
    /**
     * Expected password field for the signed-in account: the header carries this 32-hex-character
     * value, not the plain text typed at sign-in.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void authActionsCarryTheSignedInCredentialsOthersNone() throws Exception {
        signIn("13800000000", "123456");
        // A minimal success envelope; only the captured request matters here.
        Capture capture = new Capture("{\"header\":{\"code\":\"200\",\"message\":\"ok\"},\"body\":{}}");
        // Saved so finally can restore the URLs that other tests rely on.
        String serverUrl = UploadConfig.serverUrl;
        String uploadUrl = UploadConfig.uploadUrl;
        try {
            UploadConfig.serverUrl = capture.url();
            UploadRequest auth = new UploadRequest("app01_collection_list");
            auth.addStringHeaders("pageno", "1", "user_number", "13800000000");
            send(auth);
            JSONObject sent = new JSONObject(capture.body);
            // Only the token is copied from what was sent, so its value goes unchecked while
            // action, account and password must match and no other header field may appear.
            assertEquals(new JSONObject().put("action", "app01_collection_list").put("account", "13800000000")
                    .put("password", MD5_123456).put("token", sent.getJSONObject("header").getString("token")).toString(),
                    sent.getJSONObject("header").toString());
            // The pairs given to addStringHeaders travel as body fields, not in the header.
            assertEquals("{\"pageno\":\"1\",\"user_number\":\"13800000000\"}", sent.getJSONObject("body").toString());

            send(new UploadRequest("app01_basecfg")); // FLAG_OFF: no credentials even when signed in
            JSONObject header = new JSONObject(capture.body).getJSONObject("header");
            assertEquals("app01_basecfg", header.getString("action"));
            assertEquals("", header.getString("account"));
            assertEquals("", header.getString("password"));

            // Multipart requests go to uploadUrl rather than serverUrl, so that URL is pointed at
            // the capture too.
            UploadConfig.uploadUrl = capture.url();
            UploadRequest multipart = new UploadRequest("app01_repair_add", UploadRequest.UploadType.MUTIL_PART);
            multipart.addPart("content", "漏水");
            send(multipart);
            // For multipart the JSON header travels Base64-encoded in an HTTP header named header;
            // NanoHTTPD hands header names back in lower case.
            header = new JSONObject(new String(Base64.getDecoder().decode(capture.headers.get("header")), StandardCharsets.UTF_8));
            assertEquals("13800000000", header.getString("account"));
            assertEquals(MD5_123456, header.getString("password"));
            // The part name and its UTF-8 text must both appear in the raw multipart body.
            assertTrue(capture.body.contains("name=\"content\"") && capture.body.contains("漏水"));
        } finally {
            UploadConfig.serverUrl = serverUrl;
            UploadConfig.uploadUrl = uploadUrl;
            capture.stop();
        }
    }

    @Test
    public void repliesFillTheResponse() throws Exception {
        UploadRequest list = new UploadRequest("app01_notice_list");
        list.addStringHeaders("pageno", "1", "type", "2");
        Response ok = send(list);
        // The expected list comes straight from the test server for the same action and pairs, so
        // the check follows whatever data it serves.
        JSONArray expected = call("app01_notice_list", null, null, "pageno", "1", "type", "2").getJSONArray("list");
        assertEquals("200", ok.status.getCode());
        assertEquals("app01_notice_list", ok.status.getApiName());
        assertEquals(expected.length(), ok.body.getJson().optJSONArray("list").length());
        assertEquals(expected.getJSONObject(0).getString("title"), ok.body.getJson().optJSONArray("list").getJSONObject(0).optString("title"));

        // Without sign-in the server refuses the auth action with 401, and the Response still
        // names the action.
        Response refused = send(new UploadRequest("app01_collection_list")); // a guest
        assertEquals("401", refused.status.getCode());
        assertEquals("请先登录", refused.status.getMessage());
        assertEquals("app01_collection_list", refused.status.getApiName());

        // A reply that isn't JSON gives code 500, a non-empty message and an empty JSON body.
        Capture capture = new Capture("<html>502 Bad Gateway</html>");
        String serverUrl = UploadConfig.serverUrl;
        try {
            UploadConfig.serverUrl = capture.url();
            Response broken = send(new UploadRequest("app01_basecfg"));
            assertEquals("500", broken.status.getCode());
            assertTrue(broken.status.getMessage().length() > 0);
            assertEquals("app01_basecfg", broken.status.getApiName());
            assertEquals("{}", broken.body.getJson().toString());

            int closedPort;
            // Binding port 0 gets a free port; closing the socket at once leaves nothing
            // listening, so the next request cannot connect.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            UploadConfig.serverUrl = "http://127.0.0.1:" + closedPort + "/rmip_a012/doAction";
            Response failed = send(new UploadRequest("app01_basecfg"));
            // A failed connection surfaces as code 307, still tagged with the action.
            assertEquals("307", failed.status.getCode());
            assertEquals("app01_basecfg", failed.status.getApiName());
        } finally {
            UploadConfig.serverUrl = serverUrl;
            capture.stop();
        }
    }

    /** Sends through the real UploadManager and waits until the request is over. */
    private static Response send(UploadRequest request) {
        // One-element arrays let the anonymous callback hand results back to this method.
        final Response[] reply = new Response[1];
        final boolean[] ended = new boolean[1];
        request.setListener(new RequestCallback() {
            @Override
            public void onResponse(UploadRequest r, Response response) {
                reply[0] = response;
            }

            @Override
            public void onRequestEnd(UploadRequest r) {
                ended[0] = true;
            }
        });
        UploadManager.getInstance().upload(request);
        // The reply is read only after onRequestEnd, so it is null if onResponse never ran.
        waitFor(() -> ended[0]);
        return reply[0];
    }

    /** An endpoint on 127.0.0.1 that keeps the last request it got and answers with the given text. */
    static class Capture extends NanoHTTPD {
        private final String reply;
        /**
         * volatile because serve runs on a server thread while the test thread reads these after
         * send returns.
         */
        volatile Map<String, String> headers;
        volatile String body;

        Capture(String reply) throws Exception {
            // Port 0 lets the system choose a free port, which url() reads back through
            // getListeningPort.
            super("127.0.0.1", 0);
            this.reply = reply;
            // Socket reads time out after 5000 ms, and the server runs on daemon threads, so it
            // cannot keep the JVM alive.
            start(5000, true);
        }

        String url() {
            return "http://127.0.0.1:" + getListeningPort() + "/rmip_a012/doAction";
        }

        @Override
        public NanoHTTPD.Response serve(IHTTPSession session) {
            try {
                InputStream in = session.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads exactly content-length bytes, one at a time; a missing length header makes
                // parseLong throw, which comes out as a RuntimeException.
                for (long left = Long.parseLong(session.getHeaders().get("content-length")); left > 0; left--) {
                    out.write(in.read());
                }
                // Stored only after the whole body has been read; each later request replaces both
                // fields.
                headers = session.getHeaders();
                body = out.toString("UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Every request gets the same text with status 200 and a JSON content type, whatever
            // it asked.
            return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", reply);
        }
    }
}
