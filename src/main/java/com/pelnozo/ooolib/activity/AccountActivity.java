/*
 * Sets the account layout with Up enabled and, on a fresh start only, adds an AccountFragment to
 * the frg_container view; the fragment does the account work and this activity only hosts it.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.AccountFragment;

/**
 * Hosts an AccountFragment (the list of accounts) that receives this activity's intent extras.
 */
public class AccountActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_account);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);

		// Runs only on a fresh start; after recreation the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			AccountFragment fragment = new AccountFragment();
			// When the launching intent carries no extras, getExtras returns null and the fragment
			// gets null arguments.
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ResourceIds.frg_container, fragment);
			transaction.commit();
		}
	}
}
