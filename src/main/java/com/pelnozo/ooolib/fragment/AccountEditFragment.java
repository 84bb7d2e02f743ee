/*
 * Edits one mail account stored in a content provider, shown as a list of tappable rows. onCreate
 * either loads an existing account by the "account_id" argument or, for -1, fills preset defaults
 * and inserts a hidden row, so that folders can be attached to a real id before anything is saved.
 * onActivityCreated builds the rows into a MergeAdapter, and a CursorLoader fills the folder
 * section. Row clicks open dialog fragments whose listener objects are held in fields, and
 * accountModel is the shared mutable state that is parceled across recreation. Saving validates
 * the model, may ask for verification or an OAuth token first, writes encrypted credentials and
 * clears the hidden flag; onDestroy deletes the row if it is still hidden.
 */
package com.pelnozo.ooolib.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.crypto.Cipher;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.R;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.dialogs.CheckIntervalDialog;
import com.pelnozo.ooolib.dialogs.CheckIntervalListener;
import com.pelnozo.ooolib.dialogs.ClientListDialog;
import com.pelnozo.ooolib.dialogs.ClientListener;
import com.pelnozo.ooolib.dialogs.FolderChoiceListener;
import com.pelnozo.ooolib.dialogs.FolderDialog;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.AccountStateCleaner;
import com.pelnozo.ooolib.provider.EwsStateCleaner;
import com.pelnozo.ooolib.provider.ProviderTypeResolver;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.provider.ServerPresets;
import com.pelnozo.ooolib.provider.SyncIntervals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.mail.Folder;

import junit.framework.Assert;

import org.json.JSONException;

/**
 * List fragment that edits one account and also acts as the loader callback for that account's
 * folder rows; each editing step reaches the provider through getActivity().getContentResolver(),
 * so it must only run while the fragment is attached.
 */
