/*
 * Shows a dialog with three buttons: enter the sender manually, pick one from the address book, or
 * cancel. Each button gets its own listener object, which reads this fragment's package-visible
 * callback field. Manual is forwarded as method 1, address book as method 2, and cancel as
 * onCancel. The callback is only held in a field, so a fragment recreated by the framework starts
 * with none until setListener is called again.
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

public class SenderDialog extends BaseDialogFragment {

    public static SenderDialog newInstance(SenderCallback callback) {
        SenderDialog dialog = new SenderDialog();
        dialog.listener = callback;
        return dialog;
    }

    public void setListener(SenderCallback listener) {
        this.listener = listener;
    }


    /**
     * Read directly by the three button listeners. While it is null, the choice buttons only
     * dismiss the dialog.
     */
    SenderCallback listener;

    static final String TAG = SenderDialog.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_sender, container, false);

        // Relies on the fragment being shown as a dialog, because getDialog() returns null
        // otherwise.
        getDialog().setTitle(StringResources.dialog_sender_title);

        ((Button)view.findViewById(ResourceIds.btn_manually)).setOnClickListener(
            new SenderManualClickListener(this));
        ((Button)view.findViewById(ResourceIds.btn_from_addressbook)).setOnClickListener(
            new SenderContactsClickListener(this));
        ((Button)view.findViewById(ResourceIds.btn_cancel)).setOnClickListener(
            new SenderCancelClickListener(this));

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
