/*
 * Shows a dialog of trigger buttons whose listeners report the choice to a TriggerListener. The
 * steps follow the lifecycle: onCreate reads mode, onCreateView inflates and wires the buttons,
 * and onActivityCreated starts a loader on the account URI whose result can hide the account
 * button. listener is a plain field, not part of the arguments or saved state, so a dialog the
 * system recreates starts with it null.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Offers trigger kinds as buttons and reports the chosen index to TriggerListener. A provider
 * query decides whether the account button stays.
 */
public class EmailTriggerDialog extends BaseDialogFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Log tag, also used by EmailTriggerCancelClickListener when no listener is set.
     */
    static final String TAG = EmailTriggerDialog.class.getName();
    /**
     * Constant for the life of the process. It only has to differ from other loader ids of this
     * dialog, whose own LoaderManager holds the loader.
     */
    private static final int LOADER_ID = EmailTriggerDialog.class.hashCode();
    /**
     * Only the row count matters, so the id column is enough.
     */
    private static final String[] PROJECTION = new String[] {"_id"};

    /**
     * Set in onCreate, which runs before onCreateView uses it to choose between the custom and
     * priority buttons.
     */
    private int mode;
    /**
     * Null until onCreateView runs; updateAccountButton looks up the account button in it.
     */
    private View view;
    /**
     * Package-private so the cancel listener can read it when clicked; null when neither
     * newInstance nor setListener supplied one.
     */
    TriggerListener listener;

    /** Creates the dialog with its listener */
    public static EmailTriggerDialog newInstance(TriggerListener listener) {
        EmailTriggerDialog f = new EmailTriggerDialog();
        f.listener = listener;
        // Without this bundle, the getArguments calls in onCreate and onCreateView would throw a
        // NullPointerException.
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * Loader callback: queries ids from the provider
     * @param id
     * @param args
     * @return
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader: Loading");
        // With no selection or sort order, the cursor holds one row per account, so its count is
        // the number of accounts.
        return new CursorLoader(getActivity(),
                ProviderUris.accountUri, PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The cursor is not kept anywhere, so a reset needs nothing beyond the log.
        Log.i(TAG, "onLoadFinished(): reseting");
    }

    // hide account button if the query returns no rows
    public void updateAccountButton(Loader loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinished(): Finishing");

        // Hides the button when there is no cursor or it has no rows. Nothing here ever shows it
        // again.
        if (cursor == null || cursor.getCount() == 0)
            ((Button) view.findViewById(ResourceIds.btn_account)).setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw callback type needs this cast; a CursorLoader delivers a Cursor.
        updateAccountButton(loader, (Cursor) data);
    }

    /**
     * Set listener after successful creation
     *
     * @param listener
     */
    public void setListener(TriggerListener listener) {
        // Replaces the listener; the cancel listener reads the field when clicked, so the new
        // listener applies to later clicks.
        this.listener = listener;
    }

    /**
     * on activity created
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses a loader already held under LOADER_ID, so after a configuration change
        // onLoadFinished gets the existing cursor again instead of running a new query.
        super.onActivityCreated(savedInstanceState);
        // The loader callbacks use view, which onCreateView has already assigned by the time
        // onActivityCreated runs.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    /**
     * Theme 0 with STYLE_NORMAL keeps the default dialog theme and its title bar, which
     * onCreateView fills through getDialog().setTitle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets an empty arguments bundle, which callers may replace; a missing "mode"
        // key counts as 1.
        setStyle(DialogFragment.STYLE_NORMAL, 0);

        // mode 1 shows the custom button, any other the priority button
        mode = getArguments().getInt("mode", 1);
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Kept in a field for updateAccountButton, which may run after this method returns.
            view = inflater.inflate(LayoutIds.dialog_trigger, container, false);
            // A "title" string in the arguments replaces the default title.
            getDialog().setTitle(getArguments().getString("title",
                    getString(StringResources.dialog_trigger_title)));

            // listeners for each trigger button
            ((Button) view.findViewById(ResourceIds.btn_domain)).setOnClickListener(
                    new DomainClickListener(this));
            ((Button) view.findViewById(ResourceIds.btn_account)).setOnClickListener(
                    new AccountClickListener(this));
            ((Button) view.findViewById(ResourceIds.btn_sender)).setOnClickListener(
                    new SenderClickListener(this));
            ((Button) view.findViewById(ResourceIds.btn_subject)).setOnClickListener(
                    new SubjectClickListener(this));
            ((Button) view.findViewById(ResourceIds.btn_recipient)).setOnClickListener(
                    new RecipientClickListener(this));

            Button btnCustom = (Button) view.findViewById(ResourceIds.btn_custom);
            Button btnPriority = (Button) view.findViewById(ResourceIds.btn_priority);

            // Custom and priority are exclusive, so one dialog reports index 5 or 6, never both.
            if (mode == 1) {
                // For example, with no "mode" argument the value is 1, so Custom is shown with
                // CustomClickListener and Priority stays hidden with no listener.
                btnCustom.setVisibility(View.VISIBLE);
                btnPriority.setVisibility(View.GONE);
                btnCustom.setOnClickListener(new CustomClickListener(this));
            } else {
                // Any mode other than 1, such as 0 or 2, shows Priority instead.
                btnCustom.setVisibility(View.GONE);
                btnPriority.setVisibility(View.VISIBLE);
                btnPriority.setOnClickListener(new PriorityClickListener(this));
            }

            Button btnCancel = (Button) view.findViewById(ResourceIds.btn_cancel);
            btnCancel.setOnClickListener(new EmailTriggerCancelClickListener(this));

            return view;
        }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
