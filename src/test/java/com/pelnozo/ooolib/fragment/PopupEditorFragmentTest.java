/*
 * Drives the popup style editor under Robolectric. A LogFragmentActivity opened with a style id
 * hosts PopupEditorFragment. The helpers click the fragment's rows and answer the dialogs those
 * rows open. The tests then read the results from the preview intent, the popup content provider
 * and a freshly built PopupActivity. Every step that posts work to the main looper is followed by
 * idle(), because dialogs, clicks, loads and saves only take effect once the queued tasks run. The
 * first test ties the editor, the stored row and the drawn popup together. The second checks that
 * every style field survives a Parcel, an activity recreation and a save-and-reload.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.actionbarsherlock.app.SherlockListFragment;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.LogFragmentActivity;
import com.pelnozo.ooolib.activity.PopupActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupEditorFragmentTest {

	static void idle() {
		// Runs every task queued on the main looper, so posted work such as showing a dialog or
		// applying a click has happened before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PopupEditorFragment openEditor(ActivityController<LogFragmentActivity> controller) throws Exception {
		// The fragment is the one in the activity's frg_container.
		PopupEditorFragment fragment = (PopupEditorFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(ResourceIds.frg_container);
		// The editor's list arrives later, so this polls up to 100 times with 10 ms pauses, about
		// a second in all, until the adapter is set; the fragment is returned whether or not it
		// arrived.
		for (int i = 0; i < 100 && fragment.getListAdapter() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		return fragment;
	}

	static ActivityController<LogFragmentActivity> editor(String id) {
		// The style id travels as the className extra, the same extra the style list puts on the
		// intent when a row is tapped; setup() runs the activity through create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogFragmentActivity.class)
				.putExtra(LogFragmentActivity.className, id);
		return Robolectric.buildActivity(LogFragmentActivity.class, intent).setup();
	}

	/** Clicks the editor row with the given view id. */
	static void click(PopupEditorFragment fragment, int id) {
		ListView list = fragment.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh by the adapter only to read its id; the click then
			// passes that view and the row's item id, as a real tap would.
			View row = list.getAdapter().getView(i, null, list);
			if (row.getId() == id) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		// Reaching the end means no row had the id, so the test fails here rather than skipping a
		// step.
		throw new AssertionError("no row " + id);
	}

	static DialogFragment dialog(PopupEditorFragment fragment, String tag) {
		// Dialogs are looked up by the tag the editor shows them under; with none showing this
		// returns null, and the caller's getView() throws.
		return (DialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Takes the swatch at index from the ColorPickerDialog stand-in and confirms it. */
	static void pickSwatch(int index) {
		// The dialog's views are reached by position: the first child of the content frame is the
		// root, the root's fifth child holds the swatches in order and its sixth is the confirm
		// button, so a layout change there moves these indexes.
		ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(4)).getChildAt(index).performClick();
		root.getChildAt(5).performClick();
		idle();
	}

	@Test
	public void editedStyleIsSavedAndShowsInTheNextPopup() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<LogFragmentActivity> controller = editor("3");
		PopupEditorFragment fragment = openEditor(controller);

		// The slider only commits on its OK button; the assertions then tie a progress of 64 to
		// the preview text "25%" and, after saving, to a stored bg_transparency of 191.
		click(fragment, ResourceIds.transparency);
		DialogFragment slider = dialog(fragment, SherlockListFragment.class.getName());
		((SeekBar) slider.getView().findViewById(ResourceIds.sek)).setProgress(64);
		slider.getView().findViewById(ResourceIds.btn_ok).performClick();
		idle();
		assertEquals("25%", ((TextView) fragment.transparencyView.findViewById(ResourceIds.txt_preview)).getText().toString());
		// Rounded corners is a toggle: one click turns it on, which the stored corners value 1 and
		// the transparent corner pixel below confirm.
		click(fragment, ResourceIds.rounded_corners);
		click(fragment, ResourceIds.title_text_color);
		pickSwatch(4); // red
		click(fragment, ResourceIds.button_color);
		pickSwatch(8); // blue
		click(fragment, ResourceIds.title_text_size);
		// The size dialogs apply on the button click itself, with no OK step; very large is
		// expected as 28 and smallest as 13 in the popup checks below.
		dialog(fragment, "TAG_DIALOG_title_SIZE").getView().findViewById(ResourceIds.btn_very_large).performClick();
		click(fragment, ResourceIds.message_text_size);
		dialog(fragment, "TAG_DIALOG_messsage_SIZE").getView().findViewById(ResourceIds.btn_smallest).performClick();
		idle();

		// preview: the popup gets the unsaved style as its model
		shadowOf(controller.get()).clickMenuItem(ResourceIds.menu_preview);
		// The preview carries the model as the "model" parcelable extra, so these checks read the
		// unsaved style before anything reaches the provider.
		PopupNotificationModel preview = shadowOf(app).getNextStartedActivity().getParcelableExtra("model");
		assertEquals(Color.RED, preview.titleTextColor);
		assertEquals(28, preview.titleTextSize);

		// Saving writes the row and finishes the activity; the query then reads style 3 back under
		// its column names, which differ from the model's field names.
		shadowOf(controller.get()).clickMenuItem(ResourceIds.menu_save);
		assertTrue(controller.get().isFinishing());
		Cursor row = app.getContentResolver().query(ProviderUris.popupUri, null, "_id=3", null, null);
		row.moveToFirst();
		assertEquals(191, row.getInt(row.getColumnIndex("bg_transparency")));
		assertEquals(1, row.getInt(row.getColumnIndex("corners")));
		assertEquals(Color.BLUE, row.getInt(row.getColumnIndex("button_color")));
		row.close();

		// the next popup, with style 3 active, draws with it
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("active_popup_id", 3).commit();
		// The popup takes its style from the active_popup_id preference, so the id is written with
		// commit() before showPopup starts the popup; its intent is then built into an activity by
		// hand.
		MailUtils.showPopup(app, "alice@example.com", "alice@example.com", "Lunch", 0, "", 0);
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		View page = ((ViewGroup) popup.findViewById(ResourceIds.vpg)).getChildAt(0);
		TextView title = (TextView) page.findViewById(ResourceIds.txt_1);
		// getTextSize returns pixels, so the expected sp sizes are scaled by scaledDensity; at a
		// density of 1.5, for example, 28 sp would be 42 px.
		float sp = popup.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(Color.RED, title.getCurrentTextColor());
		assertEquals(28 * sp, title.getTextSize(), 0.01);
		assertEquals(13 * sp, ((TextView) page.findViewById(ResourceIds.txt_2)).getTextSize(), 0.01);
		// ORing in 0xff000000 forces the alpha byte to full, so only the RGB of the button
		// background is compared with the opaque Color.BLUE.
		assertEquals(Color.BLUE, ((android.graphics.drawable.ColorDrawable) page.findViewById(ResourceIds.btn_close).getBackground()).getColor() | 0xff000000);
		BitmapDrawable background = (BitmapDrawable) popup.getWindow().getDecorView().getBackground();
		// The transparency is carried as the drawable's alpha, 191, not in the bitmap's pixels.
		assertEquals(191, background.getAlpha());
		Bitmap bitmap = background.getBitmap();
		// The rounded corner leaves pixel (0,0) fully transparent, while the centre stays opaque.
		assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
		assertEquals(255, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
	}

	@Test
	public void styleFieldsRoundTrip() throws Exception {
		OooApplicationTest.awaitSetup();
		// Each field gets a distinct value, and each color has different bytes, so a swapped or
		// dropped field shows as a mismatch.
		PopupNotificationModel model = new PopupNotificationModel();
		model.opacity = 100;
		model.bgFile = "7";
		model.bgFileType = 1;
		model.roundedCorners = true;
		model.dividerColor = 0xff010203;
		model.titleTextColor = 0xff040506;
		model.titleTextSize = 33;
		model.messageTextColor = 0xff070809;
		model.messageTextSize = 16;
		model.buttonTextColor = 0xff0a0b0c;
		model.buttonColor = 0xff0d0e0f;
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(model, 0);
		// Reading starts at the current data position, so it is rewound to 0 after writing.
		parcel.setDataPosition(0);
		assertSame(model, (PopupNotificationModel) parcel.readParcelable(PopupNotificationModel.class.getClassLoader()));
		parcel.recycle();

		// the editor keeps the fields through recreation, saves them, and a new editor loads them
		ActivityController<LogFragmentActivity> controller = editor("5");
		// The model is put into the first fragment directly; after recreate() the fragment found
		// in the container must still hold the same field values.
		openEditor(controller).settings = model;
		controller.recreate();
		PopupEditorFragment fragment = openEditor(controller);
		assertSame(model, fragment.settings);
		shadowOf(controller.get()).clickMenuItem(ResourceIds.menu_save);
		// A second editor for id 5 loads from the provider, so this last check covers the stored
		// columns rather than the in-memory model.
		assertSame(model, openEditor(editor("5")).settings);
	}

	/** Same values in every field. */
	static void assertSame(PopupNotificationModel expected, PopupNotificationModel actual) {
		// Compares field by field, by value; this overload takes the model type and doesn't clash
		// with JUnit's assertSame, which is not imported here.
		assertEquals(expected.opacity, actual.opacity);
		assertEquals(expected.bgFile, actual.bgFile);
		assertEquals(expected.bgFileType, actual.bgFileType);
		assertEquals(expected.roundedCorners, actual.roundedCorners);
		assertEquals(expected.dividerColor, actual.dividerColor);
		assertEquals(expected.titleTextColor, actual.titleTextColor);
		assertEquals(expected.titleTextSize, actual.titleTextSize);
		assertEquals(expected.messageTextColor, actual.messageTextColor);
		assertEquals(expected.messageTextSize, actual.messageTextSize);
		assertEquals(expected.buttonTextColor, actual.buttonTextColor);
		assertEquals(expected.buttonColor, actual.buttonColor);
	}
}
