/*
 * Sets the frame layout with Up enabled and, on a fresh start only, adds a LogFragment to
 * frg_container; the fragment shows the log and this activity only hosts it.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.LogFragment;

/**
 * Hosts a LogFragment that receives this activity's intent extras.
 */
public class LogActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_frame);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);

		// Runs only on a fresh start; after recreation the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			LogFragment fragment = new LogFragment();
			// The launching intent's extras become the fragment's arguments, or null when the
			// intent has none.
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ResourceIds.frg_container, fragment);
			transaction.commit();
		}
	}
}
