/*
 * Opens a titled input dialog tagged "tag_subject" and prefilled with the alert's current subject
 * from the fragment's cursor; the fragment's subjectListener receives the result.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {

	final AlertEditFragment fragment;

	SubjectClickListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String subject = fragment.cursor
				.getString(fragment.cursor.getColumnIndex("subject"));
		fragment.showTitledInputDialog("tag_subject", "Subject",
				subject, null, 0, fragment.subjectListener);
	}

}
