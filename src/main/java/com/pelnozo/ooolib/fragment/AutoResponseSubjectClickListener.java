/*
 * Opens the fragment's text dialog pre-filled with the current subject, and the fragment's
 * subjectListener receives what the user enters.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;

class AutoResponseSubjectClickListener implements View.OnClickListener {

	final AutoResponseSettingsFragment fragment;
	
	AutoResponseSubjectClickListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;	
	}
	
	@Override
	public void onClick(View v) {
  	// Reads the cursor at its current position, so the fragment's cursor must already sit on the
  	// alert row.
  	String subject = fragment.cursor.getString(fragment.cursor.getColumnIndex("subject"));
  	// subjectListener is read from the fragment at click time, so it must be set before the user
  	// can click.
  	fragment.showTextDialog("tag_subject", "Subject", subject, null, 0, fragment.subjectListener);
	}
}
