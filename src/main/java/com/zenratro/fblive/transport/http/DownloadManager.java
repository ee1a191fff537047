/*
 * Runs HTTP calls on one shared OkHttpClient whose timeouts come from HttpHelper: enqueue returns
 * a text body, execute blocks until it has one, and download streams a body into a file with
 * progress. Each of them takes a DownloadRequest, which toRequest turns into a GET, a form POST or
 * a multipart POST. Results of asynchronous calls are posted to the main thread handler, so
 * callbacks may touch views.
 */
package com.zenratro.fblive.transport.http;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests over OkHttp and hands the results to their callbacks on the main thread.
 */
public class DownloadManager {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building two clients.
     */
    private static DownloadManager instance;
    private final OkHttpClient client;

    private DownloadManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(HttpHelper.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(HttpHelper.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(HttpHelper.readTimeout, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Call enqueue(DownloadRequest request, final ErrorCallback callback) {
        Call call = client.newCall(toRequest(request));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure carries code 0 because no response came.
                fail(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so the stream is consumed either
                    // way; an error response reports its status message, not its body.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(response.code(), response.message());
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A read error keeps the HTTP code that did arrive.
                    fail(response.code(), e.getMessage());
                } finally {
                    response.close();
                }
            }

            // Delivers the failure on the main thread; with a null callback the result is dropped.
            private void fail(final int code, final String error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }
                });
            }
        });
        return call;
    }

    /**
     * Blocks the calling thread until the call ends, so it must not run on the main thread;
     * success is set false for a non-2xx status or any IOException, and otherwise the body goes to
     * onResponse.
     */
    public void execute(DownloadRequest request, SyncResponse response) {
        try (Response result = client.newCall(toRequest(request)).execute()) {
            if (result.isSuccessful()) {
                response.onResponse(result.body().string());
            } else {
                response.success = false;
            }
        } catch (IOException e) {
            response.success = false;
        }
    }

    /**
     * Saves the response body to the file at {@code dest}.
     */
    public Call download(DownloadRequest request, final String dest, final AsyncCallback callback) {
        final Call call = client.newCall(toRequest(request));
        // onStart is posted before the call is enqueued, so on the main thread it runs before any
        // progress or result.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // callback is used here without a null check, so callers must pass one.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), dest, callback);
                    finish(call, null);
                } catch (IOException e) {
                    finish(call, e);
                } finally {
                    response.close();
                }
            }

            private void finish(final Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked first, so a cancelled call reports onCancel even
                        // if it also ended with an IOException.
                        if (call.isCanceled()) {
                            callback.onCancel();
                        } else if (e != null) {
                            callback.onFailure(e.getMessage());
                        } else {
                            // On success the callback gets the destination path and the url that
                            // was requested.
                            callback.onSuccess(dest, call.request().url().toString());
                        }
                    }
                });
            }
        });
        return call;
    }

    /**
     * Writes the body to dest, creating any missing parent folders, and posts progress only when
     * the whole percentage changes.
     */
    private void save(ResponseBody body, String dest, final AsyncCallback callback) throws IOException {
        final long total = body.contentLength();
        File file = new File(dest);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // A 20000-byte body read in full 8192-byte chunks posts progress 40, 81 and then
                // 100; when the length is unknown (contentLength -1) progress stays 0 and is
                // posted once.
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress, total);
                        }
                    });
                }
            }
        }
    }

    private static Request toRequest(DownloadRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        // Form fields go into the multipart body as well, so none are lost when files are present.
        if (!request.files.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
            MediaType type = MediaType.parse("application/octet-stream");
            for (Map.Entry<String, File[]> part : request.files.entrySet()) {
                // Every file in an array becomes its own part under the same field name, labelled
                // with its file name and typed as application/octet-stream.
                for (File file : part.getValue()) {
                    body.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(type, file));
                }
            }
            builder.post(body.build());
        } else if (!request.params.isEmpty()) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            builder.post(body.build());
        }
        return builder.build();
    }

    /**
     * All callbacks pass through here to the application's main thread handler.
     */
    private static void post(Runnable runnable) {
        FBApplication.getInstance().getMainThreadHandler().post(runnable);
    }
}
