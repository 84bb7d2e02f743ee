/*
 * Callbacks a PagerDialogFragment uses to report attachment, action clicks and its first
 * dismissal.
 */
package com.obtetra.rating;

import android.view.View;

public interface PagerDialogListener {

    void onDismissed();
    void onFragmentAttached(PagerDialogFragment fragment);
    void onOkayClicked(PagerDialogFragment fragment, View view);

}
