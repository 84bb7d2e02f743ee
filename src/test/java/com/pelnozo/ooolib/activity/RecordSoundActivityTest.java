/*
 * Tests the recording screen: a record button that toggles between recording and stopped, playback
 * through OooService's player, and a save menu that moves the temporary recording into the user
 * sound directory under the typed name and returns its name and path. Most tests call start()
 * first; it makes Robolectric's media player report a duration, captures each player shadow
 * created, and binds the screen to a real OooService instance. The failure paths are covered as
 * well: no recording, no name, a service that cannot be bound, a recording that has vanished, and
 * a name already taken.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StorageUtils;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivityTest;
import com.pelnozo.ooolib.service.OooService;

@RunWith(RobolectricTestRunner.class)
public class RecordSoundActivityTest {

	/**
	 * One-slot array so the create listener's lambda can store the shadow of the most recently
	 * created player; the tests read it to check what playback was given.
	 */
	private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
	/**
	 * Set by start() so tests can save state or drive the lifecycle of the same activity.
	 */
	private ActivityController<RecordSoundActivity> controller;

	/** The service's player is the one bound by the screen, as on a device. */
	private RecordSoundActivity start() throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		// Every data source reports a 1000 ms duration and no preparation delay, so preparing and
		// starting a player does not fail on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		OooService service = Robolectric.buildService(OooService.class).create().get();
		// bindService for the OooService component now returns this service's binder, so
		// activity.service is the real service built above.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), OooService.class), service.onBind(new Intent()));
		controller = Robolectric.buildActivity(RecordSoundActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static int image(Activity activity, int id) {
		// Returns the resource id the view's current drawable was created from, which is how the
		// tests read which icon a button shows.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void recordAndStop(RecordSoundActivity activity) {
		// The first click starts recording and the second stops it.
		activity.findViewById(ResourceIds.img_record).performClick();
		activity.findViewById(ResourceIds.img_record).performClick();
	}

	@Test
	public void recordsPlaysBackAndSavesUnderAName() throws Exception {
		RecordSoundActivity activity = start();
		activity.findViewById(ResourceIds.img_record).performClick();
		assertEquals(DrawableIds.stop, image(activity, ResourceIds.img_record));
		assertEquals(DrawableIds.play_disabled, image(activity, ResourceIds.img_play));
		// While recording, the play button is disabled, so clicking it must not start the
		// service's playback.
		activity.findViewById(ResourceIds.img_play).performClick();
		assertFalse(activity.service.isPlaying());

		activity.findViewById(ResourceIds.img_record).performClick();
		assertEquals(DrawableIds.record, image(activity, ResourceIds.img_record));
		assertEquals(DrawableIds.play, image(activity, ResourceIds.img_play));
		// the recording is kept across a recreation, and played by the service
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The activity keeps its temporary recording's path under "mFileName" in saved state,
		// which is how the test reaches that file.
		File recording = new File(state.getString("mFileName"));
		assertTrue(recording.exists());
		activity.findViewById(ResourceIds.img_play).performClick();
		assertTrue(activity.service.isPlaying());
		// The captured player shadow was given exactly the recording's path.
		assertEquals(DataSource.toDataSource(recording.getPath()), player[0].getDataSource());

		((EditText) activity.findViewById(ResourceIds.edt_recording_name)).setText("bird");
		BaseActivityTest.click(activity, BaseActivityTest.optionsMenu(activity), ResourceIds.menu_save);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// Expected destination: the user sound directory plus the typed name, with no extension.
		String saved = StorageUtils.getUserSoundDirectory(activity) + "/bird";
		assertEquals("bird", result.getStringExtra("display_name"));
		assertEquals(saved, result.getStringExtra("path"));
		assertTrue(new File(saved).exists());
		// Saving moves the file: the named copy exists and the temporary one is gone.
		assertFalse(recording.exists());
	}

	@Test
	public void savingNeedsARecordingAndAName() throws Exception {
		RecordSoundActivity activity = start();
		Menu menu = BaseActivityTest.optionsMenu(activity);
		// Saving before anything is recorded shows the no-recording dialog.
		BaseActivityTest.click(activity, menu, ResourceIds.menu_save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringResources.dlg_no_recording_msg), shadowOf(dialog).getMessage().toString());

		recordAndStop(activity);
		BaseActivityTest.click(activity, menu, ResourceIds.menu_save);
		// The earlier dialog must be closed by now, and the latest dialog is the one for the
		// missing name.
		assertFalse(dialog.isShowing());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringResources.dlg_missing_file_name_msg), shadowOf(dialog).getMessage().toString());
		// Dismissing the dialog leaves the screen open so a name can be typed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recordsWhenTheServiceCannotBeBound() throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		// declareComponentUnbindable makes bindService for OooService fail, so the screen runs
		// with no service.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), OooService.class));
		RecordSoundActivity activity = Robolectric.buildActivity(RecordSoundActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(ResourceIds.img_record).performClick();
		assertEquals(DrawableIds.stop, image(activity, ResourceIds.img_record));
		activity.findViewById(ResourceIds.img_record).performClick();
		// With no service the play click must not crash, and the record button stays in its idle
		// state.
		activity.findViewById(ResourceIds.img_play).performClick();
		assertEquals(DrawableIds.record, image(activity, ResourceIds.img_record));
	}

	@Test
	public void closingWhileRecordingReleasesTheRecorder() throws Exception {
		RecordSoundActivity activity = start();
		activity.findViewById(ResourceIds.img_record).performClick();
		// recorder is private, so reflection reads the live MediaRecorder that the recording
		// started.
		Field field = RecordSoundActivity.class.getDeclaredField("recorder");
		field.setAccessible(true);
		MediaRecorder recorder = (MediaRecorder) field.get(activity);

		// Tearing the screen down in the middle of a recording must still release the recorder.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	public void aRecordingThatCannotBeMovedIsNotReturned() throws Exception {
		RecordSoundActivity activity = start();
		recordAndStop(activity);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// the temp recording is gone, e.g. the cache was cleared
		assertTrue(new File(state.getString("mFileName")).delete());

		((EditText) activity.findViewById(ResourceIds.edt_recording_name)).setText("bird");
		// The missing file cannot be moved: the screen stays open, its result stays
		// RESULT_CANCELED, the code an Activity reports when no result was set, and a
		// generic_problem toast appears.
		BaseActivityTest.click(activity, BaseActivityTest.optionsMenu(activity), ResourceIds.menu_save);
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(StringResources.generic_problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTakenNameDoesNotOverwriteTheSound() throws Exception {
		RecordSoundActivity activity = start();
		File taken = new File(StorageUtils.getUserSoundDirectory(activity) + "/bird");
		// createNewFile returns false if the file already exists, so the test starts with exactly
		// this empty file.
		assertTrue(taken.createNewFile());
		recordAndStop(activity);

		((EditText) activity.findViewById(ResourceIds.edt_recording_name)).setText("bird");
		BaseActivityTest.click(activity, BaseActivityTest.optionsMenu(activity), ResourceIds.menu_save);
		assertEquals(activity.getString(StringResources.dlg_file_name_exists_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
		// A length of 0 shows the existing file was not overwritten by the recording.
		assertEquals(0, taken.length());
	}
}
