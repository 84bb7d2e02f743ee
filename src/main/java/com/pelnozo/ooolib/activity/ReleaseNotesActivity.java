/*
 * Shows the bundled release_notes.html asset in a web view, with the app's version code in the
 * action-bar subtitle and an up button that finishes the activity.
 */
package com.pelnozo.ooolib.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;

public class ReleaseNotesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_release_notes);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		PackageManager manager = getPackageManager();
		try {
			PackageInfo pinfo = manager.getPackageInfo(getPackageName(), 0);
			// The subtitle is "1." followed by the integer versionCode, e.g. code 42 shows
			// "Release Notes: 1.42"; versionName is not used.
			bar.setSubtitle("Release Notes: 1." + pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package lookup fails, the subtitle is left unset and the notes
			// still load.
			e.printStackTrace();
		}
		WebView wbv = (WebView) findViewById(ResourceIds.wbv);
		wbv.loadUrl("file:///android_asset/release_notes.html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			result = true;
			closeActivity();
		}
		// Items other than home return false without calling super.
		return result;
	}

	private void closeActivity() {
		finish();
	}

}
