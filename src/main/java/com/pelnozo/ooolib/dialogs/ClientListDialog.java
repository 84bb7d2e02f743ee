/*
 * Lets the user pick a mail or SMS app; the "type" argument chooses which. The lifecycle order
 * matters. onCreate reads the type. onCreateView builds listView and hooks up the click and cancel
 * helpers. onActivityCreated then loads the app list and gives that listView its adapter. The pick
 * or a cancel goes to a ClientListener held in a package field, which ClientItemClickListener and
 * ClientCancelListener read.
 */
package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

import java.util.List;

public class ClientListDialog extends BaseDialogFragment {

    static final String TAG = ClientListDialog.class.getName();

    /**
     * Result of the MailUtils query; it is also the backing list of the adapter.
     */
    private List clients;

    ClientListener listener;

    ClientAdapter adapter;

    private ListView listView;

    /**
     * 0 selects mail apps and any other value selects SMS apps. It stays 0 when no arguments were
     * set.
     */
    private int type;


    public static ClientListDialog newInstance( ClientListener listener ) {

        ClientListDialog dialog = new ClientListDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setListener( ClientListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );

        if ( type == 0 )
            clients = MailUtils.listMailApps( getActivity().getApplicationContext(), true );
        else
            clients = MailUtils.listSmsApps( getActivity().getApplicationContext(), true );

        adapter = new ClientAdapter( this, this.getActivity(), clients);

        // listView was assigned in onCreateView, which the framework runs before
        // onActivityCreated.
        listView.setAdapter( adapter );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setStyle( STYLE_NORMAL, 0 );

        Bundle args = getArguments();
        // getArguments is null when the dialog came from newInstance without setArguments, so the
        // type then keeps its default of 0.
        if ( args != null )
            type = args.getInt( "type", 0 );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( LayoutIds.dialog_list, container, false );

        getDialog().setTitle( StringResources.dialog_client_title );

        listView = (ListView) view.findViewById( ResourceIds.lst );
        listView.setSelector( android.R.color.transparent );
        listView.setOnItemClickListener( new ClientItemClickListener( this ) );

        Button cancelButton = (Button) view.findViewById( ResourceIds.btn_cancel );
        cancelButton.setOnClickListener( new ClientCancelListener( this ) );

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
