/*
 * Lets the user pick a volume level on a seek bar. The bar's range runs from 0 to the notification
 * stream's maximum. Its starting point is the "volume" argument, which must be set before
 * onCreateView runs. The OK button's listener holds the seek bar and reads its progress only when
 * clicked. That value and a cancel both go to a VolumeListener kept in a package field, which may
 * be null.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

public class VolumeDialog extends BaseDialogFragment {

    static final String TAG = VolumeDialog.class.getName();

    /**
     * Read by VolumeOkListener and VolumeCancelListener at click time; it may be null.
     */
    VolumeListener listener;

    public static VolumeDialog newInstance( VolumeListener listener ) {

        VolumeDialog dialog = new VolumeDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setListener( VolumeListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setStyle( STYLE_NORMAL, 0 );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( LayoutIds.dialog_volume, container, false );

        getDialog().setTitle( StringResources.override_volume );

        // seek bar scale for volume
        AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService( Context.AUDIO_SERVICE );
        // getInt returns 0 when "volume" is absent, so the bar then starts at zero.
        int currentVolume = getArguments().getInt( "volume" );

        SeekBar seekBar = (SeekBar) view.findViewById( ResourceIds.sek_volume );
        // The level passed back is in the stream's own steps, from 0 to this maximum, not a
        // percentage.
        seekBar.setMax( audioManager.getStreamMaxVolume( AudioManager.STREAM_NOTIFICATION ) );
        // ProgressBar clamps the value to the range 0 to max, so an argument of 9 with a maximum
        // of 7 shows 7.
        seekBar.setProgress( currentVolume );

        Button okButton = (Button) view.findViewById( ResourceIds.btn_ok );
        okButton.setOnClickListener( new VolumeOkListener( this, seekBar) );

        Button cancelButton = (Button) view.findViewById( ResourceIds.btn_cancel );
        cancelButton.setOnClickListener( new VolumeCancelListener( this) );


        return view;
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void onPause() {

        super.onPause();
    }
}
