/*
 * Dialog fragment for editing a start time, an end time and a set of weekdays. onCreate reads the
 * initial values from the argument bundle under the KEY_ constants. onCreateView then builds three
 * tab rows in a list, two numeric wheels shared by both time tabs, seven day rows and two buttons.
 * The package-level listener classes keep a reference to this dialog and read and write its fields
 * directly: tab handlers swap panels and reload the wheels, WheelChangeListener stores wheel
 * positions into the selected tab's fields, DayCheckListener edits the days bitmask, and
 * SaveClickListener hands all five values to the TimeRangeListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.DrawableRes;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;
import com.pelnozo.ooolib.provider.DayFlags;

import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Dialog for selecting time range and days of week.
 */
public class TimeRangeDialog extends BaseDialogFragment {

    /**
     * Used as the log tag by SaveClickListener when no listener is set.
     */
    static final String LOG_TAG = TimeRangeDialog.class.getName();

    /** Key for start hour field */
    public static String KEY_START_HOUR = "start_hour";

    /** Key for start minute field */
    public static String KEY_START_MIN = "start_min";

    /** Key for end hour field */
    public static String KEY_END_HOUR = "end_hour";

    /** Key for end minute field */
    public static String KEY_END_MIN = "end_min";

    /** Key for days bitmask */
    public static String KEY_DAYS = "days";

    /** 0 = start time tab, 1 = end time tab, 2 = days tab */
    int selectedTab = 0;
    /**
     * timeLayout is shown for the two time tabs and daysLayout for the days tab; the tab click
     * handlers toggle between them.
     */
    View timeLayout, daysLayout;
    /**
     * Tab header rows: highlightTab and dimTab restyle them, and the two time rows carry an HH:MM
     * preview written by setPreviewTime.
     */
    View startTimeView, endTimeView, daysView;
    /**
     * One pair of wheels serves both time tabs; selectedTab decides whether a scroll updates the
     * start or the end fields.
     */
    WheelView hourWheel, minuteWheel;
    private NumericWheelAdapter hourAdapter, minuteAdapter;

    /** current state: start time, end time, days bitmask */
    int startHour, startMinute, endHour, endMinute, days;

    /**
     * One instance serves all seven day rows and tells them apart by view id.
     */
    DayCheckListener dayClickListener = new DayCheckListener(this);

    /**
     * Registered on both wheels; the listener identifies the scrolled wheel by reference.
     */
    private OnWheelScrollListener wheelListener = new WheelChangeListener(this);

    /** Listener for time range changes */
    TimeRangeListener listener;

    /**
     * Joins the three tab row views into the single ListView in the order they are added.
     */
    private MergeAdapter listAdapter;

    /** Creates the dialog with its listener */
    public static TimeRangeDialog newInstance(TimeRangeListener listener) {
        // Only the listener is set here; the caller must also supply arguments holding the KEY_
        // values before the fragment is created, because onCreate reads them.
        TimeRangeDialog f = new TimeRangeDialog();
        f.listener = listener;
        return f;
    }

    /** Sets listener if not passed to the factory method
     * 
     * @param listener
     */
    public void setListener(TimeRangeListener listener) {
        // Replaces any listener given to newInstance; with none set, pressing save only logs and
        // dismisses.
        this.listener = listener;
    }

