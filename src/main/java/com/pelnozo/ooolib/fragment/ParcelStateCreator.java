/*
 * Parcelable creator for ParcelableState: createFromParcel builds the state from the parcel
 * through its constructor, and newArray returns a ParcelableState array of the requested size.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelStateCreator implements Parcelable.Creator {

	public ParcelableState newState(Parcel in) {
		return new ParcelableState(in);
	}

	public ParcelableState[] newStateArray(int size) {
		return new ParcelableState[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return newState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}

}
