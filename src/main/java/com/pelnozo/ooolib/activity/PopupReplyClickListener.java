/*
 * On click, uses ActivityHelper to start either an email reply with a "RE: " subject or an SMS to
 * the alert's replyTo address, depending on the alert's type.
 */
package com.pelnozo.ooolib.activity;

import android.view.View;

import com.obtetra.utils.ActivityHelper;

/**
 * Starts a reply to the alert's sender.
 */
class PopupReplyClickListener implements View.OnClickListener {

	final PopupActivity activity;

	private final PopupAlert item;

	PopupReplyClickListener(PopupActivity activity, PopupAlert item) {

		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		// Type 0 replies by email; every other type replies by SMS.
		if (item.type == 0) {
			// For example, subject "Lunch" becomes "RE: Lunch".
			ActivityHelper.sendEmail(activity, item.replyTo, "RE: " + item.subject);
		} else {
			// For SMS alerts, replyTo is passed alone, with no subject or text.
			ActivityHelper.sendSms(activity, item.replyTo);
		}
	}
}
