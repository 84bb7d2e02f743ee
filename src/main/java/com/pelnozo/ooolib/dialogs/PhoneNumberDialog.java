/*
 * Lets the user pick one phone number of the contact whose id comes from the "contact_id"
 * argument. onCreate reads that id and builds an empty adapter, and onCreateView wires the list
 * and the cancel button. onActivityCreated then attaches the adapter and starts a CursorLoader
 * over that contact's phone rows. showCursor either settles the choice at once or fills the list,
 * and taps and cancel are then forwarded to the PhoneNumberListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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

public class PhoneNumberDialog extends BaseDialogFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * Hash of the class object, so every instance uses the same id within one process run.
     */
    private static final int LOADER_ID = PhoneNumberDialog.class.hashCode();
    /**
     * A null projection makes the query return all columns, including NUMBER, which is read below.
     */
    private static final String[] PROJECTION = null;

    static final String TAG = PhoneNumberDialog.class.getName();

    private ListView list;

    /**
     * Interface for receiving selection events.
     */
    PhoneNumberListener listener;

    // -- [Static initialization] ---------------------------------------------
    public static PhoneNumberDialog newInstance(PhoneNumberListener listener) {
        PhoneNumberDialog fragment = new PhoneNumberDialog();
        fragment.listener = listener;
        return fragment;
    }

    // -- [Support class fields] ----------------------------------------------
    PhoneNumberAdapter adapter;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader: Loading");

        // Selects the phone rows whose CONTACT_ID equals contactId, passed as a string argument
        // such as "42", with no sort order.
        return new android.support.v4.content.CursorLoader(getActivity(),
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[] {Integer.toString(contactId)}, null);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        Log.i(TAG, "onLoadFinished(): reseting");
        // Drops the adapter's reference to the cursor the loader is releasing; swapCursor does not
        // close the cursor it replaces.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showCursor(loader, (Cursor) data);
    }

    public void showCursor(android.support.v4.content.Loader loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinished(): Finishing");

        // With zero rows, a toast reports that there are no numbers and the listener receives
        // null, so receivers must handle a null number.
        if (cursor == null || cursor.getCount() == 0) {
            ActivityHelper.showToast(getActivity(), getString(StringResources.no_phone_numbers), Toast.LENGTH_LONG);
            if (listener != null) {
                listener.onPhoneNumberSelected(this, null);
            }
        } else if (cursor.getCount() == 1) {
            // a single number is handed over without asking
            cursor.moveToFirst();
            String phone = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (listener != null) {
                listener.onPhoneNumberSelected(this, phone);
            }
        } else {
            // Two or more rows, for example three, go to the adapter, and the list shows three
            // rows to choose from.
            adapter.swapCursor(cursor);
        }
    }

    public void setListener(PhoneNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list comes from onCreateView and the adapter from onCreate, and both run before this
        // method.
        list.setAdapter(adapter);

        android.support.v4.app.LoaderManager manager = getActivity().getSupportLoaderManager();
        android.support.v4.content.Loader loader = manager.getLoader(LOADER_ID);
        // initLoader would hand back a started loader's existing results, so a started loader is
        // restarted to run the query again for this contactId.
        if (loader == null || (! loader.isStarted())) {
            manager.initLoader(LOADER_ID, null, this);
        } else {
            manager.restartLoader(LOADER_ID, null, this);
        }
    }

    private int contactId;

    // -- [Lifecycle] ---------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
        Bundle args = getArguments();
        // Needs a non-null arguments bundle; getInt yields 0 when "contact_id" is absent.
        contactId = args.getInt("contact_id");
        // Created with no cursor so that the loader callbacks always find an adapter to swap into.
        adapter = new PhoneNumberAdapter(this, getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_list, container, false);
        getDialog().setTitle(StringResources.choose_phone_number);

        list = (ListView) view.findViewById(ResourceIds.lst);
        list.setSelector(android.R.color.transparent);
        list.setOnItemClickListener(new PhoneItemClickListener(this));

        Button btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new PhoneCancelClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {
        android.support.v4.app.LoaderManager manager = getActivity().getSupportLoaderManager();
        android.support.v4.content.Loader loader = manager.getLoader(LOADER_ID);
        // Stops the loader, which lives in the activity's loader manager rather than this
        // fragment's.
        loader.stopLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
