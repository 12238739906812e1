/*
 * A Runnable whose run method does nothing when it is called.
 */
package com.app.jagles.sdk.activity.setting;

class PendingTask implements Runnable {
    @Override
    public void run() {
    }
}
