/*
 * Shows the account types from a string array resource and routes each choice either to a
 * host-type dialog or straight to the account editor. The list is a merge adapter with a disabled
 * spacer row before and after the type names. One dialog reference is kept; each show method
 * dismisses the previous dialog first, and onDestroy dismisses the last one. Each dialog is shown
 * under a fixed tag. After the fragment is recreated, restoreDialogs can find it again and attach
 * this instance's listeners.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.IdRes;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.dialogs.AccountChoiceListener;
import com.pelnozo.ooolib.dialogs.GoogleAccountDialog;
import com.pelnozo.ooolib.dialogs.ExchangeHostTypeDialog;
import com.pelnozo.ooolib.dialogs.OtherHostTypeDialog;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ServerPresets;

public class AccountTypeFragment extends SherlockListFragment {

    /**
     * These tags are how restoreDialogs finds shown dialogs after recreation. The Gmail dialog
     * uses the literal "dialog_folder" the same way.
     */
    private static final String EXCHANGE_DIALOG_TAG = "exchange_dialog_tag";
    private static final String OTHER_DIALOG_TAG = "other_dialog_tag";

    public static final String TAG = AccountTypeFragment.class.getName();

    private ActionBar actionBar;

    private String[] accountTypes;
    private StringRowAdapter adapter;

    /**
     * Holds the most recently shown or restored dialog; dismissDialog only ever acts on this one.
     */
    android.support.v4.app.DialogFragment dialog;
    private com.commonsware.cwac.merge.MergeAdapter compositeAdapter = new com.commonsware.cwac.merge.MergeAdapter();

    /**
     * The listeners are field initialisers, so every new fragment instance gets new listener
     * objects, and dialogs that survive recreation must be pointed at them again.
     */
    private ExchangeAccountListener exchangeListener = new ExchangeAccountListener(this);
    private CustomAccountListener otherListener = new CustomAccountListener(this);
    private final AccountChoiceListener gmailListener = new GmailAccountListener(this);

    private void finishActivity() {
        getActivity().finish();
    }

    // Restore in case we have been killed
    private void restoreDialogs(Bundle savedInstanceState) {

        // The three lookups are independent. If more than one tagged dialog is found, dialog ends
        // up as the last one found, the Google account dialog.
        android.support.v4.app.FragmentManager fm = getSherlockActivity().getSupportFragmentManager();

        android.support.v4.app.Fragment exchangeDialog = fm.findFragmentByTag(EXCHANGE_DIALOG_TAG);

        if (exchangeDialog != null) {
            dialog = (android.support.v4.app.DialogFragment) exchangeDialog;
            ((ExchangeHostTypeDialog) dialog).setListener(exchangeListener);
        }

        android.support.v4.app.Fragment otherDialog = fm.findFragmentByTag(OTHER_DIALOG_TAG);

        if (otherDialog != null) {
            dialog = (android.support.v4.app.DialogFragment) otherDialog;
            ((OtherHostTypeDialog) dialog).setListener(otherListener);
        }

        android.support.v4.app.Fragment gmailDialog = fm.findFragmentByTag("dialog_folder");
        if (gmailDialog != null) {
            dialog = (android.support.v4.app.DialogFragment) gmailDialog;
            ((GoogleAccountDialog) dialog).setListener(gmailListener);
        }

    }

    @SuppressLint("CommitTransaction")
    private void showGoogleAccountDialog(AccountChoiceListener listener) {
        dismissDialog();

        // The transaction is not committed here. DialogFragment.show(FragmentTransaction, String)
        // adds the dialog and commits, which is what the lint suppression relies on.
        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        dialog = GoogleAccountDialog.newInstance(listener);

        try {
            Bundle bundle = new Bundle();
            // The Google account dialog is given an empty arguments bundle before it is shown.
            dialog.setArguments(bundle);

            dialog.show(ft, "dialog_folder");
        } catch (Exception e) {
            // A failure in show, such as committing after the activity has saved its state, is
            // only logged. dialog still refers to the new instance.
            Log.e(TAG, e.toString());
        }
    }

    @SuppressLint("CommitTransaction")
    private void showExchangeDialog() {
        dismissDialog();

        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        dialog = ExchangeHostTypeDialog.newInstance(exchangeListener);

        try {
            dialog.show(ft, EXCHANGE_DIALOG_TAG);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @SuppressLint("CommitTransaction")
    private void showOtherDialog() {
        dismissDialog();

        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        dialog = OtherHostTypeDialog.newInstance(otherListener);

        try {
            dialog.show(ft, OTHER_DIALOG_TAG);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showGmailDialog() {
        showGoogleAccountDialog(gmailListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setSubtitle(StringResources.select_account_type);

        getListView().setSelector(android.R.color.transparent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tagged dialogs can only be left over from before recreation, so a fresh start has
        // nothing to restore.
        if (savedInstanceState != null) {
            restoreDialogs(savedInstanceState);
        }

        // addView with false marks each spacer row as disabled so it cannot be clicked. The type
        // rows from the string array sit between the two spacers.
        compositeAdapter.addView(RowViews.createSpaceRow(getActivity()), false);

        accountTypes = getResources().getStringArray(IdRes.account_type);

        adapter = new StringRowAdapter(this, getActivity(), accountTypes);

        compositeAdapter.addAdapter(adapter);
        compositeAdapter.addView(RowViews.createSpaceRow(getActivity()), false);

        // No list header is added, and clicks are routed by row tag rather than by position.
        setListAdapter(compositeAdapter);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        return inflater.inflate(LayoutIds.list, null);
    }

    @Override
    public void onDestroy() {

        dismissDialog();

        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The option comes from the row view's tag, not from position, so the leading spacer row
        // needs no offset.
        int accountOption = (Integer) v.getTag();

        // 0 opens the exchange dialog, 1 the Gmail dialog and 7 the other-host dialog. 2 to 6, 8
        // and any unknown value (after logging) open AccountEditActivity.
        switch (accountOption) {
            case 0:
                Log.d(TAG, "show exchange dialog");
                showExchangeDialog();
                break;

            case 1:
                showGmailDialog();
                break;
            default:
                Logger.error(TAG, "Unsupported account option: " + accountOption);
                // falls through to the account editor
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8: {
                // For example, a row tagged 3 opens AccountEditActivity with type 3 and
                // server_type set to ServerPresets.getDefaultProtocol(3). An unknown tag such as 9
                // is logged and then handled the same way, with type 9.
                int serverType = ServerPresets.getDefaultProtocol(accountOption);

                Bundle bundle = new Bundle();
                bundle.putInt("type", accountOption);
                bundle.putInt("server_type", serverType);

                ActivityHelper.openActivity(getActivity(), AccountEditActivity.class, bundle);
            }
            break;
            case 7:
                showOtherDialog();
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled. Returning false leaves every other item to other
        // handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the session on every resume, using the application context for both calls.
        SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
