/*
 * Builds the SMS trigger dialog from dialog_sms_trigger and attaches one listener object per
 * button, each holding this fragment. Those objects read the listener field when clicked, so the
 * TriggerCallback can be given to newInstance or set later with setListener. The sender and
 * message-text buttons report fixed codes to onTriggerChosen, and cancel goes to onCancel.
 * Dismissing after a choice is left to the callback.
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
 * Offers two trigger choices, sender or message text, and reports each one as a code through
 * listener.
 */
public class SmsTriggerDialog extends BaseDialogFragment {

    public static SmsTriggerDialog newInstance(TriggerCallback callback) {
        SmsTriggerDialog dialog = new SmsTriggerDialog();
        dialog.listener = callback;
        return dialog;
   }

    public void setListener(TriggerCallback listener) {
        this.listener = listener;
    }


    /**
     * This field is not kept in the arguments, so a dialog rebuilt by the framework has it null.
     * Each click listener checks for that and closes the dialog instead.
     */
    TriggerCallback listener;

    private View view;

    static final String TAG = SmsTriggerDialog.class.getName();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme, and STYLE_NORMAL keeps the dialog title that
        // onCreateView sets.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutIds.dialog_sms_trigger, container, false);

        // getDialog() returns null when the fragment is added as an ordinary fragment, so this
        // class must be shown as a dialog.
        getDialog().setTitle(StringResources.dialog_trigger_title);

        ((Button)view.findViewById(ResourceIds.btn_sender)).setOnClickListener(
            new SmsTriggerSenderClickListener(this));
        ((Button)view.findViewById(ResourceIds.btn_message_text)).setOnClickListener(
            new SmsTriggerMessageTextClickListener(this));
        ((Button)view.findViewById(ResourceIds.btn_cancel)).setOnClickListener(
            new SmsTriggerCancelClickListener(this));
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
