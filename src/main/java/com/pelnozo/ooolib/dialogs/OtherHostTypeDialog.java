/*
 * Builds the host-type dialog view from dialog_other and wires its three buttons to listener
 * objects that keep a reference to this fragment. Those objects read the listener field only when
 * clicked. The listener may therefore come from newInstance or be set afterwards with setListener,
 * including after the framework re-creates the fragment through the empty constructor. The cancel
 * path dismisses on its own only when no listener is set.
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

/**
 * Asks for a mail host type: IMAP reports 1, POP3 reports 2, and cancel goes to onCancel.
 */
public class OtherHostTypeDialog extends BaseDialogFragment {

    static final String TAG = OtherHostTypeDialog.class.getName();

    /**
     * Fragments are re-created through this public no-argument constructor, which leaves listener
     * null until setListener is called.
     */
    public OtherHostTypeDialog() {
    }

    /**
     * Package-private so the button classes in this package can reach it; it lives only in memory,
     * so a re-created fragment starts with null here.
     */
    HostTypeListener listener;

    public static OtherHostTypeDialog newInstance(HostTypeListener listener) {
        OtherHostTypeDialog fragment = new OtherHostTypeDialog();

        fragment.listener = listener;

        return fragment;
    }

    public void setListener(HostTypeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and STYLE_NORMAL keeps the title that
        // onCreateView sets.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog_other layout must contain btn_imap, btn_pop3 and btn_cancel, or the
        // setOnClickListener calls below throw.
        View view = inflater.inflate(LayoutIds.dialog_other, container, false);

        getDialog().setTitle(StringResources.choose_host_type);

        Button btn;
        btn = (Button) view.findViewById(ResourceIds.btn_imap);
        btn.setOnClickListener(new HostImapClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_pop3);
        btn.setOnClickListener(new HostPop3ClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new OtherHostTypeCancelClickListener(this));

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
