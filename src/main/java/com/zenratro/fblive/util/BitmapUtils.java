/*
 * Downscales image files to bounded sizes, either into a JPEG file or into an in-memory Bitmap,
 * reads EXIF rotation, rotates bitmaps, and starts background frame and video-info loads. Both
 * scaling paths first decode only the bounds, then sample by the larger size ratio, then rescale
 * so the longer side fits its limit. The async loaders queue FrameCaptureTask or VideoInfoTask on
 * the FBApplication executor, and results return through ImageLoadCallback on that executor's
 * thread. captureVideoFrame writes a thumbnail at most 320 pixels wide to the single path from
 * generateScreenshotPath.
 */
package com.zenratro.fblive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.e.storage.SdCardDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class BitmapUtils {


  /**
   * Each method hands back the caller's token unchanged, so a reply can be matched to its request.
   */
  public interface ImageLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, Object token);
    void onInfoLoaded(Map<String, Object> info, Object token);
  }


  public static boolean saveScaledBitmap(String srcPath, String dstPath, int[] sizeOUT) {
    return saveScaledBitmapWithSize(srcPath, dstPath, 1024, 2048, sizeOUT);
  }

  /**
   * Returns true only when a bitmap was decoded and written to dstPath as JPEG at quality 70. If
   * sizeOUT has two or more slots, it receives the written width and height. A null path or a
   * missing source returns false before dstPath is touched.
   */
  public static boolean saveScaledBitmapWithSize(String srcPath, String dstPath, int portraitMaxSize, int landscapeMaxSize, int[] sizeOUT) {
    boolean success = false;

    if (srcPath == null || dstPath == null) {
      return false;
    }

    AppLog.info(srcPath);
    AppLog.info(dstPath);

    File srcFile = new File(srcPath);
    if (!srcFile.exists()) {
      return false;
    }

    Bitmap source = null;
    Bitmap tmpBitmap = null;
    Bitmap finalBitmap = null;
    FileOutputStream fos = null;

    try {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      source = BitmapFactory.decodeFile(srcPath, opts);
      opts.inJustDecodeBounds = false;

      final int width = opts.outWidth;
      final int height = opts.outHeight;

      // portraitMaxSize bounds the shorter side and landscapeMaxSize the longer one; a square
      // image takes the portrait limits.
      int maxWidth = portraitMaxSize;
      int maxHeight = landscapeMaxSize;
      if(width > height){
        maxWidth = landscapeMaxSize;
        maxHeight = portraitMaxSize;
      }
      // The sample size is the larger integer ratio, and the decoder rounds it down to a power of
      // two. With the defaults, 5000×3000 is landscape, so the limits are 2048 wide and 1024 high;
      // 5000/2048 = 2 and 3000/1024 = 2, so it decodes at 2500×1500.
      int inSampleSize = 1;
      if (width > maxWidth) {
        inSampleSize = width / maxWidth;
      }
      int inSampleSizeHeight = 1;
      if (height > maxHeight) {
        inSampleSizeHeight = height / maxHeight;
      }
      if (inSampleSizeHeight > inSampleSize) {
        inSampleSize = inSampleSizeHeight;
      }

      opts.inSampleSize = inSampleSize;
      tmpBitmap = BitmapFactory.decodeFile(srcPath, opts);

      if (tmpBitmap != null) {
        boolean needScale = false;
        final int tmpWidth = tmpBitmap.getWidth();
        final int tmpHeight = tmpBitmap.getHeight();
        int destWidth = tmpWidth;
        int destHeight = tmpHeight;
        // Only the longer side is compared to its limit, and integer division keeps the aspect
        // ratio: 2500×1500 becomes 2048 × (2048·1500/2500) = 2048×1228. A 4000×3000 source samples
        // to 2000×1500 and is kept as is, since 2000 ≤ 2048.
        if (tmpWidth > tmpHeight) {
          if (tmpWidth > maxWidth) {
            destWidth = maxWidth;
            destHeight = maxWidth * tmpBitmap.getHeight() / tmpBitmap.getWidth();
            needScale = true;
          }
        } else {
          if (tmpHeight > maxHeight) {
            destHeight = maxHeight;
            destWidth = maxHeight * tmpBitmap.getWidth() / tmpBitmap.getHeight();
            needScale = true;
          }
        }

        if (needScale) {
          finalBitmap = Bitmap.createScaledBitmap(tmpBitmap, destWidth, destHeight, true);
        } else {
          finalBitmap = tmpBitmap;
        }
      }

      // The destination is replaced even if decoding failed; in that case it is left empty and the
      // method returns false.
      File dstFile = new File(dstPath);
      if (dstFile.exists()) {
        dstFile.delete();
      }
      fos = new FileOutputStream(dstPath);
      if (finalBitmap != null) {
        if(sizeOUT != null && sizeOUT.length > 1){
          sizeOUT[0] = finalBitmap.getWidth();
          sizeOUT[1] = finalBitmap.getHeight();
        }
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        success = true;
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (source != null) {
        source.recycle();
      }

      if (tmpBitmap != null) {
        tmpBitmap.recycle();
      }

      if (finalBitmap != null) {
        finalBitmap.recycle();
      }

      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return success;
  }

  public static Bitmap decodeScaledBitmap(String path, int[] sizeOUT) {
    return decodeScaledBitmapWithSize(path, 1024, 2048, sizeOUT);
  }

  /**
   * Uses the same sizing rules as saveScaledBitmapWithSize, but returns the Bitmap for the caller
   * to own. It returns null for a null or missing path and for any failure, since every exception
   * is caught and logged.
   */
  public static Bitmap decodeScaledBitmapWithSize(String path, int portraitMaxSize, int landscapeMaxSize, int[] sizeOUT) {
    if (path == null) {
      return null;
    }

    File srcFile = new File(path);
    if (!srcFile.exists()) {
      return null;
    }

    Bitmap source = null;
    Bitmap finalBitmap = null;

    try {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      source = BitmapFactory.decodeFile(path, opts);
      opts.inJustDecodeBounds = false;

      final int width = opts.outWidth;
      final int height = opts.outHeight;

      int maxWidth = portraitMaxSize;
      int maxHeight = landscapeMaxSize;
      if(width > height){
        maxWidth = landscapeMaxSize;
        maxHeight = portraitMaxSize;
      }

      int inSampleSize = 1;
      if (width > maxWidth) {
        inSampleSize = width / maxWidth;
      }
      int inSampleSizeHeight = 1;
      if (height > maxHeight) {
        inSampleSizeHeight = height / maxHeight;
      }
      if (inSampleSizeHeight > inSampleSize) {
        inSampleSize = inSampleSizeHeight;
      }

      opts.inSampleSize = inSampleSize;
      Bitmap tmpBitmap = BitmapFactory.decodeFile(path, opts);

      if (tmpBitmap != null) {
        boolean needScale = false;
        final int tmpWidth = tmpBitmap.getWidth();
        final int tmpHeight = tmpBitmap.getHeight();
        int destWidth = tmpWidth;
        int destHeight = tmpHeight;
        if (tmpWidth > tmpHeight) {
          if (tmpWidth > maxWidth) {
            destWidth = maxWidth;
            destHeight = maxWidth * tmpBitmap.getHeight() / tmpBitmap.getWidth();
            needScale = true;
          }
        } else {
          if (tmpHeight > maxHeight) {
            destHeight = maxHeight;
            destWidth = maxHeight * tmpBitmap.getWidth() / tmpBitmap.getHeight();
            needScale = true;
          }
        }

        if (needScale) {
          finalBitmap = Bitmap.createScaledBitmap(tmpBitmap, destWidth, destHeight, true);
          // The full-size decode is freed once the scaled copy exists; when no scaling is needed,
          // the decode itself is returned.
          tmpBitmap.recycle();
        } else {
          finalBitmap = tmpBitmap;
        }
      }

      if (finalBitmap != null && sizeOUT != null && sizeOUT.length > 1) {
        sizeOUT[0] = finalBitmap.getWidth();
        sizeOUT[1] = finalBitmap.getHeight();
      }

    }  catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (source != null) {
        source.recycle();
      }
    }

    return finalBitmap;
  }


  public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
    Matrix m = new Matrix();
    m.postRotate((float) degree);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
  }

  /**
   * Maps the EXIF orientation tag to clockwise degrees of 0, 90, 180 or 270. A missing tag (read
   * as 1), mirrored orientations and read failures all give 0.
   */
  public static int getExifRotation(String jpegPath) {
    int rotation = 0;
    try {
      ExifInterface exif = new ExifInterface(jpegPath);
      int rot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

      switch (rot) {
        case ExifInterface.ORIENTATION_NORMAL:
        default:
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
      }
    } catch (Exception e0) {
      e0.printStackTrace();
    }

    return rotation;
  }


  public static void loadBitmapAsync(String path, ImageLoadCallback callback, Object token){
    FBApplication.executor.execute(new FrameCaptureTask(path, callback, token));
  }

  public static void loadVideoInfoAsync(String path, ImageLoadCallback callback, Object token){
    FBApplication.executor.execute(new VideoInfoTask(path, callback, token));

  }

  /**
   * get the file available size, 0 if the file does not exist
   */
  static long getAvailableBytes(File file) throws Exception {
    if (!file.exists()) {
      return 0L;
    }
    // Errors opening the file reach the caller. The count is available() on a new stream, an int
    // widened to long.
    FileInputStream fis = new FileInputStream(file);
    try {
      return fis.available();
    } finally {
      fis.close();
    }
  }




  /**
   * Takes the sync frame nearest the video's midpoint, scales it, and writes it as JPEG at quality
   * 80. It returns the path, or null if writing or closing fails. Retriever errors are not caught
   * here and reach the caller.
   */
  public static String captureVideoFrame(String videoPath){
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    Bitmap originBitmap;
    try {
      retriever.setDataSource(videoPath);
      long duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      // Duration metadata is in milliseconds and the frame time is in microseconds, so 10000 ms
      // gives 10000 × 1000 / 2 = 5,000,000 µs.
      originBitmap = retriever.getFrameAtTime(duration * 1000 / 2,  MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // The scale is uniform: a 1280×720 frame gets 0.25 on both axes, giving 320×180. Frames 320
    // wide or narrower keep a scale of 1.
    float rx = 1;
    float ry = 1;
    int dstWidth = 320;

    if (dstWidth < originBitmap.getWidth()) {
      rx = ((float) dstWidth) / originBitmap.getWidth();
      ry = rx;
    }

    Matrix matrix = new Matrix();
    matrix.postScale(rx, ry);
    Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

    String outputPath = generateScreenshotPath();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(outputPath);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      fos.flush();
    } catch (Exception e) {
      e.printStackTrace();
      outputPath = null;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
          outputPath = null;
        }
      }
    }

    originBitmap.recycle();
    bitmap.recycle();

    return outputPath;
  }

  /**
   * Creates the temp directory from SdCardDir when it is absent and returns a fixed name in it,
   * with the JPEG enum name as the extension, so each capture overwrites the last one.
   */
  public static String generateScreenshotPath(){
    SdCardDir sdCardDir = new SdCardDir();
    File file = new File(sdCardDir.getTempDir());
    if(!file.exists()){
      try {
        file.mkdirs();
      }catch(Exception e){
        AppLog.error("generateUri failed: " + file);
      }
    }

    return file.getAbsolutePath() + "/screenshot." + Bitmap.CompressFormat.JPEG.toString();
  }

}
