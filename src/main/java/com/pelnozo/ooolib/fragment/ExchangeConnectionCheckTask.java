/*
 * Checks the Exchange Web Services settings held in AccountEditFragment's accountModel off the UI
 * thread and reports the result in the fragment. onPreExecute closes the fragment's dialogs and
 * shows a progress dialog. doInBackground runs testConnection, which may fill in serviceUrl by
 * autodiscovery, then connects and records the outcome in success, outgoingFailed and serverError.
 * onPostExecute hands off to showConnectionResult, which reads those fields, shows a message or
 * alert, and clears owner.checkTask. The owner fragment and its model are shared with the worker
 * thread for the whole run.
 */
package com.pelnozo.ooolib.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.exchange.EwsClient;
import com.pelnozo.ooolib.mail.MailConnection;

@SuppressWarnings("rawtypes")
// Checks the EWS connection and sends a test message when it succeeds
class ExchangeConnectionCheckTask extends AsyncTask {

	/**
	 * Set only when the client reports connected; read on the UI thread after the background work
	 * ends.
	 */
	private boolean success;
	/**
	 * Set when connect returned normally but the client was not connected, which selects the
	 * discovery-ok-fail text.
	 */
	private boolean outgoingFailed;
	/**
	 * The last EWS error, taken either after a failed autodiscover or after a connection that did
	 * not come up; the later one overwrites the earlier.
	 */
	private String serverError;
	
	/**
	 * Created in onPreExecute, then dismissed and cleared in showConnectionResult.
	 */
	ProgressDialog progressDialog;
	
	private boolean finishOnSuccess;

	final AccountEditFragment owner;
	
	/**
	 * finishOnSuccess makes a successful check also save the account.
	 */
	ExchangeConnectionCheckTask(AccountEditFragment frag, boolean finishOnSuccess) {
		this.owner = frag;
		this.finishOnSuccess = finishOnSuccess;
	}

	/**
	 * Runs on the worker thread; its flags are read by showConnectionResult on the UI thread.
	 */
	protected Void testConnection(String... params) {
		// An empty or null serviceUrl triggers discovery from the address, domain and credentials
		// in the model.
		if (TextUtils.isEmpty(owner.accountModel.serviceUrl)) {			
			// Try to autodiscover the URL
			String autodiscoverUrl = EwsClient.autodiscover(owner.accountModel.emailAddress, owner.accountModel.domain, 
					owner.accountModel.userName, owner.accountModel.password);
			// The default URL is written to the model and tried below; this error is shown only if
			// that connection throws.
			if (autodiscoverUrl == null) {
				// Use default URL
				Log.d(AccountEditFragment.TAG, "Autodiscover failed.  Using default EWS URL.");
				owner.accountModel.serviceUrl = EwsClient.buildEwsUrl(owner.accountModel.emailAddress);
				owner.accountModel.dirty = true;
				
				serverError = EwsClient.getLastError();
				EwsClient.clearLastError();
			}
			else {				
				// A discovered URL is written to the model, which is marked modified.
				owner.accountModel.serviceUrl = autodiscoverUrl;
				owner.accountModel.dirty = true;
			}
		}

		// If the URL is still empty here, no connection is tried and both flags stay false, so the
		// general failure text is shown.
		if (!TextUtils.isEmpty(owner.accountModel.serviceUrl)) {
			MailConnection conn = new MailConnection(
					owner.accountModel.host, 
					owner.accountModel.userName, 
					owner.accountModel.password, 
					owner.accountModel.domain, 
					owner.accountModel.serviceUrl);
			try {
				conn.connect(owner.getActivity(), 3, false, false, owner.accountModel.usePassword);
				EwsClient ews = conn.getEwsClient();
				if (ews.isConnected()) {
					// success is set before the test message is sent, so the message's outcome
					// does not change the reported result.
					success = true;
					// Attempt to send email
					ews.sendMail(owner.accountModel.emailAddress, "OoO: Test Message", "Congratulations! The outgoing settings are configured correctly.");
				}
				else {
					// A connection that does not report connected gives the discovery-ok-fail text
					// plus the server's last error.
					outgoingFailed = true;
					serverError = EwsClient.getLastError();
					EwsClient.clearLastError();					
				}
			} 
			catch (Exception e) {
				// An exception leaves both flags false, which leads to the general failure
				// message.
				e.printStackTrace();
			}
			finally {
				// Disconnect runs even after a failure; its own errors are only logged.
				try {
					conn.disconnect(false);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	protected void showConnectionResult(Void response) {
		try {
			// The inner try keeps a failed dismiss from stopping the result message.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				owner.showMessage(StringResources.check_connection_success_title, StringResources.check_connection_success_message);
				// Set only on success; a failed check leaves the earlier value unchanged.
				owner.connectionVerified = true;
				// Shows the URL, possibly just discovered, in its preview row.
				if (!TextUtils.isEmpty(owner.accountModel.serviceUrl)) {
					((TextView)owner.listAdapter.getRowView(
							ResourceIds.service_url).
							findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.serviceUrl);
				}
				if (finishOnSuccess) {
					// Saving happens only after a verified connection, and only after the success
					// message has been shown.
					owner.saveAccount();
				}
			}
			else {
				// Empty when there is no server error, so the alert carries only the base text.
				String serverErrorMessage = !TextUtils.isEmpty(this.serverError) 
						? String.format(owner.getString(StringResources.ews_server_error), this.serverError) : "";
				// For example, a serverError of "timeout" is formatted through ews_server_error
				// and added after a blank line; with no error, the base text is shown alone.
				if (outgoingFailed) {
					String outgoingError = owner.getString(StringResources.check_connection_discovery_ok_fail_message);
					if (!TextUtils.isEmpty(serverErrorMessage)) {
						outgoingError += "\n\n" + serverErrorMessage;
					}
					owner.showAlertDialog(owner.getString(StringResources.check_connection_fail_title), outgoingError);
				}
				else {
					String discoveryError = owner.getString(StringResources.check_connection_fail_message);
					if (!TextUtils.isEmpty(serverErrorMessage)) {
						discoveryError += "\n\n" + serverErrorMessage;
					}
					owner.showAlertDialog(owner.getString(StringResources.check_connection_fail_title), discoveryError);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// This is outside the try, so checkTask is cleared even if showing the result throws.
		owner.checkTask = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return testConnection((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showConnectionResult((Void) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work; an earlier progress dialog is closed,
		// ignoring any errors, before a new one replaces it.
		owner.dismissDialogs();
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			}
			catch (Exception e) {
			}
		}
		progressDialog = new ProgressDialog(owner.getActivity());
		progressDialog.setTitle(StringResources.ews_connecting_title);
		progressDialog.setMessage(owner.getActivity().getString(StringResources.ews_connecting_messsage));
		progressDialog.show();
	}
}
