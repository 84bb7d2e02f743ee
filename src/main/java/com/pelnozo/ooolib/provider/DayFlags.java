/*
 * Holds one bit per weekday, with Monday in bit 0 through Sunday in bit 6, and turns a mask of
 * those bits into a space-separated list of localized short day names in Monday-to-Sunday order.
 */
package com.pelnozo.ooolib.provider;

import android.content.Context;
import com.pelnozo.ooolib.StringResources;

/**
 * Describes days by encoded bit mask.
 * 
 *
 */

public class DayFlags {
    // Days of the week bit flags
    static public int MONDAY = 1;
    static public int TUESDAY = 1 << 1;
    static public int WEDNESDAY = 1 << 2;
    static public int THURSDAY = 1 << 3;
    static public int FRIDAY = 1 << 4;
    static public int SATURDAY = 1 << 5;
    static public int SUNDAY = 1 << 6;
    /**
     * The sum of all seven flags is 127, which equals OR-ing them because no two flags share a
     * bit.
     */
    public static int ALL_DAYS = MONDAY + TUESDAY + WEDNESDAY + THURSDAY +
    	FRIDAY + SATURDAY + SUNDAY;

    static public String describeDays(Context context,int dayMask) {
    	
    	// A day after the first one found gets a leading space only when the builder already holds
    	// text, so no stray separator appears; for mask 5 (MONDAY plus WEDNESDAY) the result is
    	// the Monday label, a space, then the Wednesday label.
    	StringBuilder builder = new StringBuilder();
    	
    	if ((dayMask & MONDAY) == MONDAY) { 
    		builder.append(context.getString(StringResources.mon));
    	}
    	if ((dayMask & TUESDAY) == TUESDAY) {
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.tue));
    	}
    	if ((dayMask & WEDNESDAY) == WEDNESDAY) {
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.wed));
    	}
    	if ((dayMask & THURSDAY) == THURSDAY) { 
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.thu));
    	}
    	
    	if ((dayMask & FRIDAY) == FRIDAY) { 
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.fri));
    	}
    	
    	if ((dayMask & SATURDAY) == SATURDAY) {
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.sat));
    	}
    	
    	if ((dayMask & SUNDAY) == SUNDAY) {
    		if (builder.length() > 0) {
    			builder.append(" ");
    		}
    		builder.append(context.getString(StringResources.sun));
    	}
    	
    	// A mask of 0, or one using only bits above 6, returns an empty string.
    	return builder.toString();
    }
    
}
