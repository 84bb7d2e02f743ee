/*
 * Holds the editable state of one account and lets it survive being flattened into a Parcel and
 * rebuilt. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them
 * back in exactly that order. Booleans travel as the ints 1 or 0, and the folder scan states
 * travel as one JSON string. AccountModelCreator, exposed as CREATOR, calls that constructor when
 * the object is restored.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account being edited by AccountEditFragment: one field per column of the account row, plus
 * the folder scan states (folder _id as a string -> 1 or 0) and the dirty flag. Kept across state
 * changes as the "model" parcelable.
 */
class AccountModel implements Parcelable {

	public static final Parcelable.Creator<AccountModel> CREATOR = new AccountModelCreator();

	int accountId;
	int type;
	int serverType;
	int checkInterval;
	String description;
	String domain;
	String host;
	String smtpHost;
	String smtpPort;
	int primaryFolderId;
	String primaryFolderName;
	String userName;
	String password;
	String emailAddress;
	String serviceUrl;
	String clientPackageName;
	int useTls;
	int acceptAllCerts;
	int wakelock;
	/**
	 * True by default for a model made with the no-argument constructor.
	 */
	boolean usePassword = true;
	boolean hidden;
	boolean dirty;
	/**
	 * Starts as an empty object, so a model that was never filled still writes "{}" to the parcel.
	 */
	JSONObject folderScanStates = new JSONObject();

	AccountModel() {
	}

	/**
	 * Any change to the field list must be mirrored in writeToParcel at the same position, because
	 * the parcel carries no names and a shift misreads every later value.
	 */
	AccountModel(Parcel in) {
		accountId = in.readInt();
		type = in.readInt();
		serverType = in.readInt();
		checkInterval = in.readInt();
		description = in.readString();
		domain = in.readString();
		host = in.readString();
		smtpHost = in.readString();
		smtpPort = in.readString();
		primaryFolderId = in.readInt();
		primaryFolderName = in.readString();
		userName = in.readString();
		password = in.readString();
		emailAddress = in.readString();
		serviceUrl = in.readString();
		clientPackageName = in.readString();
		useTls = in.readInt();
		acceptAllCerts = in.readInt();
		wakelock = in.readInt();
		usePassword = in.readInt() == 1;
		hidden = in.readInt() == 1;
		dirty = in.readInt() == 1;
		// On a JSONException the field keeps the empty object from its initializer, so the model
		// is still usable, just with no scan states.
		try {
			folderScanStates = new JSONObject(in.readString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(accountId);
		dest.writeInt(type);
		dest.writeInt(serverType);
		dest.writeInt(checkInterval);
		dest.writeString(description);
		dest.writeString(domain);
		dest.writeString(host);
		dest.writeString(smtpHost);
		dest.writeString(smtpPort);
		dest.writeInt(primaryFolderId);
		dest.writeString(primaryFolderName);
		dest.writeString(userName);
		dest.writeString(password);
		dest.writeString(emailAddress);
		dest.writeString(serviceUrl);
		dest.writeString(clientPackageName);
		dest.writeInt(useTls);
		dest.writeInt(acceptAllCerts);
		dest.writeInt(wakelock);
		dest.writeInt(usePassword ? 1 : 0);
		dest.writeInt(hidden ? 1 : 0);
		dest.writeInt(dirty ? 1 : 0);
		dest.writeString(folderScanStates.toString());
	}
}
