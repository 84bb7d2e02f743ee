/*
 * Loads the URL from the intent's "url" extra into a web view, with an up button that finishes the
 * activity.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivity;

public class WebActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_web);
		ActionBar bar = getSupportActionBar();
		assert bar != null;
		bar.setDisplayHomeAsUpEnabled(true);
		WebView wbv = (WebView) findViewById(ResourceIds.wbv);
		// A missing "url" extra passes null to loadUrl.
		wbv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			result = true;
			closeActivity();
		}
		// Items other than home fall through to the superclass handling.
		if (!result) {
			return super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void closeActivity() {
		finish();
	}
}
