/*
 * Shows a title and hint text, taken from the "title" and "hint" argument strings, in a frameless
 * dialog pinned to the bottom of the window. The close button only dismisses it. The off button
 * calls the host activity's toggleHints and then dismisses it.
 */
package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StyleIds;

public class HintDialog extends SherlockDialogFragment {

	public static HintDialog newInstance() {
		return new HintDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the standard dialog frame and title, so the layout supplies its own
		// title view.
		setStyle(STYLE_NO_FRAME, StyleIds.HermesDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.dialog_hint, container, false);

		// Arguments must be set before the view is created; a missing key yields null text.
		Bundle args = getArguments();
		String title = args.getString("title");
		String hint = args.getString("hint");
		TextView txt = (TextView) view.findViewById(ResourceIds.txt_title);
		txt.setText(title);
		txt = (TextView) view.findViewById(ResourceIds.txt_hint);
		txt.setText(hint);

		// Place popup near the bottom of the screen
		getDialog().getWindow().setGravity(Gravity.BOTTOM);

		ImageButton ibtn = (ImageButton) view.findViewById(ResourceIds.imb_x);
		ibtn.setOnClickListener(new HintCloseClickListener(this));

		Button btn = (Button) view.findViewById(ResourceIds.btn_off);
		btn.setOnClickListener(new HintOffClickListener(this));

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
