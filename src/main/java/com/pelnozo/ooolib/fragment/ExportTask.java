/*
 * Exports the selected transfer data in the background. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground waits, then calls BackupManager with the flag bits.
 * onPostExecute either reports an error or offers the file export.ent on external storage to a
 * share chooser; both outcomes clear the fragment's transferTask.
 */
package com.pelnozo.ooolib.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.BackupManager;
import com.pelnozo.ooolib.StringResources;

import java.io.File;

@SuppressWarnings("rawtypes")
class ExportTask extends AsyncTask {

	private ProgressDialog progressDialog;
	private Context context;
	private boolean exportSucceeded;
	final TransferFragment fragment;

	ExportTask(TransferFragment fragment, Context context,
			int transferWhat) {
		super();
		this.fragment = fragment;
		this.context = context;
		// Writes the flags back onto the fragment; ExportClickListener passes the fragment's own
		// value, so from there the value stays unchanged.
		this.fragment.transferWhat = transferWhat;
	}

	protected Void exportInBackground(Void... unused) {
		try {
			// Pauses 2.5 seconds before exporting; an interruption is ignored and the export still
			// runs.
			Thread.sleep(2500);
		}
		catch (Exception e) {
		}
		exportSucceeded = BackupManager.exportBackup(context, this.fragment.transferWhat);
		return null;
	}

	protected void finishExport(final Void unused) {
		super.onPostExecute(unused);
		progressDialog.dismiss();
		if (!exportSucceeded) {
			// Nothing was written, so there is no file to share.
			ActivityHelper.showGenericError(fragment.getActivity());
			fragment.transferTask = null;
			return;
		}
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// This is the same path that TransferFragment.onDestroy deletes, so the shared file is
		// removed when that fragment is destroyed.
		final File shareFile = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ "export.ent");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "OoO Transfer file");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "OoO Transfer file");
		fragment.startActivity(Intent.createChooser(shareIntent, fragment.getString(StringResources.send_transfer_file)));
		fragment.transferTask = null;
	}

	@Override
	protected Object doInBackground(Object... unused) {
		return exportInBackground((Void[]) unused);
	}

	@Override
	protected void onPostExecute(Object unused) {
		finishExport((Void) unused);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setTitle(StringResources.transfer_data_title);
		progressDialog.setMessage(fragment.getActivity().getString(StringResources.transfer_data_message));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
