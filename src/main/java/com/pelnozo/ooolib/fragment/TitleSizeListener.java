/*
 * Callback for the title font size dialog. Choosing stores the size index in the editor's settings
 * and updates the title size row's label. Choosing or cancelling dismisses the dialog and clears
 * the owner's current dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.FontSizeListener;
import com.pelnozo.ooolib.provider.FontSizeMapper;

class TitleSizeListener implements FontSizeListener {
        final PopupEditorFragment owner;

        TitleSizeListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(DialogFragment dialog) {
            dialog.dismiss();
            owner.currentDialog=null;
        }

        @Override
        public void onChoose(DialogFragment dialog, int selection) {
            owner.settings.titleTextSize = selection;
            TextView txt = (TextView) owner.titleSizeView
                    .findViewById(ResourceIds.txt_preview);
            txt.setText(FontSizeMapper.getSizeLabelId(selection));
            
            dialog.dismiss();
            // Clearing currentDialog lets a later dismissDialogs call skip this dialog, which is
            // already closed.
            owner.currentDialog=null;
        }

       
    }
