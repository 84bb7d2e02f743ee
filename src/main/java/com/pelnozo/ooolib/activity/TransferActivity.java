/*
 * Hosts a TransferFragment in the shared frame layout, passing it the launching intent's extras as
 * arguments and showing an up button in the action bar.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.TransferFragment;

public class TransferActivity extends BaseActivity {

	public static final String transferClassName = TransferActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_frame);
		Bundle arguments = getIntent().getExtras();
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);

		// Only on first creation; on recreation the fragment manager restores the existing
		// TransferFragment, and adding another would stack two in frg_container.
		if (savedInstanceState == null) {
			TransferFragment fragment = new TransferFragment();
			fragment.setArguments(arguments);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ResourceIds.frg_container, fragment);
			transaction.commit();
		}

	}

	/**
	 * This and the other lifecycle overrides below only call super.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
