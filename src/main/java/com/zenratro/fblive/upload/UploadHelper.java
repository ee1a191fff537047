/*
 * Both upload paths build their request through newRequest, which posts the login key, the upload
 * type and the file suffix to file_Upload.ss. uploadFile sends a file from a path and reports to
 * an UploadCallback; uploadFrame first writes raw bytes to a cache file, then sends it with the
 * room id and waits for no answer.
 */
package com.zenratro.fblive.upload;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.session.UserSession;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sends a file to the server, which keeps it and answers with its url.
 */
public class UploadHelper {

    /**
     * Values for the type parameter of newRequest; uploadFrame always sends TYPE_COVER.
     */
    public static final int TYPE_HEAD_IMAGE = 1;
    public static final int TYPE_BACKGROUND_IMAGE = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_COVER = 5;

    public static void uploadFile(int type, String path, String suffix, final UploadCallback callback) {
        RequestBuilder builder = newRequest(type, suffix);
        builder.setFile("file", new File(path));
        HttpHelper.send(builder, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject data, String sign, Object payload) {
                // Progress reaches the callback only here, as 100 just before success, so no
                // partial values are ever reported.
                callback.onProgress(100);
                callback.onSuccess(data.optString("url"));
            }

            @Override
            public void onResult(int status, Integer code, String error) {
                // A failure is passed on with its error text only; status and code are dropped.
                callback.onFailure(error);
            }
        });
    }

    /**
     * Uploads a frame of the live as the cover of its room.
     */
    public static void uploadFrame(byte[] frame, long roomId) {
        // One file per room id, so a later frame for the same room overwrites the earlier file.
        File file = new File(FBApplication.getInstance().getCacheDir(), "cover_" + roomId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(frame);
        } catch (IOException e) {
            e.printStackTrace();
            // If the bytes can't be written, nothing is sent.
            return;
        }
        RequestBuilder builder = newRequest(TYPE_COVER, ".jpg");
        builder.putLong("r", roomId);
        builder.setFile("file", file);
        // With a null handler the result of the cover upload is reported to no one.
        HttpHelper.send(builder, null);
    }

    private static RequestBuilder newRequest(int type, String suffix) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(ApiUrl.toAbsoluteUrl("file_Upload.ss"));
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("type", type);
        builder.putString("suffix", suffix);
        return builder;
    }
}
