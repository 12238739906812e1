/*
 * Helpers for media files: decoding bitmaps from raw resources, splitting file paths, reading
 * image and video dimensions and durations, picking an audio or video track, and formatting
 * seconds as a clock string. The video helpers open a MediaMetadataRetriever or MediaExtractor on
 * each call and turn any failure into a zero result instead of throwing.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.io.InputStream;

public class MediaUtil
{
    public static Bitmap getBitmapResource(Context context, int resId)
    {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 2 decodes at half width and height, so an 800x600 image becomes
        // 400x300.
        options.inSampleSize = 2;
        try
        {
            return BitmapFactory.decodeStream(inputStream, null, options);
        }
        finally
        {
            closeStream(inputStream);
        }
    }

    public static String getExtensionName(String path)
    {
        String str = "";
        // Example: "clip.mp4" gives "mp4"; a path with no dot, or one that ends in a dot, gives an
        // empty string.
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex > -1)
        {
            int length = path.length();
            if (dotIndex < length - 1)
            {
                str = path.substring(dotIndex + 1);
            }
        }
        return str;
    }

    public static String getFileName(String path)
    {
        String str = "";
        int dotIndex = path.lastIndexOf(".");
        int slashIndex = path.lastIndexOf("/");
        int length = path.length();
        // Takes the text between the last slash and the last dot: "/sdcard/clip.mp4" gives "clip",
        // "clip.mp4" gives "clip", and a path without a usable dot gives an empty string.
        if (dotIndex > -1 && dotIndex < length - 1 && dotIndex > slashIndex)
        {
            if (slashIndex > -1 && slashIndex < length - 1)
            {
                str = path.substring(slashIndex + 1, dotIndex);
            }
            else
            {
                str = path.substring(0, dotIndex);
            }
        }
        return str;
    }

    public static float getImageAspect(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded; the ratio is width over height, so
        // 1920x1080 gives about 1.78.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return (float) options.outWidth / options.outHeight;
    }

    public static float getVideoAspect(String path)
    {
        MediaMetadataRetriever retriever = null;
        try
        {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // The video width and height are parsed as floats and divided; a missing
            // value or a parse error ends in the catch and a result of 0.
            float width = Float.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).floatValue();
            float height = Float.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).floatValue();
            float aspect = width / height;
            return aspect;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            releaseRetriever(retriever);
        }
        return 0.0F;
    }

    public static long getVideoDuration(String path)
    {
        MediaMetadataRetriever retriever = null;
        try
        {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // The duration is returned as parsed; any failure returns 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            releaseRetriever(retriever);
        }
        return 0L;
    }

    public static int[] getVideoSize(String path)
    {
        int[] size = new int[2];
        MediaExtractor extractor = null;
        try
        {
            MediaFormat format = null;
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int index;
            int trackIndex = -1;
            int trackCount = extractor.getTrackCount();
            // The first track whose MIME type starts with "video/" is used; if there is none, the
            // array stays {0, 0}.
            for (index = 0; index < trackCount; index++)
            {
                MediaFormat trackFormat = extractor.getTrackFormat(index);
                if (!trackFormat.getString("mime").startsWith("video/"))
                    continue;
                trackIndex = index;
                format = trackFormat;
                break;
            }
            if (trackIndex >= 0)
            {
                size[0] = format.getInteger("width");
                size[1] = format.getInteger("height");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // The extractor is released on every path, including after a failed setDataSource.
            if (extractor != null)
            {
                try
                {
                    extractor.release();
                }
                catch (Exception releaseException)
                {
                    releaseException.printStackTrace();
                }
            }
        }
        return size;
    }

    public static long getVideoTrackDuration(String path)
    {
        long duration = 0L;
        MediaExtractor extractor = null;
        try
        {
            MediaFormat format = null;
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int index;
            int trackIndex = -1;
            int trackCount = extractor.getTrackCount();
            for (index = 0; index < trackCount; index++)
            {
                MediaFormat trackFormat = extractor.getTrackFormat(index);
                if (!trackFormat.getString("mime").startsWith("video/"))
                    continue;
                format = trackFormat;
                trackIndex = index;
                break;
            }
            if (trackIndex >= 0)
                duration = format.getLong("durationUs") / 1000L;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (extractor != null)
            {
                try
                {
                    extractor.release();
                }
                catch (Exception releaseException)
                {
                    releaseException.printStackTrace();
                }
            }
        }
        return duration;
    }

    public static boolean isImageType(String path)
    {
        // True when the path can be decoded into a Drawable, whatever the file extension.
        return Drawable.createFromPath(path) != null;
    }

    public static String secondToTimerString(int seconds)
    {
        // Each field is zero-padded to two digits: 3725 gives "01:02:05". Hours are not wrapped,
        // so 360000 gives "100:00:00".
        String hourStr = "" + seconds / 3600;
        String minuteStr = "" + seconds / 60 % 60;
        String secondStr = "" + seconds % 60;
        if (hourStr.length() < 2)
            hourStr = "0" + hourStr;
        if (minuteStr.length() < 2)
            minuteStr = "0" + minuteStr;
        if (secondStr.length() < 2)
            secondStr = "0" + secondStr;
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * Returns the index of the first video track, or of the first audio track when isAudio is
     * true, and -1 when no track matches.
     */
    public static int selectTrack(MediaExtractor extractor, boolean isAudio)
    {
        int trackCount = extractor.getTrackCount();
        for (int index = 0; index < trackCount; index++)
        {
            MediaFormat format = extractor.getTrackFormat(index);
            String mime = format.getString("mime");
            if (mime.startsWith("video/") && !isAudio)
                return index;
            if (mime.startsWith("audio/") && isAudio)
                return index;
        }
        return -1;
    }
    public static Bitmap getBitmapResource(Context context, int resId, int height)
    {
        // The requested height is in dp and is converted to pixels with rounding: density 2 and
        // height 100 give 200.
        int heigh = (int) (context.getResources().getDisplayMetrics().density * height + 0.5f);
        InputStream inputStream = context.getResources().openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image size from the resource; the raw stream opened above
        // is decoded afterwards with the chosen sample size.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outHeight > heigh)
        {
            options.inSampleSize = 1;
            if (options.outHeight > heigh)
                options.inSampleSize = Math.round(options.outHeight / (float)heigh);

        }else
        options.inSampleSize = 1;

        options.inJustDecodeBounds = false;
        try
        {
            return BitmapFactory.decodeStream(inputStream, null, options);
        }
        finally
        {
            closeStream(inputStream);
        }
    }

    private static void closeStream(InputStream inputStream)
    {
        try
        {
            inputStream.close();
        }
        catch (IOException closeException)
        {
            closeException.printStackTrace();
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever)
    {
        if (retriever != null)
        {
            try
            {
                retriever.release();
            }
            catch (Exception releaseException)
            {
                releaseException.printStackTrace();
            }
        }
    }
}
