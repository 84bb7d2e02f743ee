/*
 * Builds the list rows used by the settings screens. Each factory inflates a row layout with no
 * parent, fills its text views from string resource ids or plain strings, and returns the detached
 * view for the caller to add. Several factories take -1 for an optional secondary resource id, and
 * in that case the secondary line keeps the visibility its layout defines; the Simple and Only
 * variants just pass -1. The two background helpers choose a grouped selector from an item's
 * position, so stacked rows share top, middle and bottom shapes.
 */
package com.pelnozo.ooolib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class RowViews {

	/**
	 * With a null parent, the layout root gets no parent LayoutParams from its XML, so the
	 * container that receives the spacer applies its own.
	 */
	public static View createSpaceRow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(LayoutIds.row_space, null);
	}
 	
	/**
	 * title is a string resource id; it is resolved here to text and handed to createHeaderRow,
	 * which takes the text itself.
	 */
	public static final View createHeader(Context context, int title) {
		return createHeaderRow(context, context.getString(title));
	}
	
	/**
	 * title and text are string resource ids passed to setText(int). A text of -1 leaves the
	 * secondary line as the layout defines it; any other value fills that line and makes it
	 * visible.
	 */
	public static final View createCheckboxRow(Context context, int title, int text) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_checkbox, null);
		TextView txtTitle = (TextView) row.findViewById(ResourceIds.txt);
		txtTitle.setText(title);
		
		if (text != -1) {
			TextView txtSecondary = (TextView) row.findViewById(ResourceIds.txt_secondary);
			txtSecondary.setText(text);
			txtSecondary.setVisibility(View.VISIBLE);
		}
		return row;		
	}
	
	/**
	 * title is a resource id, but text is a plain String shown exactly as given in the preview
	 * view.
	 */
	public static final View createDaysRow(Context context, int title, String text) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_days, null);
		TextView txtTitle = (TextView) row.findViewById(ResourceIds.txt_text);
		txtTitle.setText(title);
		txtTitle = (TextView) row.findViewById(ResourceIds.txt_preview);
		txtTitle.setText(text);
		return row;
	}
	
	/**
	 * secondary of -1 skips the hint line. Any other value must be a valid string id, or
	 * setText(int) throws Resources.NotFoundException.
	 */
	public static final View createTextPreviewRow(Context context, int text, String preview, int secondary) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_text_preview, null);
		TextView txtText = (TextView) row.findViewById(ResourceIds.txt_text);
		txtText.setText(text);
		txtText = (TextView) row.findViewById(ResourceIds.txt_preview);
		txtText.setText(preview);
		
		if (secondary != -1) {
			TextView txtSecondary = (TextView) row.findViewById(ResourceIds.txt_secondary);
			txtSecondary.setText(secondary);
			txtSecondary.setVisibility(View.VISIBLE);
		}
		
		return row;
	}
	
	/**
	 * title and secondary are string ids, text2 and preview are shown verbatim, and -1 skips the
	 * secondary line.
	 */
	public static final View createTextPreview2Row(Context context, int title, String text2, String preview, int secondary) {
		// Follows the createTextPreviewRow pattern, with one more text view filled between the
		// title and the preview.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_text_preview2, null);
		TextView txt = (TextView) row.findViewById(ResourceIds.txt_text);
		txt.setText(title);
		txt = (TextView) row.findViewById(ResourceIds.txt_text2);
		txt.setText(text2);
		txt = (TextView) row.findViewById(ResourceIds.txt_preview);
		txt.setText(preview);
		
		if (secondary != -1) {
			TextView txtSecondary = (TextView) row.findViewById(ResourceIds.txt_secondary);
			txtSecondary.setText(secondary);
			txtSecondary.setVisibility(View.VISIBLE);
		}
		return row;
	}
	
	/**
	 * Sets the header text directly from a String, so a title that is not a resource goes through
	 * here, and createHeader wraps it for resource ids.
	 */
	public static final View createHeaderRow(Context context, String title) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_header, null);
		TextView txt = (TextView) row.findViewById(ResourceIds.txt_title);
		txt.setText(title);
		return row;
	}

	/**
	 * Picks a selector from an item's place among cursorItemsCount items: a lone item gets the
	 * singleton shape, the first gets top, the last gets bottom and the rest get middle. For 3
	 * items, positions 0, 1 and 2 give top, middle and bottom; for 2 items they give top and
	 * bottom. The singleton test comes first, so a single item at position 0 is not given the top
	 * shape.
	 */
	public static void setListBackground(int cursorItemsCount, int position, View view) {
		if (cursorItemsCount == 1) {
			view.setBackgroundResource(DrawableIds.selector_list_singleton);
		} else {
			if (position == 0) {
				view.setBackgroundResource(DrawableIds.selector_list_top);
			} else {
				if (position == cursorItemsCount - 1) {
					view.setBackgroundResource(DrawableIds.selector_list_bottom);
				} else {
					view.setBackgroundResource(DrawableIds.selector_list_middle);
				}
			}
		}
	}
	
	/**
	 * Inflates the larger spacer layout, with the same null-parent inflation as createSpaceRow.
	 */
	public static View createBigSpaceRow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(LayoutIds.row_big_space, null);
	}
	
	/**
	 * title is a string resource id, and the footer layout uses the txt_title view id for its
	 * text.
	 */
	public static final View createFooterRow(Context context, int title) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_footer, null);
		TextView txt = (TextView) row.findViewById(ResourceIds.txt_title);
		txt.setText(title);
		return row;
	}
	
	/**
	 * color is a packed colour int applied as the preview area's background, not a resource id.
	 */
	public static final View createColorPreviewRow(Context context, int text, int color) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_color_preview, null);
		TextView txtText = (TextView) row.findViewById(ResourceIds.txt_text);
		txtText.setText(text);
		row.findViewById(ResourceIds.lyt_preview).setBackgroundColor(color);
		return row;
	}
	
	/**
	 * Text-preview row with the hint line skipped.
	 */
	public static final View createTextPreviewRowSimple(Context context, int text, String preview) {
		return createTextPreviewRow(context, text, preview, -1);
	}
	
	/**
	 * Never chooses the bottom or singleton shape: position 0 gets top and every other position
	 * gets middle, and cursorItemsCount does not change the result.
	 */
	public static void setTopOrMiddleBackground(int cursorItemsCount, int position, View view) {
		if (position == 0) {
			view.setBackgroundResource(DrawableIds.selector_list_top);
		} else {
			view.setBackgroundResource(DrawableIds.selector_list_middle);
		}
	}
	
	/**
	 * Checkbox row with only the title line.
	 */
	public static final View createCheckboxRowOnly(Context context, int title) {
		return createCheckboxRow(context, title, -1);
	}
	
	/**
	 * text and secondary are string resource ids; -1 for secondary leaves the hint line as the
	 * layout defines it.
	 */
	public static final View createTextRow(Context context, int text, int secondary) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(LayoutIds.row_text, null);
		TextView txtText = (TextView) row.findViewById(ResourceIds.txt_text);
		txtText.setText(text);
		
		if (secondary != -1) {
			TextView txtSecondary = (TextView) row.findViewById(ResourceIds.txt_secondary);
			txtSecondary.setText(secondary);
			txtSecondary.setVisibility(View.VISIBLE);
		}
		return row;
	}
	
	/**
	 * Plain text row with no secondary line.
	 */
	public static final View createTextRowSimple(Context context, int text) {
		return createTextRow(context, text, -1);
	}
}