    /**
     * Loads the initial state from the arguments before any view is built, so onCreateView can
     * render it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 leaves the framework's default theme for the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
        listAdapter = new MergeAdapter();
        // Arguments must be present; any key that is absent reads as 0 through Bundle.getInt, so a
        // missing KEY_DAYS starts with no days checked and missing times start at 00:00.
        Bundle args = getArguments();
        startHour = args.getInt(KEY_START_HOUR);
        startMinute = args.getInt(KEY_START_MIN);
        endHour = args.getInt(KEY_END_HOUR);
        endMinute = args.getInt(KEY_END_MIN);
        days = args.getInt(KEY_DAYS);
    }

    /**
     * Builds the tab list, wheels, day rows and buttons, and wires each to its listener class; the
     * start tab opens as the selected tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_time, container, false);
        timeLayout = view.findViewById(ResourceIds.lyt_time);
        daysLayout = view.findViewById(ResourceIds.lyt_days);
        // The title feature has to be requested before the dialog's content is set, which happens
        // only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Rows start with empty previews; setPreviewTime fills in both time rows after they are
        // added to the adapter.
        startTimeView = RowViews.createTextPreviewRowSimple(getActivity(),
                                                            StringResources.start_time,"");
        endTimeView = RowViews.createTextPreviewRowSimple(getActivity(),
                                                            StringResources.end_time,"");
        // The days row text is a summary built from the initial bitmask.
        daysView = RowViews.createDaysRow(getActivity(), 
                                            StringResources.days, 
                                            DayFlags.describeDays(getActivity(), days));

        // start time tab header
        highlightTab(startTimeView, DrawableIds.shape_list_pressed_top);
        // The order of addView calls sets the list order: start time, end time, days.
        listAdapter.addView(startTimeView);
        setPreviewTime(startTimeView, startHour, startMinute);
        // The start row is highlighted while the others are dimmed, matching selectedTab's initial
        // value of 0.
        startTimeView.setOnClickListener(new StartTabClickListener(this));

        // end time tab header
        dimTab(endTimeView, DrawableIds.shape_list_normal_middle);
        listAdapter.addView(endTimeView);
        setPreviewTime(endTimeView, endHour, endMinute);
        endTimeView.setOnClickListener(new EndTabClickListener(this));

        // days row
        dimTab(daysView, DrawableIds.shape_list_normal_bottom);
        listAdapter.addView(daysView);
        daysView.setOnClickListener(new DaysTabClickListener(this));

        ((ListView) view.findViewById(android.R.id.list)).setAdapter(listAdapter);

        // time wheels
        hourWheel = (WheelView) view.findViewById(ResourceIds.hour);
        // Hours run 0 to 23 and minutes 0 to 59, zero-padded, so wheel position equals the value,
        // e.g. item 7 is hour 07.
        hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
        hourWheel.setViewAdapter(hourAdapter);
        // Cyclic, so scrolling past 23 wraps around to 00.
        hourWheel.setCyclic(true);
        // Stored values change only when a scroll finishes, through WheelChangeListener.
        hourWheel.addScrollingListener(wheelListener);

        minuteWheel = (WheelView) view.findViewById(ResourceIds.mins);
        // Same setup as the hour wheel for 60 minute positions.
        minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(wheelListener);

        // day checkboxes
        View monView = view.findViewById(ResourceIds.mon);
        // Monday and Sunday get top and bottom backgrounds, while the five days between them use
        // the middle one.
        monView.setBackgroundResource(DrawableIds.selector_list_top);
        TextView monText = (TextView) monView.findViewById(ResourceIds.txt);
        monText.setText(StringResources.mon);
        monView.setOnClickListener(dayClickListener);
        CompoundButton monCheck = (CompoundButton) monView.findViewById(ResourceIds.chk);
        // The box is checked only when Monday's bit is set, e.g. a bitmask holding just MONDAY
        // checks this box alone; each later day repeats this test with its own flag.
        monCheck.setChecked((days & DayFlags.MONDAY) == DayFlags.MONDAY);

        View tueView = view.findViewById(ResourceIds.tue);
        tueView.setBackgroundResource(DrawableIds.selector_list_middle);
        ((TextView) tueView.findViewById(ResourceIds.txt)).setText(StringResources.tue);
        tueView.setOnClickListener(dayClickListener);
        ((CompoundButton) tueView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.TUESDAY) == DayFlags.TUESDAY);

        View wedView = view.findViewById(ResourceIds.wed);
        wedView.setBackgroundResource(DrawableIds.selector_list_middle);
        ((TextView) wedView.findViewById(ResourceIds.txt)).setText(StringResources.wed);
        wedView.setOnClickListener(dayClickListener);
        ((CompoundButton) wedView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.WEDNESDAY) == DayFlags.WEDNESDAY);

        View thuView = view.findViewById(ResourceIds.thu);
        thuView.setBackgroundResource(DrawableIds.selector_list_middle);
        ((TextView) thuView.findViewById(ResourceIds.txt)).setText(StringResources.thu);
        thuView.setOnClickListener(dayClickListener);
        ((CompoundButton) thuView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.THURSDAY) == DayFlags.THURSDAY);

        View friView = view.findViewById(ResourceIds.fri);
        friView.setBackgroundResource(DrawableIds.selector_list_middle);
        ((TextView) friView.findViewById(ResourceIds.txt)).setText(StringResources.fri);
        friView.setOnClickListener(dayClickListener);
        ((CompoundButton) friView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.FRIDAY) == DayFlags.FRIDAY);

        View satView = view.findViewById(ResourceIds.sat);
        satView.setBackgroundResource(DrawableIds.selector_list_middle);
        ((TextView) satView.findViewById(ResourceIds.txt)).setText(StringResources.sat);
        satView.setOnClickListener(dayClickListener);
        ((CompoundButton) satView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.SATURDAY) == DayFlags.SATURDAY);

        View sunView = view.findViewById(ResourceIds.sun);
        sunView.setBackgroundResource(DrawableIds.selector_list_bottom);
        ((TextView) sunView.findViewById(ResourceIds.txt)).setText(StringResources.sun);
        sunView.setOnClickListener(dayClickListener);
        ((CompoundButton) sunView.findViewById(ResourceIds.chk))
            .setChecked((days & DayFlags.SUNDAY) == DayFlags.SUNDAY);

        // Cancel is handled by TimeRangeCancelClickListener, and save hands the values over
        // through SaveClickListener.
        Button btnCancel = (Button) view.findViewById(ResourceIds.btn_cancel);
        btnCancel.setOnClickListener(new TimeRangeCancelClickListener(this));

        Button btnSave = (Button) view.findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(new SaveClickListener(this));

        // mark start time
        hourWheel.setCurrentItem(startHour);
        // The wheels open on the start time to match the start tab selected above.
        minuteWheel.setCurrentItem(startMinute);
        return view;
    }

    /**
     * Writes the time as zero-padded HH:MM into the row's preview, e.g. 7 and 5 give 07:05.
     */
    @SuppressLint("DefaultLocale")
    final void setPreviewTime(View tab, int hours, int mins) {
        String txt = String.format(Locale.getDefault(), "%02d:%02d", hours, mins);
        ((TextView)tab.findViewById(ResourceIds.txt_preview)).setText(txt);
    }

    /**
     * Selected look: the given background with white title and preview text.
     */
    final void highlightTab(View tab, int backgroundRes) {
        tab.setBackgroundResource(backgroundRes);
        ((TextView)tab.findViewById(ResourceIds.txt_text)).setTextColor(
                getActivity().getResources().getColor(DrawableRes.white));
        ((TextView)tab.findViewById(ResourceIds.txt_preview)).setTextColor(
                getActivity().getResources().getColor(DrawableRes.white));
    }

    /**
     * Unselected look: as highlightTab, but with black text.
     */
    final void dimTab(View tab, int backgroundRes) {
        tab.setBackgroundResource(backgroundRes);
        ((TextView)tab.findViewById(ResourceIds.txt_text)).setTextColor(
                getActivity().getResources().getColor( DrawableRes.black));
        ((TextView)tab.findViewById(ResourceIds.txt_preview)).setTextColor(
                getActivity().getResources().getColor( DrawableRes.black));
    }

    /**
     * Only defers to the superclass; no state is saved on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
