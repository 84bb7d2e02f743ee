/*
 * Lists the video titles from a string array resource and opens the tapped one as a web page
 * through ActivityHelper. The list has one unselectable spacer header and two unselectable footer
 * rows, all added before the adapter is set. Click positions are shifted by the header count to
 * index the titles, and the home button closes the activity.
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
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;

public class VideoFragment extends SherlockListFragment {

    private static final String TAG = VideoFragment.class.getName();

    /**
     * Set in onCreateView and only returned from there.
     */
    private View rootView;

    private ActionBar actionBar;

    private void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setSubtitle(StringResources.videos);

        getListView().setSelector(android.R.color.transparent);

        // Headers and footers go in before setListAdapter because older platform versions reject
        // them once an adapter is set. Passing false keeps them from receiving item clicks.
        getListView().addHeaderView(RowViews.createSpaceRow(getActivity()), null, false);

        getListView().addFooterView(RowViews.createSpaceRow(getActivity()), null, false);
        getListView().addFooterView(RowViews.createFooterRow(getActivity(), StringResources.account_delete), null, false);

        // The titles' order must match the index-to-page mapping in onListItemClick.
        String[] videoTitles = getResources().getStringArray(IdRes.videos);

        setListAdapter(new TextArrayAdapter(this, getActivity(), videoTitles));

        setHasOptionsMenu(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        rootView = inflater.inflate(LayoutIds.list, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Subtracting the one header turns list positions into title indexes. For example,
        // position 2 gives index 1, which opens the second page.
        int modifiedPosition = position - l.getHeaderViewsCount();

        // Indexes 0 to 3 each open a fixed web page; any other index does nothing.
        switch (modifiedPosition) {
            case 0:
                ActivityHelper.openWebPage(getActivity(), "http://www.youtube.com/watch?v=K15DAh618n4");
                break;
            case 1:
                ActivityHelper.openWebPage(getActivity(), "http://www.youtube.com/watch?v=F9mn6fVdwhQ");
                break;
            case 2:
                ActivityHelper.openWebPage(getActivity(), "http://www.youtube.com/watch?v=MoUx4AgGjM0");
                break;
            case 3:
                ActivityHelper.openWebPage(getActivity(), "http://www.youtube.com/watch?v=yP6TkmdkHD0");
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
                // Returning false leaves every item other than home to other handlers.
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
