package com.pelnozo.ooolib.base;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Common base of the library's dialogs: a SherlockDialogFragment, so each dialog can reach its
 * SherlockFragmentActivity and be shown and dismissed through the support fragment manager.
 */
public class BaseDialogFragment extends SherlockDialogFragment {
}
