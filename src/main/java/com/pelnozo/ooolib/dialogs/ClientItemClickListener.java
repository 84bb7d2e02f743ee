/*
 * Turns a click on a ClientListDialog row into the package name of the ResolveInfo at that
 * position. It passes that name to the listener, or dismisses the dialog when there is none.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ClientItemClickListener implements AdapterView.OnItemClickListener {

    final ClientListDialog dialog;

    ClientItemClickListener( ClientListDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick( AdapterView adapterView, View view, int position, long id ) {

        // dialog.adapter is set only in onActivityCreated. Its positions match the clients list,
        // so position indexes straight into it.
        ResolveInfo ri = (ResolveInfo) dialog.adapter.getItem( position );

        String packageName = ri.activityInfo.packageName;

        // With no listener the dialog closes itself, as on cancel.
        if ( dialog.listener == null )
            dialog.dismiss();
        else
            dialog.listener.onPackageSelected( dialog, packageName );
    }

}
