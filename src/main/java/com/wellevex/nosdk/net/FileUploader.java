/*
 * Sends one multipart form built from the params' string values and one file part, then wraps it
 * in ProgressBody so each chunk written to the network reports progress. Headers are added and the
 * request is sent asynchronously on the shared client. A missing file calls onFailed at once on
 * the calling thread. Otherwise, on OkHttp's threads, the listener hears progress calls and then
 * exactly one of these: onSuccess for status 200, onFailed with the status and body for other
 * statuses, or onFailed with -1 for a transport error.
 */
package com.wellevex.nosdk.net;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads one file as a multipart form, reporting bytes written, the total and the percentage.
 */
public class FileUploader {
    /**
     * One client is shared by every upload, so connections and threads are pooled; each timeout
     * applies to a single socket operation, not to the whole upload.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public interface UploadListener {
        /**
         * progress is a whole percent from 0 to 100, rounded down, and stays 0 when the total
         * length is unknown.
         */
        void onProgress(long current, long total, long progress);

        void onFailed(int code, String msg);

        void onSuccess(String data);
    }

    public static void upload(String url, String fieldName, File file, String fileName, Map<String, String> headers,
                              Map<String, Object> params, final UploadListener listener) {
        if (file == null || !file.exists()) {
            listener.onFailed(-1, "file not found");
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text null rather than skipping the
                // field.
                form.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The file part's length is the file's length, so the whole form has a known total to
        // report progress against.
        form.addFormDataPart(fieldName, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request.Builder request = new Request.Builder().url(url).post(new ProgressBody(form.build(), listener));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value with the same name, so each name is sent once.
                request.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a failure with no HTTP status, the same code used for a missing file.
                listener.onFailed(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on errors too, so onFailed gets the server's message as
                // msg.
                String body = response.body() != null ? response.body().string() : "";
                // Only exactly 200 counts as success; other 2xx statuses go to onFailed.
                if (response.code() == 200) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailed(response.code(), body);
                }
            }
        });
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadListener listener;

        ProgressBody(RequestBody body, UploadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing: with a 3145728-byte form, the first 65536-byte write
            // reports progress 65536*100/3145728 = 2.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after they are passed on, so a write that throws is
                    // not reported as progress.
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(written, total, total > 0 ? written * 100 / total : 0);
                }
            };
            // The counting sink sees each buffered segment, not each byte; the final flush pushes
            // the last bytes through it, so written reaches total and the last report is 100.
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
