/*
 * Imports a backup file in the background. onPreExecute shows a progress dialog that cannot be
 * cancelled, and doInBackground waits one second before calling BackupManager.importBackup with
 * the path. onPostExecute dismisses the dialog, shows a success or failure message and clears the
 * fragment's transferTask.
 */
package com.pelnozo.ooolib.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pelnozo.ooolib.BackupManager;
import com.pelnozo.ooolib.StringResources;

@SuppressWarnings("rawtypes")
class ImportTask extends AsyncTask {

	private ProgressDialog progressDialog;

	private boolean importSucceeded;
	private String filePath;
	private final Context context;
	final TransferFragment fragment;

	ImportTask(final TransferFragment fragment, final String filePath) {
		super();
		this.fragment = fragment;
		this.filePath = filePath;
		// The context is taken in the constructor, so the fragment must be attached to an activity
		// when the task is created; the application context remains usable if that activity is
		// recreated meanwhile.
		this.context = fragment.getActivity().getApplicationContext();
	}

	protected Void importInBackground(Void... unused) {

		try {
			// This is a one-second pause; an interruption is ignored.
			Thread.sleep(1000);
		}
		catch (Exception e) {
		}
		importSucceeded = BackupManager.importBackup(context, filePath);

		return null;
	}

	protected void finishImport(final Void unused) {
		super.onPostExecute(unused);
		progressDialog.dismiss();
		if (importSucceeded) {
			fragment.showMessageDialog(fragment.getString(StringResources.import_success_title),
					fragment.getString(StringResources.import_success_message));
		}
		else {
			fragment.showMessageDialog(fragment.getString(StringResources.import_fail_title),
					fragment.getString(StringResources.import_fail_message));
		}
		fragment.transferTask = null;
	}

	@Override
	protected Object doInBackground(Object... unused) {
		return importInBackground((Void[]) unused);
	}

	@Override
	protected void onPostExecute(Object unused) {
		finishImport((Void) unused);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {};
		}
		super.onPreExecute();

		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setTitle(StringResources.import_data_title);
		progressDialog.setMessage(fragment.getActivity().getString(StringResources.import_data_message));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
