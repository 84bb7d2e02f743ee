/*
 * Drives the account editor for a mail account with no password through to the help screen and one
 * of its video rows. Each hand-off is checked by the intent it starts. The editor's neutral dialog
 * button starts GMailHelpActivity, and that captured intent is replayed to build the help
 * activity. Clicking a list row there must start a view intent for a web video page.
 */
package com.pelnozo.ooolib.fragment;

import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.clickRow;
import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.enterText;
import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.activity.GMailHelpActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	@Test
	public void gmailHelpFromTheEditorListsTheVideosAndOpensOne() throws Exception {
		OooApplicationTest.awaitSetup();
		Intent gmail = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		// AccountEditActivity reads both extras to pick the kind of account being edited; this
		// pair leads to the no-password explanation dialog asserted below.
		gmail.putExtra("type", 1);
		gmail.putExtra("server_type", 1);
		AccountEditActivity editor = Robolectric.buildActivity(AccountEditActivity.class, gmail).setup().get();
		idle();
		enterText(editor, ResourceIds.user_name, "user_name_dialog_tag", "ann");
		// no password needs a Google account on the device; without one the dialog offers help
		clickRow(editor, ResourceIds.has_password);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(StringResources.gmail_no_password_explanation), shadowOf(dialog).getMessage().toString());
		// Drops activities started while the editor set up, so the next started activity is the
		// one the neutral button launches.
		shadowOf(editor).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		Intent help = shadowOf(editor).getNextStartedActivity();
		assertEquals(GMailHelpActivity.class.getName(), help.getComponent().getClassName());

		// Builds the help screen from the captured intent, as the system would on that start.
		GMailHelpActivity activity = Robolectric.buildActivity(GMailHelpActivity.class, help).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// a space row, the four videos, two footer rows
		assertEquals(7, list.getAdapter().getCount());
		// Position 0 is the space row, so position 2 is the second video. getView only supplies a
		// row view for the click to carry.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=F9mn6fVdwhQ", video.getDataString());
	}
}
