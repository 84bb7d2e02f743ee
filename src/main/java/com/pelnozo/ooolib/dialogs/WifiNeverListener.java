/*
 * Reports the platform's "never sleep" wifi policy constant to WifiSleepDialog's listener. With no
 * listener the click does nothing and the dialog stays open.
 */
package com.pelnozo.ooolib.dialogs;

import android.provider.Settings;
import android.view.View;

class WifiNeverListener implements View.OnClickListener {

    final WifiSleepDialog dialog;

    WifiNeverListener( WifiSleepDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener != null )
            dialog.listener.onPolicySelected( dialog, Settings.System.WIFI_SLEEP_POLICY_NEVER );
    }
}
