/*
 * Dialog button handler that closes the dialog and clears the owner's alertDialog reference, so
 * the owner no longer points at a closed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
        final AccountEditFragment owner;

        DismissClickListener(AccountEditFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
            owner.alertDialog = null;
        }
    }
