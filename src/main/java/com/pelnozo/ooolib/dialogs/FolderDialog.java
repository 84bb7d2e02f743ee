/*
 * Lists the folders of one account in a dialog and marks that account's primary folder. onCreate
 * reads the account id and primary folder id from the fragment arguments and builds an empty
 * adapter. onCreateView wires the row taps and the cancel button. onActivityCreated attaches the
 * adapter and starts a loader whose query filters the folder URI by that account id. The adapter
 * reads primaryFolderId for the check marks, and the click listeners read the listener field.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Displays a list of folders with a checked "primary folder".
 */
public class FolderDialog extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	static final String TAG = FolderDialog.class.getName();
	/**
	 * Used on the activity's loader manager, so it must not clash with any other loader id there.
	 */
	private static final int loaderId = FolderDialog.class.hashCode();

	/**
	 * A null projection returns every column; the adapter and the item click listener need at
	 * least _id and name.
	 */
	private String[] projection = null;

	private ListView listView;
	FolderCursorAdapter adapter;
	FolderChoiceListener listener;
	int primaryFolderId;
	private int accountId;

	/**
	 * @param listener - a listener so client can respond to user choices (Choose or Cancel)
	 * @return This dialog
	 */
	public static FolderDialog newInstance(FolderChoiceListener listener) {
		FolderDialog d = new FolderDialog();
		d.listener = listener;

		return d;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "onCreateLoader: Loading");

		String where = "account_id=?";
		// The id is bound as a string argument, so accountId 7 gives account_id=? with "7".
		String[] whereArgs = {Integer.toString(accountId)};

		return new CursorLoader(getActivity(), ProviderUris.folderUri, projection, where, whereArgs, null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "onLoadFinished(): reseting");
		// Drops the cursor that the loader is about to close.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.i(TAG, "onLoadFinished(): Finishing");
		adapter.swapCursor(data);
	}

	/**
	 * @param listener - the listener
	 */
	public void setListener(FolderChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.listView.setAdapter(adapter);
		// initLoader calls onCreateLoader only when the activity has no loader with this id.
		// Otherwise it reuses the existing loader along with the query that loader was built with.
		getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);

		Bundle args = getArguments();
		// Arguments must be set before the fragment is created; a missing key gives 0 for either
		// id.
		this.accountId = args.getInt("account_id", 0);
		this.primaryFolderId = args.getInt("primary_folder_id", 0);

		// Holds no cursor until the first load finishes.
		this.adapter = new FolderCursorAdapter(this, getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.dialog_list, container, false);
		getDialog().setTitle(StringResources.dialog_folder_title);

		this.listView = (ListView) view.findViewById(ResourceIds.lst);
		this.listView.setSelector(android.R.color.transparent);
		this.listView.setOnItemClickListener(new FolderItemClickListener(this));

		Button btn = (Button) view.findViewById(ResourceIds.btn_cancel);
		btn.setOnClickListener(new FolderCancelClickListener(this));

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
