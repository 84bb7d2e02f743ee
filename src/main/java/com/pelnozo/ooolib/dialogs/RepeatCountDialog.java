/*
 * Offers repeat counts as buttons and reports the choice to a RepeatCountListener. The one to four
 * buttons send counts 1 to 4, the until-app-opens button sends -1, and cancel calls onCancel. Each
 * button gets its own listener object holding this dialog, and that object reads the listener
 * field when clicked, so a setListener call after the view is built still takes effect. Nothing
 * here dismisses the dialog.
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

public class RepeatCountDialog extends BaseDialogFragment {

    static final String TAG = RepeatCountDialog.class.getName();

    RepeatCountListener listener;

    public static RepeatCountDialog newInstance(RepeatCountListener listener) {
        RepeatCountDialog fragment = new RepeatCountDialog();

        fragment.listener = listener;

        return fragment;
    }

    public void setListener(RepeatCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the title area that onCreateView fills.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_repeat_count, container, false);

        getDialog().setTitle(StringResources.dialog_repeat_count_title);

        // Each lookup is cast and used at once, so every button id must exist in
        // dialog_repeat_count.
        Button btn;
        btn = (Button) view.findViewById(ResourceIds.btn_one);
        btn.setOnClickListener(new RepeatOneClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_two);
        btn.setOnClickListener(new RepeatTwoClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_three);
        btn.setOnClickListener(new RepeatThreeClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_four);
        btn.setOnClickListener(new RepeatFourClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_until_app_opens);
        btn.setOnClickListener(new RepeatUntilAppOpensClickListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new RepeatCountCancelClickListener(this));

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
