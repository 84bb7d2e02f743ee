package com.pelnozo.ooolib.fragment;

import android.view.View;
import android.widget.Toast;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.StringResources;

/**
 * Starts the export when at least one transfer option is selected, otherwise
 * asks the user to choose one.
 *
 */
class ExportClickListener implements View.OnClickListener {

	final TransferFragment fragment;

	ExportClickListener(final TransferFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// transferWhat is 0 until at least one option is ticked.
		if (this.fragment.transferWhat != 0) {
			fragment.transferTask = new ExportTask(fragment, fragment
					.getActivity().getApplicationContext(), fragment.transferWhat).execute(new Void[0]);
		}
		else {
			ActivityHelper.showToast(
					fragment.getActivity(),
					fragment.getString(StringResources.choose_transfer_options),
					Toast.LENGTH_SHORT);
		}
	}

}
