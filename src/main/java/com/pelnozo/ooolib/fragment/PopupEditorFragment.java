/*
 * Edits the look of one popup notification record, chosen by the id in the fragment arguments. On
 * first creation a CursorLoader reads that row, loadFromCursor copies its columns into the shared
 * settings model, and buildPreviewViews turns the model into list rows in a MergeAdapter. After
 * recreation the model comes from the saved Bundle instead. Tapping a row opens a slider, font
 * size or color dialog whose listener writes the new value into settings and refreshes that row's
 * preview. Save writes settings back through the content resolver and finishes the activity.
 * Preview shows a sample popup styled by the unsaved settings.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.merge.MergeAdapter;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.LogFragmentActivity;
import com.pelnozo.ooolib.dialogs.FontSizeDialog;
import com.pelnozo.ooolib.dialogs.FontSizeListener;
import com.pelnozo.ooolib.dialogs.SliderCallback;
import com.pelnozo.ooolib.dialogs.SliderDialog;
import com.pelnozo.ooolib.provider.FontSizeMapper;
import com.pelnozo.ooolib.provider.ProviderUris;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * The raw LoaderCallbacks type makes onLoadFinished receive an Object, which it casts to Cursor
 * before handing it to onCursorLoaded.
 */
public class PopupEditorFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks {

	/**
	 * The loader id is derived from the class object's hash. initLoader in the activity's loader
	 * manager reuses an existing loader with this id rather than starting a new one.
	 */
	private static final int loaderId = PopupEditorFragment.class.hashCode();
	private static final String logTag = PopupEditorFragment.class.getName();

	/**
	 * Fragment tag of the slider dialog. reattachDialogListeners looks the dialog up by this tag,
	 * so it must stay distinct from the two font size dialog tags.
	 */
	private static String dialogTag = SherlockListFragment.class.getName();

	private View rootView;
	private String entryId;
	/**
	 * The loaded popup row; loadFromCursor reads it once and onLoaderReset drops it.
	 */
	private Cursor cursor;

	private ActionBar actionBar;

	/**
	 * Holds the prebuilt row views in the order buildPreviewViews adds them. Rows added with true
	 * are enabled and so reach onListItemClick; the spacers and the footer are not.
	 */
	private MergeAdapter adapter = new MergeAdapter();

	/**
	 * Shared model that every listener class edits through this package-visible field;
	 * saveSettings, buildContentValues and previewEntry read it.
	 */
	PopupNotificationModel settings = new PopupNotificationModel();

	/**
	 * Row views are kept so listeners can find and update their preview child after a change. They
	 * stay null until buildPreviewViews runs.
	 */
	View transparencyView;
	View roundedCornersView;
	View dividerColorView;
	View titleColorView;
	View messageColorView;
	View buttonColorView;
	View buttonTextColorView;
	View messageSizeView;
	View titleSizeView;

	/**
	 * The slider or font size dialog last shown or reattached. The size listeners set it to null
	 * when their dialog closes.
	 */
	DialogFragment currentDialog;
	/**
	 * Listeners are created once per fragment, so reattachDialogListeners can give the same
	 * instances to dialogs restored by the fragment manager.
	 */
	TransparencyListener transparencyListener = new TransparencyListener(this);
	TitleSizeListener titleSizeListener = new TitleSizeListener(this);
	MessageSizeListener messageSizeListener = new MessageSizeListener(this);
	/**
	 * Only the divider color picker is stored here; the other color pickers live in local
	 * variables.
	 */
	ColorPickerDialog colorDialog;

	/**
	 * Example: a stored opacity of 200 opens the slider at 55 of 255.
	 */
	private void showTransparencyDialog() {
		// the model keeps opacity, the slider shows transparency
		showSliderDialog(255 - settings.opacity, transparencyListener);
	}

