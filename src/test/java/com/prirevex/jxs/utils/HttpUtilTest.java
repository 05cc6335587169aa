/*
 * Sends requests through HttpUtil.get, post and postFile to a local HttpServer, which stores the
 * last request's query, body and headers. The tests then check the params and common params, the
 * token and common headers, and the multipart layout of an upload. The handler runs on the
 * server's thread, so each test waits for headers to be set before reading. A last test feeds
 * urlDecode a string it cannot decode.
 */
package com.prirevex.jxs.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What HttpUtil sends, as a server of the test's own receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private HttpServer server;
    private String url;
    /**
     * Volatile, because the server thread writes these and the test thread reads them.
     */
    private volatile String query;
    private volatile Headers headers;
    private volatile String body;

    @Before
    public void setUp() throws IOException {
        UserInfoHelper.getInstance().reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) >= 0; ) {
                    out.write(b);
                }
            }
            query = exchange.getRequestURI().getQuery();
            // ISO-8859-1 maps each byte to one char, so multipart bytes stay as they are for the
            // regex and contains checks.
            body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            // Set last: once a test sees headers as non-null, query and body, written before this
            // volatile write, are visible too.
            headers = exchange.getRequestHeaders();
            // Status 200 with -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/item/search";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getPutsParamsAndCommonParamsInTheQueryAndSendsTokenAndCommonHeaders() {
        UserInfoHelper.getInstance().setToken("t1");
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", "phone case");
        params.put("clientType", 9);
        HttpUtil.get(url, params, null);
        TestServer.waitFor(() -> headers != null);

        // getQuery gives the decoded query, so the space arrives as a space.
        assertTrue(query.contains("keyword=phone case"));
        // the common param wins over the caller's of the same name
        assertTrue(query.contains("clientType=2"));
        assertEquals("", body);
        assertEquals("t1", headers.getFirst("token"));
        // Each common header must also arrive unchanged.
        for (Map.Entry<String, String> header : AppContext.getCommonHeaders().entrySet()) {
            assertEquals(header.getValue(), headers.getFirst(header.getKey()));
        }
    }

    @Test
    public void postAndPostFileCarryTheCommonParamsInTheirBodiesWithNoTokenWhenSignedOut() throws IOException {
        JSONObject params = new JSONObject();
        params.put("phone", "13800000000");
        HttpUtil.post(url, params, null);
        TestServer.waitFor(() -> headers != null);

        assertNull(query);
        assertTrue(headers.getFirst("Content-Type").startsWith("application/json"));
        JSONObject sent = JSON.parseObject(body);
        assertEquals("13800000000", sent.getString("phone"));
        assertEquals(2, sent.getIntValue("clientType"));
        // setUp's reset left no token, so none is sent.
        assertNull(headers.getFirst("token"));
        assertEquals("1", headers.getFirst("appClient"));

        // Cleared so the wait below sees the upload, not the earlier post.
        headers = null;
        File file = File.createTempFile("avatar", ".jpg");
        Files.write(file.toPath(), "JPEG".getBytes(StandardCharsets.ISO_8859_1));
        HttpUtil.postFile(url, null, file, null);
        TestServer.waitFor(() -> headers != null);

        // Finds the reqData part. The pattern expects a further header line after the name line,
        // then a blank line, and captures the value up to the next CRLF.
        Matcher reqData = Pattern.compile("name=\"reqData\"\r\n.*?\r\n\r\n(.*?)\r\n", Pattern.DOTALL).matcher(body);
        assertTrue(reqData.find());
        // The value is URL-encoded JSON, so it is decoded before parsing.
        assertEquals(2, JSON.parseObject(URLDecoder.decode(reqData.group(1), "UTF-8")).getIntValue("clientType"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("\r\n\r\nJPEG\r\n"));
        assertNull(headers.getFirst("token"));
    }

    @Test
    public void urlDecodeLeavesContentWithAStrayPercentUnchanged() {
        // java.net.URLDecoder rejects a trailing % with IllegalArgumentException; urlDecode is
        // expected to return the input unchanged instead.
        assertEquals("redirect_url=https://m.shop.example/a?off=50%", HttpUtil.urlDecode("redirect_url=https://m.shop.example/a?off=50%"));
    }
}
