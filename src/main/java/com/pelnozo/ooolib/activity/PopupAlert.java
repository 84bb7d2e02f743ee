/*
 * Holds the data of one alert for PopupActivity and its click listeners, and turns itself into a
 * Parcel and back through CREATOR.
 */
package com.pelnozo.ooolib.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alert shown by PopupActivity, filled from the intent extras in handleIntent. Parcelable so
 * the alert list survives recreation of the activity.
 */
public class PopupAlert implements Parcelable {

	/**
	 * Shown as the page title.
	 */
	String sender;

	String subject;

	/**
	 * The address a reply goes to.
	 */
	String replyTo;

	String emailClientPackage;

	int accountId;

	/**
	 * 0 means an email alert; PopupReplyClickListener treats every other value as SMS.
	 */
	int type;

	/**
	 * The "notice_action" preference when the alert arrived.
	 */
	int action;

	public static final Parcelable.Creator<PopupAlert> CREATOR = new Parcelable.Creator<PopupAlert>() {
		@Override
		public PopupAlert createFromParcel(Parcel source) {
			return new PopupAlert(source);
		}

		@Override
		public PopupAlert[] newArray(int size) {
			return new PopupAlert[size];
		}
	};

	public PopupAlert() {
	}

	/**
	 * Reads in the exact order that writeToParcel writes: four strings, then three ints. A field
	 * added to one method must be added at the same position in the other, or the later values are
	 * read into the wrong fields.
	 */
	PopupAlert(Parcel source) {
		sender = source.readString();
		subject = source.readString();
		replyTo = source.readString();
		emailClientPackage = source.readString();
		accountId = source.readInt();
		type = source.readInt();
		action = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sender);
		dest.writeString(subject);
		dest.writeString(replyTo);
		dest.writeString(emailClientPackage);
		dest.writeInt(accountId);
		dest.writeInt(type);
		dest.writeInt(action);
	}
}
