/*
 * Checks the message screens against pushes stored through DBManager. MainBakActivity's message
 * tab groups pushes per camera of the account, and MessageActivity lists one camera's messages,
 * opens live from them and deletes them. The first test registers a fresh account and its camera
 * with CloudServer over HTTP, then waits until FList holds the account's cameras before tapping
 * the tab. The other tests open MessageActivity directly with a DID extra and read rows back from
 * both the list and the database. assertWithinWindow requires a row to be wholly on screen.
 */
package com.solvitix.iphome.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MainBakActivity;
import com.solvitix.iphome.activity.MessageActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.utils.HttpOperate;
import com.solvitix.iphome.Screens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The message tab of an account: the alarms stored on the phone, counted for each camera of the account. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	private static final String DID = "ABCDEF-123456-GHIJK";
	/**
	 * Base of the two account requests posted in the first test.
	 */
	private static final String SERVER = "http://server.example:8080/p6s/api/mgr/";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	@Test
	public void messagesOfTheAccountsCamerasAreListedFromTheDatabase() throws Exception {
		CloudServer.start();
		// A name built from nanoTime, so the account is new to the server and starts with only the
		// camera added below.
		String account = "m" + System.nanoTime();
		// First creates the account, then binds the camera to it under the alias Porch, the name
		// the message row must show.
		HttpOperate.post(SERVER + "terminal/thrid/key", new JSONObject().put("account", account).toString());
		HttpOperate.post(SERVER + "userDevice/addDevice/key", new JSONObject().put("account", account)
				.put("did", DID).put("username", "admin").put("pwd", "").put("alias", "Porch").toString());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account", account).commit();
		// Two pushes of the account's camera and one of a camera outside the account. The tab
		// shows one row whose badge counts 2, and the third push is not listed.
		DBManager.addPush(app, new PushVO("1", DID, "0", "2021-01-01 10:00:00"));
		DBManager.addPush(app, new PushVO("1", DID, "0", "2021-01-02 10:00:00"));
		DBManager.addPush(app, new PushVO("1", "ZZZZZZ-999999-ZZZZZ", "0", "2021-01-03 10:00:00"));

		MainBakActivity main = screens.open(MainBakActivity.class, null);
		// Polls until FList is filled from the server; tapping the tab earlier would find no
		// cameras to group by.
		waitFor("the account's cameras read", () -> FList.getInstance().size() > 0);
		Screens.tap(main.findViewById(R.id.ll_tab_message));

		ListView messages = (ListView) main.findViewById(R.id.lv_push_message);
		// Header views are counted by getCount(), so they are subtracted to leave message rows
		// only.
		assertEquals(1, messages.getCount() - messages.getHeaderViewsCount());
		View row = Screens.row(messages, 0);
		assertWithinWindow(row);
		assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_badge)).getText().toString());

		// the camera's messages, on the screen that the row opens: both on the screen at once
		Screens.tap(row);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(DID, opened.getStringExtra("DID"));
		MessageActivity screen = screens.open(MessageActivity.class, opened);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.lv_push_message);
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		View first = Screens.row(list, 0);
		assertWithinWindow(first);
		// The child after the first row is the second message. Requiring it to be inside the
		// window means both rows fit without scrolling.
		assertWithinWindow(list.getChildAt(list.indexOfChild(first) + 1)); // the second row, under the first, the list not scrolled
	}

	/** Live, chosen on a message of a camera that is no longer in the list, tells that the camera is offline. */
	@Test
	public void liveOfAMessageWhoseCameraIsGoneIsToldOffline() throws Exception {
		// No camera is stored or listed in this test, so choosing live from this push must end in
		// the offline toast.
		DBManager.addPush(app, new PushVO("1", DID, "0", "Porch", "2021-01-01 10:00:00", "", "1"));
		MessageActivity screen = screens.open(MessageActivity.class, new Intent(app, MessageActivity.class).putExtra("DID", DID));
		ListView list = (ListView) screen.findViewById(R.id.lv_push_message);
		Screens.tap(Screens.row(list, 0).findViewById(R.id.iv_live));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_preview));
		assertEquals(app.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
	}

	/** Of a camera's three messages, the one ticked and deleted goes from the screen and the database; the other two stay on both. */
	@Test
	public void aTickedMessageDeletedLeavesTheOtherRows() throws Exception {
		// day runs from 1 to 3 and stays a single digit, so the concatenated time keeps the same
		// shape for each of the three pushes.
		for (int day = 1; day <= 3; day++) {
			DBManager.addPush(app, new PushVO("1", DID, "0", "Porch", "2021-01-0" + day + " 10:00:00", "", "1")); // as a push stores it
		}
		MessageActivity screen = screens.open(MessageActivity.class, new Intent(app, MessageActivity.class).putExtra("DID", DID));
		ListView list = (ListView) screen.findViewById(R.id.lv_push_message);
		Screens.tap(screen.findViewById(R.id.right_operate)); // Edit
		// In newest-first order row 1 is the middle push, so after the delete the newest and the
		// oldest remain.
		Screens.tap(Screens.row(list, 1).findViewById(R.id.iv_operate));
		Screens.tap(screen.findViewById(R.id.iv_delete_one));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		// ll_explain must be hidden while rows are left on the screen.
		assertEquals(View.GONE, screen.findViewById(R.id.ll_explain).getVisibility());
		PushVO ofCamera = new PushVO();
		ofCamera.setDid(DID);
		// Reads the camera's pushes ordered by time descending, offset 0 with at most 10, to
		// compare with the rows left on the screen.
		List<PushVO> stored = DBManager.findBatchPush(app, ofCamera, new PageVO("time", "desc"), 0, 10);
		assertEquals(2, stored.size());
		String[] kept = {"2021-01-03 10:00:00", "2021-01-01 10:00:00"};
		for (int p = 0; p < 2; p++) {
			assertEquals(kept[p], ((TextView) Screens.row(list, p).findViewById(R.id.tv_time)).getText().toString());
			assertEquals(kept[p], stored.get(p).getTime());
		}
	}

	/** Pushes read with no filter, as findBatch allows: every stored push comes back, newest first. */
	@Test
	public void pushesReadWithoutAFilterAreAllReturned() throws Exception {
		DBManager.addPush(app, new PushVO("1", DID, "0", "2021-01-01 10:00:00"));
		DBManager.addPush(app, new PushVO("1", "ZZZZZZ-999999-ZZZZZ", "0", "2021-01-02 10:00:00"));

		// A null filter reads every stored push, newest first, across both devices.
		List<PushVO> stored = DBManager.findBatchPush(app, null, new PageVO("time", "desc"), 0, 10);
		assertEquals(2, stored.size());
		assertEquals("ZZZZZZ-999999-ZZZZZ", stored.get(0).getDid());
		assertEquals(DID, stored.get(1).getDid());
	}

	/**
	 * getGlobalVisibleRect returns false when no part of the view shows. Requiring the visible
	 * height to equal the full height also rules out a clipped row. A null row fails the assertion
	 * instead of throwing.
	 */
	private static void assertWithinWindow(View row) {
		Rect seen = new Rect();
		assertTrue("the row lies within the window", row != null && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
	}
}
