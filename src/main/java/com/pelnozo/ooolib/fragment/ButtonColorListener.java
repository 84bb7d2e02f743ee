/*
 * Receives the color chosen in the button color picker, stores it in the editor's settings and
 * repaints the preview swatch on the button color row.
 */
package com.pelnozo.ooolib.fragment;

import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class ButtonColorListener implements ColorPickerDialog.OnColorChangedListener {
        final PopupEditorFragment owner;

        ButtonColorListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onColorChanged(int newColor) {

                // OR with 0xff000000 forces full alpha, so 0x00336699 becomes 0xff336699 and the
                // swatch is never see-through.
                owner.settings.buttonColor = newColor | 0xff000000;
                TextView bgChanger = (TextView) owner.buttonColorView
                        .findViewById(ResourceIds.lyt_preview);
                bgChanger.setBackgroundColor(owner.settings.buttonColor);
            

        }
    }
