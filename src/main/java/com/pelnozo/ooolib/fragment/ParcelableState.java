/*
 * Flattens the alert editor's six fields into a Parcel and reads them back. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them, so both methods change
 * together.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The alert being edited by AlertEditFragment: its ids and types, the trigger type chosen last and
 * whether a copy (not a move) to another profile is under way. Kept across state changes as the
 * "model" parcelable.
 */
class ParcelableState implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ParcelStateCreator();

	int alertId;
	int profileId;
	int alertType;
	int messageType;
	int triggerType;
	boolean copying;

	ParcelableState() {
	}

	ParcelableState(Parcel in) {
		alertId = in.readInt();
		profileId = in.readInt();
		alertType = in.readInt();
		messageType = in.readInt();
		triggerType = in.readInt();
		// The boolean travels as an int. Any value other than 1 reads back as false.
		copying = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(alertId);
		dest.writeInt(profileId);
		dest.writeInt(alertType);
		dest.writeInt(messageType);
		dest.writeInt(triggerType);
		dest.writeInt(copying ? 1 : 0);
	}
}