	@SuppressLint("CommitTransaction")
	private void showSliderDialog(int progress, SliderCallback callback) {
		dismissDialogs();
		// The transaction is left uncommitted because DialogFragment.show commits it, which is
		// also why the lint warning is suppressed.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		currentDialog = SliderDialog.newInstance(callback);
		try {
			Bundle bundle = new Bundle();
			// Start position, maximum and title for the slider. The maximum matches the 0 to 255
			// opacity range, so 255 - progress stays in range.
			bundle.putInt("Slider", progress);
			bundle.putInt("totalProgress", 255);
			bundle.putString("title", "Background Transparency");
			currentDialog.setArguments(bundle);
			currentDialog.show(transaction, dialogTag);
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}

	/**
	 * Keys must match restoreSettings. The boolean is stored as 1 or 0 because it is read back
	 * with getInt.
	 */
	private void saveSettings(Bundle outState) {
		outState.putInt("mBgTransparency", settings.opacity);
		outState.putString("mBgFile", settings.bgFile);
		outState.putInt("mBgFileType", settings.bgFileType);
		outState.putInt("mRoundedCorners", settings.roundedCorners ? 1 : 0);
		outState.putInt("mDividerColor", settings.dividerColor);
		outState.putInt("mTitleTextColor", settings.titleTextColor);
		outState.putInt("mTitleTextSize", settings.titleTextSize);
		outState.putInt("mMessageTextColor", settings.messageTextColor);
		outState.putInt("mMessageTextSize", settings.messageTextSize);
		outState.putInt("mButtonTextColor", settings.buttonTextColor);
		outState.putInt("mButtonColor", settings.buttonColor);
	}

	@SuppressLint("CommitTransaction")
	private void showSizeDialog(String tag, FontSizeListener listener) {
		dismissDialogs();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		currentDialog = FontSizeDialog.newInstance(listener);
		try {
			currentDialog.show(transaction, tag);
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}

	/**
	 * Flips the checkbox and the model together: a checked box becomes false and an unchecked one
	 * becomes true, so the two agree after each tap.
	 */
	private void toggleRoundedCorners() {
		CompoundButton chk = (CompoundButton) roundedCornersView
				.findViewById(ResourceIds.chk);
		boolean isChecked = true;
		if (chk.isChecked()) {
			isChecked = false;
		}
		settings.roundedCorners = isChecked;
		chk.setChecked(isChecked);
	}

	/**
	 * Inverse of saveSettings; an absent int key reads as 0 and an absent string reads as null.
	 */
	private void restoreSettings(Bundle savedState) {
		settings.opacity = savedState.getInt("mBgTransparency");
		settings.bgFile = savedState.getString("mBgFile");
		settings.bgFileType = savedState.getInt("mBgFileType");
		settings.roundedCorners = savedState.getInt("mRoundedCorners") == 1;
		settings.dividerColor = savedState.getInt("mDividerColor");
		settings.titleTextColor = savedState.getInt("mTitleTextColor");
		settings.titleTextSize = savedState.getInt("mTitleTextSize");
		settings.messageTextColor = savedState.getInt("mMessageTextColor");
		settings.messageTextSize = savedState.getInt("mMessageTextSize");
		settings.buttonTextColor = savedState.getInt("mButtonTextColor");
		settings.buttonColor = savedState.getInt("mButtonColor");
	}

	private void showDividerColorPicker() {
		dismissDialogs();

		// Kept in colorDialog so the next dismissDialogs call can close it.
		colorDialog = new ColorPickerDialog(getActivity(), settings.dividerColor);
		colorDialog.setOnColorChangedListener(new DividerColorListener(this));
		colorDialog.show();
	}

	private void showTitleColorPicker() {
		dismissDialogs();
		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(),
				settings.titleTextColor);
		colorPicker.setOnColorChangedListener(new TitleColorListener(this));
		colorPicker.show();
	}

	private void showTitleSizePicker() {
		// The tag literals here and in showMessageSizePicker must match the ones searched in
		// reattachDialogListeners.
		showSizeDialog("TAG_DIALOG_title_SIZE", titleSizeListener);

	}

	private void showMessageSizePicker() {
		showSizeDialog("TAG_DIALOG_messsage_SIZE", messageSizeListener);
	}

	private void showMessageColorPicker() {
		dismissDialogs();
		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(),
				settings.messageTextColor);
		colorPicker.setOnColorChangedListener(new MessageColorListener(this));
		colorPicker.show();
	}

