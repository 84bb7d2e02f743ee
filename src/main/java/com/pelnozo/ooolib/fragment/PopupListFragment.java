/*
 * Lists popups from the content provider through a CursorLoader. onCreate sets up the preferences
 * and an adapter with no cursor, and onCreateView inflates the layout. onActivityCreated adds
 * spacer header and footer rows, shows the empty text and starts the loader. onLoadFinished swaps
 * in the cursor and switches between the list and the empty view. Clicking a row opens
 * LogFragmentActivity with that popup's id. The adapter, preferences and actionMode fields are
 * package-visible because PopupCursorAdapter, PopupRadioClickListener and PopupActionModeCallback
 * read or change them.
 */
package com.pelnozo.ooolib.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.LogFragmentActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Shows the available popups and lets the user pick the active one.
 */
public class PopupListFragment extends SherlockListFragment implements LoaderCallbacks<Cursor> {

	/**
	 * Also used as the log tag by PopupActionModeCallback.
	 */
	final static String logTag = PopupListFragment.class.getName();
	/**
	 * The id comes from the class hash code, so it stays fixed for the process. It is registered
	 * with the activity's loader manager, so it must not clash with other loaders in that
	 * activity.
	 */
	private static final int LOADER_ID = PopupListFragment.class.hashCode();
	SharedPreferences preferences;
	private View rootView;
	PopupCursorAdapter adapter;
	private AlertDialog dialog;
	private ActionBar actionBar;
	/**
	 * PopupActionModeCallback calls finish on this after a delete and sets it to null when the
	 * mode it holds is destroyed.
	 */
	ActionMode actionMode;
	private ActionMode.Callback actionModeCallback = new PopupActionModeCallback(this);
	private TextView emptyView;

	private void finishActivity() {
		getActivity().finish();
	}

	/**
	 * Any exception from dismiss is printed and ignored, so onDestroy still reaches
	 * super.onDestroy.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onAddItem() {
		// NOOP
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		Log.i(logTag, "onCreateLoader: Loading");
		// A null projection, selection and sort order requests all columns and all rows in the
		// provider's default order.
		return new CursorLoader(getActivity(), ProviderUris.popupUri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		Log.i(logTag, "onLoadFinished(): Finishing");
		// swapCursor does not close the old cursor; the loader owns and closes the cursors it
		// delivers.
		adapter.swapCursor(cursor);

		// Covers both a null cursor and an empty result: the list is hidden and the empty text
		// shown.
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			getListView().setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			getListView().setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		Log.i(logTag, "onLoadFinished(): reseting");
		// Drops the adapter's reference before the loader closes the cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		this.actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.choose_popup);
		getListView().setSelector(android.R.color.transparent);
		// The header and footer are added before setListAdapter and are not selectable. Older
		// ListView versions reject headers added after an adapter is set.
		getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);
		getListView().addFooterView(RowViews.createSpaceRow(getActivity()), null, false);
		setListAdapter(adapter);
		// rootView was set in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		emptyView.setVisibility(View.VISIBLE);
		// The empty text shows until the first load finishes and decides which view is visible.
		emptyView.setText(StringResources.no_accounts);
		getListView().setVisibility(View.GONE);
		// initLoader reuses a loader with this id if one exists and delivers its current data
		// instead of starting a new query.
		getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// The adapter starts with no cursor and gets one in onLoadFinished.
		this.adapter = new PopupCursorAdapter(this, getActivity(), null);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i(logTag, "onCreateView()");
		rootView = inflater.inflate(LayoutIds.list, null);
		return rootView;
	}

	@Override
	public void onDestroy() {

		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The spacer header takes list position 0. Example: clicking the first popup gives
		// position 1, which becomes cursor row 0.
		position = position - l.getHeaderViewsCount();
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		// The _id is passed as a string under the LogFragmentActivity.className key.
		String popupId = cursor.getString(cursor.getColumnIndex("_id"));
		Bundle argsBundle = new Bundle();
		argsBundle.putString(LogFragmentActivity.className, popupId);
		ActivityHelper.openActivity(getActivity(), LogFragmentActivity.class, argsBundle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		int itemId = item.getItemId();
		// The action bar home button closes the hosting activity.
		if (itemId == android.R.id.home) {
			finishActivity();
		} else if (itemId == ResourceIds.menu_add) {
			onAddItem();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public void onResume() {

		super.onResume();
		// Updates the session each time the fragment resumes.
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(
				getActivity().getApplicationContext());
	}

	@Override
	public void onStop() {

		super.onStop();
	}
}
