/*
 * Dialog that loads the e-mail addresses of one contact and lets the user pick one. onCreate reads
 * contact_id from the arguments and makes an adapter with no cursor, and onCreateView wires the
 * list and the cancel button. onActivityCreated then attaches the adapter and starts the loader,
 * whose query selects that contact's e-mail rows. When loading ends, zero rows or one row are
 * answered at once through the listener. Only two or more rows are shown and wait for a tap.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

public class EmailPickerDialog extends BaseDialogFragment implements
	android.support.v4.app.LoaderManager.LoaderCallbacks
{
	static final String TAG = EmailPickerDialog.class.getName();
	
	/**
	 * Every instance uses this same id in the activity's loader manager.
	 */
	private static final int LOADER_ID = EmailPickerDialog.class.hashCode();
	/**
	 * A null projection asks the provider for all columns, so Email.DATA is present for both the
	 * adapter and the click listener.
	 */
	private static final String PROJECTION[] = null;
	
	private ListView listView;
	EmailCursorAdapter adapter;
	StringChoiceListener listener;
	/**
	 * Filled from the contact_id argument in onCreate and used as the only selection argument of
	 * the query.
	 */
	private int contactId;

	
///////////////////////////////////////////////////////////////////////// owner methods
	
	public static EmailPickerDialog newInstance(StringChoiceListener l)
	{
		EmailPickerDialog f = new EmailPickerDialog();
		f.listener = l;
		return f;
	}
	
	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		 Log.i (TAG, "onCreateLoader: Loading");
		// The Phone kind's CONTACT_ID constant names the same contact id column that e-mail data
		// rows carry, so this selects rows of one contact.
		return new android.support.v4.content.CursorLoader(getActivity(),
				CommonDataKinds.Email.CONTENT_URI, PROJECTION, 
				CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { Integer.toString(contactId) }, null);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		Log.i (TAG, "onLoadFinished(): reseting");
		// Drops the adapter's cursor so the list stops reading from the cursor the loader is
		// releasing.
		adapter.swapCursor(null);		
	}
	
	public void handleCursor(android.support.v4.content.Loader loader, Cursor data) {
		Log.i (TAG, "onLoadFinished(): Finishing");
		// A null or empty result shows a toast and still calls the listener with a null address,
		// so the owner gets an answer for a contact with no e-mail.
		if (data == null || data.getCount() == 0)
		{
			ActivityHelper.showToast(getActivity(), getString(StringResources.no_email_address), Toast.LENGTH_LONG);
	    	listener.onChoose(this, null);
		}
		else if (data.getCount() == 1)
		{
			// One row needs no choice: the cursor is moved onto it and the address is returned at
			// once, without filling the list.
			data.moveToFirst();
			String email = data.getString(data.getColumnIndex(Email.DATA));
	    	listener.onChoose(this, email);
		}
		else
		{
			// Two or more rows go to the adapter, and the answer waits for a tap handled by
			// EmailItemClickListener.
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		// The callbacks interface is used raw, so the data arrives as Object and is cast to the
		// Cursor a CursorLoader delivers.
		handleCursor(loader, (Cursor) data);
	}

	public void setListener(StringChoiceListener l)
	{
		listener = l;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onCreate and onCreateView run before this method, so both the adapter and the list
		// already exist here.
		listView.setAdapter(adapter);

    	android.support.v4.app.LoaderManager lm = getActivity().getSupportLoaderManager();
    	android.support.v4.content.Loader loader = lm.getLoader(LOADER_ID);
    	// A loader already started under the shared id is restarted so onCreateLoader builds a new
    	// query for this dialog's contactId; otherwise initLoader creates one.
    	if (loader != null && loader.isStarted())
    		lm.restartLoader(LOADER_ID, null, this);
    	else
    		lm.initLoader(LOADER_ID, null, this);

	}
	
///////////////////////////////////////////////////////////////////////// life
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);
		// The creator must supply arguments holding an int contact_id; newInstance sets only the
		// listener.
		contactId = getArguments().getInt("contact_id");
		// The adapter starts with no cursor; handleCursor swaps one in only when there are several
		// addresses.
		adapter = new EmailCursorAdapter(this, getActivity(), null);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(LayoutIds.dialog_list, container, false);
		getDialog().setTitle(StringResources.dialog_account_title);
		
		listView = (ListView) v.findViewById(ResourceIds.lst);
		// A transparent selector hides the pressed highlight, leaving each row's own background
		// visible.
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new EmailItemClickListener(this));
		
      Button b = (Button) v.findViewById(ResourceIds.btn_cancel);
      b.setOnClickListener(new EmailPickerCancelClickListener(this));
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		android.support.v4.app.LoaderManager lm = getActivity().getSupportLoaderManager();
		// Stops the loader kept under LOADER_ID before the fragment is torn down.
		lm.getLoader(LOADER_ID).stopLoading();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
