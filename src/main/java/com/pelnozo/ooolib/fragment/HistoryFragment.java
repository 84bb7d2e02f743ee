/*
 * Shows the message history list and lets the user delete selected entries or clear it all.
 * onCreate builds a HistoryAdapter with no cursor; onActivityCreated adds the header and footer
 * rows, attaches the adapter and starts a newest-first CursorLoader on the activity's
 * LoaderManager; onLoadFinished swaps in each cursor and switches between the list and the empty
 * text. Long clicks select rows and open the action mode of HistoryActionModeCallback, and the
 * clear menu item opens a confirmation dialog whose listeners reset deleteDialog. adapter,
 * actionMode and deleteDialog are package-visible so those helper classes can use them.
 */
package com.pelnozo.ooolib.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

public class HistoryFragment extends SherlockListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

	static final String LOG_TAG = HistoryFragment.class.getName();
	private static final int LOADER_ID = HistoryFragment.class.hashCode();

	HistoryAdapter adapter;

	private View rootView;
	private ActionBar actionBar;

	ActionMode actionMode;
	/**
	 * Non-null only when the fragment is recreated from saved state; setUserVisibleHint uses this
	 * to show the hint only on a fresh start.
	 */
	private Bundle savedState;
	ActionMode.Callback actionModeCallback = new HistoryActionModeCallback(this);

	/**
	 * Set while the clear dialog is open; both of its button listeners set it back to null.
	 */
	AlertDialog deleteDialog = null;

	private TextView emptyView;

	/** Create new instance */
	public static final HistoryFragment newInstance() {

		return new HistoryFragment();
	}

	/**
	 * Finish the hosting activity
	 */

	private void finishActivity() {
		getActivity().finish();
	}

	private void confirmClearHistory() {
		if (countHistory() > 0) {
			showClearDialog();
		}
	}

	/**
	 * Counts rows by querying the whole history table; a null cursor counts as 0, and the finally
	 * block closes the cursor even if getCount throws.
	 */
	private int countHistory() {
		ContentResolver resolver = getActivity().getContentResolver();
		Cursor c = null;
		int retVal = 0;
		try {

			c = resolver.query(ProviderUris.historyUri, null, null, null, null);
			retVal = c == null ? 0 : c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retVal;
	}

	/**
	 * Ask the user to confirm deleting all history
	 */
	private void showClearDialog() {

		deleteDialog = new AlertDialog.Builder(getActivity()).create();

		deleteDialog.setTitle(StringResources.delete_all_history);
		deleteDialog.setMessage(getString(StringResources.dialog_data_rest_message));
		deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new HistoryClearConfirmListener(this));
		deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no), new HistoryClearCancelListener(this));

		deleteDialog.show();

	}

	public void onLoadFinished(android.support.v4.content.Loader loader, Cursor cursor) {
		Log.i(LOG_TAG, "onLoadFinished(): Finishing");

		adapter.swapCursor(cursor);

		// getListView throws IllegalStateException before the content view exists; the visibility
		// switch is then skipped and only a warning is logged.
		try {
			if (cursor != null && cursor.getCount() > 0) {
				getListView().setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				getListView().setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (IllegalStateException ise) {
			Log.w(LOG_TAG, "content not yet created: ");
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onLoadFinished(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		Log.i(LOG_TAG, "onLoadFinished(): reseting");

		if (adapter != null) {
			// The cursor is dropped from the adapter before the loader releases it, so the adapter
			// never reads a closed cursor.
			adapter.swapCursor(null);
		}
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		Log.i(LOG_TAG, "onCreateLoader: Loading");
		return new android.support.v4.content.CursorLoader(getActivity(), ProviderUris.historyUri, null, null, null, "date DESC");
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.setListAdapter(null);
		actionBar = this.getSherlockActivity().getSupportActionBar();

		this.getListView().setSelector(android.R.color.transparent);

		// add padding views to the list. Add header then setListAdapter
		// THEN add footer.
		this.getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);

		super.setListAdapter(adapter);

		this.getListView().addFooterView(RowViews.createSpaceRow(getActivity()), null, false);
		this.getListView().addFooterView(RowViews.createFooterRow(getActivity(), StringResources.history_delete), null, false);

		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		// The empty text shows and the list stays hidden until onLoadFinished sees at least one
		// row.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(StringResources.no_history);
		getListView().setVisibility(View.GONE);

		// The selection actually shown lives in adapter.selectedItems and changes through long
		// clicks.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		getListView().setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedState = savedInstanceState;
		// Created here with no cursor, so the adapter exists before onActivityCreated attaches it
		// and before any load finishes.
		adapter = new HistoryAdapter(this, getActivity(), null);
		setHasOptionsMenu(true);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_history, menu);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i(LOG_TAG, "onCreateView()");

		// Inflate the layout for this fragment
		rootView = inflater.inflate(LayoutIds.list, null);
		return rootView;
	}

	public void onDestroy() {
		// The loader was started on the activity's LoaderManager, so it is destroyed here
		// explicitly before the fragment goes away.
		getActivity().getSupportLoaderManager().destroyLoader(LOADER_ID);
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		boolean retVal = true;
		if (id == android.R.id.home) {
			finishActivity();
		} else if (id == ResourceIds.menu_clear) {
			// The dialog opens only if countHistory finds rows; with 0 rows this item does
			// nothing.
			confirmClearHistory();
		} else {
			retVal = false;
		}
		return retVal;
	}

	public void onPause() {
		super.onPause();
	}

	public void onPrepareOptionsMenu(Menu menu) {
	}

	public void onResume() {
		super.onResume();
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();

	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// fragment became visible
			Log.i(LOG_TAG, "settings fragment visibible");
			BaseActivity baseActivity = (BaseActivity) getActivity();
			// The hint shows only on a fresh start with hints enabled; the host activity must be a
			// BaseActivity.
			if (baseActivity.areHintsEnabled() && this.savedState == null) {

				baseActivity.showHintDialog(getString(StringResources.history), getString(StringResources.history_hint));
			}

		} else if (!isVisibleToUser) {
			// Leaving view ends any open action mode, which also clears the selection through its
			// destroy callback.
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}
			Log.i(LOG_TAG, "settings fragment not visibible");
		}
	}

}
