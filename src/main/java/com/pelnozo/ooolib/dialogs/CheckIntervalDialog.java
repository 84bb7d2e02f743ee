/*
 * Shows a list of check intervals read from a string-array resource and reports the user's pick
 * through a CheckIntervalListener. The listener comes from newInstance or setListener and is kept
 * in a package-visible field. IntervalItemClickListener and IntervalCancelListener read that
 * field, so all outcomes go through this dialog. Rows hold only label strings; a label is turned
 * into a number only when it is clicked. The "type" argument must be set before onCreateView runs,
 * because it decides whether the first entry is dropped.
 */
package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelnozo.ooolib.IdRes;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class CheckIntervalDialog extends BaseDialogFragment {

    static final String TAG = CheckIntervalDialog.class.getName();

    /**
     * Null when no listener was given; the click helpers then dismiss the dialog themselves
     * instead of calling back.
     */
    CheckIntervalListener listener;

    private ArrayList intervals = new ArrayList();

    /**
     * Package-visible so IntervalItemClickListener can read the label at the clicked position.
     */
    IntervalAdapter adapter;


    public static CheckIntervalDialog newInstance( CheckIntervalListener listener ) {

        CheckIntervalDialog dialog = new CheckIntervalDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setListener( CheckIntervalListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setStyle( STYLE_NORMAL, 0 );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( LayoutIds.dialog_check_interval, container, false );

        getDialog().setTitle( StringResources.dialog_check_interval_title );

        // getInt returns 0 when the key is absent, which keeps every entry.
        int serverType = getArguments().getInt( "type" );

        ListView listView = (ListView) view.findViewById( ResourceIds.lst );
        listView.setSelector( android.R.color.transparent );
        listView.setOnItemClickListener( new IntervalItemClickListener( this ) );


        String[] intervalArray = getResources().getStringArray( IdRes.check_interval );
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and remove(0) on it would throw UnsupportedOperationException.
        intervals = new ArrayList( Arrays.asList( intervalArray) );
        // server types 3 and 2 do not offer the first interval entry
        if ( serverType == 3 || serverType == 2 )
            intervals.remove( 0 );

        adapter = new IntervalAdapter( this, this.getActivity(), intervals);
        listView.setAdapter( adapter );

        Button cancelButton = (Button) view.findViewById( ResourceIds.btn_cancel );
        cancelButton.setOnClickListener( new IntervalCancelListener( this ) );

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
