/*
 * Hosts an AccountEditFragment in frg_container, added on a fresh start with Up enabled, and
 * routes the Back key to that fragment.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.AccountEditFragment;

/**
 * Hosts an AccountEditFragment that receives this activity's intent extras. Back is handed to the
 * fragment, which asks to save unsaved changes before it finishes the activity.
 */
public class AccountEditActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_account_edit);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);

		// Runs only on a fresh start; after recreation the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			AccountEditFragment fragment = new AccountEditFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ResourceIds.frg_container, fragment);
			transaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The cast relies on onCreate having put an AccountEditFragment in this container; any
		// other fragment type there would throw ClassCastException.
		AccountEditFragment fragment = (AccountEditFragment) getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		if (fragment != null) {
			fragment.goBack();
		} else {
			// The default Back, which finishes the activity, runs only when the container holds no
			// fragment.
			super.onBackPressed();
		}
	}
}
