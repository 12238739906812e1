/*
 * Logs through android.util.Log and, once enableFileOutput has opened a file, also appends each
 * logged line to it. Output happens only when enableLogOutput(true) was called or the call passes
 * at least one extra argument; the extra arguments act only as that switch and are never formatted
 * into the message. The file stream and date format are shared statics: writeFile creates the
 * format lazily, and closeFileOutput or a failed write drops the stream so later writes skip the
 * file.
 */
package com.app.jagles.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class LogcatUtil
{
    private static SimpleDateFormat mDateFormat;
    private static FileOutputStream mOutputStream;
    private static boolean logOutputEnabled = false;

    public static void closeFileOutput()
    {
        // Clearing the format makes the next write create a fresh one.
        if (mDateFormat != null)
        {
            mDateFormat = null;
        }
        if (mOutputStream != null)
        {
            try
            {
                mOutputStream.flush();
                mOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Nulled even when close fails, so writeFile stops writing to that stream.
                mOutputStream = null;
            }
        }
    }

    public static void d(String tag, String msg, Object... args)
    {
        if (logOutputEnabled || args.length > 0)
        {
            Log.d(tag, msg);
            writeFile("D", tag, msg);
        }
    }

    public static void e(String tag, String msg, Object... args)
    {
        if (logOutputEnabled || args.length > 0)
        {
            Log.e(tag, msg);
            writeFile("E", tag, msg);
        }
    }

    public static void enableFileOutput(String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            try
            {
                // Append mode keeps lines from earlier sessions; if the file cannot be opened, the
                // error is printed and the previous stream value stays.
                FileOutputStream previous = mOutputStream;
                mOutputStream = new FileOutputStream(file, true);
                if (previous != null)
                {
                    synchronized (previous)
                    {
                        previous.close();
                    }
                }
            }
            catch (FileNotFoundException fileNotFoundException)
            {
                fileNotFoundException.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public static void enableLogOutput(boolean enabled)
    {
        logOutputEnabled = enabled;
    }

    public static void i(String tag, String msg, Object... args)
    {
        if (logOutputEnabled || args.length > 0)
        {
            Log.i(tag, msg);
            writeFile("I", tag, msg);
        }
    }

    public static void v(String tag, String msg, Object... args)
    {
        if (logOutputEnabled || args.length > 0)
        {
            Log.v(tag, msg);
            writeFile("V", tag, msg);
        }
    }

    public static void w(String tag, String msg, Object... args)
    {
        if (logOutputEnabled || args.length > 0)
        {
            Log.w(tag, msg);
            writeFile("W", tag, msg);
        }
    }

    private static void writeFile(String level, String tag, String msg)
    {
        FileOutputStream stream = mOutputStream;
        if (stream != null)
        {
            SimpleDateFormat dateFormat = mDateFormat;
            if (dateFormat == null)
            {
                dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss.SSS");
                mDateFormat = dateFormat;
            }
            // Writes lock on the stream object, so lines from different threads do not interleave.
            synchronized (stream)
            {
                // A line looks like "MM-dd hh:mm:ss.SSS/D/tag: msg" followed by a newline and is
                // written as UTF-8; the hh field is the 1–12 hour.
                String line = dateFormat.format(Long.valueOf(System.currentTimeMillis())) + "/" + level + "/" + tag + ": " + msg + "\n";
                try
                {
                    stream.write(line.getBytes("utf-8"));
                }
                catch (IOException writeException)
                {
                    writeException.printStackTrace();
                    try
                    {
                        stream.flush();
                        stream.close();
                    }
                    catch (IOException closeException)
                    {
                        closeException.printStackTrace();
                    }
                    finally
                    {
                        // After a write error the stream is closed and cleared, so file output
                        // stays off until enableFileOutput runs again.
                        if (mOutputStream == stream)
                        {
                            mOutputStream = null;
                        }
                    }
                }
            }
        }
    }
}
