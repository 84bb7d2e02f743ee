/*
 * Hosts a PopupEditorFragment in the shared frame layout, with an up button in the action bar,
 * passing the intent's extras on as the fragment's arguments.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.PopupEditorFragment;

public class LogFragmentActivity extends BaseActivity {

	public static final String className = LogFragmentActivity.class.getName();

	/**
	 * Holds LogActivity's class name, unlike className above, which names this class.
	 */
	public static final String logClassName = LogActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_frame);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);

		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding again would stack a second copy in frg_container.
		if (savedInstanceState == null) {
			PopupEditorFragment fragment = new PopupEditorFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ResourceIds.frg_container, fragment);
			transaction.commit();
		}
	}
}
