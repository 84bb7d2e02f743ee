/*
 * Opens EditorActivity to edit the auto-response message taken from AutoResponseSettingsFragment's
 * cursor, and routes the edited result back to that fragment through startActivityForResult.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnozo.ooolib.activity.EditorActivity;

class AutoResponseMessageClickListener implements 	View.OnClickListener {

	final AutoResponseSettingsFragment fragment;
	
	AutoResponseMessageClickListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
  	// The editor receives the current message under the "text" extra.
  	String message = fragment.cursor.getString(fragment.cursor.getColumnIndex("message"));
  	Bundle extras = new Bundle();
  	extras.putString("text", message);
  	Intent intent = new Intent();
  	// An explicit component names the editor directly instead of resolving an action.
  	intent.setComponent(new ComponentName(fragment.getActivity(), EditorActivity.class));
  	intent.putExtras(extras);
  	// The result comes back to the fragment's onActivityResult under request code 128, and that
  	// handler must use the same number.
  	fragment.startActivityForResult(intent, 128);
	}
}
