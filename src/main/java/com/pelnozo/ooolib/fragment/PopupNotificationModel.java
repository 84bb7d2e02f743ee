/*
 * Carries the popup appearance settings as a Parcelable. writeToParcel writes the eleven fields in
 * declaration order and the Parcel constructor reads them back in that same order, so adding,
 * removing or moving a field means changing both methods together.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look of the popup window: one field per column of the popup row. PopupEditorFragment edits
 * it; PopupActivity gets it as the "model" extra and draws with it.
 */
public class PopupNotificationModel implements Parcelable {

	public static final Parcelable.Creator CREATOR = new SettingsCreator();

	/** bg_transparency: the background alpha, 0 (clear) to 255 (opaque). */
	public int opacity;
	/** bg_file */
	public String bgFile;
	/** bg_file_type */
	public int bgFileType;
	/** corners */
	public boolean roundedCorners;
	/** separator_color */
	public int dividerColor;
	/** sender_text_color */
	public int titleTextColor;
	/** sender_text_size */
	public int titleTextSize;
	/** subject_text_color */
	public int messageTextColor;
	/** subject_text_size */
	public int messageTextSize;
	/** button_text_color */
	public int buttonTextColor;
	/** button_color */
	public int buttonColor;

	/**
	 * Leaves every field at its Java default of 0, null or false, so a new model has opacity 0, a
	 * fully clear background, until it is set.
	 */
	public PopupNotificationModel() {
	}

	PopupNotificationModel(Parcel in) {
		opacity = in.readInt();
		// bgFile is the only string and may be null. Parcel.writeString and readString carry null
		// through unchanged.
		bgFile = in.readString();
		bgFileType = in.readInt();
		// roundedCorners is stored as an int, 1 for true. Any other value read back gives false.
		roundedCorners = in.readInt() == 1;
		dividerColor = in.readInt();
		titleTextColor = in.readInt();
		titleTextSize = in.readInt();
		messageTextColor = in.readInt();
		messageTextSize = in.readInt();
		buttonTextColor = in.readInt();
		buttonColor = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The writes must stay in step with the reads in the Parcel constructor. Swapping two int
		// fields here would silently swap their values on the other side.
		dest.writeInt(opacity);
		dest.writeString(bgFile);
		dest.writeInt(bgFileType);
		dest.writeInt(roundedCorners ? 1 : 0);
		dest.writeInt(dividerColor);
		dest.writeInt(titleTextColor);
		dest.writeInt(titleTextSize);
		dest.writeInt(messageTextColor);
		dest.writeInt(messageTextSize);
		dest.writeInt(buttonTextColor);
		dest.writeInt(buttonColor);
	}
}
