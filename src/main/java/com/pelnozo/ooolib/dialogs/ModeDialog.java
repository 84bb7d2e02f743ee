/*
 * Shows a titled dialog with three buttons and forwards each click, through a small listener
 * class, to the ModeListener passed to newInstance. The OOO button reports mode 0, the general
 * button reports mode 1, and cancel calls onCancel. Each click listener holds this dialog and
 * reads its listener field when clicked. Nothing here dismisses the dialog, so closing it is left
 * to the receiver. The listener is set only through newInstance, since ModeDialog has no setter.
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

public class ModeDialog extends BaseDialogFragment {

    /**
     * Interface for receiving selection events.
     */
    ModeListener listener;
    static final String TAG = ModeDialog.class.getName();

    // -- [Static initialization] ---------------------------------------------
    public static ModeDialog newInstance(ModeListener listener) {
        ModeDialog fragment = new ModeDialog();
        fragment.listener = listener;
        return fragment;
    }

    // -- [Lifecycle] ---------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with theme 0 keeps the default theme and the title area that onCreateView
        // fills.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_mode, container, false);
        getDialog().setTitle(StringResources.select_mode);

        Button btn = (Button) view.findViewById(ResourceIds.btn_ooo);
        btn.setOnClickListener(new ModeOooClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_general);
        btn.setOnClickListener(new ModeGeneralClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new ModeCancelClickListener(this));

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
