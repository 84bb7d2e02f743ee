package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

/**
 * Offers three wifi sleep policies as buttons, plus a cancel button. Each button has its own
 * listener class, and each reads this dialog's package-level listener field when clicked. The
 * three policy buttons pass the matching Settings.System wifi sleep constant and do nothing when
 * no listener is set. Only cancel falls back to dismissing the dialog by itself.
 */
public class WifiSleepDialog extends BaseDialogFragment {

    static final String TAG = WifiSleepDialog.class.getName();

    /**
     * Set by newInstance or setListener; it may be null, and it is read at click time.
     */
    WifiSleepListener listener;

    public static WifiSleepDialog newInstance( WifiSleepListener listener ) {

        WifiSleepDialog dialog = new WifiSleepDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setListener( WifiSleepListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        // Passing 0 as the theme keeps the default theme for STYLE_NORMAL.
        setStyle( STYLE_NORMAL, 0 );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( LayoutIds.dialog_wifi_sleep, container, false );

        getDialog().setTitle( StringResources.wifi_sleep_policy );

        Button defaultButton = (Button) view.findViewById( ResourceIds.btn_default );
        defaultButton.setOnClickListener( new WifiDefaultListener( this ) );

        Button neverPluggedButton = (Button) view.findViewById( ResourceIds.btn_never_plugged );
        neverPluggedButton.setOnClickListener( new WifiNeverPluggedListener( this) );

        Button neverButton = (Button) view.findViewById( ResourceIds.btn_never );
        neverButton.setOnClickListener( new WifiNeverListener( this ) );

        Button cancelButton = (Button) view.findViewById( ResourceIds.btn_cancel );
        cancelButton.setOnClickListener( new WifiCancelListener( this ) );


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
