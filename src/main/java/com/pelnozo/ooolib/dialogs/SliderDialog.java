/*
 * Shows a dialog with a seek bar whose maximum and starting value come from the fragment
 * arguments. It has OK and cancel buttons. The OK listener keeps the seek bar and reads its value
 * at click time. Both listeners reach the callback through this fragment's package-visible field,
 * which is set by newInstance or setListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

public class SliderDialog extends BaseDialogFragment {

    public static SliderDialog newInstance(SliderCallback callback) {
        SliderDialog dialog = new SliderDialog();
        dialog.listener = callback;
        return dialog;
    }

    public void setListener(SliderCallback listener) {
        this.listener = listener;
    }


    SliderCallback listener;

    /**
     * Log tag shared with this dialog's button listeners.
     */
    static final String TAG = SliderDialog.class.getName();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the value of STYLE_NORMAL.
        setStyle(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_slider, container, false);

        getDialog().setTitle(StringResources.background_transparency);

        int totalProgress;
        // Arguments must be set, or getArguments() returns null and this throws. A missing key
        // reads as 0, so a missing "totalProgress" gives a maximum of 0 and pins the bar at 0.
        int progress = getArguments().getInt("Slider");
        totalProgress = getArguments().getInt("totalProgress");
        SeekBar seekBar = (SeekBar) view.findViewById(ResourceIds.sek);
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // maximum. For example, with progress 200 and total 255, setting progress first against
        // the default maximum of 100 would store 100.
        seekBar.setMax(totalProgress);
        seekBar.setProgress(progress);

        ((Button)view.findViewById(ResourceIds.btn_ok)).setOnClickListener(
            new SliderOkClickListener(this, seekBar));
        ((Button)view.findViewById(ResourceIds.btn_cancel)).setOnClickListener(
                new SliderCancelClickListener(this));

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
