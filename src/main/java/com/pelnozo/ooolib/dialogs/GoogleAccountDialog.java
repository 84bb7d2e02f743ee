/*
 * Reads the device's accounts of type com.google once in onCreate, appends a synthetic Other
 * entry, and shows the account names in a list. onCreateView wires the row taps and the cancel
 * button, and onActivityCreated attaches the adapter built in onCreate. Nothing here refreshes the
 * list after creation, so accounts added later show up only in a new instance.
 */
package com.pelnozo.ooolib.dialogs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a list of Google accounts currently on the device.
 *
 * <p>
 * Requires the GET_ACCOUNTS permission.
 */
public class GoogleAccountDialog extends BaseDialogFragment {
	static final String TAG = GoogleAccountDialog.class.getName();

	private ListView listView;
	private AccountListAdapter adapter;
	/**
	 * Package-private so the click listener classes can read it; may be null.
	 */
	AccountChoiceListener listener;

	/**
	 * @param listener - a listener so client can respond to user choices
	 * @return This dialog
	 */
	public static GoogleAccountDialog newInstance(AccountChoiceListener listener) {
		GoogleAccountDialog d = new GoogleAccountDialog();
		d.listener = listener;

		return d;
	}

	public void setListener(AccountChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listView is set in onCreateView, which runs before this method.
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);

		AccountManager mgr = AccountManager.get(getActivity());
		Account[] accounts = mgr.getAccountsByType("com.google");
		// Arrays.asList gives a fixed-size list whose add throws, so it is copied into an
		// ArrayList before the extra entry is appended.
		List<Account> accountList = new ArrayList<Account>(Arrays.asList(accounts));

		// Extra "Other" entry after the device's accounts
		accountList.add(new Account("Other", "com.google"));

		// With two device accounts, for example, the list has three rows, with Other last at
		// position 2.
		this.adapter = new AccountListAdapter(this, getActivity(), accountList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.dialog_list, container, false);
		getDialog().setTitle(StringResources.dialog_gmail_title);

		this.listView = (ListView) view.findViewById(ResourceIds.lst);
		this.listView.setSelector(android.R.color.transparent);
		this.listView.setOnItemClickListener(new GoogleAccountItemClickListener(this));

		Button btn = (Button) view.findViewById(ResourceIds.btn_cancel);
		btn.setOnClickListener(new GoogleAccountCancelClickListener(this));

		return view;
	}
}