	private void showButtonColorPicker() {
		dismissDialogs();
		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(),
				settings.buttonColor);
		colorPicker.setOnColorChangedListener(new ButtonColorListener(this));
		colorPicker.show();
	}

	private void showButtonTextColorPicker() {
		dismissDialogs();
		ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(),
				settings.buttonTextColor);
		colorPicker.setOnColorChangedListener(new ButtonTextColorListener(this));
		colorPicker.show();
	}

	/**
	 * After recreation the fragment manager may hold a dialog under each of the three tags. Each
	 * one found is given this fragment's matching listener and becomes currentDialog, with the
	 * last match winning. Each cast assumes the fragment under that tag is the dialog type shown
	 * with it.
	 */
	private void reattachDialogListeners() {

		FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
		Fragment frag = fm.findFragmentByTag(dialogTag);
		if (frag != null) {
			currentDialog = (DialogFragment) frag;
			((SliderDialog) currentDialog).setListener(transparencyListener);
		}

		frag = fm.findFragmentByTag("TAG_DIALOG_title_SIZE");
		if (frag != null) {
			currentDialog = (DialogFragment) frag;
			((FontSizeDialog) currentDialog).setListener(titleSizeListener);

		}

		frag = fm.findFragmentByTag("TAG_DIALOG_messsage_SIZE");
		if (frag != null) {
			currentDialog = (DialogFragment) frag;
			((FontSizeDialog) currentDialog).setListener(messageSizeListener);

		}

	}

	/**
	 * Rows enter the adapter in display order: a spacer, then nine setting rows running from the
	 * top selector to the bottom selector, then a spacer, the footer and a big spacer. Each
	 * setting row's id is what onListItemClick dispatches on. The row values come from settings,
	 * so this must run after loading or restoring.
	 */
	private void buildPreviewViews() {
		View v = RowViews.createSpaceRow(getActivity());
		adapter.addView(v);

		// Opacity is shown as transparency: opacity 64 gives (191 * 100) / 255 = 74 percent after
		// integer truncation.
		int transparencyPercent = ((255 - settings.opacity) * 100) / 255;
		transparencyView=RowViews.createTextPreviewRowSimple(getActivity(),
				StringResources.transparency,
				Integer.toString(transparencyPercent) + "%"); 
					
				
	    transparencyView.setId(ResourceIds.transparency);
		transparencyView.setBackgroundResource(DrawableIds.selector_list_top);
		adapter.addView(transparencyView, true);

		roundedCornersView = RowViews.createCheckboxRowOnly(getActivity(),
				StringResources.rounded_corners);
		
		roundedCornersView.setBackgroundResource(DrawableIds.selector_list_middle);
		roundedCornersView.setId(ResourceIds.rounded_corners);
		CompoundButton chk = (CompoundButton) roundedCornersView
				.findViewById(ResourceIds.chk);
		chk.setChecked(settings.roundedCorners);
		adapter.addView(roundedCornersView, true);

		dividerColorView = RowViews.createColorPreviewRow(getActivity(),
				StringResources.divider_color, settings.dividerColor);
		dividerColorView.setId(ResourceIds.divider_color);
		dividerColorView.setBackgroundResource(DrawableIds.selector_list_middle);

		// The same variable is reused to color the swatch of each color row.
		TextView bgChanger = (TextView) dividerColorView
				.findViewById(ResourceIds.lyt_preview);
		bgChanger.setBackgroundColor(settings.dividerColor);

		adapter.addView(dividerColorView,true);

		titleColorView = RowViews.createColorPreviewRow(getActivity(),
				StringResources.title_text_color,
				settings.titleTextColor);
		titleColorView.setId(ResourceIds.title_text_color);
		titleColorView.setBackgroundResource(DrawableIds.selector_list_middle);
		bgChanger = (TextView) titleColorView
				.findViewById(ResourceIds.lyt_preview);
		bgChanger.setBackgroundColor(settings.titleTextColor);
		adapter.addView(titleColorView, true);

		// FontSizeMapper maps the stored size index to a string resource id, which is turned into
		// text here.
		String titleTextSizeLabel = getString(FontSizeMapper
				.getSizeLabelId(settings.titleTextSize));

		titleSizeView = RowViews.createTextPreviewRowSimple(
				getActivity(), StringResources.title_text_size,
				titleTextSizeLabel);
		titleSizeView.setId(ResourceIds.title_text_size);
		titleSizeView.setBackgroundResource(DrawableIds.selector_list_middle);
		adapter.addView(titleSizeView, true);

		messageColorView = RowViews.createColorPreviewRow(getActivity(),
				StringResources.message_text_color,
				settings.messageTextColor);
		messageColorView.setId(ResourceIds.message_text_color);
		messageColorView.setBackgroundResource(DrawableIds.selector_list_middle);
		adapter.addView(messageColorView, true);

		bgChanger = (TextView) messageColorView
				.findViewById(ResourceIds.lyt_preview);
		bgChanger.setBackgroundColor(settings.messageTextColor);

		String messageTextSizeLabel = getString(FontSizeMapper
				.getSizeLabelId(settings.messageTextSize));

		messageSizeView = RowViews.createTextPreviewRowSimple(
				getActivity(), StringResources.message_text_size,
				messageTextSizeLabel);
		messageSizeView.setId(ResourceIds.message_text_size);
		messageSizeView.setBackgroundResource(DrawableIds.selector_list_middle);
		adapter.addView(messageSizeView, true);

		buttonColorView = RowViews.createColorPreviewRow(getActivity(),
				StringResources.button_color, settings.buttonColor);
		buttonColorView.setId(ResourceIds.button_color);
		buttonColorView.setBackgroundResource(DrawableIds.selector_list_middle);

		adapter.addView(buttonColorView, true);

		bgChanger = (TextView) buttonColorView
				.findViewById(ResourceIds.lyt_preview);
		bgChanger.setBackgroundColor(settings.buttonColor);

		buttonTextColorView = RowViews.createColorPreviewRow(
				getActivity(), StringResources.button_text_color,
				settings.buttonTextColor);
		buttonTextColorView.setId(ResourceIds.button_text_color);
		buttonTextColorView.setBackgroundResource(DrawableIds.selector_list_bottom);
		adapter.addView(buttonTextColorView, true);

		bgChanger = (TextView) buttonTextColorView
				.findViewById(ResourceIds.lyt_preview);
		bgChanger.setBackgroundColor(settings.buttonTextColor);

		adapter.addView(RowViews.createSpaceRow(getActivity()));

		v = RowViews
				.createFooterRow(getActivity(),
						StringResources.popup_eidtor_footer);
		adapter.addView(v);

		v = RowViews.createBigSpaceRow(getActivity());
		adapter.addView(v);
	}

	/**
	 * Finishes the activity without writing settings, so unsaved edits are dropped.
	 */
	private void closeEditor() {
		getActivity().finish();
	}

	/**
	 * Updates only the row whose _id equals entryId, with every settings column. An update count
	 * other than 1 is logged, and the activity finishes either way.
	 */
	private void saveToDatabase() {
		Log.i(logTag, "");
		ContentResolver resolver = getActivity().getContentResolver();

		ContentValues values = buildContentValues();
		int nbOfUpdates = resolver.update(ProviderUris.popupUri, values,
				"_id=?", new String[] { entryId });
		if (nbOfUpdates != 1) {
			Log.i(logTag, "error: " + values);
		}

		getActivity().finish();
	}

	

	/**
	 * Shows a popup built from fixed sample text and the current settings, including edits not yet
	 * saved.
	 */
	private void previewEntry() {
		Log.i(logTag, "");

		MailUtils.showPopupWithModel(getActivity(), "John Smith", "", "Hello",
				1, "none", 0, settings);

	}

	/**
	 * Each dismiss has its own try, so a failure on one dialog still lets the other close. The
	 * fields keep their references afterwards.
	 */
	private void dismissDialogs() {
		try {
			if (currentDialog != null) {
				currentDialog.dismiss();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			if (colorDialog != null) {
				colorDialog.dismiss();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Reads the row the cursor is positioned on. Column names mirror buildContentValues, so a
	 * loaded row saves back to the same columns.
	 */
	private void loadFromCursor() {

		settings.opacity = cursor.getInt(cursor
				.getColumnIndex("bg_transparency"));

		settings.bgFile = cursor.getString(cursor
				.getColumnIndex("bg_file"));
		settings.bgFileType = cursor.getInt(cursor
				.getColumnIndex("bg_file_type"));

		// Any stored value other than 1 reads as false.
		settings.roundedCorners = cursor.getInt(cursor
				.getColumnIndex("corners")) == 1;

		settings.dividerColor = cursor.getInt(cursor
				.getColumnIndex("separator_color"));

		settings.titleTextColor = cursor.getInt(cursor
				.getColumnIndex("sender_text_color"));
		settings.titleTextSize = cursor.getInt(cursor
				.getColumnIndex("sender_text_size"));
		settings.messageTextColor = cursor.getInt(cursor
				.getColumnIndex("subject_text_color"));
		settings.messageTextSize = cursor.getInt(cursor
				.getColumnIndex("subject_text_size"));
		settings.buttonTextColor = cursor.getInt(cursor
				.getColumnIndex("button_text_color"));
		settings.buttonColor = cursor.getInt(cursor
				.getColumnIndex("button_color"));
	}

	/**
	 * Each column is filled from the settings field that loadFromCursor reads it into, with the
	 * boolean written as 1 or 0.
	 */
	private ContentValues buildContentValues() {
		ContentValues values = new ContentValues();

		values.put("bg_transparency", settings.opacity);
		values.put("bg_file", settings.bgFile);
		values.put("bg_file_type", settings.bgFileType);
		values.put("corners", settings.roundedCorners ? 1 : 0);
		values.put("separator_color", settings.dividerColor);
		values.put("sender_text_color", settings.titleTextColor);
		values.put("sender_text_size", settings.titleTextSize);
		values.put("subject_text_color", settings.messageTextColor);
		values.put("subject_text_size", settings.messageTextSize);
		values.put("button_text_color", settings.buttonTextColor);
		values.put("button_color", settings.buttonColor);

		return values;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Queries popupUri for the one row whose _id is entryId; the null projection asks for all
		// columns.
		Log.i(logTag, "onCreateLoader: Loading");
		CursorLoader loader = new CursorLoader(getActivity(),
				ProviderUris.popupUri, null, "_id=?",
				new String[] { entryId }, null);
		return loader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		Log.i(logTag, "onLoadFinished(): reseting");
		// The loader is about to close this cursor, so the reference is dropped.
		cursor = null;
	}

	public void onCursorLoaded(Loader loader, Cursor data) {
		Log.i(logTag, "onLoadFinished(): Finishing");
		cursor = data;
		// Positions on the matched row before loadFromCursor reads its columns.
		cursor.moveToFirst();
		loadFromCursor();
		buildPreviewViews();
		// Attached after the rows are built from the loaded values.
		setListAdapter(adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader,
	 * java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.popup_editor);

		// A fresh start loads from the database. After recreation the settings restored in
		// onCreate are used and the loader is skipped, so unsaved edits survive.
		if (savedInstanceState == null) {
			getActivity().getSupportLoaderManager().initLoader(loaderId, null,
					this);
		} else {

			buildPreviewViews();
			setListAdapter(adapter);
		}

	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before listeners are reattached, so a restored dialog reports into the
			// restored model.
			restoreSettings(savedInstanceState);
			reattachDialogListeners();
		}

		// The record id used as the selection argument for both the load query and the save
		// update.
		entryId = getArguments().getString(LogFragmentActivity.className);
		// Needed for onCreateOptionsMenu to be called.
		setHasOptionsMenu(true);
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onCreateOptionsMenu(com.actionbarsherlock.view.Menu,
	 * com.actionbarsherlock.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_popup_editor, menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(logTag, "onCreateView()");
		// Inflated without a parent; the layout is this list fragment's whole view.
		rootView = inflater.inflate(LayoutIds.list, null);

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onListItemClick(android.widget.ListView, android.view.View, int,
	 * long)
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Ids were assigned in buildPreviewViews; a clicked row with any other id is only logged.
		int viewId = v.getId();

		if (viewId == ResourceIds.transparency) {
			showTransparencyDialog();
		} else if (viewId == ResourceIds.divider_color) {
			showDividerColorPicker();
		} else if (viewId == ResourceIds.rounded_corners) {
			toggleRoundedCorners();
		} else if (viewId == ResourceIds.title_text_color) {
			showTitleColorPicker();
		} else if (viewId == ResourceIds.title_text_size) {
			showTitleSizePicker();
		} else if (viewId == ResourceIds.message_text_color) {
			showMessageColorPicker();
		} else if (viewId == ResourceIds.message_text_size) {
			showMessageSizePicker();
		} else if (viewId == ResourceIds.button_color) {
			showButtonColorPicker();
		} else if (viewId == ResourceIds.button_text_color) {
			showButtonTextColorPicker();
		} else {
			Log.e(logTag, "error");
		}
		// The view id, not the adapter row id, is passed on as the id argument.
		super.onListItemClick(l, v, position, viewId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the three handled items; false lets other handlers process the item.
		boolean ret = true;

		int id = item.getItemId();

		if (id == android.R.id.home) {
			closeEditor();
		} else if (id == ResourceIds.menu_save) {
			saveToDatabase();
		} else if (id == ResourceIds.menu_preview) {
			previewEntry();
		} else {
			ret = false;
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

		// onPause and onResume both refresh the session through SessionManager with the
		// application context.
		SessionManager.getInstance(getActivity().getApplicationContext())
				.updateSession(getActivity().getApplicationContext());
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#
	 * onPrepareOptionsMenu(com.actionbarsherlock.view.Menu)
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockListFragment#onResume
	 * ()
	 */
	@Override
	public void onResume() {
		super.onResume();

		SessionManager.getInstance(getActivity().getApplicationContext())
				.updateSession(getActivity().getApplicationContext());
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle
	 * )
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Called after super, so the bundle holds both the framework's state and the settings
		// keys.
		saveSettings(outState);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {

		super.onStop();
	}

}
