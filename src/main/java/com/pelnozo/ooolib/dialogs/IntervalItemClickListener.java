package com.pelnozo.ooolib.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.provider.SyncIntervals;

class IntervalItemClickListener  implements AdapterView.OnItemClickListener  {

    final CheckIntervalDialog dialog;

    IntervalItemClickListener( CheckIntervalDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick( AdapterView adapterView, View view, int position, long id ) {

        String interval = (String) dialog.adapter.getItem( position );

        // The value is looked up by label, not position, so removing the first entry shifts no
        // values.
        int value = SyncIntervals.getIntervalForLabel( dialog.getActivity(), interval );

        dialog.listener.onIntervalSelected( dialog, value);
    }

}
