package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.customviews.CheckedTextRow2;
import com.pelnozo.ooolib.provider.DayFlags;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Cursor adapter that configures the different schedules that cause the alert
 * to fire. There's one row per schedule configuration.
 */
public class ScheduleCursorAdapter extends CursorAdapter {

	final AlertEditFragment fragment;
	
	// The ids of the checked schedule rows.
	public Hashtable<Integer, Integer> checkedIds = 
			new Hashtable<Integer, Integer>();
	
	private AddScheduleClickListener addScheduleListener = 
			new AddScheduleClickListener(this);
	
	public ScheduleCursorAdapter(AlertEditFragment fragment, Context context, 
			Cursor c) {
		super(context, c, 0);
		this.fragment = fragment;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View row = ((LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))
				.inflate(LayoutIds.row_text_layout2, parent, false);
		// getView reuses only views that carry this id.
		row.setId(ResourceIds.schedule);
		return row;
	}
	
	/*
	 * Toggle the checked state of a schedule row
	 */
	public void toggleChecked(int itemId) {
		// checkedIds is used as a set keyed by the row's _ID; the stored value is always 1.
		if(!checkedIds.containsKey(itemId)) {
			checkedIds.put(itemId, 1);
		}
		else {
			checkedIds.remove(itemId);
		}
		this.notifyDataSetChanged();
	}
	
	/*
	 * Create the rows with text that describes the configured time
	 * */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
    	int startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
    	int startMin = cursor.getInt(cursor.getColumnIndex("startMin"));
    	int endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
    	int endMin = cursor.getInt(cursor.getColumnIndex("endMin"));
    	// Example: 9, 5, 17, 30 gives "09:05 - 17:30"; the digits follow the default locale.
    	String primary = String.format(Locale.getDefault(), 
    			"%02d:%02d - %02d:%02d", startHour, startMin, endHour, endMin);
    	int dayFlag = cursor.getInt(cursor.getColumnIndex("days"));
    	String secondary = DayFlags.describeDays(mContext, dayFlag);
    	
	    TextView primaryView = (TextView)view.findViewById(ResourceIds.txt_text);
	    primaryView.setText(primary);
	    TextView secondaryView = 
	    		(TextView)view.findViewById(ResourceIds.txt_text2); 
	    secondaryView.setText(secondary);
	    /*
	     * Set the position so click/long click listeners know
	     * which row is being clicked/long-clicked
	     */
	    view.setTag(cursor.getPosition());
		
	    // The count includes the add row, so no cursor row is ever passed as the last position.
	    RowViews.setTopOrMiddleBackground(this.getCount(), cursor.getPosition(), view);
	    
    	// Checked state is looked up by _ID rather than position, so it follows the record when
    	// rows move.
    	int itemId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
    	boolean checked = checkedIds.containsKey(itemId);
    	CheckedTextRow2 row = (CheckedTextRow2)view;
    	row.setChecked(checked);
	    view.refreshDrawableState();

    	view.setOnLongClickListener(new ScheduleLongClickListener(this));
    	view.setOnClickListener(new ScheduleClickListener(this));
	}

	@Override
	public int getCount() {
    	// One extra row for "add schedule": 3 schedules give 4 rows, and position 3 is the add
    	// row. With no cursor there are 0 rows.
    	return mCursor == null ? 0 : mCursor.getCount() + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
    	// If we're beyond the cursor, create the "add schedule" row
    	if(position >= mCursor.getCount()) {
	        view = RowViews.createTextRowSimple(fragment.getActivity(), 
	        		StringResources.add_schedule);
	        // A count of 1 means the cursor is empty, so the add row stands alone.
	        if(this.getCount() != 1) {
	        	view.setBackgroundResource(DrawableIds.selector_list_bottom);
	        }
	        else {
	        	view.setBackgroundResource(DrawableIds.selector_list_singleton);
	        }
	        view.setOnClickListener(addScheduleListener);
    	}
    	else {
    		// Only reuse the convertView if it is a schedule row
    		if(convertView != null) {
    			// Any other view, such as an earlier add row, is dropped so super.getView inflates
    			// a fresh schedule row that bindView can cast.
    			if(convertView.getId() == ResourceIds.schedule) {
    				
    			}
    			else {
    				convertView = null;
    			}
    		}
        	// The click listener is installed anew on every call to bindview. 
        	// So to prevent multiple listeners from installing, need to make sure 
    		// that we don't have any listeners on the convertView.
    		if(convertView != null) {
    			convertView.setOnClickListener(null);
    		}
        	view = super.getView(position, convertView, parent);
    	}
    	return view;
	}
}
