/*
 * Checks an account's mail settings on a background thread and reports the result through the
 * fragment. onPreExecute closes the fragment's dialogs and shows a progress dialog.
 * checkConnection logs in with the account model's settings and updates the progress text. It then
 * sends a test message to the account's own address and, when the preset has folders, syncs the
 * server folder list with the stored one. Any exception records an error message and marks the
 * check as failed; showConnectionResult then reports success or failure, marking the connection
 * verified and optionally saving the account.
 */
package com.pelnozo.ooolib.fragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.mail.MailConnection;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.provider.ServerPresets;

import javax.mail.Folder;

class ConnectionCheckTask extends AsyncTask {
	final AccountEditFragment fragment;
	ProgressDialog progressDialog;
	private MailConnection connection;
	private Folder[] folders;
	private String errorMessage;
	private boolean connected;
	private boolean closeOnSuccess;

	public ConnectionCheckTask(AccountEditFragment accountEditFragment,
			boolean closeOnSuccess) {
		this.fragment = accountEditFragment;
		this.closeOnSuccess = closeOnSuccess;
	}

	/**
	 * Reads the stored folders of the current account, sorted by name, and has the fragment delete
	 * those not in the server list and add server folders not yet stored, so folders must be
	 * filled first. The cursor is closed even if either step throws.
	 */
	private void loadFoldersFromProvider() {
		ContentResolver resolver = fragment.getActivity()
				.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(ProviderUris.folderUri, null,
					"account_id=?", new String[] { Integer.toString(fragment.accountModel.accountId) },
					"name ASC");
			fragment.deleteMissingFolders(cursor,
					folders);
			fragment.addMissingFolders(folders, cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected Void checkConnection(String... unused) {

		connection = new MailConnection(fragment.accountModel.host,
				fragment.accountModel.userName, fragment.accountModel.password,
				"", "");
		try {
			connection.connect(fragment.getActivity(), 
					fragment.accountModel.serverType, 
					fragment.accountModel.useTls == 1,
					fragment.accountModel.acceptAllCerts == 1,
					fragment.accountModel.usePassword);
			// Posted to the UI thread because the progress dialog may only be changed there; it
			// relies on progressDialog having been set in onPreExecute.
			fragment.getActivity().runOnUiThread(new ConnectionProgressRunnable(this));

			// This is set before the SMTP send and the folder sync, but an exception in either
			// step lands in the catch below and resets it to false, so success means every step
			// passed.
			connected = true;
			// Send a test message to verify the outgoing settings
			MailUtils.sendEmail(fragment.getActivity(),
					fragment.accountModel.type,
					fragment.accountModel.smtpHost, fragment.accountModel.smtpPort,
					fragment.accountModel.useTls == 1,
					fragment.accountModel.userName, fragment.accountModel.password, fragment.accountModel.emailAddress,
					fragment.accountModel.emailAddress, "OoO: Test Message",
					"Congratulations! The outgoing settings are configured correctly.");
			// Folders are listed and synced only when the preset's protocol has folders.
			if (ServerPresets.hasFolders(fragment.accountModel.type, fragment.accountModel.serverType)) {

				// List the server folders and sync them with the stored ones
				folders = connection.listFolders();
				loadFoldersFromProvider();
			}

		} catch (Exception e) {
			// The cause's message is preferred; a cause with no message leaves errorMessage null,
			// which later selects the generic failure text.
			Throwable cause = e.getCause();
			if (cause != null) {
				String causeMessage = cause.getMessage();
				if (causeMessage != null) {
					errorMessage = causeMessage;
				}
			} else {
				errorMessage = e.getMessage();
			}

			e.printStackTrace();
			connected = false;
		}
		fragment.checkTask = null;

		return null;
	}

	protected void showConnectionResult(Void unused) {
		try {
			progressDialog.dismiss();

			if (connected) {
				fragment.showMessage(
						StringResources.check_connection_success_title,
						StringResources.check_connection_success_message);
				fragment.connectionVerified = true;
				if (closeOnSuccess) {
					this.fragment.saveAccount();
				}
			} else {
				// A null or empty errorMessage falls back to the string-resource failure dialog;
				// otherwise the raw error text is shown under the failure title.
				if (TextUtils.isEmpty(errorMessage)) {
					fragment.showMessage(
							StringResources.check_connection_fail_title,
							StringResources.check_connection_fail_message);
				} else {
					String title = fragment.getActivity().getString(StringResources.check_connection_fail_title);
					fragment.showAlertDialog(title, errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... unused) {
		return checkConnection((String[]) unused);
	}

	@Override
	protected void onPostExecute(Object unused) {
		showConnectionResult((Void) unused);
	}

	@Override
	protected void onPreExecute() {
		fragment.dismissDialogs();
		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setTitle(StringResources.connecting_title);
		progressDialog
				.setMessage(fragment.getActivity().getString(StringResources.connecting_messsage));
		progressDialog.show();
	}
}
