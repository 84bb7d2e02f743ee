/*
 * Shows seven font size buttons and a cancel button. Each size button has its own listener class,
 * which passes a fixed size to the listener's onChoose: 14, 16, 18, 20, 23, 28 and 33, from
 * smallest to largest. Those classes read the package-private listener field when tapped, and none
 * of the size buttons dismisses the dialog.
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
 * Used to select a font size.
 */
public class FontSizeDialog extends BaseDialogFragment {
	static final String TAG = FontSizeDialog.class.getName();

	/**
	 * May be null; the size buttons then do nothing and cancel dismisses the dialog itself.
	 */
	FontSizeListener listener;

	/**
	 * @param listener   - a listener so client can respond to user choices
	 * @return This dialog
	 */
	public static FontSizeDialog newInstance(FontSizeListener listener) {
		FontSizeDialog d = new FontSizeDialog();
		d.listener = listener;

		return d;
	}

	/**
	 * The click classes read this field at tap time, so a new listener takes effect on the next
	 * tap.
	 */
	public void setListener(FontSizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NORMAL keeps the title area that onCreateView fills.
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.dialog_font, container, false);
		getDialog().setTitle(StringResources.font_size);

		// One variable is reused for each button lookup, and each button gets a new listener bound
		// to this dialog.
		Button btn = (Button) view.findViewById(ResourceIds.btn_smallest);
		btn.setOnClickListener(new FontSizeSmallestClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_very_small);
		btn.setOnClickListener(new FontSizeVerySmallClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_small);
		btn.setOnClickListener(new FontSizeSmallClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_normal);
		btn.setOnClickListener(new FontSizeNormalClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_large);
		btn.setOnClickListener(new FontSizeLargeClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_very_large);
		btn.setOnClickListener(new FontSizeVeryLargeClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_largest);
		btn.setOnClickListener(new FontSizeLargestClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_cancel);
		btn.setOnClickListener(new FontSizeCancelClickListener(this));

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
