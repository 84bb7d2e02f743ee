/*
 * Changes the connection task's progress message once login has succeeded, before the test message
 * is sent; the task posts it to the UI thread.
 */
package com.pelnozo.ooolib.fragment;

// This is for testing the connection **ONLY**
class ConnectionProgressRunnable implements Runnable {

	final ConnectionCheckTask task;

	ConnectionProgressRunnable(ConnectionCheckTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog.setMessage("Login successful. Now sending verification message via SMTP");
	}
}
