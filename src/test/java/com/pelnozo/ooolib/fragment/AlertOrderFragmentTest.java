/*
 * Exercises the reorder screen. Responses are inserted, AlertOrderActivity is opened with the
 * profile and message type the lists send, a row is dragged by its grabber, and saving writes the
 * new order back as fireOrder. refreshes counts the change broadcasts so a test can check that a
 * save sends exactly one, and only when every row was written. The second test also checks the
 * toast text in both outcomes and that the screen finishes either way.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.commonsware.cwac.tlv.TouchListView;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AlertOrderActivity;
import com.pelnozo.ooolib.provider.AlertInserter;
import com.pelnozo.ooolib.provider.ProviderUris;

/** Reordering responses in AlertOrderActivity, as the response lists open it. */
@RunWith(RobolectricTestRunner.class)
public class AlertOrderFragmentTest {

	/** Drags row from by its grabber and lets go over row to. */
	private static void drag(TouchListView list, int from, int to) {
		View row = list.getChildAt(from);
		View grabber = row.findViewById(ResourceIds.icon);
		// The touch point is the grabber's centre in list coordinates. The grabber's offsets are
		// measured within its row, so the row's top is added to the vertical one.
		float x = grabber.getLeft() + grabber.getWidth() / 2f;
		float y = row.getTop() + grabber.getTop() + grabber.getHeight() / 2f;
		// Letting go at the centre of the target row drops the dragged row in its place.
		float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t and are 50 ms apart, so they form one gesture,
		// with a single move carrying the whole drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void draggedOrderIsSavedAsFireOrder() throws Exception {
		OooApplicationTest.awaitSetup();
		Context app = RuntimeEnvironment.getApplication();
		AlertInserter.insertAlert(app, 1, 3, "A", 1, 0);
		AlertInserter.insertAlert(app, 1, 3, "B", 2, 0);
		AlertInserter.insertAlert(app, 1, 3, "C", 3, 0);
		// The SMS response has message type 1, so the list opened for message type 0 shows only A,
		// B and C.
		AlertInserter.insertAlert(app, 1, 8, "sms", 1, 1);
		// profile_id travels as a string here, unlike the int the editor receives.
		Intent intent = new Intent().putExtra("profile_id", "1").putExtra("message_type", 0);
		AlertOrderActivity activity = Robolectric.buildActivity(AlertOrderActivity.class, intent).setup().get();
		AlertUi.settle();
		TouchListView list = (TouchListView) activity.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());

		// Dragging C from index 2 to index 0 gives C, A, B, saved as fireOrder 1, 2, 3; the SMS
		// response keeps its own fireOrder 1.
		drag(list, 2, 0);
		AlertUi.settle();
		shadowOf(activity).clickMenuItem(ResourceIds.menu_save);
		AlertUi.settle();

		assertEquals(Arrays.asList("C 1", "A 2", "B 3"),
				AlertUi.rows(ProviderUris.alertUri, "type=2 AND messageType=0", "fireOrder", "name", "fireOrder"));
		assertEquals(Arrays.asList("sms 1"), AlertUi.rows(ProviderUris.alertUri, "messageType=1", null, "name", "fireOrder"));
		assertTrue(activity.isFinishing());
	}

	private static long refreshes() {
		// The shadow keeps every broadcast sent during the test, so callers compare against a
		// count taken beforehand.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> AppConfig.accountChangeIntent.equals(i.getAction())).count();
	}

	@Test
	public void savedOnceAndOnlyWhenEveryRowIsWritten() throws Exception {
		OooApplicationTest.awaitSetup();
		Context app = RuntimeEnvironment.getApplication();
		AlertInserter.insertAlert(app, 1, 3, "A", 1, 0);
		AlertInserter.insertAlert(app, 1, 3, "B", 2, 0);
		AlertInserter.insertAlert(app, 1, 3, "C", 3, 0);
		Intent intent = new Intent().putExtra("profile_id", "1").putExtra("message_type", 0);
		AlertOrderActivity activity = Robolectric.buildActivity(AlertOrderActivity.class, intent).setup().get();
		AlertUi.settle();
		long before = refreshes();
		int toasts = ShadowToast.shownToastCount();
		// A save with no drag still writes every row, shows the saved toast and broadcasts once.
		shadowOf(activity).clickMenuItem(ResourceIds.menu_save);
		AlertUi.settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(StringResources.saved), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, refreshes());

		// a response deleted elsewhere while the list is open: its row fails, so nothing is "saved"
		activity = Robolectric.buildActivity(AlertOrderActivity.class, intent).setup().get();
		AlertUi.settle();
		// B is deleted after the list has loaded, so the save still tries to write its row.
		app.getContentResolver().delete(ProviderUris.alertUri, "type=2 AND name='B'", null);
		AlertUi.settle();
		toasts = ShadowToast.shownToastCount();
		shadowOf(activity).clickMenuItem(ResourceIds.menu_save);
		AlertUi.settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(StringResources.generic_problem), ShadowToast.getTextOfLatestToast());
		// The broadcast count is unchanged from the first save, so the failed save sent none, yet
		// the screen still finishes.
		assertEquals(before + 1, refreshes());
		assertTrue(activity.isFinishing());
	}
}
