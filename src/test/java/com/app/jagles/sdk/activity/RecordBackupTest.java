/*
 * Drives the record backup of one camera end to end under Robolectric, starting from the live
 * view. The settings popup's backup item starts the backup config screen, its title button starts
 * the search screen, and the search screen's two buttons start the downloads. Each screen is
 * opened from the intent the one before it started, and waitFor polls until the asynchronous data
 * each step depends on has arrived. Finished downloads are counted from connect-result local
 * broadcasts and then checked against the files under the cache path's backup folder. A second
 * test draws a SampleTextPickerView built in code and set up with a description.
 */
package com.app.jagles.sdk.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import app.resources.ViewIds;

import com.app.jagles.sdk.activity.backup.VideoBackupConfigActivity;
import com.app.jagles.sdk.activity.backup.VideoRecordSearchActivity;
import com.app.jagles.sdk.widget.SampleTextPickerView;

import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record backup of an SDK camera (IPHSDK1005), opened from its live view as the live view opens it:
 * the backup settings read the camera's document, the search lists the camera's recordings of the day and
 * the backup of both downloads their files.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordBackupTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void searchListsTheCamerasRecordingsOfTheDayAndBacksThemUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SingleDisplayActivityV2.class).putExtra("device_sn", "IPHSDK1005")
                .putExtra("connect_id", "IPHSDK1005").putExtra("connect_verify", "admin:Sdk-2468").putExtra("channel_count", 1)
                .putExtra("cache_path", app.getCacheDir().getPath());
        final SingleDisplayActivityV2 live = screens.open(SingleDisplayActivityV2.class, intent);
        // The settings button is only tapped once mRemoteInfo is set.
        waitFor("the live view's remote info", () -> live.mRemoteInfo != null);
        tap(live.findViewById(ViewIds.settings_fl));
        // The popup's content is reached through the shadow's latest popup window, since the popup
        // has no activity of its own.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(ViewIds.menu_backup_ll));

        final VideoBackupConfigActivity config = screens.open(VideoBackupConfigActivity.class, shadowOf(live).getNextStartedActivity());
        waitFor("the backup's channels", () -> ((RecyclerView) config.findViewById(ViewIds.jrecyclerview)).getAdapter() != null);
        tap(config.findViewById(ViewIds.common_title_right_fl));

        final VideoRecordSearchActivity search = screens.open(VideoRecordSearchActivity.class, shadowOf(config).getNextStartedActivity());
        final RecyclerView list = search.findViewById(ViewIds.recycler_view);
        waitFor("the day's recordings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());

        // A one-element array lets both the anonymous receiver and the waitFor lambda change and
        // read the same count.
        final int[] done = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only connect-result broadcasts whose state equals 0x3F6 add one; every other
                // state adds zero.
                done[0] += intent.getIntExtra("ja_key_connect_state", 0) == 0x3F6 ? 1 : 0;
            }
        }, new IntentFilter("ja_result_connect"));
        // The title's right text is tapped before the bottom card, and only then does the test
        // wait for two 0x3F6 broadcasts.
        tap(search.findViewById(ViewIds.common_title_right_tv));
        tap(search.findViewById(ViewIds.bottom_cv));
        waitFor("both backed up", () -> done[0] == 2);
        // listFiles returns null if the backup folder was never made, so the length check would
        // then fail with a NullPointerException rather than an assertion.
        File[] files = new File(search.getIntent().getStringExtra("cache_path"), "backup").listFiles();
        assertEquals(2, files.length);
        // Both files must be larger than 1024 bytes.
        assertTrue(files[0].length() > 1024 && files[1].length() > 1024);
    }

    @Test
    public void theTimePickerMadeInCodeDrawsItsDescription() {
        // the backup's time dialog inflates its pickers; one made in code has no attributes
        SampleTextPickerView picker = new SampleTextPickerView(RuntimeEnvironment.getApplication());
        picker.setDescription("x");
        // There is no assert: the test passes as long as drawing a picker that has no XML
        // attributes does not throw.
        picker.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
