/*
 * Used through AccountModel.CREATOR; newArray returns an array of nulls of the requested size for
 * the caller to fill.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AccountModel objects from parcels through AccountModel's Parcel constructor.
 */
class AccountModelCreator implements Parcelable.Creator<AccountModel> {
	@Override
	public AccountModel createFromParcel(Parcel source) {
		return new AccountModel(source);
	}

	@Override
	public AccountModel[] newArray(int size) {
		return new AccountModel[size];
	}
}
