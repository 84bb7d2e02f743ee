package com.pelnozo.ooolib.dialogs;

/**
 * Used by FolderDialog. onChoose receives the tapped row's _id and name.
 */
public interface FolderChoiceListener {
	void onCancel(android.support.v4.a.f dialog);
	void onChoose(android.support.v4.a.f dialog, int folderId, String folderName);
}
