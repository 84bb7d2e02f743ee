/*
 * Shows a dialog with a single edit field, configured from optional fragment arguments: title,
 * instructions, initial text, hint and an input type code. Empty or missing values fall back to
 * defaults. The OK listener reads and trims the field when clicked. OK and cancel both reach the
 * callback through this fragment's package-visible field.
 */
package com.pelnozo.ooolib.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

	public class TextInputDialog extends BaseDialogFragment {

		public static TextInputDialog newInstance(TextInputCallback callback) {
			TextInputDialog dialog = new TextInputDialog();
			dialog.listener = callback;
			return dialog;
	   }

		public void setListener(TextInputCallback listener) {
			this.listener = listener;
		}


		TextInputCallback listener;

		static final String TAG = TextInputDialog.class.getName();

		@Override
		public void onActivityCreated(Bundle bundle) {
			// Asks for the soft keyboard to be shown as soon as the dialog window appears, so the
			// user can type without tapping the field.
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			super.onActivityCreated(bundle);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(STYLE_NORMAL, 0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
			View view = inflater.inflate(LayoutIds.dialog_text, container, false);

			String title = "";
			String instructions = "";
			String text = "";
			String hint = "";
			int type = 0;
			Bundle args = getArguments();
			// Without arguments, every setting keeps the default given above. With arguments, a
			// missing string key reads as null, which the isEmpty checks below treat as empty.
			if (args != null) {
				title = args.getString("title");
				instructions = args.getString("instructions");
				text = args.getString("text");
				hint = args.getString("hint");
				type = args.getInt("type", 0);
			}
			
			// A null or empty title falls back to the string resource.
			if (TextUtils.isEmpty(title))
				title = getString(StringResources.enter_text);
			getDialog().setTitle(title);
			
			// The instructions view is only made visible when there is text for it; otherwise it
			// keeps the visibility set in the layout.
			if (!TextUtils.isEmpty(instructions)) {
				TextView txtInstructions = ((TextView) view.findViewById(
						ResourceIds.txt_instructions));
				txtInstructions.setVisibility(View.VISIBLE);
				txtInstructions.setText(instructions);
			}
			
			EditText edt = (EditText)view.findViewById(ResourceIds.edt);
			// A missing "text" key gives null, which the field shows as empty.
			edt.setText(text);
			// Type 1 makes a masked password field and type 2 a number field. Any other value,
			// such as the default 0, keeps the input type from the layout.
			if (type == 1)
				edt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			else if (type == 2)
				edt.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// An empty hint is skipped so that any hint from the layout stays.
			if (!TextUtils.isEmpty(hint))
				edt.setHint(hint);

			((Button)view.findViewById(ResourceIds.btn_ok)).setOnClickListener(
				new TextInputOkClickListener(this, edt));
			((Button)view.findViewById(ResourceIds.btn_cancel)).setOnClickListener(
					new TextInputCancelClickListener(this));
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
