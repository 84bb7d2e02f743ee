/*
 * Lists the legal document titles from a string array resource and opens the tapped one in
 * WebActivity, passing a bundled asset page under the "url" key. A single unselectable spacer
 * header sits above the entries. The home button closes the activity, and other menu items go to
 * the superclass.
 */
package com.pelnozo.ooolib.fragment;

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
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.WebActivity;

public class LegalFragment extends SherlockListFragment {

    private static final String TAG = LegalFragment.class.getName();

    private void finishActivity() {
        getActivity().finish();
    }

    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityHelper.openActivity(getActivity(), WebActivity.class, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        assert actionBar != null;
        actionBar.setSubtitle(StringResources.legal);

        getListView().setSelector(android.R.color.transparent);

        // The header is added before setListAdapter because older platform versions reject headers
        // once an adapter is set.
        getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);

        // The order of this array must match the index-to-page mapping in onListItemClick.
        String[] legalItems = getResources().getStringArray(IdRes.legal);

        setListAdapter(new LegalAdapter(this, getActivity(), legalItems));

        // Enables the options menu, which inflates no items, so the home button is the only item
        // handled.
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
    public void onListItemClick(ListView l, View v, int position, long id) {

        int modifiedPosition = position - l.getHeaderViewsCount();

        // Indexes 0 to 2 open the three pages in order; any other index does nothing.
        switch (modifiedPosition) {
            case 0:
                openUrl("file:///android_asset/copyright.html");
                break;
            case 1:
                openUrl("file:///android_asset/terms_of_service.html");
                break;
            case 2:
                openUrl("file:///android_asset/privacy_policy.html");
                break;
            default:

                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                return true;
            default:
                // Items other than home are passed to the superclass instead of being refused
                // outright.
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }
}
