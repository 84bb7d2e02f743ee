/*
 * Receives the color chosen for the button text, stores it opaque in the editor's settings and
 * shows it as the background of that row's preview swatch.
 */
package com.pelnozo.ooolib.fragment;

import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class ButtonTextColorListener implements ColorPickerDialog.OnColorChangedListener {
        final PopupEditorFragment owner;

        ButtonTextColorListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onColorChanged(int newColor) {

                // Alpha is forced to 0xff, and that same stored value then paints the swatch.
                owner.settings.buttonTextColor = newColor | 0xff000000;
               TextView bgChanger = (TextView) owner.buttonTextColorView
                        .findViewById(ResourceIds.lyt_preview);
                bgChanger.setBackgroundColor(owner.settings.buttonTextColor);

        }
    }
