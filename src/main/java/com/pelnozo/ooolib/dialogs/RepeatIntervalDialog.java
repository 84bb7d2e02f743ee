/*
 * Builds its view from the dialog_repeat_interval layout, sets the title, and attaches one
 * listener object per button, each constructed with this dialog. The callback comes from
 * newInstance or setListener and stays in a package-private field that those objects can reach.
 * Nothing here dismisses the dialog.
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
 * Asks for a repeat interval of one to four days, or every email; the choices go to a
 * RepeatIntervalCallback.
 */
public class RepeatIntervalDialog extends BaseDialogFragment {

    static final String TAG = RepeatIntervalDialog.class.getName();

    /**
     * Null until newInstance or setListener assigns it.
     */
    RepeatIntervalCallback listener;

    public static RepeatIntervalDialog newInstance(RepeatIntervalCallback listener) {
        RepeatIntervalDialog fragment = new RepeatIntervalDialog();

        fragment.listener = listener;

        return fragment;
    }

    public void setListener(RepeatIntervalCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with theme 0 keeps the default dialog theme and its title area, which
        // onCreateView sets.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View view = inflater.inflate(LayoutIds.dialog_repeat_interval, container, false);

        getDialog().setTitle(StringResources.dialog_repeat_interval_title);

        // Each lookup is cast and used immediately, so all six button ids must exist in
        // dialog_repeat_interval.
        Button btn;

        btn = (Button) view.findViewById(ResourceIds.btn_one_day);
        btn.setOnClickListener(new RepeatIntervalOneDayListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_two_days);
        btn.setOnClickListener(new RepeatIntervalTwoDaysListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_three_days);
        btn.setOnClickListener(new RepeatIntervalThreeDaysListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_four_days);
        btn.setOnClickListener(new RepeatIntervalFourDaysListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_every_email);
        btn.setOnClickListener(new RepeatIntervalEveryEmailListener(this));

        btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new RepeatIntervalCancelListener(this));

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
