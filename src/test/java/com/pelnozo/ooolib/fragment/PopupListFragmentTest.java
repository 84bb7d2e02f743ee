/*
 * Opens the popup style list and checks its row count, which radio marks the active style, that
 * checking another radio stores that style's id in the default preferences, and that tapping a row
 * starts the editor for that style. A ListView has child views only after measure and layout, so
 * radio() lays the list out before every look-up.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.LogFragmentActivity;
import com.pelnozo.ooolib.activity.PopupListActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupListFragmentTest {

	static RadioButton radio(ListView list, int position) {
		// A 10000 px tall layout makes the list create a child for every row, starting at the top,
		// so the child index equals the adapter position.
		list.measure(0, 0);
		list.layout(0, 0, 480, 10000);
		return (RadioButton) list.getChildAt(position).findViewById(ResourceIds.rbn);
	}

	@Test
	public void listsStylesPicksActiveAndOpensEditor() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		PopupListActivity activity = Robolectric.buildActivity(PopupListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The list only becomes visible once its rows are loaded, so this waits up to about a
		// second, idling the main looper between tries.
		for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// fifteen styles between the two spacer rows; "Default" (_id 1) is active at first
		assertEquals(17, list.getAdapter().getCount());
		assertEquals("Blue Galaxy", ((TextView) list.getChildAt(3).findViewById(ResourceIds.txt_text)).getText().toString());
		// Position 1 is the first style after the top spacer row.
		assertTrue(radio(list, 1).isChecked());

		radio(list, 3).performClick();
		// The default of 1 is what an unset preference returns, so a 3 can only come from the
		// click.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("active_popup_id", 1));
		assertTrue(radio(list, 3).isChecked());
		assertFalse(radio(list, 1).isChecked());

		// Position 3 is style id 3, and the editor receives that id as a string in the className
		// extra.
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(LogFragmentActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("3", editor.getStringExtra(LogFragmentActivity.className));
	}
}
