/*
 * Receives the slider value from the transparency dialog, stores it as opacity in the editor's
 * settings, shows it as a percentage on the transparency row and closes the dialog. Cancelling
 * does nothing here.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.SliderCallback;

class TransparencyListener implements SliderCallback {
        final PopupEditorFragment owner;

        TransparencyListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(DialogFragment dialog) {

        }

        @Override
        public void onProgressChosen(DialogFragment dialog, int progress) {

            // the slider gives transparency, the model keeps opacity
            owner.settings.opacity = 255 - progress;
            // Integer division truncates: progress 191 gives 19100 / 255 = 74 percent, and
            // progress 255 gives 100.
            int percent = (progress * 100) / 255;
            TextView txt = (TextView) owner.transparencyView
                    .findViewById(ResourceIds.txt_preview);
            txt.setText(Integer.toString(percent) + "%");
            dialog.dismiss();
          
        }
    }
