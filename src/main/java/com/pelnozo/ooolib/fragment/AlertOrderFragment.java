/*
 * Lets the user reorder the alerts of one profile and message type and write that order back to
 * the alert provider. A CursorLoader fetches the matching alerts sorted by fireOrder, loadItems
 * copies them into AlertOrderItem objects, and an AlertOrderAdapter shows them in a TouchListView
 * whose drop and remove listeners edit the adapter list directly. Nothing reaches the provider
 * until the save menu item runs saveOrder, which then finishes the activity. The arguments must
 * hold profile_id and message_type before onCreate, and rootView from onCreateView is needed in
 * onActivityCreated.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.tlv.TouchListView;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.List;
import java.util.Vector;

public class AlertOrderFragment extends SherlockListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

	private static final String LOG_TAG = AlertOrderFragment.class.getName();
	private static final int LOADER_ID = AlertOrderFragment.class.hashCode();

	private String profileId;

	private View rootView;
	/**
	 * Package-visible so the drop and remove listeners can edit the list; it stays null until the
	 * first load finishes.
	 */
	AlertOrderAdapter adapter;
	private int messageType;
	private TouchListView listView;
	private ActionBar actionBar;

	private com.commonsware.cwac.tlv.TouchListView.DropListener dropListener = new AlertOrderDropListener(this);
	private com.commonsware.cwac.tlv.TouchListView.RemoveListener removeListener = new AlertOrderRemoveListener(this);

	public AlertOrderFragment() {
	}

	/**
	 * Copies each cursor row into a detached AlertOrderItem, so drag edits change only this list,
	 * never the cursor. A null or empty cursor gives an empty list; rewinding to -1 makes the loop
	 * start at the first row wherever the cursor was left.
	 */
	private List loadItems(Cursor c) {

		Vector itemList = new Vector();

		if (c != null && c.getCount() != 0) {
			c.moveToPosition(-1);
			while (c.moveToNext()) {

				AlertOrderItem newItem = new AlertOrderItem(this);
				newItem.id = c.getInt(c.getColumnIndex("_id"));
				newItem.name = c.getString(c.getColumnIndex("name"));
				newItem.displayName = c.getString(c.getColumnIndex("displayName"));
				newItem.fireOrder = c.getInt(c.getColumnIndex("fireOrder"));
				itemList.add(newItem);
			}
		}

		return itemList;

	}

	private void finishActivity() {
		getActivity().finish();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar = this.getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.reorder_alerts);

		listView = ((TouchListView) rootView.findViewById(android.R.id.list));
		// Rows are dragged by their icon view; the drop listener reorders them, and the remove
		// listener takes a row out of the list only, leaving its provider row untouched.
		listView.setGrabberId(ResourceIds.icon);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		listView.setSelector(android.R.color.transparent);
		getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle bundle = this.getArguments();
		// A missing message_type becomes -1 and goes into the query's messageType filter as is;
		// getArguments must not be null here.
		messageType = bundle.getInt("message_type", -1);
		profileId = bundle.getString("profile_id");

	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_alert_order, menu);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(LayoutIds.fragment_alert_order, null);
		return rootView;
	}

	public void onDestroy() {
		super.onDestroy();

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		boolean retVal = true;
		// Home leaves without saving; only the save item writes the order. Other items return
		// false so the host can handle them.
		if (id == android.R.id.home) {
			finishActivity();
		} else if (id == ResourceIds.menu_save) {
			saveOrder();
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
		setUserVisibleHint(true);
	}

	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
	}


	/**
	 * Rewrites fireOrder as the 1-based adapter position, e.g. rows dragged into the order C, A, B
	 * get 1, 2, 3. Rows removed from the list are not updated and keep their stored order. The saved
	 * message and the refresh come once, after all rows, and only when every row was updated.
	 */
	private void saveOrder() {
		// perform the update
		ContentValues cv = new ContentValues();
		boolean saved = true;

		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			AlertOrderItem alertOrderItem = (AlertOrderItem) adapter.getItem(i);
			ContentResolver resolver = getActivity().getContentResolver();
			cv.clear();
			// Position i is stored as fireOrder i + 1; _id is written with its own value, so the
			// row key does not change.
			cv.put("fireOrder", i + 1);
			cv.put("_id", alertOrderItem.id);

			// One update per row, matched by _id. Any count other than exactly one shows the
			// generic error, and the loop still goes on with the remaining rows, so a partly
			// failed save can leave some rows renumbered.
			int updateCount = resolver.update(ProviderUris.alertUri, cv, BaseColumns._ID + "=?", new String[] { Integer.toString(alertOrderItem.id) });
			if (updateCount != 1) {
				Log.e(LOG_TAG, "update error: " + updateCount);
				ActivityHelper.showGenericError(getActivity());
				saved = false;
			}
		}
		if (saved) {
			ActivityHelper.showToast(getActivity(), getActivity().getString(StringResources.saved), Toast.LENGTH_SHORT);
			MailUtils.broadcastRefresh(getActivity().getApplicationContext());
		}

		// The activity closes whether or not every update succeeded.
		getActivity().finish();

	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// Nothing needs releasing, as the adapter holds copied items rather than the cursor.
		Log.i(LOG_TAG, "onLoadFinished(): reseting");

	}

	public void onLoadFinished(android.support.v4.content.Loader loader, Cursor data) {
		Log.i(LOG_TAG, "onLoadFinished(): Finishing");

		// The list is built only when none exists or it is empty, so a later reload, such as one
		// after a provider change, does not discard an unsaved drag order.
		if (adapter == null || adapter.getCount() == 0) {

			adapter = new AlertOrderAdapter(this, getActivity(), 0, loadItems(data));
			this.setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		// The raw LoaderCallbacks interface hands over an Object; this forwards it to the Cursor
		// overload.
		onLoadFinished(loader, (Cursor) data);
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		Log.i(LOG_TAG, "onCreateLoader: Loading");

		// Selects this profile's alerts of the chosen message type, leaving out rows whose type is
		// 1, in stored fireOrder.
		return new android.support.v4.content.CursorLoader(getActivity(), ProviderUris.alertUri, null, "type!=1 AND profile_id=? AND messageType=?",
				new String[] { profileId, Integer.toString(messageType) }, "fireOrder ASC");
	}

}
