/*
 * Handles a pick in the message text color dialog: it saves the color with full alpha in the
 * editor's settings and repaints the swatch on the message color row.
 */
package com.pelnozo.ooolib.fragment;

import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class MessageColorListener implements ColorPickerDialog.OnColorChangedListener {
        final PopupEditorFragment owner;

        MessageColorListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onColorChanged(int newColor) {
           
                // OR with 0xff000000 sets the alpha byte, so 0x80112233 becomes 0xff112233.
                owner.settings.messageTextColor = newColor | 0xff000000;
                TextView bgChanger = (TextView) owner.messageColorView
                        .findViewById(ResourceIds.lyt_preview);
                bgChanger.setBackgroundColor(newColor | 0xff000000);
            

        }
    }
