/*
 * Helpers shared by the response screen tests. settle lets background loader queries and delayed
 * main-looper work run out. The dialog, click and type helpers settle before looking up a dialog
 * by tag and again after acting on it, so the next step sees the result. rows reads a provider
 * table into strings for compact comparison.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;

import com.pelnozo.ooolib.ResourceIds;

/** What the tests of the response screens share: waiting for loaders, dialogs by tag, rows. */
final class AlertUi {

	private AlertUi() {
	}

	/**
	 * Runs the main looper until the loaders' queries (support-v4's ModernAsyncTask pool) are done
	 * and 800 ms in a row had nothing to do: the provider sends its change notices 500 ms late.
	 */
	static void settle() throws Exception {
		// The executor is read by reflection from a public static field, hence getField and null
		// as the receiver.
		Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
		ThreadPoolExecutor loaders = (ThreadPoolExecutor) field.get(null);
		// The loop runs at most 200 rounds and ends early after 8 quiet rounds in a row; at 100 ms
		// of looper time per round, that makes the 800 ms. If work never stops, it returns after
		// round 200 without failing.
		for (int i = 0, quiet = 0; i < 200 && quiet < 8; i++) {
			// The real sleep gives loader threads time to run, since idling the looper does not
			// wait for them.
			Thread.sleep(5);
			// Busy is judged before the looper is idled, so any round that still found work resets
			// the quiet count to 0.
			boolean busy = loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			quiet = busy ? 0 : quiet + 1;
		}
	}

	static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
		// Settling first lets a pending fragment transaction attach the dialog before it is looked
		// up.
		settle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, dialog);
		return dialog;
	}

	/** Clicks a button of the dialog shown under tag. */
	static void click(FragmentActivity activity, String tag, int buttonId) throws Exception {
		dialog(activity, tag).getView().findViewById(buttonId).performClick();
		settle();
	}

	/** Types text into the text dialog shown under tag and presses OK. */
	static void type(FragmentActivity activity, String tag, String text) throws Exception {
		DialogFragment dialog = dialog(activity, tag);
		((EditText) dialog.getView().findViewById(ResourceIds.edt)).setText(text);
		dialog.getView().findViewById(ResourceIds.btn_ok).performClick();
		settle();
	}

	/** The rows of a provider table, each as the given columns' values joined by spaces. */
	static List<String> rows(android.net.Uri uri, String selection, String order, String... columns) {
		List<String> rows = new ArrayList<>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, columns, selection,
				null, order);
		while (c.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				// Values are read by index in the order of columns. A null value is appended as
				// "null" and an empty string as nothing, which leaves two spaces in a row or a
				// trailing space.
				sb.append(i > 0 ? " " : "").append(c.getString(i));
			}
			rows.add(sb.toString());
		}
		// A query with no matching rows gives an empty list.
		c.close();
		return rows;
	}

}
