/*
 * Shows a dialog with two host-type buttons and a cancel button, each wired to a small listener
 * class that holds this fragment and reads its listener field when clicked. newInstance or
 * setListener supplies that listener. Because the buttons look it up at click time, replacing it
 * after the view is built still takes effect. Nothing in this class dismisses the dialog; only the
 * cancel class does, and only when no listener is set.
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
 * A dialog fragment that allows the user to pick a host type.
 */
public class ExchangeHostTypeDialog extends BaseDialogFragment {
	static final String TAG = ExchangeHostTypeDialog.class.getName();

	/**
	 * Package-private so the button classes in this package can read it; it is not stored in the
	 * fragment's arguments, so only newInstance and setListener ever set it.
	 */
	IntChoiceListener listener;

	/**
	 * @param listener - a listener so client can respond to user choices
	 * @return This dialog
	 */
	public static ExchangeHostTypeDialog newInstance(IntChoiceListener listener) {
		ExchangeHostTypeDialog d = new ExchangeHostTypeDialog();
		d.listener = listener;

		return d;
	}

	/**
	 * Replaces the listener given to newInstance. With null, both type buttons do nothing.
	 */
	public void setListener(IntChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme, and STYLE_NORMAL keeps the title area that
		// onCreateView fills.
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Exchange Web Services reports 3 and IMAP reports 1. Cancel either closes the dialog or
		// tells the listener.
		View view = inflater.inflate(LayoutIds.dialog_exchange, container, false);
		// getDialog() returns null when the fragment is added as an ordinary fragment, so this
		// class must be shown as a dialog.
		getDialog().setTitle(StringResources.choose_host_type);

		Button btn = (Button) view.findViewById(ResourceIds.btn_exchange_web_services);
		// Choosing a type never closes the dialog here; closing is left to the listener.
		btn.setOnClickListener(new HostTypeExchangeClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_imap);
		btn.setOnClickListener(new HostTypeImapClickListener(this));

		btn = (Button) view.findViewById(ResourceIds.btn_cancel);
		btn.setOnClickListener(new ExchangeHostTypeCancelClickListener(this));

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
