/*
 * Lists stored profiles except the one whose _id comes from the "exclude_id" argument, and reports
 * the tapped profile's _id to a ProfileListener. onCreate reads that id and makes an empty
 * ProfileAdapter, and onCreateView wires the list and the cancel button. onActivityCreated
 * attaches the adapter and starts the loader, and showCursor swaps each result into the adapter.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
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
import com.pelnozo.ooolib.fragment.AccountFragment;
import com.pelnozo.ooolib.provider.ProviderUris;

public class ProfileDialog extends BaseDialogFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * Derived from AccountFragment's class hash; it only needs to be unique within this fragment's
     * own loader manager.
     */
    private static final int LOADER_ID =  AccountFragment.class.hashCode();

    private ListView list;
    static final String TAG = ProfileDialog.class.getName();

    /**
     * Interface for receiving selection events.
     */
    ProfileListener listener;

    // -- [Static initialization] ---------------------------------------------
    public static ProfileDialog newInstance(ProfileListener listener) {
        ProfileDialog fragment = new ProfileDialog();
        fragment.listener = listener;
        return fragment;
    }

    // -- [Support class fields] ----------------------------------------------
    ProfileAdapter adapter;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader: Loading");

        // Queries only _id and name, the columns the adapter and item listener read. It skips the
        // row whose _id equals excludeId, so "3" as the argument hides profile 3.
        return new android.support.v4.content.CursorLoader(getActivity(),
                ProviderUris.profileUri, new String[] {"_id", "name"}, "_id!=?",
                    new String[] {Integer.toString(excludeId)}, null);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        Log.i(TAG, "onLoadFinished(): reseting");
        // Drops the adapter's reference to the cursor the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showCursor(loader, (Cursor) data);
    }

    public void showCursor(android.support.v4.content.Loader loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinished(): Finishing");
        // Every result, including an empty one, goes to the adapter; an empty cursor simply shows
        // an empty list.
        adapter.swapCursor(cursor);
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        list.setAdapter(adapter);
        android.support.v4.app.LoaderManager manager = getLoaderManager();
        // initLoader reuses a loader that already exists under this id, for example after a
        // configuration change, and redelivers its last cursor.
        manager.initLoader(LOADER_ID, null, this);
    }

    /**
     * Stays 0 until onCreate runs; getInt also returns 0 when "exclude_id" is missing.
     */
    private int excludeId = 0;

    // -- [Lifecycle] ---------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
        Bundle args = getArguments();
        excludeId = args.getInt("exclude_id");
        adapter = new ProfileAdapter(this, getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_list, container, false);
        getDialog().setTitle(StringResources.dialog_profile_title);

        list = (ListView) view.findViewById(ResourceIds.lst);
        list.setSelector(android.R.color.transparent);
        list.setOnItemClickListener(new ProfileItemClickListener(this));

        Button btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new ProfileCancelClickListener(this));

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
