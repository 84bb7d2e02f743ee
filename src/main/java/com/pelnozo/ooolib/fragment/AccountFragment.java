/*
 * Lists the accounts that are not hidden and opens an editor for the one tapped. onCreate builds
 * the adapter with no cursor. onActivityCreated sets up the list's spacer and footer rows and the
 * empty view, then starts a cursor loader. The loader's results arrive in onLoadFinished and pass
 * through updateCursor, which swaps the cursor into the adapter and switches between the list and
 * the empty view. Tapping a row reads that row's _id from the adapter's cursor and passes it as
 * "account_id" to AccountEditActivity. The add menu item opens the account type chooser.
 */
package com.pelnozo.ooolib.fragment;

import android.app.AlertDialog;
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
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.activity.AccountTypeActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

public class AccountFragment extends SherlockListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * Deriving the ID from the class hash gives every instance in a process the same value, so
     * initLoader on the activity's shared loader manager reconnects to an existing loader instead
     * of starting a second one.
     */
    private static final int LOADER_ID = AccountFragment.class.hashCode();
    static final String TAG = AccountFragment.class.getName();

    private View rootView;

    ActionMode actionMode;
    private AlertDialog dialog;

    AccountListAdapter adapter;
    private TextView emptyView;

    private ActionBar actionBar;

    /**
     * Each fragment builds its own callback and hands it this instance.
     */
    ActionMode.Callback actionModeCallback = new AccountActionModeCallback(this);

    private void finishActivity() {
        getActivity().finish();
    }

    private void openAccountType() {
        ActivityHelper.openActivity(getActivity(), AccountTypeActivity.class);
    }

    /**
     * Any exception from dismiss is printed and swallowed, so onDestroy still reaches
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

    // Loader callback: creates the loader for the visible accounts
    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader: Loading");
        // The null projection and null sort order return every column of the account table in the
        // provider's default order, keeping only rows whose hidden column is 0.
        return new android.support.v4.content.CursorLoader(getActivity(), ProviderUris.accountUri, null, "hidden=0", null, null);
    }

    // Loader callback: the loader has been reset
    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        Log.i(TAG, "onLoadFinished(): reseting");
        // Clearing the cursor here stops the adapter from reading one the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setSubtitle(StringResources.accounts);

        getListView().setSelector(android.R.color.transparent);

        // Header and footer rows are added before setListAdapter because older platform versions
        // reject them once an adapter is set. Passing false makes them unselectable, so clicks
        // reach only account rows.
        getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);

        getListView().addFooterView(RowViews.createSpaceRow(getActivity()), null, false);
        getListView().addFooterView(RowViews.createFooterRow(getActivity(), StringResources.account_delete), null, false);

        setListAdapter(adapter);

        // rootView comes from onCreateView. The list stays hidden behind the "no accounts" text
        // until a load returns at least one row.
        emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(StringResources.no_accounts);
        getListView().setVisibility(View.GONE);

        getListView().setOnItemLongClickListener(new AccountLongClickListener(this));

        // The callbacks come back to this fragment, so adapter and emptyView must already be set
        // by this point.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The adapter has to exist here, before onActivityCreated gives it to the list and before
        // the first load result arrives.
        adapter = new AccountListAdapter(this, getActivity(), null);

        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ItemIds.fragment_account, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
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

        // The clicked position also counts the one spacer header, so it is shifted back to a
        // cursor row. For example, list position 1 becomes cursor row 0.
        int modifiedPosition = position - l.getHeaderViewsCount();

        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(modifiedPosition);
        int accountId = cursor.getInt(cursor.getColumnIndex("_id"));

        Bundle bundle = new Bundle();
        bundle.putInt("account_id", accountId);

        ActivityHelper.openActivity(getActivity(), AccountEditActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finishActivity();
            return true;
        } else if (itemId == ResourceIds.menu_add) {
            openAccountType();
            return true;
        }
        // Returning false leaves items other than home and add to other handlers.
        return false;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onResume() {

        super.onResume();

        // The application context is used for both calls, so the session refresh on each resume
        // does not hold on to the activity.
        SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateCursor(android.support.v4.content.Loader loader, Cursor data) {

        Log.i(TAG, "onLoadFinished(): Finishing");

        adapter.swapCursor(data);

        // A null cursor and a cursor with 0 rows are treated alike: the list is hidden and the "no
        // accounts" text is shown.
        if (data == null || data.getCount() <= 0) {
            getListView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            getListView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // Loader callback: the account cursor has been loaded
    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        // The raw LoaderCallbacks type delivers data as Object. This loader only yields cursors,
        // so the cast holds.
        updateCursor(loader, (Cursor) data);
    }
}
