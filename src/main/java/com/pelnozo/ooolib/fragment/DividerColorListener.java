/*
 * Writes the divider color picked in the color dialog into the editor's settings with full alpha,
 * and repaints the preview swatch on the divider row.
 */
package com.pelnozo.ooolib.fragment;

import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class DividerColorListener implements ColorPickerDialog.OnColorChangedListener {
        final PopupEditorFragment owner;

        DividerColorListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onColorChanged(int newColor) {
           
                owner.settings.dividerColor = newColor | 0xff000000;
                 TextView bgChanger = (TextView) owner.dividerColorView
                        .findViewById(ResourceIds.lyt_preview);
                // The swatch gets the same opaque value that settings holds, so it matches what
                // gets saved.
                bgChanger.setBackgroundColor(newColor | 0xff000000);
            

        }
    }
