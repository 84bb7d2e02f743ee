/*
 * Opens EditorActivity with the alert's current message, read from the fragment's cursor at its
 * current row and passed as the "text" extra. Request code 128 lets the fragment's result handler
 * tell this result apart.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnozo.ooolib.activity.EditorActivity;

class MessageClickListener implements View.OnClickListener {

	final AlertEditFragment fragment;

	MessageClickListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String message = fragment.cursor.getString(fragment.cursor
				.getColumnIndex("message"));
		Bundle bundle = new Bundle();
		bundle.putString("text", message);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(fragment.getActivity(),
				EditorActivity.class));
		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, 128);
	}

}
