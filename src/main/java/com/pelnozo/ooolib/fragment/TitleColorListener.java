/*
 * Stores the title text color picked in the color dialog, with alpha forced opaque, and shows it
 * on the preview swatch of the title color row.
 */
package com.pelnozo.ooolib.fragment;

import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class TitleColorListener implements ColorPickerDialog.OnColorChangedListener {
        final PopupEditorFragment owner;

        TitleColorListener(PopupEditorFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onColorChanged(int newColor) {
            // 0xff000000 fills the alpha byte, so a picked 0x00aabbcc is kept as 0xffaabbcc.
            owner.settings.titleTextColor = newColor | 0xff000000;
                TextView bgChanger = (TextView) owner.titleColorView
                        .findViewById(ResourceIds.lyt_preview);
                bgChanger.setBackgroundColor(newColor | 0xff000000);

        }
    }
