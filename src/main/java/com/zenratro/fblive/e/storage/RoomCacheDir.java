/*
 * Creates a per-room folder under the cache root, named from the room and user ids, with audio and
 * picture subfolders. A URL is mapped to a file path in either subfolder by encoding it with
 * FileNameEncoder.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;

import com.zenratro.fblive.message.FileNameEncoder;

import java.io.File;

public class RoomCacheDir extends CacheDirBase {
    public RoomCacheDir(Context context, int roomId, int userId) {
        super(context);
        // For example, room 12 and user 7 give the folder 12_7 under cacheDir.
        rootDir = new File(cacheDir, roomId + "_" + userId);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        audioDir = new File(rootDir, "audio");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        pictureDir = new File(rootDir, "picture");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
    }

    /**
     * These are declared after the constructor but have no initializers, so the values set there
     * stay in place.
     */
    private File rootDir;
    private File audioDir;
    private File pictureDir;

    public File getAudioDir() {
        return audioDir;
    }

    public String getAudioPath(String url) {
        File file = new File(audioDir, FileNameEncoder.encode(url));
        return file.getAbsolutePath();
    }

    public File getPictureDir() {
        return pictureDir;
    }

    public String getPicturePath(String url) {
        File file = new File(pictureDir, FileNameEncoder.encode(url));
        return file.getAbsolutePath();
    }
}
