/*
 * Lists an alert's triggers from a cursor and adds one trailing "add trigger" row, so getCount is
 * the cursor's row count plus one. getView builds the add row itself and hands every other
 * position to CursorAdapter, which calls newView and bindView. checkedIds, keyed by each row's _ID
 * and flipped by toggleChecked, decides which rows bindView draws as checked. The add row's shared
 * listener opens the fragment's new-trigger dialog.
 */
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
import com.pelnozo.ooolib.customviews.CheckedSecondaryTextRow;
import com.pelnozo.ooolib.provider.NotificationTextFormatter;

import java.util.Hashtable;

/**
 * Cursor adapter that configures the different triggers that cause the alert
 * to fire.
 */
public class TriggerCursorAdapter extends CursorAdapter {

	final AlertEditFragment fragment;
	
	// The ids of the checked trigger rows.
	public Hashtable<Integer, Integer> checkedIds = 
			new Hashtable<Integer, Integer>();
	
	/**
	 * A single instance is shared by every add row that getView builds.
	 */
	AddTriggerClickListener addTriggerListener = 
			new AddTriggerClickListener(this);
	
	public TriggerCursorAdapter(AlertEditFragment fragment, Context context, 
			Cursor c) {
		// Flags 0 registers no content observer and turns off auto-requery, so the list changes
		// only when a new cursor is supplied.
		super(context, c, 0);
		this.fragment = fragment;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View row = ((LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))
				.inflate(LayoutIds.row_text_secondary_layout, parent, false);
		// This id marks the view as a trigger row, as opposed to the rows getView builds for the
		// add entry.
		row.setId(ResourceIds.trigger);
		return row;
	}
	
	/*
	 * Toggle the checked state of a trigger row
	 */
	public void toggleChecked(int itemId) {
		// Only the presence of a key matters; the stored 1 is never read. Toggling id 7 twice
		// leaves it absent, so the row is unchecked. notifyDataSetChanged then rebinds rows so the
		// new state shows.
		if(!checkedIds.containsKey(itemId)) {
			checkedIds.put(itemId, 1);
		}
		else {
			checkedIds.remove(itemId);
		}
		this.notifyDataSetChanged();
	}
	
	/*
	 * Create the rows with text that describes the trigger
	 * */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
    	
    	int triggerType = 
    			cursor.getInt(cursor.getColumnIndex("triggerType"));
		String triggerValue = cursor.getString(cursor.getColumnIndex(
				"triggerValue"));

		// The displayed text is built from both the type and the stored value. The fragment's
		// activity is used as the context here, not the bind context.
		String primary = NotificationTextFormatter.formatNotificationText(
				this.fragment.getActivity(), 
				triggerType,  triggerValue);
		
	    TextView primaryView = (TextView)view.findViewById(ResourceIds.txt_text);
	    primaryView.setText(primary);
	    /*
	     * Set the position so click/long click listeners know
	     * which row is being clicked/long-clicked
	     */
	    view.setTag(cursor.getPosition());
		
	    // getCount() includes the add row, so with 2 triggers this receives 3 and positions 0 and
	    // 1. The bottom background is left for the add row.
	    RowViews.setTopOrMiddleBackground(this.getCount(), cursor.getPosition(), view);
	    
    	// The check state is keyed by the database _ID rather than the position, so it stays with
    	// the right trigger when rows move.
    	int itemId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
    	boolean checked = checkedIds.containsKey(itemId);
    	CheckedSecondaryTextRow row = (CheckedSecondaryTextRow)view;
    	row.setChecked(checked);
	    view.refreshDrawableState();

    	// Fresh listeners are created on every bind and replace the previous ones on a recycled
    	// view.
    	view.setOnLongClickListener(new TriggerRowLongClickListener(this));
    	view.setOnClickListener(new TriggerClickListener(this));
	}

	@Override
	public int getCount() {
    	// A null cursor gives 0, so not even the add row is shown. An empty cursor gives 1,
    	// showing only the add row.
    	return mCursor == null ? 0 : mCursor.getCount() + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
    	// If we're beyond the cursor, create the "add trigger" row
    	if(position >= mCursor.getCount()) {
	        view = RowViews.createTextRowSimple(fragment.getActivity(), 
	        		StringResources.add_trigger);
	        // A count of 1 means there are no triggers, so the add row stands alone and uses the
	        // singleton background.
	        if(this.getCount() != 1) {
	        	view.setBackgroundResource(DrawableIds.selector_list_bottom);
	        }
	        else {
	        	view.setBackgroundResource(DrawableIds.selector_list_singleton);
	        }
	        view.setOnClickListener(addTriggerListener);
    	}
    	else {
    		// Don't reuse a primary text row as the convertView
    		if(convertView != null) {
    			// A recycled view with this id is discarded, so CursorAdapter inflates a proper
    			// trigger row through newView instead of binding trigger data into it.
    			if(convertView.getId() == ResourceIds.row_text_primary) {
    				convertView = null;
    			}
    		}
        	// CursorAdapter moves the cursor to the position, inflates through newView when
        	// convertView is null, and then calls bindView.
        	view = super.getView(position, convertView, parent);
    	}
    	return view;
	}
}
