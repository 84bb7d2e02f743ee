/*
 * Runs a cursor loader against the provider's account URI and shows the rows in a list inside a
 * titled dialog. onCreate builds the adapter with no cursor, and onCreateView inflates the list
 * and wires the row and cancel clicks. onActivityCreated then attaches the adapter and starts the
 * loader, and each finished load swaps its cursor into the adapter. The adapter and listener
 * fields are package-private because the click listener classes read them.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Lists the non-hidden account descriptions from the provider and reports a tapped row through
 * DescriptionChoiceListener. Rows arrive through the loader callbacks below.
 */
public class DescriptionListDialog extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    static final String TAG = DescriptionListDialog.class.getName();
    /**
     * The loader lives on the activity's loader manager, so this id must differ from every other
     * loader id used in that activity.
     */
    private static final int loaderId = DescriptionListDialog.class.hashCode();

    /**
     * DescriptionItemClickListener reads both columns by name, so each must stay in the
     * projection.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "description"
    };

    private ListView listView;
    DescriptionCursorAdapter adapter;
    /**
     * May be null; row taps then do nothing.
     */
    DescriptionChoiceListener listener;

    /**
     * @param listener   - a listener so client can respond to user choices
     * @return This dialog
     */
    public static DescriptionListDialog newInstance(DescriptionChoiceListener listener) {
        DescriptionListDialog d = new DescriptionListDialog();
        d.listener = listener;
        return d;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Log.i(TAG, "onCreateLoader: Loading");

        // Only rows with hidden equal to 0 are returned; no sort order is given, so the provider's
        // default order applies.
        return new CursorLoader(getActivity(), ProviderUris.accountUri, PROJECTION,
                "hidden=0", null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.i(TAG, "onLoadFinished(): reseting");
        // The loader is about to close the old cursor, so the adapter must drop its reference
        // first.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i(TAG, "onLoadFinished(): Finishing");
        // swapCursor does not close the previous cursor, leaving that to the loader that owns it.
        adapter.swapCursor(data);
    }

    public void setListener(DescriptionChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView is already set here.
        this.listView.setAdapter(adapter);
        // initLoader calls onCreateLoader only if the activity has no loader with this id yet;
        // otherwise it reuses the existing loader and delivers its current data.
        getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);

        // Starts empty; rows appear once onLoadFinished swaps in a cursor.
        this.adapter = new DescriptionCursorAdapter(this, getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_list, container, false);
        getDialog().setTitle(StringResources.dialog_account_title);

        this.listView = (ListView) view.findViewById(ResourceIds.lst);
        this.listView.setSelector(android.R.color.transparent);
        this.listView.setOnItemClickListener(new DescriptionItemClickListener(this));

        Button btn = (Button) view.findViewById(ResourceIds.btn_cancel);
        btn.setOnClickListener(new ChoiceCancelClickListener(this));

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
