/*
 * Loads HTML from the intent into a RichEditText as styled text. When Save is chosen, it converts
 * the current text back to HTML, sets that as the result and finishes. The menu comes from the
 * activity_edit menu resource.
 */
package com.pelnozo.ooolib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.richedit.RichEditText;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivity;

/**
 * Edits a message as rich text. The message comes in as HTML under the extra "text"; Save returns
 * the edited message as HTML under the same extra (the callers start this for request 128). Up
 * and Back leave without a result.
 */
public class EditorActivity extends BaseActivity {

	private RichEditText editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.editor);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setSubtitle(StringResources.editor);

		editor = (RichEditText) findViewById(ResourceIds.editor);
		// After recreation the edit text restores its own content.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// Missing extras or a missing "text" leave the editor empty.
			String text = extras == null ? null : extras.getString("text");
			if (text != null) {
				editor.setText(Html.fromHtml(text));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(ItemIds.activity_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up only finishes; with no setResult call, the caller receives RESULT_CANCELED and null
		// data.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == ResourceIds.menu_save) {
			Intent data = new Intent();
			// Html.toHtml writes its own markup, so the returned HTML may differ from the HTML
			// passed in even when nothing was edited.
			data.putExtra("text", Html.toHtml(editor.getText()));
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
