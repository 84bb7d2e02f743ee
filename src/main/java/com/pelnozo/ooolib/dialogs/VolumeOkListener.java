package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

/**
 * Sends the seek bar's level to VolumeDialog's listener when OK is clicked. The progress is read
 * at click time, so it reflects the user's latest drag. With no listener it only logs an error and
 * leaves the dialog open.
 */
class VolumeOkListener implements View.OnClickListener {

    final VolumeDialog dialog;
    private final SeekBar seekBar;

    VolumeOkListener( VolumeDialog dialog, SeekBar seekBar) {
        this.dialog = dialog;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener == null )
            Log.e( VolumeDialog.TAG, "no listener" );
        else
            dialog.listener.onVolumeSet( dialog, seekBar.getProgress() );

    }
}
