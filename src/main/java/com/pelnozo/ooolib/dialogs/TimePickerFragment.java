package com.pelnozo.ooolib.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Generic dialog for time picking. It is created with its listener and
 * initial time; negative values mean the current time.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /** cur hour */
    int hour;

    /** cur minute */
    int minute;

    /** Listener for time set */
    TimePickerListener listener;

    /** Creates initialized dialog */
    public static TimePickerFragment newInstance(int hour, int min, TimePickerListener listener) {
        TimePickerFragment f = new TimePickerFragment();
        f.hour = hour;
        f.minute = min;
        f.listener = listener;
        return f;
    }

    public void setListener(TimePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();

        // Each negative field is replaced on its own, e.g. hour -1 and minute 15 at 14:40 give
        // 14:15. The result is stored back, so a rebuilt dialog keeps it.
        if (hour < 0)
            hour = c.get(Calendar.HOUR_OF_DAY);
        if (minute < 0)
            minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * The listener must be set; it is called with no null check.
     */
    public void onTimeSet(TimePicker view, int hour, int min) {
        listener.onTimeSet(this, hour, min);
    }
}
