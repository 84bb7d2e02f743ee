/*
 * Lets the user pick which data to move, account data and alert data, as checkbox rows in a merge
 * adapter. Their states are kept as bits 2 and 4 of transferWhat and carried across recreation
 * through the saved instance state. The export button hands those bits to an ExportTask. An import
 * runs an ImportTask and starts either from a file returned to onActivityResult or from an
 * "import_file" argument on first creation. The running task is held in transferTask and cancelled
 * on destroy, when the temporary export file is also deleted.
 */
package com.pelnozo.ooolib.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.merge.MergeAdapter;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;

import java.io.File;
import java.util.Locale;

public class TransferFragment extends SherlockListFragment {

	private static final String logTag = TransferFragment.class.getName();
	private MergeAdapter listAdapter;
	private ActionBar actionBar;
	/**
	 * Used to store individual transfer options
	 */
	int transferWhat;
	/**
	 * The import paths cancel a running task before starting a new one, and each task clears this
	 * field in onPostExecute.
	 */
	AsyncTask transferTask;

	private View rootView;

	/**
	 * The adapter is created here so that onCreate can fill it with rows before the list view
	 * exists.
	 */
	public TransferFragment() {
		listAdapter = new MergeAdapter();
	}

	private void finishActivity() {
		getActivity().finish();
	}

	private void saveTransferState(final Bundle bundle) {
		bundle.putInt("mTransferWhat", transferWhat);
	}

	/**
	 * Flips the row's checkbox and mirrors it in bit 2 of transferWhat; for example, with both
	 * options on (6), unchecking gives 6 & ~2 = 4.
	 */
	private void toggleAccountData(final View accountRow) {
		final CompoundButton chk = (CompoundButton) accountRow.findViewById(ResourceIds.chk);
		final boolean checked = !chk.isChecked();
		chk.setChecked(checked);
		if (checked) {
			transferWhat |= 2;
		}
		else {
			transferWhat &= ~2;
		}
	}

	/**
	 * Builds a plain alert whose only button, labelled with the platform's yes string, just
	 * dismisses it; ImportTask uses it to report results.
	 */
	final void showMessageDialog(final String title, final String message) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(
				getActivity());
		final AlertDialog dialog = alert.create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.yes), new DismissListener(this));
		dialog.show();
	}

	/**
	 * Each checkbox starts from its bit in transferWhat (2 for account data, 4 for alert data), so
	 * a restored value shows up here. The row ids set here are what onListItemClick dispatches on.
	 */
	private void setupListItems() {
		listAdapter.addView(RowViews.createHeaderRow(getActivity(), getString(StringResources.data_transfer_options)));
		View accountRow = RowViews.createCheckboxRowOnly(getActivity(),
				StringResources.account_data);
		accountRow.setId(ResourceIds.account_data);
		accountRow.setBackgroundResource(DrawableIds.selector_list_top);
		listAdapter.addView(accountRow, true);
		final CompoundButton accountCheckbox = (CompoundButton) accountRow.findViewById(ResourceIds.chk);
		accountCheckbox.setChecked((transferWhat & 2) == 2);
		View alertRow = RowViews.createCheckboxRowOnly(getActivity(),
				StringResources.alert_data);
		alertRow.setId(ResourceIds.alert_data);
		alertRow.setBackgroundResource(DrawableIds.selector_list_bottom);
		listAdapter.addView(alertRow, true);
		final CompoundButton alertCheckbox = (CompoundButton) alertRow.findViewById(ResourceIds.chk);
		alertCheckbox.setChecked((transferWhat & 4) == 4);
	}

	private void restoreTransferState(final Bundle savedInstanceState) {
		transferWhat = savedInstanceState.getInt("mTransferWhat",0);
	}

	/**
	 * Same as toggleAccountData but for bit 4; for example, 2 with alert data checked becomes 2 |
	 * 4 = 6.
	 */
	private void toggleAlertData(final View alertRow) {
		final CompoundButton chk = (CompoundButton) alertRow.findViewById(ResourceIds.chk);
		final boolean checked = !chk.isChecked();
		chk.setChecked(checked);
		if (checked) {
			transferWhat |= 4;
		}			else {
			transferWhat &= ~4;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.data_transfer);
		// The space row is added as a non-selectable header before the adapter is set, which older
		// ListView versions require.
		getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);
		this.setListAdapter(listAdapter);
		getListView().setSelector(android.R.color.transparent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Only request code 21 is handled. The lower-cased path must contain "ent", so a path
		// ending in "Backup.ENT" passes. An empty path, a path without "ent" or a result with no
		// URI shows a generic error, while null result data is ignored silently.
		if (requestCode == 21) {
			if (resultData != null) {
				Uri uri = resultData.getData();
				if (uri != null) {
					String filePath = uri.getPath();
					if (!TextUtils.isEmpty(filePath)
							&& filePath.toLowerCase(Locale.getDefault())
							.contains("ent")) {
						if (this.transferTask != null
								&& !transferTask.isCancelled()) {
							transferTask.cancel(true);
						}
						this.transferTask = new ImportTask(this, filePath)
						.execute(new Void[0]);
					}
					else {
						ActivityHelper.showGenericError(getActivity());
					}
				}
				else {
					ActivityHelper.showGenericError(getActivity());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State is restored before setupListItems so that the checkboxes reflect the saved flags.
		if (savedInstanceState != null) {
			restoreTransferState(savedInstanceState);
		}

		setHasOptionsMenu(true);
		setupListItems();

		Bundle args = getArguments();
		// An "import_file" argument starts the import right away, on the first creation only. A
		// missing or empty path is ignored without any message.
		if (savedInstanceState == null && args != null && args.containsKey("import_file")) {
			String filePath = args.getString("import_file");

			if (!TextUtils.isEmpty(filePath)) {
				if (this.transferTask != null
						&& !this.transferTask.isCancelled()) {
					this.transferTask.cancel(true);
				}
				this.transferTask = new ImportTask(this, filePath).execute(new Void[0]);
			}

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Do nothing for now
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		Log.i(logTag, "onCreateView()");
		rootView = inflater.inflate(LayoutIds.fragment_transfer, null);

		View button = rootView.findViewById(ResourceIds.btn_export);
		// The export button starts a task only when transferWhat has at least one bit set.
		button.setOnClickListener(new ExportClickListener(this));

		button = rootView.findViewById(ResourceIds.btn_import);
		button.setOnClickListener(new ImportClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask skips onPostExecute, so a task still running will not report into
		// this destroyed fragment.
		if (this.transferTask != null && !this.transferTask.isCancelled()) {
			this.transferTask.cancel(true);
		}

		// Remove the file created for sharing, if it exists.
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + "export.ent");
		if (f.exists()) {
			f.delete();
		}
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// Rows are told apart by the ids set in setupListItems; the header and space rows match
		// neither id and only reach the superclass.
		int viewId = view.getId();

		if (viewId == ResourceIds.account_data) {
			toggleAccountData(view);
		}
		else if (viewId == ResourceIds.alert_data) {
			toggleAlertData(view);
		}
		super.onListItemClick(list, view, position, viewId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled; returning false leaves every other item to other
		// handlers.
		boolean retVal = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Close the activity or fragment
			finishActivity();
			retVal = true;
			break;

		default:
			break;
		}
		return retVal;
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Do nothing for now.
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same session refresh as onPause, so the session is updated both when the fragment enters
		// the foreground and when it leaves it.
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveTransferState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
