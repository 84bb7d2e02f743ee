/*
 * Receives the folder dialog's outcome: a cancel, or the tapped folder's id and name.
 */
package com.pelnozo.ooolib.dialogs;

public interface FolderChoiceListener {
	void onCancel(android.support.v4.app.DialogFragment dialog);
	void onChoose(android.support.v4.app.DialogFragment dialog, int folderId, String folderName);
}