public class AccountEditFragment extends SherlockListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Log tag used by every Log call in this class, built from the fully qualified class name.
     */
    public static final String TAG = AccountEditFragment.class.getName();

    /**
     * The loader id is the hash code of another fragment class. It only has to stay the same
     * between initLoader calls and not clash with other loaders, because it is registered on the
     * activity's LoaderManager rather than the fragment's own.
     */
    private static final int FOLDER_LOADER_ID = AccountFragment.class.hashCode();

    /**
     * The AlertDialog currently on screen, if any. Every show method calls dismissDialogs first
     * and then stores its new dialog here, so at most one alert is tracked at a time.
     */
    AlertDialog alertDialog;

    /**
     * The last connection-check task started by checkAccount; it is kept so onDestroy can cancel
     * it while it may still be running.
     */
    AsyncTask checkTask;

    /**
     * One list adapter that stacks single row views with the password adapter and the folder
     * cursor adapter; getRowView looks a row up by the id given to it with setId.
     */
    com.commonsware.cwac.merge.MergeAdapter listAdapter;

    /**
     * Supplies the folder rows; it is created in onCreate with no cursor and receives one only in
     * onLoadFinished.
     */
    private FolderCursorAdapter cursorAdapter;

    /**
     * The dialog fragment currently shown by one of the show methods, or the one found again by
     * tag in restoreDialogListeners after recreation.
     */
    DialogFragment dialogFragment;

    /**
     * Checkbox menu item.
     */
    private MenuItem wakelockItem;

    /**
     * Only created in addPasswordViews when accountModel.type is 1; togglePassword uses it, and
     * that row only exists for that same type.
     */
    private PasswordRowAdapter passwordChoiceAdapter;

    /**
     * Holds every edited value plus the dirty and hidden flags. In onCreate the parceled copy
     * replaces this object when state is restored, so code must always read it through the field
     * and never keep an older reference.
     */
    AccountModel accountModel = new AccountModel();

    /**
     * Each dialog listener is built once with this fragment and kept in a field, so
     * restoreDialogListeners can attach the same object to a dialog that the FragmentManager
     * recreated by tag.
     */
    private DescriptionDialogListener descriptionListener = new DescriptionDialogListener(
            this);

    private DomainDialogListener domainListener = new DomainDialogListener(this);

    private EmailDialogListener emailListener = new EmailDialogListener(this);

    private HostDialogListener hostListener = new HostDialogListener(this);

    private SmtpHostListener smtpHostListener = new SmtpHostListener(this);

    private SmtpPortListener smtpPortListener = new SmtpPortListener(this);

    UserNameListener userNameListener = new UserNameListener(this);

    private PasswordTextListener passwordListener = new PasswordTextListener(this);

    private IntervalPickerListener checkIntervalListener = new IntervalPickerListener(
            this);

    private ServiceUrlListener serviceUrlListener = new ServiceUrlListener(this);

    private PackageNamePickerListener clientListener = new PackageNamePickerListener(
            this);

    private IdleFolderListener idleFolderListener = new IdleFolderListener(this);

    private ActionBar actionBar;

    /**
     * Read from the "second_line_hints" default preference in onCreate; when it is false every row
     * gets -1 instead of a hint string resource.
     */
    private boolean useSecondLineHints;

    /**
     * Set to SAVE or CHECK_CONN just before an auth-token request starts, so the outcome of that
     * request is tied to the action that asked for it.
     */
    SaveAction pendingAction;

    /**
     * Only read by isVerified; a hidden (new) account passes the save path without the unverified
     * prompt only once this flag is true.
     */
    boolean connectionVerified = false;

    /**
     * Created and shown by acquireAuthToken each time it runs with a network; only the exception
     * path in that method dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Holds the last row made by createPasswordView, so the masked text can be reached again after
     * the row has been added to the list.
     */
    View passwordView;

    /**
     * Returns true only when the fields needed to connect are present. serverType 3 needs an email
     * address and every other server type needs a host; after that a description and a user name
     * are always needed, and a password only when usePassword is set. For example, serverType 1
     * with host, description and user name filled, an empty password and usePassword false returns
     * true.
     */
    private boolean isAccountValid()
    {
        boolean result = false;

        if (accountModel.serverType == 3)
        {
            if (TextUtils.isEmpty(accountModel.emailAddress))
            {
                showMessage(R.string.account_incomplete_title,
                        R.string.account_incomplete_message);
                return result;
            }
        }
        else
        {
            if (TextUtils.isEmpty(accountModel.host))
            {
                showMessage(R.string.account_incomplete_title,
                        R.string.account_incomplete_message);
                return result;
            }
        }

        // An empty description fails without a message of its own. Both callers then show their
        // own alert, and because showAlertDialog dismisses the current dialog first, that alert
        // replaces any message shown in here.
        if (TextUtils.isEmpty(accountModel.description))
        {
            return result;
        }

        if (TextUtils.isEmpty(accountModel.userName))
        {
            showMessage(R.string.account_incomplete_title,
                    R.string.account_incomplete_message);
        }
        else if (TextUtils.isEmpty(accountModel.password)
                && accountModel.usePassword)
        {
            showMessage(R.string.account_incomplete_title,
                    R.string.account_incomplete_message);
        }
        else
        {

            result = true;
        }

        return result;
    }

    /**
     * Check if the user has run connection checks.
     *
     * @return <code>false</code> if not.
     */
    private boolean isVerified()
    {
        // An account that is no longer hidden is always treated as verified. A new (hidden) one
        // needs connectionVerified.
        return !accountModel.hidden || connectionVerified;
    }

    private void editDescription()
    {
        String title = getString(R.string.description);

        // The tag must match the one looked up in restoreDialogListeners, or the dialog loses its
        // listener after a configuration change. The 0 is passed on unchanged as the dialog's
        // "type" argument.
        showEditDialog("description_dialog_tag", title,
                accountModel.description, 0,
                descriptionListener);
    }

    private void editDomain()
    {
        String title = getString(R.string.domain);

        showEditDialog("domain_dialog_tag", title, accountModel.domain,
                0, domainListener);
    }

    private void editEmailAddress()
    {
        String title = getString(R.string.email_address);

        showEditDialog("email_address_dialog_tag", title,
                accountModel.emailAddress, 0,
                emailListener);
    }

    private void editUserName()
    {
        String title = getString(R.string.user_name);

        showEditDialog("user_name_dialog_tag", title, accountModel.userName,
                0, userNameListener);
    }

    private void editPassword()
    {
        String title = getString(R.string.password);

        // Unlike the other text fields, this dialog is given a hint, the password label, together
        // with the current plain-text password from the model.
        showEditDialogWithHint("password_dialog_tag", title,
                accountModel.password, getString(R.string.password),
                1,
                passwordListener);
    }

    /**
     * Flips the TLS checkbox starting from the view's current state rather than the model. The
     * model and the checkbox stay in step only because both are written here; useTls is stored as
     * 1 for on and 0 for off.
     */
    private void toggleTls()
    {
        View row = listAdapter.getRowView(R.id.use_tls);
        CompoundButton checkbox = (CompoundButton) row.findViewById(R.id.chk);

        boolean isChecked = checkbox.isChecked();
        boolean newChecked = !isChecked;

        accountModel.dirty = true;
        accountModel.useTls = newChecked ? 1 : 0;

        checkbox.setChecked(newChecked);
    }

    private void editCheckInterval()
    {
        // The dialog gets the server type as its "type" argument, so the interval choices it
        // offers can depend on it.
        showIntervalDialog(accountModel.serverType, checkIntervalListener);
    }

    private void editServiceUrl()
    {
        String title = getString(R.string.service_url);

        showEditDialog("service_url_dialog_tag", title,
                accountModel.serviceUrl, 0,
                serviceUrlListener);
    }

    private void editClientPackage()
    {
        showClientDialog(clientListener);
    }

    private void editIdleFolder()
    {
        // The folder dialog needs the account id to list that account's folders and the current
        // primary folder id to mark the present choice.
        showFolderDialog(accountModel.accountId, accountModel.primaryFolderId,
                idleFolderListener);
    }

    /**
     * Writes each entry of the JSON folderScanStates object, keyed by folder id, to the "scanned"
     * column of that folder row. An entry that cannot be read as an int is skipped. saveAccount
     * calls this only after the account row was written.
     */
    private void saveFolderScanStates()
    {
        Iterator<String> iter = accountModel.folderScanStates.keys();

        ContentResolver resolver = getActivity().getContentResolver();
        ContentValues values = new ContentValues();

        while (iter.hasNext())
        {
            String folderId = iter.next();
            int scanState;

            try
            {
                scanState = accountModel.folderScanStates.getInt(folderId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                continue;
            }

            // The same ContentValues is reused on each pass, so it must be cleared, or keys from
            // the last folder would carry over into this update.
            values.clear();
            values.put("_id", folderId);
            values.put("scanned", scanState);

            int updated = resolver.update(ProviderUris.folderUri, values,
                    "_id=?", new String[]
                    {
                        folderId
                    });

            // An update that changes no row, for example because the folder has been deleted since
            // it was toggled, only logs a warning; the loop goes on with the next folder.
            if (updated <= 0)
                Log.w(TAG, "update failed: " + values);
        }
    }

    /**
     * Counts the folders whose scan state is 1. For example, {"4":1,"7":0,"9":1} gives 2.
     * toggleFolder uses this count to stop the last selected folder from being unchecked. Entries
     * that cannot be read as ints are skipped and not counted.
     */
    private int countSelectedFolders()
    {
        Iterator<String> iter = accountModel.folderScanStates.keys();
        int result = 0;

        while (iter.hasNext())
        {
            String folderId = iter.next();

            try
            {
                int state = accountModel.folderScanStates.getInt(folderId);

                if (state == 1)
                {
                    result++;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void confirmSave()
    {
        // Any open dialog is closed first, so the confirmation is the only alert on screen and is
        // the one kept in alertDialog.
        dismissDialogs();

        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();

        confirmDialog.setTitle(R.string.save);
        confirmDialog.setMessage(getString(R.string.save_changes));
        // Yes goes to SaveChangesListener and No to FinishOnDismissListener; both receive this
        // fragment.
        confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(android.R.string.yes), new SaveChangesListener(
                        this));
        confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(android.R.string.no), new FinishOnDismissListener(
                        this));
        confirmDialog.show();

        alertDialog = confirmDialog;
    }

    /**
     * Closes the tracked alert and the tracked dialog fragment. Each field is set to null only
     * after its dismiss call returns, so a dismiss that throws is printed and leaves the field
     * set. The method is safe to call when neither is showing.
     */
    final void dismissDialogs()
    {
        if (alertDialog != null)
        {
            try
            {
                alertDialog.dismiss();

                alertDialog = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (dialogFragment != null)
        {
            try
            {
                dialogFragment.dismiss();
                dialogFragment = null;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inserts the current model as a new account row and then its primary folder with scanned set
     * to 1. The new ids are read from path segment 1 of each returned URI: a URI with path
     * /accounts/42 gives accountId 42. Integer.parseInt throws if that segment is not numeric.
     * Returns whether the account insert succeeded, even if the folder insert failed after it.
     */
    private boolean insertAccount()
    {
        ContentValues values = buildContentValues();

        // The provider must choose the id, so the model's own accountId (-1 for a new account) is
        // taken out before the insert.
        values.remove("_id");

        ContentResolver resolver = getActivity().getContentResolver();

        Uri uri = resolver.insert(ProviderUris.accountUri, values);

        // retry once after a short pause
        //
        if (uri == null)
        {
            Log.e(TAG, "insert failed: " + values.toString());

            try
            {
                Thread.sleep(100);

                Log.e(TAG, "trying again");

                uri = resolver.insert(ProviderUris.accountUri, values);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        if (uri != null)
        {
            Log.i(TAG, uri + "");

            List<String> paths = uri.getPathSegments();

            accountModel.accountId = Integer.parseInt(paths.get(1));

            // The account values are no longer needed, so the same object is cleared and reused
            // for the primary folder row, which is linked through the account id just assigned.
            values.clear();
            values.put("account_id", accountModel.accountId);
            values.put("name", accountModel.primaryFolderName);
            values.put("scanned", 1);

            Uri inserted = resolver.insert(ProviderUris.folderUri, values);

            if (inserted == null)
            {
                Log.e(TAG, "insert failed: " + values.toString());
            }
            else
            {
                List<String> pathSegments = inserted.getPathSegments();

                accountModel.primaryFolderId = Integer.parseInt(pathSegments
                        .get(1));
            }
        }
        else
        {
            Logger.error(TAG, "critical error uri null");
        }

        return uri != null;
    }

    /**
     * Deletes the account row by id and logs if the count is anything other than exactly 1. Only
     * onDestroy calls it, and only while the account is still hidden, meaning it was created here
     * and never saved.
     */
    private void deleteAccount()
    {
        // delete (hidden)account
        //
        String where = "_id=?";

        ContentResolver resolver = getActivity().getContentResolver();

        int deleted = resolver.delete(ProviderUris.accountUri, where,
                new String[]
                {
                    Integer.toString(accountModel.accountId)
                });

        if (deleted != 1)
        {
            Log.e(TAG, "delete error" + accountModel.accountId);
        }
    }

    private void clearAccountState()
    {
        // The state cleaners take the account id as a decimal string.
        AccountStateCleaner.clearAccountState(getActivity(), Integer.toString(accountModel.accountId));
    }

    private void clearEwsState()
    {
        EwsStateCleaner.clearEwsAccountState(getActivity(), Integer.toString(accountModel.accountId));
    }

    /**
     * Flips the "use password" checkbox. Turning it off needs a Google account on the device that
     * matches the user name; if there is none, hasGoogleAccount has already shown a dialog and the
     * method returns with the checkbox and model unchanged. When one matches, a token request is
     * started with CHECK_CONN, and the model and checkbox are then updated as below.
     */
    private void togglePassword()
    {
        View row = listAdapter.getRowView(R.id.has_password);

        CompoundButton checkbox = (CompoundButton) row.findViewById(R.id.chk);

        boolean isChecked = checkbox.isChecked();
        boolean newChecked = !isChecked;

        // Turning the password back on needs no check; only switching to token sign-in does.
        if (!newChecked)
        {
            if (!hasGoogleAccount())
            {
                return;
            }
            else
            {
                accountModel.usePassword = false;

                pendingAction = SaveAction.CHECK_CONN;

                acquireAuthToken(getActivity().getApplicationContext());
            }
        }

        accountModel.dirty = true;
        accountModel.usePassword = newChecked;

        // Checkbox
        checkbox.setChecked(newChecked);

        // Password view
        //
        passwordChoiceAdapter.setItems(newChecked, true);
    }

    /**
     * Builds the password row with one asterisk per character of the stored password, so the plain
     * text is never put on screen.
     */
    final View createPasswordView()
    {
        passwordView = RowViews.createTextPreviewRow(getActivity(),
                R.string.password,
                maskPassword(accountModel.password),
                R.string.hint_password);

        passwordView.setId(R.id.password);
        passwordView.setBackgroundResource(DrawableIds.selector_list_middle);

        return passwordView;
    }

    /**
     * Returns true when a device account of type "com.google" is named exactly userName, or
     * userName followed by '@' and any domain. If none matches, the add-account dialog is shown;
     * if userName is empty, a warning is shown instead. Both of those cases return false.
     */
    private boolean hasGoogleAccount()
    {
        boolean result = false;

        if (!TextUtils.isEmpty(accountModel.userName))
        {
            Account[] accounts = AccountManager.get(getActivity())
                    .getAccountsByType("com.google");

            for (Account acct : accounts)
            {
                if (acct.name.equals(accountModel.userName) || acct.name.startsWith(accountModel.userName + "@"))
                {
                    result = true;
                    break;
                }
            }

            if (!result)
            {
                showGmailAccountDialog();
            }
        }
        else
        {
            MailUtils.showAlertDialog(getActivity(),
                    getString(R.string.warning),
                    getString(R.string.has_password_off_no_username));
        }

        return result;
    }

    /**
     * Offers three choices when no matching Google account exists: close, help or add an account.
     * It replaces any open alert.
     */
    private void showGmailAccountDialog()
    {
        dismissDialogs();

        AlertDialog addGmailAccountDialog = new AlertDialog.Builder(getActivity()).create();

        addGmailAccountDialog.setTitle(R.string.add_gmail_account);
        addGmailAccountDialog.setMessage(getString(R.string.gmail_no_password_explanation));
        addGmailAccountDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.close),
                new DismissOnClickListener(this));
        addGmailAccountDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getString(R.string.help),
                new GmailHelpClickListener(this));
        addGmailAccountDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.add_account),
                new AddAccountClickListener(this));
        addGmailAccountDialog.show();

        alertDialog = addGmailAccountDialog;
    }

    /**
     * Returns false when there is no active network as well as when the active one is not
     * connected.
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Starts an asynchronous OAuth2 token request for the Google account matching userName, using
     * the same name rule as hasGoogleAccount but skipping accounts with empty names. The token
     * reaches AccountTokenCallback, not the caller, so the returned string is always the empty
     * initial value. With no network a warning is shown and nothing is requested.
     */
    private String acquireAuthToken(Context ctx)
    {
        String token = "";

        if (isNetworkConnected())
        {
            // show the progress dialog
            //
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.acquiring_access_token);
            progressDialog.setMessage(getActivity().getString(R.string.acquiring_access_token));
            progressDialog.show();

            // retrieve the oauth token on a background thread.
            //
            AccountManager am = AccountManager.get(ctx);
            Account[] accounts = am.getAccountsByType("com.google");
            Account matching = null;

            for (Account acct : accounts)
            {
                if (!TextUtils.isEmpty(acct.name))
                {
                    if (acct.name.equals(accountModel.userName) || acct.name.startsWith(accountModel.userName + "@"))
                    {
                        matching = acct;
                        break;
                    }
                }
            }

            try
            {
                // The activity is passed so the account manager can show its own consent screen;
                // the callback gets this fragment to act on the result.
                am.getAuthToken(matching,
                                "oauth2:https://mail.google.com/",
                                null,
                                getActivity(),
                                new AccountTokenCallback(this),
                                null);
            }
            catch (Exception ex)
            {
                // no Google account matches the user name
                ex.printStackTrace();
                progressDialog.dismiss();
                showGmailAccountDialog();
            }
        }
        else
        {
            MailUtils.showAlertDialog(getActivity(),
                    getString(R.string.warning),
                    getString(R.string.no_internet));
        }

        return token;
    }

    /**
     * Resolves both string resources and shows them through showAlertDialog, which replaces any
     * open dialog.
     */
    void showMessage(int titleRes, int messageRes)
    {
        showAlertDialog(getActivity().getString(titleRes),
                getActivity().getString(messageRes));
    }

    /**
     * The transaction is begun here but not committed; DialogFragment.show with a transaction adds
     * the fragment and commits it, which is why the lint warning is suppressed.
     */
    @SuppressLint("CommitTransaction")
    private void showFolderDialog(int accountId,
                                  int primaryFolderId,
                                  FolderChoiceListener listener)
    {
        dismissDialogs();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        dialogFragment = FolderDialog.newInstance(listener);

        try
        {
            Bundle args = new Bundle();

            args.putInt("account_id", accountId);
            args.putInt("primary_folder_id", primaryFolderId);

            dialogFragment.setArguments(args);
            dialogFragment.show(transaction, "dialog_folder");
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * The server type travels to the dialog in its arguments under "type"; the tag matches the one
     * in restoreDialogListeners.
     */
    @SuppressLint("CommitTransaction")
    private void showIntervalDialog(int serverType, CheckIntervalListener listener)
    {
        dismissDialogs();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        dialogFragment = CheckIntervalDialog.newInstance(listener);

        try
        {
            Bundle args = new Bundle();

            args.putInt("type", serverType);

            dialogFragment.setArguments(args);
            dialogFragment.show(transaction, "check_interval_dialog_tag");
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Removes each stored folder row whose name matches no full name in the given server folder
     * list. For example, stored rows INBOX and Old against server folders INBOX and Sent delete
     * only Old. Folder names are compared exactly, case included.
     */
    void deleteMissingFolders(Cursor cursor, Folder[] folders)
    {
        // if the cursor happens to be null
        //
        if (cursor != null)
        {
            int nameColumn = cursor.getColumnIndex("name");
            int idColumn = cursor.getColumnIndex("_id");

            // The cursor may have been moved before, for example by hasFolderId, so it is rewound
            // to before the first row to make sure every row is visited.
            cursor.moveToPosition(-1);

            while (cursor.moveToNext())
            {
                String name = cursor.getString(nameColumn);
                boolean foundFolder = false;

                for (Folder folder : folders)
                {
                    if (name.compareTo(folder.getFullName()) == 0)
                    {
                        foundFolder = true;
                        break;
                    }
                }

                if (!foundFolder)
                {
                    deleteFolder(cursor.getString(idColumn));
                }
            }
        }
    }

    /**
     * After recreation the FragmentManager restores the dialog fragments but not their listener
     * references, so each one is found by its tag and given the matching listener field again. If
     * more than one were found, dialogFragment would end up holding the last one checked. The
     * Bundle argument is not read.
     */
    private void restoreDialogListeners(Bundle savedInstanceState)
    {
        FragmentManager mgr = getSherlockActivity().getSupportFragmentManager();
        Fragment frag = mgr.findFragmentByTag("description_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment)
                    .setListener(descriptionListener);
        }

        frag = mgr.findFragmentByTag("domain_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(domainListener);
        }

        frag = mgr.findFragmentByTag("host_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(hostListener);
        }

        frag = mgr.findFragmentByTag("smtp_host_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(smtpHostListener);
        }

        frag = mgr.findFragmentByTag("smtp_port_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(smtpPortListener);
        }

        frag = mgr.findFragmentByTag("email_address_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(emailListener);
        }

        frag = mgr.findFragmentByTag("user_name_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(userNameListener);
        }

        frag = mgr.findFragmentByTag("password_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment).setListener(passwordListener);
        }

        frag = mgr.findFragmentByTag("check_interval_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((CheckIntervalDialog) dialogFragment)
                    .setListener(checkIntervalListener);
        }

        frag = mgr.findFragmentByTag("service_url_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((TextInputDialog) dialogFragment)
                    .setListener(serviceUrlListener);
        }

        frag = mgr.findFragmentByTag("client_dialog_tag");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((ClientListDialog) dialogFragment).setListener(clientListener);
        }

        frag = mgr.findFragmentByTag("dialog_folder");

        if (frag != null)
        {
            dialogFragment = (DialogFragment) frag;
            ((FolderDialog) dialogFragment).setListener(idleFolderListener);
        }
    }

    private void toggleAcceptAllCerts(MenuItem item)
    {
        // A checkable menu item does not toggle by itself when tapped, so the state is flipped
        // here and then mirrored into the model as 1 or 0.
        item.setChecked(!item.isChecked());

        if (item.isChecked())
        {
            accountModel.acceptAllCerts = 1;
        }
        else
        {
            accountModel.acceptAllCerts = 0;
        }
    }

    @SuppressLint("CommitTransaction")
    private void showClientDialog(ClientListener listener)
    {
        dismissDialogs();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // Unlike the other dialogs, this one receives no arguments, only the listener.
        dialogFragment = ClientListDialog.newInstance(listener);

        try
        {
            dialogFragment.show(transaction, "client_dialog_tag");
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Stores the address and derives the user name from everything before the last '@'; for
     * example "a@b@host" gives "a@b". Any non-empty address also switches usePassword off. An
     * empty address leaves userName and usePassword untouched.
     */
    private void setEmailAddress(String email)
    {
        accountModel.emailAddress = email;

        if (!TextUtils.isEmpty(accountModel.emailAddress))
        {
            int atSign = accountModel.emailAddress.lastIndexOf('@');

            accountModel.userName = accountModel.emailAddress.substring(0,
                    atSign);
            accountModel.usePassword = false;
        }
    }

    void showAlertDialog(String title, String message)
    {
        dismissDialogs();

        // This local shadows the field; the field is assigned only after show, so dismissDialogs,
        // which runs first, still sees the previous dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(android.R.string.ok), new NoOpClickListener(this));
        alertDialog.show();

        this.alertDialog = alertDialog;
    }

    /**
     * Same as showEditDialogWithHint with a null hint.
     */
    private void showEditDialog(String tag,
                                String title,
                                String text,
                                int inputType,
                                TextInputCallback listener)
    {
        showEditDialogWithHint(tag, title, text, null, inputType, listener);
    }

    /**
     * Passes the title, current text, hint and input type to a new TextInputDialog under "title",
     * "text", "hint" and "type". The tag is what restoreDialogListeners looks up later. A failure
     * to show is only logged.
     */
    @SuppressLint("CommitTransaction")
    private void showEditDialogWithHint(String tag,
                                        String title,
                                        String text,
                                        String hint,
                                        int inputType,
                                        TextInputCallback listener)
    {
        dismissDialogs();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        dialogFragment = TextInputDialog.newInstance(listener);

        Bundle args = new Bundle();

        args.putString("title", title);
        args.putString("text", text);
        args.putString("hint", hint);
        args.putInt("type", inputType);
        dialogFragment.setArguments(args);

        try
        {
            dialogFragment.show(transaction, tag);
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Password accounts are checked at once. Token accounts first request a token with CHECK_CONN
     * pending; on that path closeOnSuccess is not carried over by this method.
     */
    void checkConnection(boolean closeOnSuccess)
    {
        if (accountModel.usePassword)
        {
            checkAccount(closeOnSuccess);
        }
        else
        {
            pendingAction = SaveAction.CHECK_CONN;

            acquireAuthToken(getActivity().getApplicationContext());
        }
    }

    /**
     * Inserts each server folder that has no stored row of the same full name, always with scanned
     * 0, so new folders start unselected. With a null cursor no stored names can be checked, so
     * every folder is inserted.
     */
    void addMissingFolders(Folder[] folders, Cursor cursor)
    {
        for (Folder folder : folders)
        {
            String folderName = folder.getFullName();
            boolean foundFolder = false;

            // if the cursor happens to be null
            //
            if (cursor != null)
            {
                int nameColumnIndex = cursor.getColumnIndex("name");

                // determine which folders already exist
                //
                cursor.moveToPosition(-1);

                while (cursor.moveToNext())
                {
                    String name = cursor.getString(nameColumnIndex);

                    if (folderName.compareTo(name) == 0)
                    {
                        foundFolder = true;
                        break;
                    }

                    // the inbox could already exist
                    //
                    if (folderName.compareToIgnoreCase("INBOX") == 0)
                    {
                        foundFolder = true;
                        break;
                    }
                }
            }

            if (!foundFolder)
            {
                addFolder(folderName);
            }
        }
    }

    /**
     * Inserts the values as a new account row and moves every folder of the old id to the new one,
     * so folder selections survive. The caller's ContentValues is cleared and reused for the
     * folder update. If the insert fails, it returns false and the folders stay under the old id.
     */
    private boolean reinsertAccount(ContentResolver resolver,
                                    ContentValues values)
    {
        boolean result = false;
        int oldId = accountModel.accountId;

        Uri uri = resolver.insert(ProviderUris.accountUri, values);

        if (uri != null)
        {
            Log.i(TAG, uri + "");

            List<String> paths = uri.getPathSegments();

            accountModel.accountId = Integer.parseInt(paths.get(1));

            values.clear();
            values.put("account_id", accountModel.accountId);

            resolver.update(ProviderUris.folderUri,
                    values,
                    "account_id=?",
                    new String[]
                    {
                        Integer.toString(oldId)
                    });

            result = true;
        }

        return result;
    }

    /**
     * Scans the cursor for a row whose _id equals the given folder id. When one is found the
     * cursor is left on that row, which onLoadFinished relies on to read its name; otherwise the
     * cursor ends after the last row.
     */
    private boolean hasFolderId(Cursor cursor, int primaryFolderId)
    {
        boolean result = false;

        cursor.moveToPosition(-1);

        while (cursor.moveToNext())
        {
            int folderId = cursor.getInt(cursor.getColumnIndex("_id"));

            if (folderId == primaryFolderId)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Shows the label of the given package, or the "prompt me" string when no label is found, for
     * example for the "None" value set in addClientView.
     */
    String getValueOrPrompt(String packageName)
    {
        String value = MailUtils.getAppLabel(getActivity(), packageName);

        if (TextUtils.isEmpty(value))
        {
            value = getString(R.string.prompt_me);
        }

        return value;
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu item. The checked state comes
     * from MailUtils.isAlertEnabled with both wakelock and checkInterval, so changing the interval
     * can change the check mark.
     */
    final void updateWakelockItem()
    {
        if (wakelockItem != null)
        {
            boolean requested = MailUtils.isAlertEnabled(accountModel.wakelock,
                    accountModel.checkInterval);

            wakelockItem.setChecked(requested);
        }
    }

    private void saveModel(Bundle outState)
    {
        // Saved under "model"; onCreate reads the same key back when savedInstanceState is not
        // null.
        outState.putParcelable("model", accountModel);
    }

    /**
     * Only type 7 gets a title: IMAP host when serverType is 1 and POP3 host otherwise. Every
     * other type opens the dialog with an empty title. The View argument is not used.
     */
    private void editHost(View v)
    {
        String title = "";

        switch (accountModel.type)
        {
        case 7:

            if (accountModel.serverType == 1)
            {
                title = getString(R.string.imap_host);
            }
            else
            {
                title = getString(R.string.pop3_host);
            }

            break;

        default:
            break;
        }

        showEditDialog("host_dialog_tag", title, accountModel.host,
                0, hostListener);
    }

    private void toggleWakelock(MenuItem item)
    {
        // As with the certificate item, the menu check state is flipped by hand and then stored as
        // 1 or 0.
        item.setChecked(!item.isChecked());

        if (item.isChecked())
        {
            accountModel.wakelock = 1;
        }
        else
        {
            accountModel.wakelock = 0;
        }
    }

    /**
     * serverType 3 is checked with ExchangeConnectionCheckTask, and every other type with
     * ConnectionCheckTask. The task is kept in checkTask so onDestroy can cancel it.
     */
    void checkAccount(boolean closeOnSuccess)
    {
        // isAccountValid may already have shown an alert; this one replaces it, because
        // showAlertDialog dismisses the open dialog first.
        if (!isAccountValid())
        {
            showMessage(R.string.account_no_check_title,
                    R.string.account_incomplete_message);
        }
        else if (accountModel.serverType == 3)
        {
            checkTask = new ExchangeConnectionCheckTask(this, closeOnSuccess);
            // The task takes String varargs; an empty array is passed because the task is given
            // what it needs through its constructor.
            checkTask.execute(new String[0]);
        }
        else
        {
            checkTask = new ConnectionCheckTask(this, closeOnSuccess);
            checkTask.execute(new String[0]);
        }
    }

    /**
     * Exchange accounts (serverType 3) clear their stored state through EwsStateCleaner and all
     * others through AccountStateCleaner; either way a "cleared" toast follows. Nothing here asks
     * the user to confirm.
     */
    private void clearState()
    {
        if (accountModel.serverType == 3)
        {
            Logger.info(TAG, "user initiated clear EWS account state");

            clearEwsState();
        }
        else
        {
            Logger.info(TAG, "user initiated clear account state");

            clearAccountState();
        }

        ActivityHelper.showToast(getActivity(), getString(R.string.cleared), Toast.LENGTH_SHORT);
    }

    /**
     * Only type 7 gets the SMTP host title; any other type opens the dialog with an empty title.
     */
    private void editSmtpHost(View v)
    {
        String title = "";

        switch (accountModel.type)
        {
        case 7:
            title = getString(R.string.smtp_host);

            break;

        default:
            break;
        }

        showEditDialog("smtp_host_dialog_tag", title, accountModel.smtpHost,
                0, smtpHostListener);
    }

    /**
     * Adds one folder row for this account with scanned 0; a failed insert is only logged.
     */
    private void addFolder(String folderName)
    {
        ContentResolver resolver = getActivity().getContentResolver();
        ContentValues values = new ContentValues();

        values.put("account_id", accountModel.accountId);
        values.put("name", folderName);
        values.put("scanned", 0);

        if (resolver.insert(ProviderUris.folderUri, values) == null)
        {
            Log.e(TAG, "insert failed: " + values.toString());
        }
    }

    /**
     * Asks whether to save an account that has not passed a connection check. Yes saves anyway, No
     * closes the dialog, and Verify starts a check; isSave is handed to that listener.
     */
    private void showUnverifiedDialog(boolean isSave)
    {
        dismissDialogs();

        AlertDialog unverifiedDialog = new AlertDialog.Builder(getActivity()).create();

        unverifiedDialog.setTitle(R.string.dialog_account_no_verified_title);
        unverifiedDialog.setMessage(getString(R.string.dialog_account_no_verified_message));
        unverifiedDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(android.R.string.yes),
                new SaveUnverifiedListener(this));
        unverifiedDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(android.R.string.no),
                new DismissClickListener(this));
        unverifiedDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getString(R.string.verify),
                new VerifyClickListener(this, isSave));
        unverifiedDialog.show();

        alertDialog = unverifiedDialog;
    }

    /**
     * Unsaved changes lead to the save prompt; otherwise the activity closes and onDestroy removes
     * the account row if it is still hidden.
     */
    private void handleBack()
    {
        if (accountModel.dirty)
        {
            confirmSave();
        }
        else
        {
            getActivity().finish();
        }
    }

    private void editSmtpPort(View v)
    {
        String title = "";

        switch (accountModel.type)
        {
        case 7:
            title = getString(R.string.smtp_port);
            break;

        default:
            break;
        }

        // The port dialog uses input type 2, unlike the 0 used for the other text fields, and
        // shows the port stored as a string.
        showEditDialog("smtp_port_dialog_tag", title, accountModel.smtpPort,
                2, smtpPortListener);
    }

    /**
     * Deletes one folder row by id; any result other than a single row is logged.
     */
    private void deleteFolder(String folderId)
    {
        String where = "_id=?";

        ContentResolver resolver = getActivity().getContentResolver();

        int deleted = resolver.delete(ProviderUris.folderUri, where,
                new String[]
                {
                    folderId
                });

        if (deleted != 1)
        {
            Log.e(TAG, "delete failed: " + folderId);
        }
    }

    /**
     * Returns one '*' per character, so "abc" becomes "***"; null or empty input gives "".
     */
    final String maskPassword(String password)
    {
        String result = "";

        if (!TextUtils.isEmpty(password))
        {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < password.length(); i++)
            {
                builder.append('*');
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Validates, then requires verification for new accounts, then updates the row by id. If the
     * update does not touch exactly one row, the account is reinserted and its folders are moved
     * to the new id. On success it clears dirty, writes folder scan states and broadcasts
     * AppConfig.accountChangeIntent. Once past both checks, the activity finishes whether or not
     * the write succeeded.
     */
    final void saveAccount()
    {
        if (!isAccountValid())
        {
            showMessage(R.string.account_incomplete_title,
                    R.string.account_incomplete_message);
        }
        else if (!isVerified())
        {
            showUnverifiedDialog(true);
        }
        else
        {
            ContentResolver resolver = getActivity().getContentResolver();
            int rows = 0;

            // hidden must be cleared before buildContentValues so the row is stored as visible and
            // onDestroy no longer deletes it. If the write fails, the flag is already cleared, so
            // the row is not deleted either.
            if (accountModel.hidden)
            {
                accountModel.hidden = false;
            }

            ContentValues values = buildContentValues();

            // buildContentValues always adds _id; it is removed so the update never tries to
            // change the key and a reinsert gets a fresh id.
            if (values.containsKey("_id"))
            {
                values.remove("_id");
            }

            rows = resolver.update(ProviderUris.accountUri, values,
                    "_id=?", new String[]
                    {
                        Integer.toString(accountModel.accountId)
                    });

            // re-insert the account and move its folders to the new id
            //
            if (rows != 1)
            {
                if (!reinsertAccount(resolver, values))
                {
                    Log.e(TAG, "update failed: account " + accountModel.accountId);
                    ActivityHelper.showGenericError(getActivity());
                }
                else
                {
                    rows = 1;
                }
            }

            // rows is 1 here either after a direct update or after a successful reinsert.
            if (rows == 1)
            {
                ActivityHelper.showToast(getActivity(), getActivity().getString(R.string.saved), Toast.LENGTH_SHORT);

                accountModel.dirty = false;

                saveFolderScanStates();

                Intent intent = new Intent();

                intent.setAction(AppConfig.accountChangeIntent);

                getActivity().sendBroadcast(intent);
            }

            getActivity().finish();
        }
    }

    /**
     * Order matters because MergeAdapter shows pieces in the order they were added: spacer,
     * account fields, spacer, then the idle folder, folder list and footer.
     */
    private void buildViews()
    {
        // Account
        //
        listAdapter.addView(RowViews.createSpaceRow(getActivity()));

        addCommonViews();

        listAdapter.addView(RowViews.createSpaceRow(getActivity()));

        addIdleFolderView();
        addScanFoldersView();
        addRefreshInstructions();
    }

    /**
     * Rows appear top to bottom in this order. Description uses the top background and check
     * connection the bottom one, so the group keeps its rounded ends whatever optional rows are
     * left out in between.
     */
    private void addCommonViews()
    {
        addDescriptionView();
        addHostView();
        addSmtpHostView();
        addSmtpPortView();
        addDomainView();
        addEmailView();
        addUserNameView();
        addPasswordViews();
        addTlsView();
        addCheckIntervalView();
        addServiceUrlView();
        addClientView();
        addCheckConnectionView();
    }

    /**
     * The idle folder row exists only for serverType 1. It starts with empty preview text, which
     * onLoadFinished fills once the folder cursor arrives.
     */
    private void addIdleFolderView()
    {
        if (accountModel.serverType == 1)
        {
            View v = RowViews.createTextPreviewRow(getActivity(),
                    R.string.idle_folder,
                    "",
                    useSecondLineHints ? R.string.hint_idle_folder : -1);

            v.setBackgroundResource(DrawableIds.selector_list_singleton);
            v.setId(R.id.idle_folder);

            listAdapter.addView(v, true);
        }
    }

    private void addScanFoldersView()
    {
        // ServerPresets decides whether this account kind has selectable folders. Only then are
        // the header and cursor adapter added and the folder loader started.
        if (ServerPresets.hasFolders(accountModel.type, accountModel.serverType))
        {
            listAdapter.addView(RowViews.createHeader(getActivity(),
                    R.string.scan_folders));
            listAdapter.addAdapter(cursorAdapter);

            // load the scanned folders
            //
            getActivity().getSupportLoaderManager().initLoader(FOLDER_LOADER_ID,
                    null,
                    this);
        }
    }

    private void addDescriptionView()
    {
        // Each row's id, set here, is what onListItemClick dispatches on, so a new row needs both
        // a setId call and a matching branch there.
        View v = RowViews.createTextPreviewRow(getActivity(),
                R.string.description,
                accountModel.description,
                useSecondLineHints ? R.string.hint_description : -1);

        v.setBackgroundResource(DrawableIds.selector_list_top);
        v.setId(R.id.description);

        listAdapter.addView(v, true);
    }

    private void addDomainView()
    {
        // The domain row is shown only for type 0.
        if (accountModel.type == 0)
        {
            View v = RowViews.createTextPreviewRow(getActivity(),
                    R.string.domain,
                    accountModel.domain,
                    useSecondLineHints ? R.string.hint_domain : -1);

            v.setBackgroundResource(DrawableIds.selector_list_middle);
            v.setId(R.id.domain);

            listAdapter.addView(v, true);
        }
    }

    private void addHostView()
    {
        // The host row's title comes from ServerPresets; -1 means this account kind has no host
        // field, and the row is left out.
        int titleRes = ServerPresets.getHostHintResId(accountModel.type,
                accountModel.serverType);

        if (titleRes != -1)
        {
            View v = RowViews.createTextPreviewRow(getActivity(),
                    titleRes,
                    accountModel.host,
                    useSecondLineHints ? R.string.hint_host : -1);

            v.setBackgroundResource(DrawableIds.selector_list_middle);
            v.setId(R.id.host);

            listAdapter.addView(v, true);
        }
    }

    private void addSmtpHostView()
    {
        // The SMTP host and port rows are added only for type 7, the same type that editSmtpHost
        // and editSmtpPort give titles.
        if (accountModel.type == 7)
        {
            View view = RowViews.createTextPreviewRow(getActivity(),
                    R.string.smtp_host,
                    accountModel.smtpHost,
                    useSecondLineHints ? R.string.hint_smtp_host : -1);

            view.setBackgroundResource(DrawableIds.selector_list_middle);
            view.setId(R.id.smtp_host);

            listAdapter.addView(view, true);
        }
    }

    private void addSmtpPortView()
    {
        if (accountModel.type == 7)
        {
            View view = RowViews.createTextPreviewRow(getActivity(),
                    R.string.smtp_port,
                    accountModel.smtpPort,
                    useSecondLineHints ? R.string.hint_smtp_port : -1);

            view.setBackgroundResource(DrawableIds.selector_list_middle);
            view.setId(R.id.smtp_port);

            listAdapter.addView(view, true);
        }
    }

    private void addEmailView()
    {
        View v = RowViews.createTextPreviewRow(getActivity(),
                R.string.email_address,
                accountModel.emailAddress,
                useSecondLineHints ? R.string.hint_email_address : -1);

        v.setBackgroundResource(DrawableIds.selector_list_middle);
        v.setId(R.id.email_address);

        listAdapter.addView(v, true);
    }

    private void addUserNameView()
    {
        View v = RowViews.createTextPreviewRow(getActivity(),
                R.string.user_name,
                accountModel.userName,
                useSecondLineHints ? R.string.hint_user_name : -1);

        v.setBackgroundResource(DrawableIds.selector_list_middle);
        v.setId(R.id.user_name);

        listAdapter.addView(v, true);
    }

    /**
     * Type 1 accounts get a "use password" checkbox followed by an adapter that shows or hides the
     * password row according to usePassword. Every other type always gets a plain password row.
     */
    private void addPasswordViews()
    {
        if (accountModel.type == 1)
        {
            View passwordChoice = RowViews.createCheckboxRow(getActivity(),
                    R.string.use_password,
                    R.string.hint_use_password);

            passwordChoice.setId(R.id.has_password);
            passwordChoice.setBackgroundResource(DrawableIds.selector_list_middle);

            ((CompoundButton) passwordChoice.findViewById(R.id.chk)).setChecked(accountModel.usePassword);

            listAdapter.addView(passwordChoice, true);

            ArrayList<String> entries = new ArrayList<String>();

            passwordChoiceAdapter = new PasswordRowAdapter(this,
                    getActivity(),
                    entries);

            listAdapter.addAdapter(passwordChoiceAdapter);

            // The initial fill passes false, where togglePassword passes true.
            passwordChoiceAdapter.setItems(accountModel.usePassword, false);
        }
        else
        {
            listAdapter.addView(createPasswordView(), true);
        }
    }

    private void addTlsView()
    {
        // The TLS checkbox is added only when ServerPresets says TLS can be chosen for this type
        // and server type; its initial state is useTls equal to 1.
        if (ServerPresets.isTlsSelectable(accountModel.type, accountModel.serverType))
        {
            View v = RowViews.createCheckboxRow(getActivity(),
                    R.string.use_tls,
                    useSecondLineHints ? R.string.hint_use_tls : -1);

            v.setBackgroundResource(DrawableIds.selector_list_middle);
            v.setId(R.id.use_tls);

            ((CompoundButton) v.findViewById(R.id.chk)).setChecked(accountModel.useTls == 1);

            listAdapter.addView(v, true);
        }
    }

    private void addCheckIntervalView()
    {
        // The preview shows the label for the stored interval as given by SyncIntervals.
        View intervalRow = RowViews.createTextPreviewRow(getActivity(),
                R.string.check_interval,
                SyncIntervals.getLabelForInterval(getActivity(), accountModel.checkInterval),
                useSecondLineHints ? R.string.hint_check_interval : -1);

        intervalRow.setBackgroundResource(DrawableIds.selector_list_middle);
        intervalRow.setId(R.id.check_interval);

        listAdapter.addView(intervalRow, true);
    }

    private void addServiceUrlView()
    {
        // Only Exchange accounts (serverType 3) have a service URL. An empty URL is shown as the
        // auto-discover label while the model keeps the empty string.
        if (accountModel.serverType == 3)
        {
            String entry = accountModel.serviceUrl;

            if (TextUtils.isEmpty(entry))
            {
                entry = getString(R.string.auto_discover);
            }

            View v = RowViews.createTextPreviewRow(getActivity(),
                    R.string.service_url,
                    entry,
                    useSecondLineHints ? R.string.hint_service_url : -1);

            v.setBackgroundResource(DrawableIds.selector_list_middle);
            v.setId(R.id.service_url);

            listAdapter.addView(v, true);
        }
    }

    private void addClientView()
    {
        // This writes "None" into the model, not just the view, so it is what buildContentValues
        // will save.
        if (TextUtils.isEmpty(accountModel.clientPackageName))
        {
            accountModel.clientPackageName = "None";
        }

        View v = RowViews.createTextPreviewRow(getActivity(),
                R.string.client_package_name,
                getValueOrPrompt(accountModel.clientPackageName),
                useSecondLineHints ? R.string.hint_email_client : -1);

        v.setBackgroundResource(DrawableIds.selector_list_middle);
        v.setId(R.id.client_package_name);

        listAdapter.addView(v, true);
    }

    private void addCheckConnectionView()
    {
        View v = RowViews.createTextRow(getActivity(),
                R.string.check_connection,
                useSecondLineHints ? R.string.hint_check_connection : -1);

        v.setBackgroundResource(DrawableIds.selector_list_bottom);
        v.setId(R.id.check_connection);

        listAdapter.addView(v, true);
    }

    private void addRefreshInstructions()
    {
        // The footer with refresh instructions, framed by spacers, is shown only for serverType 1.
        if (accountModel.serverType == 1)
        {
            listAdapter.addView(RowViews.createSpaceRow(this.getActivity()));

            View instructions = RowViews.createFooterRow(this.getActivity(), R.string.refresh_instructions);

            listAdapter.addView(instructions);

            listAdapter.addView(RowViews.createSpaceRow(this.getActivity()));
        }
    }

    /**
     * Turns the model into provider columns and always includes _id, which callers remove as
     * needed. User name, password and email address are stored encrypted through Cipher, and empty
     * ones as "". If any encryption throws, a toast is shown and the returned values hold only
     * _id, since every other put comes after the three encrypt calls.
     */
    private ContentValues buildContentValues()
    {
        ContentValues values = new ContentValues();
        String encryptedEmail;
        String encryptedUsername;
        String encryptedPassword;
        
        
        try
        {
            values.put("_id", accountModel.accountId);
            
            if (!TextUtils.isEmpty(accountModel.userName))
            {
                encryptedUsername = Cipher.encrypt(getActivity().getApplicationContext(), 
                        "ENCRYPTION_KEY_PLACEHOLDER", accountModel.userName);
            } else 
            {
                encryptedUsername = "";
            }
            
            if (!TextUtils.isEmpty(accountModel.password))
            {
                encryptedPassword = Cipher.encrypt(getActivity().getApplicationContext(), 
                        "ENCRYPTION_KEY_PLACEHOLDER", accountModel.password);
            } else 
            {
                encryptedPassword = "";
            }
            
            if (!TextUtils.isEmpty(accountModel.emailAddress))
            {
                encryptedEmail = Cipher.encrypt(getActivity().getApplicationContext(), 
                        "ENCRYPTION_KEY_PLACEHOLDER", accountModel.emailAddress);
            } else 
            {
                encryptedEmail = "";
            }
            
            values.put("checkInterval", accountModel.checkInterval);
            values.put("serviceUrl", accountModel.serviceUrl);
            values.put("clientPackageName", accountModel.clientPackageName);
            values.put("description", accountModel.description);
            values.put("domain", accountModel.domain);
            values.put("host", accountModel.host);
            values.put("smtp_host", accountModel.smtpHost);
            values.put("smtp_port", accountModel.smtpPort);
            values.put("userName", encryptedUsername);
            values.put("password", encryptedPassword);
            values.put("emailAddress", encryptedEmail);
            values.put("primaryFolderId", accountModel.primaryFolderId);
            values.put("primaryFolderName", accountModel.primaryFolderName);
            values.put("serverType", accountModel.serverType);
            values.put("type", accountModel.type);
            values.put("use_tls", accountModel.useTls);
            values.put("accept_all_certs", accountModel.acceptAllCerts);
            values.put("wakelock", accountModel.wakelock);
            // usePassword and hidden are put as booleans; loadAccount reads use_password back as
            // an int and compares it with 1.
            values.put("use_password", accountModel.usePassword);
            values.put("hidden", accountModel.hidden);
        }
        catch (Exception ex)
        {
            ActivityHelper.showToast(getActivity(), getString(R.string.no_encrypt), Toast.LENGTH_SHORT);
        }
        
        return values;
    }

    /**
     * Fills the model from the account row with the current accountId. If no row is found the
     * method logs and returns, leaving the model as it was. The three credential columns are
     * decrypted; if that fails, a generic error is shown and the activity is asked to finish, but
     * the remaining columns are still read. The cursor is closed in every case.
     */
    private void loadAccount()
    {
        Cursor cursor = null;

        try
        {
            cursor = getActivity().getContentResolver()
                    .query(ProviderUris.accountUri,
                        null,
                        "_id=?",
                        new String[]
                        {
                            Integer.toString(accountModel.accountId)
                        },
                        null);

            if (cursor == null || cursor.getCount() == 0)
            {
                Log.e(TAG, "error cursor empty");
                return;
            }

            cursor.moveToFirst();

            accountModel.checkInterval = cursor.getInt(cursor.getColumnIndex("checkInterval"));
            accountModel.serviceUrl = cursor.getString(cursor.getColumnIndex("serviceUrl"));
            accountModel.clientPackageName = cursor.getString(cursor.getColumnIndex("clientPackageName"));
            accountModel.description = cursor.getString(cursor.getColumnIndex("description"));
            accountModel.domain = cursor.getString(cursor.getColumnIndex("domain"));
            accountModel.host = cursor.getString(cursor.getColumnIndex("host"));
            accountModel.smtpHost = cursor.getString(cursor.getColumnIndex("smtp_host"));
            accountModel.smtpPort = cursor.getString(cursor.getColumnIndex("smtp_port"));
            accountModel.primaryFolderId = cursor.getInt(cursor.getColumnIndex("primaryFolderId"));
            accountModel.primaryFolderName = cursor.getString(cursor.getColumnIndex("primaryFolderName"));
            
            String encryptedUsername = cursor.getString(cursor.getColumnIndex("userName"));
            String encryptedPassword = cursor.getString(cursor.getColumnIndex("password"));
            String encryptedEmail;
            
            // The email column has its own guard, so a read failure there gives an empty address
            // and decryption of that field is skipped.
            try
            {
                encryptedEmail = cursor.getString(cursor.getColumnIndex("emailAddress"));
            }
            catch (Exception e)
            {
                encryptedEmail = "";
                Log.e(TAG, "email address corrupt?");
                
                e.printStackTrace();
            }
            
            try 
            {
                if (!TextUtils.isEmpty(encryptedUsername))
                {
                    accountModel.userName = Cipher.decrypt(getActivity().getApplicationContext(), 
                            "ENCRYPTION_KEY_PLACEHOLDER", encryptedUsername);
                } 
                
                if (!TextUtils.isEmpty(encryptedPassword))
                {
                    accountModel.password = Cipher.decrypt(getActivity().getApplicationContext(), 
                            "ENCRYPTION_KEY_PLACEHOLDER", encryptedPassword);
                } 
                  
                if (!TextUtils.isEmpty(encryptedEmail))
                {
                    accountModel.emailAddress = Cipher.decrypt(getActivity().getApplicationContext(), 
                            "ENCRYPTION_KEY_PLACEHOLDER", encryptedEmail);
                } 
            }
            catch (Exception e)
            {
                ActivityHelper.showGenericError(getActivity());
                
                getActivity().finish();
            }
            
            accountModel.serverType = cursor.getInt(cursor.getColumnIndex("serverType"));
            accountModel.type = cursor.getInt(cursor.getColumnIndex("type"));
            accountModel.useTls = cursor.getInt(cursor.getColumnIndex("use_tls"));
            accountModel.acceptAllCerts = cursor.getInt(cursor.getColumnIndex("accept_all_certs"));
            accountModel.wakelock = cursor.getInt(cursor.getColumnIndex("wakelock"));
            accountModel.usePassword = cursor.getInt(cursor.getColumnIndex("use_password")) == 1;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Fills a new account from the presets for its type and server type, with empty user name,
     * password and email. hidden is set false here, and onCreate then sets it true for the unsaved
     * row.
     */
    private void setDefaults()
    {
        accountModel.checkInterval = ServerPresets.getSyncInterval(accountModel.type, accountModel.serverType);
        accountModel.description = ServerPresets.getDescription(accountModel.type, accountModel.serverType);
        accountModel.domain = ServerPresets.getDomain(accountModel.type, accountModel.serverType);
        accountModel.hidden = false;
        accountModel.host = ServerPresets.getIncomingHost(accountModel.type, accountModel.serverType);
        accountModel.smtpHost = ServerPresets.getSmtpHost(accountModel.type, accountModel.serverType);
        accountModel.smtpPort = ServerPresets.getSmtpPort(accountModel.type, accountModel.serverType);
        accountModel.password = "";
        accountModel.emailAddress = "";
        accountModel.primaryFolderId = ServerPresets.getPrimaryFolderId(accountModel.type, accountModel.serverType);
        accountModel.primaryFolderName = ServerPresets.getInboxFolder(accountModel.type, accountModel.serverType);
        accountModel.userName = "";
        accountModel.useTls = ServerPresets.getUseTls(accountModel.type, accountModel.serverType);
        accountModel.acceptAllCerts = ServerPresets.getAcceptAllCerts(accountModel.type, accountModel.serverType);
        accountModel.wakelock = ServerPresets.getWakelock(accountModel.type, accountModel.serverType);
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // LoaderManager
    //
    //
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Both arguments are unused; the query returns the _id, name and scanned columns of the
        // folders that belong to the current accountId.
        Log.i(TAG, "onCreateLoader: Loading");

        String[] folder_fields =
        {
            "_id", "name", "scanned"
        };

        return new CursorLoader(getActivity(),
                ProviderUris.folderUri,
                folder_fields,
                "account_id=?",
                new String[]
                {
                    Integer.toString(accountModel.accountId)
                },
                null);
    }

    /**
     * Lets the hosting activity pass a back press to the same logic as the home button.
     */
    public void goBack()
    {
        handleBack();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        Log.i(TAG, "onLoadFinished(): reseting");

        // The adapter lets go of the cursor before the loader closes it.
        if (cursorAdapter != null)
        {
            cursorAdapter.swapCursor(null);
        }
    }

    /**
     * Hands the new cursor to the adapter. Stored scan states are loaded from it only when the
     * model has none yet, so toggles kept across recreation are not overwritten. Then, if the
     * primary folder is among the rows, its name is shown in the idle folder row; hasFolderId
     * leaves the cursor on that row, and the name is read from it.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader,
                               Cursor data)
    {
        Log.i(TAG, "onLoadFinished(): Finishing");

        cursorAdapter.swapCursor(data);

        if (accountModel.folderScanStates.length() <= 0)
        {
            // load the folder scanned state
            //
            cursorAdapter.loadScannedState();
        }

        if (data != null)
        {
            View idleFolder = listAdapter.getRowView(R.id.idle_folder);

            if (idleFolder != null)
            {
                if (hasFolderId(data, accountModel.primaryFolderId))
                {
                    TextView txtPreview = (TextView) idleFolder.findViewById(R.id.txt_preview);
                    String folderName = data.getString(data.getColumnIndex("name"));

                    txtPreview.setText(folderName);
                }
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // Callbacks
    //
    //
    public void toggleFolder(View row)
    {
        accountModel.dirty = true;

        CompoundButton checkbox = (CompoundButton) row.findViewById(R.id.chk);
        boolean isChecked = checkbox.isChecked();
        boolean newChecked = !isChecked;
        Cursor cursor = cursorAdapter.getCursor();

        if (!newChecked)
        {
            if (countSelectedFolders() == 1)
            {
                showMessage(R.string.dialog_no_folder_select_title,
                        R.string.dialog_no_folder_select_message);
                return;
            }
        }

        checkbox.setChecked(newChecked);

        cursor.moveToPosition((Integer) row.getTag());

        String folderId = cursor.getString(cursor.getColumnIndex("_id"));

        try
        {
            accountModel.folderScanStates.put(folderId, Integer.valueOf(newChecked ? 1 : 0));
            cursorAdapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // Activity Lifecycle
    //
    //
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A transparent selector keeps the list from drawing its own highlight over rows that
        // carry their own background selectors.
        getListView().setSelector(android.R.color.transparent);

        // The views are built here rather than in onCreate, after the model has been loaded,
        // defaulted or restored there.
        buildViews();

        setListAdapter(listAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order: listeners are reattached to restored dialogs; the id, type and server type are
        // read from the arguments (account_id -1 means new); the model is then loaded, defaulted
        // and inserted, or restored. The subtitle, both adapters and the hint preference come
        // last.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            restoreDialogListeners(savedInstanceState);
        }

        actionBar = getSherlockActivity().getSupportActionBar();

        String address = "";
        Bundle extras = getArguments();

        if (extras != null)
        {
            accountModel.accountId = extras.getInt("account_id", -1);
            accountModel.type = extras.getInt("type");
            accountModel.serverType = extras.getInt("server_type");

            if (extras.containsKey("email_address"))
            {
                address = extras.getString("email_address");
            }
        }
        else
        {
            Log.e(TAG, "no arguments passed");
        }

        // Only a first creation touches the provider. On recreation the parceled model, including
        // any id from an earlier insert, replaces the values just read from the arguments.
        if (savedInstanceState == null)
        {
            if (accountModel.accountId != -1)
            {
                loadAccount();
            }
            else
            {
                setDefaults();

                // A new account is inserted as hidden, so it has an id for its folders but is
                // deleted in onDestroy unless saveAccount un-hides it.
                accountModel.hidden = true;

                if (!insertAccount())
                {
                    insertAccount();
                }

                setEmailAddress(address);

                // A new account counts as changed from the start, so leaving asks whether to save
                // it.
                accountModel.dirty = true;
            }
        }
        else
        {
            accountModel = savedInstanceState.getParcelable("model");
        }

        int typeNameRes = ProviderTypeResolver.getProviderTypeId(accountModel.type);

        // A negative id from ProviderTypeResolver means there is no name for this type, and the
        // subtitle is left as it was.
        if (typeNameRes >= 0)
        {
            String title = getString(typeNameRes);
            StringBuilder builder = new StringBuilder(title);

            builder.append(" ");
            builder.append(getString(R.string.account_setup));

            actionBar.setSubtitle(builder.toString());
        }

        // Both adapters are rebuilt on every creation; onActivityCreated fills the merge adapter
        // afterwards.
        listAdapter = new com.commonsware.cwac.merge.MergeAdapter();

        cursorAdapter = new FolderCursorAdapter(this, getActivity(), null);

        setHasOptionsMenu(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        useSecondLineHints = prefs.getBoolean("second_line_hints", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(ItemIds.activity_account_edit, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreateView()");
        return inflater.inflate(LayoutIds.list, null);
    }

    @Override
    public void onDestroy()
    {
        // A running check is cancelled with interruption allowed; any exception from cancel is
        // ignored.
        if (checkTask != null)
        {
            if (!checkTask.isCancelled())
            {
                try
                {
                    checkTask.cancel(true);
                }
                catch (Exception ex)
                {
                }
            }
        }

        // An account that was never saved is still hidden here and its row is deleted.
        if (accountModel.hidden)
        {
            deleteAccount();
        }

        dismissDialogs();

        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View row, int position, long id)
    {
        // Dispatch is by the id given to each row with setId in the add methods; folder rows go to
        // toggleFolder.
        int viewId = row.getId();

        if (viewId == R.id.description)
        {
            editDescription();
        }
        else if (viewId == R.id.domain)
        {
            editDomain();
        }
        else if (viewId == R.id.email_address)
        {
            editEmailAddress();
        }
        else if (viewId == R.id.host)
        {
            editHost(row);
        }
        else if (viewId == R.id.smtp_host)
        {
            editSmtpHost(row);
        }
        else if (viewId == R.id.smtp_port)
        {
            editSmtpPort(row);
        }
        else if (viewId == R.id.user_name)
        {
            editUserName();
        }
        else if (viewId == R.id.has_password)
        {
            togglePassword();
        }
        else if (viewId == R.id.password)
        {
            editPassword();
        }
        else if (viewId == R.id.use_tls)
        {
            toggleTls();
        }
        else if (viewId == R.id.check_interval)
        {
            editCheckInterval();
        }
        else if (viewId == R.id.service_url)
        {
            editServiceUrl();
        }
        else if (viewId == R.id.client_package_name)
        {
            editClientPackage();
        }
        else if (viewId == R.id.check_connection)
        {
            checkConnection(false);
        }
        else if (viewId == R.id.idle_folder)
        {
            editIdleFolder();
        }
        else if (viewId == R.id.folder)
        {
            toggleFolder(row);
        }
        else
        {
            Assert.assertTrue(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean result = true;
        int id = menuItem.getItemId();

        if (id == android.R.id.home)
        {
            handleBack();
        }
        else if (id == R.id.menu_save)
        {
            // Password accounts save directly. Token accounts first request a token with SAVE
            // pending, so this handler does not save them itself.
            if (accountModel.usePassword)
            {
                saveAccount();
            }
            else
            {
                pendingAction = SaveAction.SAVE;

                acquireAuthToken(getActivity().getApplicationContext());
            }
        }
        else if (id == R.id.menu_accept_all_certificates)
        {
            toggleAcceptAllCerts(menuItem);
        }
        else if (id == R.id.menu_wakelock)
        {
            toggleWakelock(menuItem);
        }
        else if (id == R.id.menu_clear_state)
        {
            clearState();
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Called before the menu is shown, so both check marks reflect the model. It also stores the
     * wakelock item so updateWakelockItem can refresh it later.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.menu_accept_all_certificates);

        if (accountModel.acceptAllCerts == 1)
        {
            item.setChecked(true);
        }
        else
        {
            item.setChecked(false);
        }

        wakelockItem = menu.findItem(R.id.menu_wakelock);

        updateWakelockItem();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each time the fragment comes back to the foreground, it refreshes the app-wide session
        // through the SessionManager singleton.
        SessionManager.getInstance(getActivity().getApplicationContext())
                .updateSession(getActivity().getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The model is written after the superclass has saved its own state, under the key
        // onCreate reads back.
        saveModel(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
