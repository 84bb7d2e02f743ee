/*
 * Shows up to three notification checkbox rows, and the list's item count comes from the
 * placeholder items that setAllNotifications adds or clears. getView builds a fresh row for each
 * position from the current flags, so each setter stores its flag and calls notifyDataSetChanged
 * to redraw. While the shared static bAnimate flag is on, each new row slides in from the right:
 * it uses a property animator on Honeycomb and later and a view animation on earlier versions. The
 * companion listener classes clear the flag when an animation ends.
 */
package com.pelnozo.ooolib.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.pelnozo.ooolib.AnimRes;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.StringResources;

public class NotificationsAdapter extends ArrayAdapter {

	/**
	 * Static, so every instance shares it; setAllNotifications sets it, and the first slide-in to
	 * finish turns it off for all.
	 */
	static boolean bAnimate;
	
	private boolean bSystemTray;
	private boolean bPopup;
	private boolean bPebble;
	private Context context;
	
	/**
	 * Checked state is read from bSystemTray when the row is built; the view id set here tells
	 * this row apart from the other two.
	 */
	private View createSystemTrayRow() {
		View view = RowViews.createCheckboxRowOnly(context, StringResources.system_tray_notifications);
		view.setId(ResourceIds.system_tray_notifications);
		view.setBackgroundResource(DrawableIds.selector_list_middle);
		CompoundButton chk = (CompoundButton) view.findViewById(ResourceIds.chk);
		chk.setChecked(bSystemTray);
		return view;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTranslationX(final ViewGroup layout) {
		// Moves the row from 600 pixels right of its place back to its place over 250 ms.
		Animator anim = ObjectAnimator.ofFloat(layout, "translationX", 600, 0);
		anim.addListener(new NotificationsAnimatorListener(this));
		anim.setDuration(250);
		anim.start();
	}
	
	private View createPopupRow() {
		View view = RowViews.createCheckboxRowOnly(context, StringResources.popup_notifications);
		view.setId(ResourceIds.popup_notifications);
		view.setBackgroundResource(DrawableIds.selector_list_middle);
		CompoundButton chk = (CompoundButton) view.findViewById(ResourceIds.chk);
		chk.setChecked(bPopup);
		return view;
	}

	private void animateRightLeft(final ViewGroup layout) {
		// Fallback for versions before Honeycomb: the right_left view animation with the same 250
		// ms duration.
		Animation anim = AnimationUtils.loadAnimation(layout.getContext(), AnimRes.right_left);
		anim.setAnimationListener(new NotificationsAnimationListener(this));
		anim.setDuration(250);
		layout.startAnimation(anim);
	}

	private View createPebbleRow() {
		View view = RowViews.createCheckboxRowOnly(context, StringResources.pebble_notifications);
		view.setId(ResourceIds.pebble_notifications);
		view.setBackgroundResource(DrawableIds.selector_list_bottom);
		CompoundButton chk = (CompoundButton) view.findViewById(ResourceIds.chk);
		chk.setChecked(bPebble);
		return view;
	}
	
	protected NotificationsAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}
	
	public void setSystemTrayEnabled(boolean bSystemTray) {
		this.bSystemTray = bSystemTray;
		notifyDataSetChanged();
	}

	/**
	 * A true call appends items 0, 1 and 2, whose values are never read; only the resulting count
	 * drives the positions in getView. With ArrayAdapter's default notify-on-change, add and clear
	 * refresh the list themselves.
	 */
	public void setAllNotifications(boolean bAllNotifications, boolean bAnimate) {
		NotificationsAdapter.bAnimate = bAnimate;
		if (bAllNotifications) {
			add(0);
			add(1);
			add(2);
			
		} else {
			clear();
		}
	}

	public void setPopupEnabled(boolean bPopup) {
		this.bPopup = bPopup;
		notifyDataSetChanged();
	}
	
	public void setPebbleEnabled(boolean bPebble) {
		this.bPebble = bPebble;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// Builds each row anew and ignores convertView, so the checkboxes always match the current
		// flags; positions 0 and 1 get middle backgrounds and position 2 the bottom one.
		switch(position)
		{
	       case 0:
	           view = createSystemTrayRow();
	           break;
	          
	       case 1:
	           view = createPopupRow();
	           break;
	         
	       case 2:
	           view = createPebbleRow();
	           break;
	       default:
	    	   // Any position past 2 yields null.
	    	   return null;
		}
		
		// The row roots must be ViewGroups for these casts to succeed.
		if (bAnimate) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				animateTranslationX((ViewGroup) view);
				
			} else {
				animateRightLeft((ViewGroup) view);

			}
		}
		
		return view;
	}

}
