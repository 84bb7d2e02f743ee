/*
 * Asks whether to copy or move, with three buttons: copy, move and cancel. Each button gets its
 * own small listener class. Each of these reads this dialog's package-level listener field at
 * click time, so a listener set later through setListener still takes effect. The copy and move
 * buttons do nothing without a listener. Cancel falls back to dismissing the dialog.
 */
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

public class CopyMoveDialog extends BaseDialogFragment {

    static final String TAG = CopyMoveDialog.class.getName();

    /**
     * Read by CopyClickListener, MoveClickListener and CopyMoveCancelListener; it may be null.
     */
    CopyMoveListener listener;

    public static CopyMoveDialog newInstance( CopyMoveListener listener ) {

        CopyMoveDialog dialog = new CopyMoveDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setListener( CopyMoveListener listener ) {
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

        View view = inflater.inflate( LayoutIds.dialog_copy_move, container, false );

        // Title is set on the dialog window; getDialog is non-null here because this fragment is
        // shown as a dialog.
        getDialog().setTitle( StringResources.dialog_copy_move_title );

        Button copyButton = (Button) view.findViewById( ResourceIds.btn_copy );
        copyButton.setOnClickListener( new CopyClickListener( this ) );

        Button moveButton = (Button) view.findViewById( ResourceIds.btn_move );
        moveButton.setOnClickListener( new MoveClickListener( this) );

        Button cancelButton = (Button) view.findViewById( ResourceIds.btn_cancel );
        cancelButton.setOnClickListener( new CopyMoveCancelListener( this) );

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
