/*
 * Builds and manages the app's folder tree on external storage and offers file helpers around it.
 * initialize replaces the static mPackageName with a slash-wrapped version string and creates the
 * downloads, cache, logs and crash subfolders. The path getters then concatenate getSDCardPath(),
 * mPackageName and one of the path constants, so calling them before initialize yields paths under
 * the default "/packName/" segment. Most helpers catch I/O errors, print them, and return false,
 * null or an empty string. The two savePic overloads share one static lock, draw a
 * MergePictureDrawable into a bitmap and write it as PNG through writePicCache.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.util.LanguageUtil;

import com.app.jagles.sdk.widget.MergePictureDrawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String FILE_DOWNLOADS = "/downloads/";
    public static final String FILE_DOWNLOADS_IMAGE = "/downloads/image";
    public static final String FILE_DOWNLOADS_VIDEO = "/downloads/video";
    public static final String FILE_DOWNLOADS_APK = "/downloads/apk";
    public static final String FILE_DOWNLOADS_AUDIO = "/downloads/audio";
    public static final String FILE_CACHE = "/cache/";
    public static final String FILE_CACHE_THUMB = "/cache/thumb";
    public static final String FILE_CACHE_VIDEO = "/cache/video";
    public static final String FILE_CACHE_TMP = "/cache/tmp";
    public static final String FILE_CRASH = "/crash/";
    public static final String FILE_CRASH_NATIVE = "/native";
    public static final String FILE_CRASH_JNI = "/jni";
    public static final String FILE_LOGS = "/logs/";
    public static final String FILE_CACHE_PRESET = "/cache/preset";
    public static final String FILE_DOWNLOADS_BACKUP = "/downloads/backup";
    public static final String FILE_CACHE_MESSAGE = "/cache/message";
    public static final String FILE_CACHE_BACKUP = "/backup";
    /**
     * Both savePic overloads synchronize on this object, so only one draw-and-write runs at a time
     * across threads.
     */
    private static Object mLock = new Object();
    public static final String KEY_NVR = "_nvr";

    /**
     * Folder name directly under the storage root, used by getDownloadAudio and as the rename
     * target in modifyFileName; unlike mPackageName it carries no surrounding slashes.
     */
    public static String APP_FILE_PATH = "EseeCloud3";
    /**
     * Always held with a leading and trailing slash; initialize replaces it, and every getter
     * reads the current value on each call rather than caching a path.
     */
    public static String mPackageName = "/packName/";

    /**
     * Name passed to Context.getDir in getFileOnAPP2X; getDir returns the app-private folder of
     * that name, creating it if needed.
     */
    private static final String FILE_APP_DATA_2X = "appdata";
    /** Login device list */
    public static final String FILE_LOGIN_DEV_LIST_2X = "loginDevListData.dat";
    /**
     * Device list
     */
    public static final String FILE_DEV_LIST_2X = "devicelist.dat";
    public static final String FILE_TIP_2X = "tip.dat";

    /**
     * Reads an asset file into a string.
     */
    public static String getAssetFileToString(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(fileName);
            if (inputStream != null) {
                // The buffer length comes from available() and one read call fills it; the bytes
                // are decoded with the platform default charset.
                byte[] buff = new byte[inputStream.available()];
                inputStream.read(buff);
                inputStream.close();
                return new String(buff);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when opening or reading the asset throws.
        return null;
    }

    /**
     * Never overwrites: returns false without touching anything if the source is missing or the
     * destination already exists. The destination is created empty before copying, so a copy that
     * fails midway leaves that partial file behind. With deleteOriginal set, the source is removed
     * only after a successful copy, which turns the call into a move.
     */
    public static boolean copyFile(String oldPath, String newPath, boolean deleteOriginal) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        File f = new File(newPath);
        if (f.exists()) {
            return false;
        } else {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] buffer = new byte[2048];
        int readLength;
        boolean res = false;
        try {
            fileInputStream = new FileInputStream(oldFile);
            fileOutputStream = new FileOutputStream(f);
            // read returns a byte count or -1 at end of stream; only positive counts are written,
            // and the loop stops on -1.
            do {
                readLength = fileInputStream.read(buffer);
                if (readLength > 0) {
                    fileOutputStream.write(buffer, 0, readLength);
                }
            } while (readLength != -1);
            res = true;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after both streams are closed, so the source is no longer open when it is deleted.
        if (res && deleteOriginal) {
            oldFile.delete();
        }
        Log.d(TAG, "copyFile: res = " + res);
        return res;
    }

    /**
     * An empty argument leaves mPackageName and the disk untouched. Otherwise, for example,
     * versionName "App" sets mPackageName to "/App/", creates <root>/App/, and then creates
     * <root>/App/cache/thumb and the other subfolders. The subfolders are only attempted if the
     * root folder exists after the mkdir step.
     */
    public static void initialize(String versionName) {
        String packName = versionName;
        if (TextUtils.isEmpty(packName)) {
            return;
        }
        mPackageName = "/" + packName + "/";
        File dir = new File(getSDCardPath() + mPackageName);
        if (!dir.exists()) {
            // mkdir creates a single level; mkdirs is the fallback for when parent folders are
            // missing too.
            if (!dir.mkdir()) {
                dir.mkdirs();
            }
        }
        if (dir.exists()) {
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS);
            createFileDir(dir.getAbsolutePath() + FILE_CACHE_THUMB);
            createFileDir(dir.getAbsolutePath() + FILE_CACHE_VIDEO);
            createFileDir(dir.getAbsolutePath() + FILE_LOGS);
            // FILE_CRASH ends with a slash and FILE_CRASH_NATIVE starts with one, giving
            // ".../crash//native"; java.io.File collapses the repeated separator.
            createFileDir(dir.getAbsolutePath() + FILE_CRASH + FILE_CRASH_NATIVE);
            createFileDir(dir.getAbsolutePath() + FILE_CRASH + FILE_CRASH_JNI);
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS_IMAGE);
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS_VIDEO);
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS_APK);
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS_BACKUP);
            createFileDir(dir.getAbsolutePath() + FILE_DOWNLOADS_AUDIO);
            createFileDir(dir.getAbsolutePath() + FILE_CACHE_TMP);
            createFileDir(dir.getAbsolutePath() + FILE_CACHE_PRESET);
            createFileDir(dir.getAbsolutePath() + FILE_CACHE_MESSAGE);
        }
    }

    /**
     * Every absolute path built in this class starts from this external storage root.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDownloadApk(String apkName) {
        // mPackageName and FILE_DOWNLOADS_APK bring their own slashes, so the string looks like
        // <root>//App///downloads/apk/x.apk; File treats the repeated separators as one.
        return getSDCardPath() + "/" + mPackageName + "/" + FILE_DOWNLOADS_APK + "/" + apkName;
    }

    public static String getDownloadAudio(String audioName) {
        // Uses APP_FILE_PATH rather than mPackageName, so this points into the initialize-created
        // tree only when both name the same folder.
        return getSDCardPath() + "/" + APP_FILE_PATH + FILE_DOWNLOADS_AUDIO + "/" + audioName;
    }

    public static String getDownloadImage(String imageName) {
        return getSDCardPath() + "/" + mPackageName + FILE_DOWNLOADS_IMAGE + "/" + imageName;
    }

    public static String getDownloadVideo(String videoName) {
        return getSDCardPath() + "/" + mPackageName + FILE_DOWNLOADS_VIDEO + "/" + videoName;
    }

    /**
     * Returns the absolute path whether or not creation succeeded, so a non-null result does not
     * prove the folder exists; null comes back only for an empty argument.
     */
    public static String createFileDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            if (!dirFile.mkdir()) {
                dirFile.mkdirs();
            }
        }
        return dirFile.getAbsolutePath();
    }

    /**
     * Returns the new file's absolute path only when it did not exist before and createNewFile did
     * not throw; an empty string for empty arguments, an already existing file or an I/O error.
     * createFileDir gives a non-empty result for any non-empty input, so the second check repeats
     * the first.
     */
    public static String createFile(String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (TextUtils.isEmpty(createFileDir(filePath))) {
            return "";
        }
        File file = new File(filePath + "/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * FILE_DOWNLOADS already ends with a slash, so a sub path produces, e.g.,
     * <root>/App/downloads//image.
     */
    public static String getDownloadDir(String subPath) {
        if (TextUtils.isEmpty(subPath)) {
            return getSDCardPath() + mPackageName + FILE_DOWNLOADS;
        } else {
            return getSDCardPath() + mPackageName + FILE_DOWNLOADS + "/" + subPath;
        }
    }

    public static String getCacheDir(String subPath) {
        if (TextUtils.isEmpty(subPath)) {
            return getSDCardPath() + mPackageName + FILE_CACHE;
        } else {
            return getSDCardPath() + mPackageName + FILE_CACHE + "/" + subPath;
        }
    }

    /**
     * This and the next two getters end with a slash so callers can append a file name directly;
     * they name the same folders as FILE_CACHE_THUMB, FILE_CACHE_VIDEO and FILE_CACHE_TMP.
     */
    public static String getCacheThumbDir() {
        return getSDCardPath() + mPackageName + "cache/thumb/";
    }

    public static String getCacheVideoDir() {
        return getSDCardPath() + mPackageName + "cache/video/";
    }

    public static String getCacheTmpDir() {
        return getSDCardPath() + mPackageName + "cache/tmp/";
    }

    public static String getPresetImage(String fileName) {
        return getSDCardPath() + mPackageName + "/cache/preset/" + fileName;
    }

    public static String getCacheMessageDir() {
        return getSDCardPath() + mPackageName + "/cache/message/";
    }

    public static String getDownloadAuidoDir() {
        return getSDCardPath() + "/" + mPackageName + "/" + FILE_DOWNLOADS_AUDIO;
    }

    public static String getCrashDir(String subPath) {
        if (TextUtils.isEmpty(subPath)) {
            return getSDCardPath() + mPackageName + FILE_CRASH;
        } else {
            return getSDCardPath() + mPackageName + FILE_CRASH + "/" + subPath;
        }
    }

    public static String getLogsDir() {
        return getSDCardPath() + mPackageName + FILE_LOGS + "/";
    }

    /**
     * Returns false for an empty path, a missing file or a failed delete; per File.delete, a
     * directory is removed only if it is empty.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean res = false;
        File file = new File(filePath);
        if (file.exists()) {
            res = file.delete();
        }
        return res;
    }

    public static boolean deletePresetImage(String filePath) {
        return deleteFile(filePath);
    }

    /**
     * Turns a recording name of the form start_end_tail1_tail2 into a display label, where start
     * and end are seconds since the epoch. For a name 0_600_ch1_a the start is rendered with
     * dateFormat, followed by "-", then 600 seconds as "00:10", a space, and "ch1_a". A
     * non-numeric field throws, and the caught exception returns whatever was built before it.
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

                // Both formatters use GMT, so the label shows the stored seconds as UTC rather
                // than the device's local time.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String fileName = FileUtil.getFileName(filePath);
                // getFileName strips the folder and the extension, leaving only the
                // underscore-separated fields.
                String[] split = fileName.split("_");
                MediaUtil.getVideoDuration(filePath);
                if (split.length > 0) {
                    res = dateFormat.format(new Date(Long.parseLong(split[0]) * 1000)) + "-";
                }
                if (split.length > 1) {
                    res = res + timeFormat.format(new Date(Long.parseLong(split[1]) * 1000)) + " ";
                }
                if (split.length > 2) {
                    res = res + split[2];
                }
                if (split.length > 3) {
                    res = res + "_" + split[3];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "/a/b/clip.mp4" gives "clip".
     * Empty when either character is absent; when the last dot comes before the last slash, as in
     * "/a.b/c", substring throws and the caught exception leaves the result empty.
     */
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
     * True only when the file did not exist and was created by this call; parent folders are not
     * created.
     */
    public static boolean createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File f = new File(filePath);
        if (f.exists()) {
            return false;
        } else {
            try {
                return f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Appends srcFile to destFile by opening dest in append mode and transferring from the source
     * starting at dest's current size. srcFile is deleted only once the transfer completed. An
     * open or transfer error returns false with the source kept; otherwise the result is true even
     * if the deletion fails.
     */
    public static boolean mergeFile(File destFile, File srcFile) {
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        boolean merged = false;
        try {
            outChannel = new FileOutputStream(destFile, true).getChannel();
            inChannel = new FileInputStream(srcFile).getChannel();
            outChannel.transferFrom(inChannel, outChannel.size(), inChannel.size());
            // Closing here and again in finally does no harm, because closing an already closed
            // channel has no effect.
            inChannel.close();
            outChannel.close();
            merged = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (merged) {
                try {
                    srcFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Builds a MergePictureDrawable from both paths, the view id and the requested size, draws it
     * at its intrinsic size into a bitmap, overwrites newPath with it as PNG, and then deletes
     * oldPath if it is a different file. It returns silently when either path is empty, newPath
     * does not exist, the drawable reports a size of zero or less, or the write fails, and in each
     * of these cases oldPath is kept.
     */
    public static void savePic(Context context, int viewId, String newPath, String oldPath, int width, int height) {
        synchronized (mLock) {
            if (TextUtils.isEmpty(oldPath)) {
                return;
            }
            if (TextUtils.isEmpty(newPath)) {
                return;
            }
            File file = new File(newPath);
            if (!file.exists()) {
                return;
            }

            MergePictureDrawable mergePictureDrawable = new MergePictureDrawable(context, viewId, newPath, oldPath, width, height);
            if (mergePictureDrawable.getIntrinsicWidth() <= 0 || mergePictureDrawable.getIntrinsicHeight() <= 0) {
                return;
            }

            // ARGB_8888 takes 4 bytes per pixel, so a 1920x1080 result needs 8,294,400 bytes,
            // logged below as 8100 KB.
            Bitmap bitmap = Bitmap.createBitmap(mergePictureDrawable.getIntrinsicWidth(), mergePictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mergePictureDrawable.setBounds(0, 0, mergePictureDrawable.getIntrinsicWidth(), mergePictureDrawable.getIntrinsicHeight());
            mergePictureDrawable.draw(canvas);
            Log.d(TAG, "last bitmap is " + bitmap.getByteCount() / 1024);

            if (!writePicCache(bitmap, newPath)) {
                return;
            }

            // oldPath is removed only after newPath was rewritten, and never when both name the
            // same file, since that would delete the result just written.
            if (!newPath.equals(oldPath)) {
                file = new File(oldPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Same steps and lock as the Context overload, using the MergePictureDrawable constructor
     * without a Context or view id.
     */
    public static void savePic(String newPath, String oldPath, int width, int height) {
        synchronized (mLock) {
            if (TextUtils.isEmpty(oldPath)) {
                return;
            }
            if (TextUtils.isEmpty(newPath)) {
                return;
            }
            File file = new File(newPath);
            if (!file.exists()) {
                return;
            }
            MergePictureDrawable mergePictureDrawable = new MergePictureDrawable(newPath, oldPath, width, height);
            if (mergePictureDrawable.getIntrinsicWidth() <= 0 || mergePictureDrawable.getIntrinsicHeight() <= 0) {
                return;
            }

            Bitmap bitmap = Bitmap.createBitmap(mergePictureDrawable.getIntrinsicWidth(), mergePictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mergePictureDrawable.setBounds(0, 0, mergePictureDrawable.getIntrinsicWidth(), mergePictureDrawable.getIntrinsicHeight());
            mergePictureDrawable.draw(canvas);
            Log.d(TAG, "last bitmap is " + bitmap.getByteCount() / 1024);

            if (!writePicCache(bitmap, newPath)) {
                return;
            }

            if (!newPath.equals(oldPath)) {
                file = new File(oldPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Public entry point that discards writePicCache's success flag.
     */
    public static void savePicCache(Bitmap bitmap, String path) {
        writePicCache(bitmap, path);
    }

    /**
     * Deletes any existing file, creates it empty, and compresses the bitmap into it as PNG; PNG
     * is lossless, so the quality value 100 has no effect. Returns compress's result, or false if
     * opening or writing the stream throws.
     */
    private static boolean writePicCache(Bitmap bitmap, String path) {
        TextUtils.isEmpty(path);
        File f = new File(path);
        if (f.exists()) {
            Log.d("File", "delete is " + f.delete());
        }
        try {
            Log.d("File", "create is " + f.createNewFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileOutputStream out;
        boolean res = false;
        try {
            out = new FileOutputStream(f);
            res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.d(TAG, "bitmap is " + bitmap.getByteCount() / 1024);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }


    /**
     * Renames an older app folder to APP_FILE_PATH under the storage root. When both older folders
     * exist, dirV2 is chosen and dirV3 is deleted first; File.delete removes only an empty folder,
     * so a non-empty dirV3 stays where it is.
     */
    public static void modifyFileName(Context context) {
        File dirV2 = new File(FileUtil.getSDCardPath() + "/易视云3");
        File dirV3 = new File(getSDCardPath() + "/EseeCloud3.0");
        String userDirApp = "";
        if (dirV2.exists()) {
            userDirApp = dirV2.getAbsolutePath();
            if (dirV3.exists()) {
                dirV3.delete();
            }
        }else if (dirV3.exists()){
            userDirApp = dirV3.getAbsolutePath();
        }

        if (!TextUtils.isEmpty(userDirApp)) {
            File dir = new File(userDirApp);
            if (dir.exists()) {
                File newFile = new File(getSDCardPath() + "/" + APP_FILE_PATH);
                // The rename result is only logged, so on failure the older folder stays in place
                // and nothing else is attempted.
                boolean result = dir.renameTo(newFile);

                Log.i(TAG, "modifyFileName: -------->" + result + "\t" + newFile.getAbsolutePath());
            }
        }
    }

    /**
     * Check if has downloaded backup video
     *
     * @return true: have, false: don't have
     */
    public static boolean checkBackupVideo(String deviceId, String account) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(account)) {
            return false;
        }
        // Each device and account pair has its own folder named deviceId_account, e.g.
        // ".../downloads/backup/ABC_user".
        String backupDir = FileUtil.getBackupDir() + "/" + deviceId + "_" + account;
        try {
            File dir = new File(backupDir);
            // If the path exists but is not a readable directory, listFiles returns null; the
            // resulting exception is caught and the method returns false.
            if (dir.exists() && dir.listFiles().length > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getBackupDir() {
        return getSDCardPath() + mPackageName + FILE_DOWNLOADS_BACKUP;
    }

    /**
     * Collects known data files from the private appdata folder: the login device list is put
     * first, and the device list and tip files are appended in listing order. Other files are
     * ignored, and null is returned when none match.
     */
    public static List<File> getFileOnAPP2X(Context context) {
        File file = context.getDir(FILE_APP_DATA_2X, Context.MODE_PRIVATE);
        if (file != null) {
            Log.d(TAG, "onCreate: " + file.getAbsolutePath());
            File[] children = file.listFiles();
            List<File> fileList = new ArrayList<File>();
            for (File f : children) {
                String name = f.getName();
                Log.d(TAG, "syncDataFrom2X: file.getName() = " + name);
                if (name.equals(FILE_LOGIN_DEV_LIST_2X)) {
                    fileList.add(0, f);
                } else if (name.equals(FILE_DEV_LIST_2X) || name.equals(FILE_TIP_2X)) {
                    fileList.add(f);
                }
            }

            if (fileList.size() > 0) {
                return fileList;
            }
        }
        return null;
    }

    /**
     * Joins lines without their terminators, so a file holding "a\nb" reads back as "ab"; returns
     * null for an empty name or on any I/O error.
     */
    public static String readFileToString(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            StringBuilder sb = new StringBuilder();
            String data;
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a name inside the cache tmp folder that initialize creates; mPackageName's trailing
     * slash plus this leading slash gives a doubled separator that File collapses.
     */
    public static String getIMGADV(final String imgName) {
        return getSDCardPath() + mPackageName + "/cache/tmp/"
                + imgName;
    }

}
