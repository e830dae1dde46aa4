/*
 * Runs one HTTP request per instance on the client's executor and reports the outcome through a
 * Callback. enqueue checks the request, marks the call as executed under a lock, and hands an
 * AsyncCall to the executor. AsyncCall.run then pre-handles the request and takes one of three
 * routes: PUT goes through putRequest, HTTPS URLs flagged to ignore SSL verification go through a
 * connection with its own hostname verifier and socket factory, and everything else goes through a
 * plain connection. Each route builds a Response from the status code and the body or error text,
 * and any exception reaches onFailure.
 */
package com.wellevex.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class RealCall implements Call {
    private RequestClient client;
    private Request request;
    /**
     * Set once enqueue passes its checks; a second enqueue on the same instance then throws
     * instead of running the request twice.
     */
    private boolean executed = false;

    public RealCall(RequestClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void enqueue(final Callback responseCallback) {
        // These checks run before executed is set and call onFailure on the caller's thread, so a
        // rejected call can be enqueued again without hitting the Already Executed error.
        if (request == null) {
            responseCallback.onFailure(new IOException("request clout'n null!"));
            return;
        }
        if (TextUtils.isEmpty(request.getUrl())) {
            responseCallback.onFailure(new IOException("Url is null!"));
            return;
        }
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        // From here the request runs, and its callback fires, on an executor thread rather than
        // the caller's.
        client.executorService().execute(new AsyncCall(responseCallback));
    }


    class AsyncCall implements Runnable {
        private final String tag = "AsyncCall";

        private Callback responseCallback;

        AsyncCall(Callback responseCallback) {
            this.responseCallback = responseCallback;
        }


        @Override
        public void run() {
            // Every exception below is passed to onFailure rather than thrown out of the executor,
            // including a NullPointerException from a null method at the GET check.
            try {
                LogUtils.d(Thread.currentThread() + ", url = " + request.getUrl());
                //Pre handle request.
                request.preHandleRequest();
                //Put request then return.
                if ("PUT".equalsIgnoreCase(request.getMethod())) {
                    LogUtils.d("Put request.");
                    Response response = putRequest();
                    responseCallback.onResponse(response);
                    return;
                }
                // GET params.
                if ("get".equals(request.getMethod().toLowerCase())) {
                    String url = request.getUrl();
                    String newUrl = addParamsToUrl(url, request.getBody());
                    request.setUrl(newUrl);
                }

                Response response;
                URL url = new URL(request.getUrl());
                if (isHttps(url.getProtocol()) && request.isIgnoreSSLVerify()) {
                    Log.d(tag, "Ignore ssl verify => " + url);
                    response = getHttpsResponseIgnoreSSLVerify(url);
                } else {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    response = getHttpURLConnectionResponse(conn);
                }
                responseCallback.onResponse(response);

            } catch (Exception e) {
                e.printStackTrace();
                responseCallback.onFailure(e);
            }
        }

        String addParamsToUrl(String oldUrl, Map<String, Object> params) {
            if (params == null || params.isEmpty()) {
                return oldUrl;
            }
            StringBuilder stringBuilder = new StringBuilder(oldUrl);
            stringBuilder.append(oldUrl.indexOf('?') < 0 ? "?" : "&");
            for (String param : params.keySet()) {
                stringBuilder.append(encodeParam(param));
                stringBuilder.append("=");
                stringBuilder.append(encodeParam(String.valueOf(params.get(param))));
                stringBuilder.append("&");
            }
            return stringBuilder.toString();
        }

        private String encodeParam(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        boolean isHttps(String protocol) {
            return "https".equals(protocol.toLowerCase());
        }

        /**
         * Method, cache flag, timeouts and headers are set before any body is written, because a
         * connection accepts them only before it connects. For POST, matched in any case, a
         * non-empty postBody string is sent as is and otherwise the body map is sent as JSON.
         * Other methods send no body.
         */
        Response getHttpURLConnectionResponse(HttpURLConnection conn) throws IOException, NullPointerException {
            // Set request method.
            conn.setRequestMethod(request.getMethod());
            conn.setUseCaches(request.isUseCache());
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            addHeader(conn, request.getHeader());
            // Flush request body.
            if ("post".equals(request.getMethod().toLowerCase())) {
                // Flush custom request body if not null.
                if (TextUtils.isEmpty(request.getPostBody())) {
                    flushRequestBody(conn, request.getBody(), request.isUseGzipRequest());
                } else {
                    flushRequestBody(conn, request.getPostBody(), request.isUseGzipRequest());
                }
            }

            Response response = new Response();
            response.setCode(conn.getResponseCode());
            // Only 200 counts as success; any other code, including other 2xx, leaves content
            // unset and puts the error stream text (the status text when there is none, as on 204
            // or 304) into message.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                response.setContent(getResponseContent(conn));
                response.setMessage(conn.getResponseMessage());
            } else if (conn.getErrorStream() == null) {
                response.setMessage(conn.getResponseMessage());
            } else {
                // The error text is read with the platform default charset, not
                // request.getCharsetName(), and the line-by-line join drops the line breaks.
                InputStream errorStream = conn.getErrorStream();
                BufferedReader bfr = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder errorStringBuilder = new StringBuilder();
                String line;
                try {
                    while ((line = bfr.readLine()) != null) {
                        errorStringBuilder.append(line);
                    }
                } finally {
                    bfr.close();
                }
                response.setMessage(errorStringBuilder.toString());
            }
            return response;
        }

        /**
         * Initializing the SSLContext with null key and trust managers selects the platform
         * defaults. The hostname verifier logs both host names and returns the default verifier's
         * answer.
         */
        Response getHttpsResponseIgnoreSSLVerify(URL url) throws IOException {
            try {
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HostnameVerifier hv = new HostnameVerifier() {
                    @Override
                    public boolean verify(String urlHostName, SSLSession session) {
                        Log.d(tag, "Warning: URL Host: " + urlHostName + " vs. " + session.getPeerHost());
                        return defaultVerifier.verify(urlHostName, session);
                    }
                };
                SSLContext sc = SSLContext.getInstance("SSL");

                sc.init(null, null, new SecureRandom());

                SSLSocketFactory factory = sc.getSocketFactory();
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setHostnameVerifier(hv);
                httpsConn.setSSLSocketFactory(factory);

                return getHttpURLConnectionResponse(httpsConn);

            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            return getHttpURLConnectionResponse((HttpURLConnection) url.openConnection());
        }

        /**
         * setRequestProperty replaces any earlier value for the same key rather than adding a
         * second header line.
         */
        void addHeader(URLConnection conn, Map<String, String> header) {
            if (header == null || header.isEmpty()) {
                return;
            }

            for (String headerKey : header.keySet()) {
                conn.setRequestProperty(headerKey, header.get(headerKey));
            }
        }

        /**
         * Null or empty content writes nothing and leaves doOutput unset. The string is encoded
         * with the platform default charset. Closing the GZIPOutputStream writes the gzip trailer
         * and closes the connection's stream. No Content-Encoding header is set here, so any such
         * header must come from the request's header map.
         */
        void flushRequestBody(URLConnection conn, String postContent, boolean useGzip) throws IOException {
            if (!TextUtils.isEmpty(postContent)) {
                conn.setDoOutput(true);
                OutputStream requestStream = conn.getOutputStream();
                if (!useGzip) {
                    requestStream.write(postContent.getBytes());
                    requestStream.flush();
                    requestStream.close();
                } else {
                    GZIPOutputStream gzips = new GZIPOutputStream(requestStream);
                    gzips.write(postContent.getBytes());
                    gzips.flush();
                    gzips.close();
                }
            }
        }

        void flushRequestBody(URLConnection conn, Map<String, Object> body, boolean useGzip) throws IOException {
            if (body == null || body.isEmpty()) {
                return;
            }
            // The map becomes one JSON object, so {a=1} is written as {"a":1}.
            JSONObject object = new JSONObject(body);
            conn.setDoOutput(true);
            OutputStream requestStream = conn.getOutputStream();
            if (!useGzip) {
                requestStream.write(object.toString().getBytes());
                requestStream.flush();
                requestStream.close();
            } else {
                GZIPOutputStream gzips = new GZIPOutputStream(requestStream);
                gzips.write(object.toString().getBytes());
                gzips.flush();
                gzips.close();
            }
        }

        /**
         * Decodes with request.getCharsetName() and joins lines without separators, so a body of
         * a\nb comes back as ab. Closing the input stream in finally releases it even when reading
         * fails.
         */
        String getResponseContent(URLConnection conn) throws IOException {
            InputStream is = conn.getInputStream();
            BufferedReader bfr = new BufferedReader(new InputStreamReader(is, request.getCharsetName()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            try {
                while ((line = bfr.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                is.close();
            }
            return stringBuilder.toString();
        }

        /**
         * Sends request.getPutData() as the raw body and ignores postBody, the body map and the
         * gzip flag. It always opens a plain connection, even for HTTPS URLs flagged to ignore SSL
         * verification.
         */
        Response putRequest() throws Exception {
            Response response;
            URL url = new URL(request.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Set request method.
            conn.setRequestMethod(request.getMethod());
            conn.setUseCaches(request.isUseCache());
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            addHeader(conn, request.getHeader());
            conn.setRequestMethod(request.getMethod());
            conn.setDoOutput(true);
            // Getting the output stream connects and sends the headers, so every setter above must
            // come before it.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(request.getPutData());
            outputStream.close();

            response = new Response();
            response.setCode(conn.getResponseCode());
            // As in getHttpURLConnectionResponse, only 200 fills content; other codes put the
            // error text, or the status text when there is no error stream, into message.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                response.setContent(getResponseContent(conn));
                response.setMessage(conn.getResponseMessage());
            } else if (conn.getErrorStream() == null) {
                response.setMessage(conn.getResponseMessage());
            } else {
                InputStream errorStream = conn.getErrorStream();
                BufferedReader bfr = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder errorStringBuilder = new StringBuilder();
                String line;
                try {
                    while ((line = bfr.readLine()) != null) {
                        errorStringBuilder.append(line);
                    }
                } finally {
                    bfr.close();
                }
                response.setMessage(errorStringBuilder.toString());
            }
            return response;

        }

    }
}
