package com.zenratro.fblive.util;

import com.zenratro.fblive.network.ApiUrl;

/**
 * Turns the image keys and URLs the server returns into absolute URLs.
 */
public class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /**
     * An http(s) URL stays as it is; anything else is resolved against the API base. Null and
     * empty values come back unchanged.
     */
    public static String buildImageUrl(String key) {
        if (key == null || key.length() == 0 || key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return ApiUrl.toAbsoluteUrl(key);
    }

    /**
     * File name for a new camera picture.
     */
    public static String createFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
