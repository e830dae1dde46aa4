/*
 * Sends one HTTP request over HttpURLConnection and delivers the outcome to a CompleteListener as
 * an AdResponse, together with a per-request id. The only public constructor sets up a GET with an
 * empty parameter map. The url is given a scheme if it lacks one and, for GET, the parameters are
 * appended as a query string. performRequest builds the URL and body, sets timeouts, a cached
 * User-Agent and gzip Content-Encoding, writes a gzip-compressed body only for POST and PUT, and
 * reads the response text line by line. Success, a non-200 status and exceptions each end in
 * notifyResult, which runs the listener on the Handler if one is set and on the calling thread
 * otherwise.
 */
package com.netease.leihuo.tracker.http;

import android.net.Uri;
import android.os.Handler;

import com.netease.leihuo.tracker.core.json.JsonSerializer;
import com.netease.leihuo.tracker.util.GuidGenerator;
import com.netease.leihuo.tracker.util.RandomStrings;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {
    private static final int CONNECT_TIMEOUT_MS = 60000;
    private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    private static final int READ_TIMEOUT_MS = 60000;
    private static final String SDK_NAME = "UX_SDK";
    private static final String TAG = "HttpRequest";
    private static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Built on first use and reused; volatile makes a value set on one thread visible to requests
     * on another.
     */
    private volatile String cachedUserAgent = null;
    /**
     * May be null, in which case notifyResult drops the result.
     */
    CompleteListener listener;
    public interface CompleteListener {
        void onComplete(String str, AdResponse adResponse);
    }
    protected Map<String, Object> params;
    protected HttpMethod method;
    protected ContentType contentType;
    private String url;
    protected String requestId;
    /**
     * Read by encodeBody for the JSON and plain-text content types; TEXT_PLAIN calls toString on
     * it, so it must be non-null there.
     */
    protected Object body;
    /**
     * When set, results are posted to this Handler's thread; when null, the listener runs on
     * whichever thread called performRequest.
     */
    Handler handler = null;

    /**
     * The constructor chain below sets multipart form data as the content type, and performRequest
     * sends it as the Content-Type header even on GET.
     */
    public HttpRequest(String url, CompleteListener listener) {
        this(url, new HashMap(), listener);
    }

    private HttpRequest(String url, Map<String, Object> params, HttpMethod method, CompleteListener listener) {
        this(url, params, method, ContentType.MULTIPART_FORM_DATA_VALUE, listener);
    }

    private HttpRequest(String url, Map<String, Object> params, CompleteListener listener) {
        this(url, params, HttpMethod.GET, listener);
    }

    private HttpRequest(String url, Map<String, Object> params, HttpMethod method, ContentType contentType, CompleteListener listener) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.contentType = contentType;
        this.listener = listener;
        // Built from RandomStrings.generate(16) plus the current time and passed to the listener
        // with every result, so a caller can tell which request a callback belongs to.
        this.requestId = GuidGenerator.generate(RandomStrings.generate(16) + System.currentTimeMillis(), System.currentTimeMillis() + "");
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    private static CompleteListener getListener(HttpRequest request) {
        return request.listener;
    }

    private static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmedUrl = url.trim();
        if (!trimmedUrl.startsWith("http://") && !trimmedUrl.startsWith("https://")) {
            return "http://".concat(String.valueOf(trimmedUrl));
        }
        return trimmedUrl;
    }

    /**
     * The listener call goes in a Runnable so it can be posted; reading the listener inside run
     * means whichever listener is set when the Runnable executes is the one called.
     */
    private void notifyResult(final AdResponse adResponse) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                CompleteListener completeListener = getListener(HttpRequest.this);
                if (completeListener != null) {
                    completeListener.onComplete(HttpRequest.this.requestId, adResponse);
                }
            }
        };
        Handler resultHandler = this.handler;
        if (resultHandler != null) {
            resultHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Compresses the whole array in memory; close must come before toByteArray because the GZIP
     * trailer is written on close. Failures become a RuntimeException, which the catch in
     * performRequest turns into an error response.
     */
    private static byte[] gzip(byte[] data) {
        GZIPOutputStream gzipStream = null;
        try {
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                GZIPOutputStream newGzipStream = new GZIPOutputStream(byteStream);
                gzipStream = newGzipStream;
                newGzipStream.write(data);
                newGzipStream.flush();
                newGzipStream.close();
                return byteStream.toByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } finally {
            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only GET puts the parameters into the URL, in map iteration order, and a null value becomes
     * an empty string: {a=1, b=null} yields ?a=1&b=. Uri.Builder percent-encodes keys and values.
     */
    private String appendParams(String baseUrl) {
        if (this.method == HttpMethod.GET) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
            return builder.toString();
        }
        return baseUrl;
    }

    /**
     * Returns null for GET so no body is built. JSON serializes body and TEXT_PLAIN uses its
     * toString, while the form types and any other type yield an empty string, which
     * performRequest treats as no body.
     */
    private String encodeBody() {
        if (this.method == HttpMethod.GET) {
            return null;
        }
        switch (this.contentType) {
            case APPLICATION_JSON:
                return JsonSerializer.toJson(this.body);
            case TEXT_PLAIN:
                Objects.toString(this.body);
                return this.body.toString();
            case APPLICATION_FORM_URLENCODED_VALUE:
                // Form parameters are not written into the body
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue();
                    }
                }
                break;
            case MULTIPART_FORM_DATA_VALUE:
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue();
                    }
                }
                break;
            default:
                return "";
        }
        return "";
    }

    private String buildUrl() {
        return appendParams(normalizeUrl(this.url));
    }

    /**
     * The value joins the SDK tag and version with the platform http.agent property, giving
     * "UX_SDK.1.1.3;" followed by that property, or followed by "null" when the property is unset.
     */
    private String getUserAgent() {
        String userAgent = this.cachedUserAgent;
        if (userAgent != null && userAgent.length() > 0) {
            return userAgent;
        }
        return this.cachedUserAgent = String.format("%s.%s", SDK_NAME, "1.1.3") + ";" + defaultUserAgent();
    }

    private static String defaultUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Hands this request to a RequestTask instead of running it on the calling thread.
     */
    public final void execute2() {
        new RequestTask(this).execute(new Void[0]);
    }

    /**
     * Blocks on network I/O; on Android's main thread the platform throws, and the catch reports
     * that as an error response.
     */
    public final void performRequest() {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        boolean writesBody = false;
        try {
            System.currentTimeMillis();
            String requestUrl = buildUrl();
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            byte[] bodyBytes = new byte[0];
            String encodedBody = encodeBody();
            Objects.toString(this.method);
            if (encodedBody != null) {
                // The body is encoded as UTF-8 before it is gzip-compressed.
                bodyBytes = encodedBody.getBytes("UTF-8");
            }
            connection.setRequestMethod(this.method.name());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            String userAgent = this.cachedUserAgent;
            if (userAgent == null || userAgent.length() <= 0) {
                userAgent = String.format("%s.%s", SDK_NAME, "1.1.3") + ";" + defaultUserAgent();
                this.cachedUserAgent = userAgent;
            }
            connection.addRequestProperty(USER_AGENT_HEADER, userAgent);
            // The gzip Content-Encoding header is sent on every request, including those with no
            // body.
            connection.addRequestProperty(CONTENT_ENCODING_HEADER, "gzip");
            // Only POST and PUT enable output, so any other method may build a body but never
            // writes it.
            if (this.method == HttpMethod.POST || this.method == HttpMethod.PUT) {
                connection.setDoOutput(true);
                writesBody = true;
            }
            String contentTypeValue;
            // A null contentType falls back to TEXT_PLAIN's mimeType.
            if (this.contentType != null) {
                contentTypeValue = this.contentType.mimeType;
            } else {
                contentTypeValue = ContentType.TEXT_PLAIN.mimeType;
            }
            connection.setRequestProperty("Content-Type", contentTypeValue);
            // An empty body, as with GET or the form types, skips getOutputStream entirely.
            if (writesBody && bodyBytes.length > 0) {
                outputStream = connection.getOutputStream();
                outputStream.write(gzip(bodyBytes));
                outputStream.flush();
                outputStream.close();
            }
            // getResponseCode sends the request and waits for the reply; only exactly 200 counts
            // as success, so 201 or 204 are reported as errors.
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                // The error message carries the method, the full URL including its query string,
                // and the status line that getHeaderField(null) returns.
                notifyResult(new AdResponse(new RuntimeException("Non-200 response to " + this.method + " to URL: " + requestUrl + " : " + connection.getHeaderField(null))));
                connection.disconnect();
                return;
            }
            inputStream = connection.getInputStream();
            // InputStreamReader uses the platform default charset, and readLine strips line
            // breaks, so a multi-line body is joined without separators.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            System.currentTimeMillis();
            notifyResult(new AdResponse(responseCode, sb.toString()));
        } catch (Exception e) {
            // Any failure above, such as a malformed URL, a timeout or a gzip error, reaches the
            // listener as an AdResponse holding the exception.
            notifyResult(new AdResponse(e));
            e.toString();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
