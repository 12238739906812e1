/*
 * Media-file helpers built on FileUtil's storage root: recording-name parsing, the shared Movies
 * folder, media scanner notification, deletion and a channel-based copy. getFileName and
 * getVideoFileName follow the same parsing rules as their FileUtil counterparts, while copyFile
 * here replaces an existing destination where FileUtil.copyFile refuses to.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.app.common.util.LanguageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtils {
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String res = "";
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start < 0 || end < 0) {
            return "";
        }

        try {
            res = path.substring(start + 1, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same label format as FileUtil.getVideoFileName: the third and fourth underscore fields are
     * joined with '_', any later fields are dropped, and a parse error returns the partial label.
     */
    public static String getVideoFileName(Context context, String filePath) {
        String res = "";
        try {
            if (!TextUtils.isEmpty(filePath)) {
                SimpleDateFormat dateFormat;
                if (LanguageUtil.isChinese(context)) {
                    dateFormat = new SimpleDateFormat("yy年MM月dd日 HH:mm");
                } else {
                    dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm ", Locale.US);
                }

                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String fileName = getFileName(filePath);
                String[] split = fileName.split("_");
                MediaUtil.getVideoDuration(filePath);
                if (split.length > 0) {
                    res = dateFormat.format(new Date(Long.parseLong(split[0]) * 1000)) + "-";
                }
                if (split.length > 1) {
                    res = res + timeFormat.format(new Date(Long.parseLong(split[1]) * 1000)) + " ";
                }
                if (split.length > 2) {
                    res = res + split[2] + (split.length > 3 ? "_" + split[3] : "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Path inside the shared Movies folder under the storage root; checkVideoDir creates that
     * folder.
     */
    public static String getSystemVideoPath(String videoName) {
        return FileUtil.getSDCardPath() + "/Movies/" + videoName;
    }

    public static void checkVideoDir() {
        FileUtil.createFileDir(FileUtil.getSDCardPath() + "/Movies");
    }

    /**
     * Asks the media scanner to index filePath, or, for a directory, each regular file directly
     * inside it without descending into subfolders. One MIME type is passed for the whole batch,
     * and the completion callback does nothing.
     */
    public static void notifyMediaChange(Context context, String filePath, String mimeType) {
        try {
            List<String> files = new ArrayList<>();
            File f = new File(filePath);
            if (f.isDirectory()) {
                for (int i = 0; i < f.listFiles().length; i++) {
                    if (f.listFiles()[i].isFile()) {
                        files.add(f.listFiles()[i].getAbsolutePath());
                    }
                }
            } else {
                files.add(filePath);
            }
            MediaScannerConnection.scanFile(context, files.toArray(new String[]{}), new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Silent counterpart of FileUtil.deleteFile: an empty path, a missing file or a failed delete
     * all end without any result or exception.
     */
    public static void deleteFile(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source must be an existing regular file. Any existing destination is deleted and
     * recreated empty, and the parent folders of newPath must already exist, otherwise
     * createNewFile throws and the outer catch returns false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
                return false;
            }
            File oldFile = new File(oldPath);
            if (!oldFile.exists() || !oldFile.isFile()) {
                return false;
            }
            File f = new File(newPath);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();

            try {

                inChannel = new FileInputStream(oldFile).getChannel();
                outChannel = new FileOutputStream(f).getChannel();
                long size = inChannel.size();
                long position = 0;
                // transferTo may move fewer bytes than requested, so the loop resumes from
                // position. For a 10 MB source, a first call moving 8 MB leaves position at 8 MB,
                // and the next call asks for the remaining 2 MB. A call that moves nothing ends
                // the copy with false.
                while (position < size) {
                    long transferred = inChannel.transferTo(position, size - position, outChannel);
                    if (transferred <= 0) {
                        return false;
                    }
                    position += transferred;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
