/*
 * Hosts a PopupListFragment in the activity_frame container, passes it the launching intent's
 * extras as its arguments, and turns on the action bar's up arrow.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.PopupListFragment;

public class PopupListActivity extends BaseActivity {
    public final static String TAG = PopupListActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_frame);
    		ActionBar actionBar = getSupportActionBar();
		    actionBar.setDisplayHomeAsUpEnabled(true);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras();
            PopupListFragment fragment = new PopupListFragment();
            fragment.setArguments(arguments);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ResourceIds.frg_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
