/*
 * Shows short toasts from any thread. Each show call starts a worker thread that posts the work to
 * the main looper, where a single shared Toast is created or updated with the new text and
 * duration and then shown again. Reusing one Toast makes a new message replace the one on screen
 * instead of queueing behind it.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class JAToast
{
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void show(Context context, int resId)
    {
        // The string resource is resolved on the caller's thread before the worker starts.
        new ToastTask(context, context.getString(resId), Toast.LENGTH_SHORT).start();
    }

    public static void show(Context context, String message)
    {
        new ToastTask(context, message, Toast.LENGTH_SHORT).start();
    }

    private static class ToastTask extends Thread
    {
        private Context context;

        private String message;

        private int duration;

        public ToastTask(Context context, String message, int duration)
        {
            this.context = context;

            this.message = message;

            this.duration = duration;
        }

        public void run()
        {
            JAToast.handler.post(new Runnable() {

                public void run()
                {
                    synchronized (JAToast.synObj)
                    {
                        // The shared toast keeps the application context of the first caller; later calls only
                        // change its text and duration.
                        if (JAToast.toast != null)
                        {
                            JAToast.toast.setText(JAToast.ToastTask.this.message);

                            JAToast.toast.setDuration(JAToast.ToastTask.this.duration);
                        }
                        else
                        {
                            JAToast.toast = Toast.makeText(JAToast.ToastTask.this.context.getApplicationContext(), JAToast.ToastTask.this.message, JAToast.ToastTask.this.duration);
                        }
                        JAToast.toast.show();
                    }
                }
            });
        }
    }
}
