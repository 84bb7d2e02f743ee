/*
 * On click, opens a system chooser that offers any openable file of any MIME type.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Intent;
import android.view.View;

import com.pelnozo.ooolib.StringResources;

/**
 * Lets the user pick the transfer file to import. The pick comes back to
 * TransferFragment.onActivityResult under request code 21.
 *
 */
class ImportClickListener implements View.OnClickListener {

	final TransferFragment fragment;

	ImportClickListener(final TransferFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// CATEGORY_OPENABLE limits the choice to content that can be opened as a stream. Starting
		// from the fragment, not the activity, sends the result back to that fragment.
		fragment.startActivityForResult(Intent.createChooser(intent,
				fragment.getString(StringResources.choose_file_explorer)), 21);
	}

}
