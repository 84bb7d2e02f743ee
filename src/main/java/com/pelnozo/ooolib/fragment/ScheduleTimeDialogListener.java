/*
 * Stores a time range picked in the schedule dialog. onSave inserts a schedule row holding the
 * alert id, the start and end times and the day flags, with a fire order one past the schedules
 * already loaded. Only if the insert returns a Uri does it update the alert's schedule_count to
 * that same number. Either way, the dialog is dismissed and fragment.dialog cleared.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.pelnozo.ooolib.dialogs.TimeRangeListener;
import com.pelnozo.ooolib.provider.ProviderUris;

class ScheduleTimeDialogListener implements TimeRangeListener {

	final AlertEditFragment fragment;
	
	ScheduleTimeDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog) {
        dialog.dismiss();
        fragment.dialog = null;
	}

	/**
	 * The user has selected the start and end time of a configuration.  Write
	 * it to the database.
	 */
	@Override
	public void onSave(DialogFragment dialog, int startHour, int startMin, 
			int endHour, int endMin, int days) {
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("alert_id", fragment.alert.alertId);
        values.put("startHour", startHour);
        values.put("startMin", startMin);
        values.put("endHour", endHour);
        values.put("endMin", endMin);
        values.put("days", days);
        // This is one more than the row count of scheduleAdapter's cursor: with 2 rows,
        // fireOrder and schedule_count both become 3.
        int currSchedule = 
        		fragment.scheduleAdapter.getCursor().getCount() + 1;
        values.put("fireOrder", currSchedule);
        
        // A null Uri means the provider rejected the insert. In that case only the error is logged
        // and schedule_count stays as it was.
        Uri uri = resolver.insert(ProviderUris.scheduleUri, values);
        if(uri == null) {
			Log.e(AlertEditFragment.TAG, "insert failed: " + values);
        }
        else {
        	// The ContentValues object is reused, so it is cleared first to ensure the alert
        	// update writes schedule_count alone.
        	values.clear();
        	values.put("schedule_count", currSchedule);
        	resolver.update(ProviderUris.alertUri, values, 
        			BaseColumns._ID + "=?", new String[]{Integer.toString(
        					fragment.alert.alertId)});
        }
        dialog.dismiss();
        fragment.dialog = null;
	}

}
