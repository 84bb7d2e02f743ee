package com.pelnozo.ooolib.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The date fields live only in memory, so a recreated fragment falls back to today's date.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    int day;
    int month;
    int year;

    DateSetListener listener;

    public static DatePickerFragment newInstance( int day, int month, int year, DateSetListener listener ) {

        DatePickerFragment frag = new DatePickerFragment();

        frag.day = day;
        frag.month = month;
        frag.year = year;

        frag.listener = listener;

        return frag;
    }

    public void setListener( DateSetListener listener ) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        final Calendar calendar = Calendar.getInstance();

        // Each part that is unset is replaced by today's value on its own, so the parts can mix:
        // day and year when zero or negative, the zero-based month (0 is January) when negative or
        // when the year is unset.
        if ( day <= 0 )
            day = calendar.get( Calendar.DAY_OF_MONTH );
        if ( month < 0 || year <= 0 )
            month = calendar.get( Calendar.MONTH );
        if ( year <= 0 )
            year = calendar.get( Calendar.YEAR );

        // Month is zero-based here, matching Calendar.MONTH.
        return new DatePickerDialog( getActivity(), this, year, month, day );
    }

    @Override
    public void onDateSet( DatePicker view, int year, int month, int day ) {

        // The picker's values pass straight through, with month still zero-based.
        listener.onDateSet( this, year, month, day );
    }
}
