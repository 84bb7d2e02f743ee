package com.pelnozo.ooolib.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.provider.SyncIntervals;

/**
 * Turns a click on a CheckIntervalDialog row into an interval number. It looks up the row's label
 * through SyncIntervals and sends the result to the dialog's listener.
 */
class IntervalItemClickListener  implements AdapterView.OnItemClickListener  {

    final CheckIntervalDialog dialog;

    IntervalItemClickListener( CheckIntervalDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick( AdapterView adapterView, View view, int position, long id ) {

        // The label is read back from the adapter, so positions match the list after a first entry
        // is dropped for server types 2 and 3.
        String label = (String) dialog.adapter.getItem( position );

        // The number comes from the label text, not from the row position, so removing an entry
        // does not shift the values.
        int value = SyncIntervals.getIntervalForLabel( dialog.getActivity(), label );

        // With no listener the dialog closes itself, as the cancel button does.
        if ( dialog.listener == null )
            dialog.dismiss();
        else
            dialog.listener.onIntervalSelected( dialog, value);
    }

}
