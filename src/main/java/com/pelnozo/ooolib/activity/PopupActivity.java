/*
 * Shows incoming alerts as swipeable pages in a popup-styled window and lets the user open, reply
 * to or dismiss them. Alerts arrive as intent extras through handleIntent, both at creation and in
 * onNewIntent. Each one passes the type check in processType and is put at the front of the shared
 * alerts list, after which the pager adapter is rebuilt over that list and the dot or number
 * indicator grows. The window's look comes from a "model" extra or, failing that, from the
 * provider row named by the active_popup_id preference. onOpen and the overflow menu from onMore
 * act on the alert at the pager's current item, and the list is saved and restored across
 * recreation.
 */
package com.pelnozo.ooolib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetra.customviews.PageIndex;
import com.obtetra.customviews.RadioLight;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.fragment.PopupNotificationModel;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.BackgroundResolver;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.handler.ReceiverRegistry;

import java.util.ArrayList;
import java.util.Iterator;

public class PopupActivity extends BaseActivity {
	static final String TAG = PopupActivity.class.getName();
	/**
	 * Holds PopupAlert objects with the newest at index 0, because addAlert and processType both
	 * insert at the front. Each PopupPagerAdapter is built over this same list, and pager
	 * positions index into it.
	 */
	ArrayList alerts = new ArrayList(1);
	/**
	 * Counts only the alerts that arrived while the overflow window existed; nothing in this class
	 * reads it.
	 */
	int alertCount = 0;
	ViewPager pager;
	RadioLight lightIndicator;
	PageIndex pageIndex;
	PopupNotificationModel model;
	/**
	 * Stays null until onMore first builds the window. While it is null, addAlert rebuilds the
	 * adapter; otherwise addAlert only moves the light indicator.
	 */
	PopupWindow moreWindow;
	
	private ReceiverRegistry receiverRegistry;
	private PopupPagerAdapter adapter;
	private PopupIntentListener receiverListener = new PopupIntentListener(this);
	/**
	 * Set to the wall-clock time in onCreate and put back to 0 in onDestroy, so a value of 0 means
	 * no instance has been created since the last destroy.
	 */
	public static long startTimeMillis = 0;
	
	/**
	 * Draws an opaque rounded rectangle with a 12-pixel radius onto a transparent ARGB_8888 canvas
	 * the size of the input. The bitmap is then drawn with SRC_IN, so only pixels inside the
	 * rectangle keep the source and the corners stay transparent. Returns a new bitmap and leaves
	 * the input unchanged.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Under SRC_IN only the alpha of this fill matters; its colour never reaches the output.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}	
	
	/**
	 * Swaps the default close animation for a slide, both here and after a back press.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void onClose(View view) {
		Log.i(TAG, Integer.toString(view.getId()));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTimeMillis = System.currentTimeMillis();
		// Has to run before setContentView, which is called in setPopupContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		receiverRegistry = new ReceiverRegistry();
		receiverRegistry.register(this, receiverListener);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() is used without a null check
		// here and in handleIntent.
		if (extras.containsKey("model")) {
			model = extras.getParcelable("model");
		} else {
			// loadPopupModel never returns null, so the dark background below applies only when a
			// "model" extra is present but holds null.
			model = loadPopupModel();
		}

		if (model == null) {
			getWindow().setBackgroundDrawableResource(DrawableIds.dark_bg);
		} else {
			applyBackground();
		}

		setPopupContentView();
		// The adapter is built over the still-empty list; alerts added below trigger fresh
		// adapters through resetAdapter.
		adapter = new PopupPagerAdapter(this, this, alerts);
		View mainLayout = findViewById(ResourceIds.lyt);
		mainLayout.setOnTouchListener(new PopupTouchListener(this));
		pager = (ViewPager) findViewById(ResourceIds.vpg);
		lightIndicator = (RadioLight) findViewById(ResourceIds.rdl);
		pageIndex = (PageIndex) findViewById(ResourceIds.pgi);
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(new PopupPageChangeListener(this));
		pager.setAdapter(adapter);

		// A fresh start turns the launching intent into the first alert. A recreation rebuilds
		// from the saved list instead, so that intent is not counted twice.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		} else {
			    ArrayList alerts = savedInstanceState.getParcelableArrayList("mAlerts");
				// Walks the saved list from last to first because addAlert inserts at index 0.
				// Saved [C, B, A] is re-added as A, then B, then C, giving [C, B, A] again with
				// one indicator dot per alert.
				for (int i = alerts.size()-1; i >= 0; i--) {
					addAlert((PopupAlert)alerts.get(i));
				}
		}
	}

	@Override
	public void onDestroy() {
		startTimeMillis = 0;
		// Unregisters the listener registered in onCreate before the activity is torn down.
		receiverRegistry.unregister(this, receiverListener);
		super.onDestroy();
	}

	public void onDisable(View view) {
		Log.i(TAG, "onDisable");
		boolean isChecked = ((CompoundButton)view).isChecked();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A checked box turns popups off and stores the time since boot (elapsedRealtime, not
		// wall-clock time) alongside. Unchecking turns them back on but leaves the old timestamp
		// in place.
		if (isChecked) {
		    prefs.edit().putBoolean("show_popup_nofications", false).commit();
		    prefs.edit().putLong("show_popup_nofications_time", SystemClock.elapsedRealtime()).commit();
		} else {
		    prefs.edit().putBoolean("show_popup_nofications", true).commit();
		}
	}

	public void onMore(View view) {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View moreView = layoutInflater.inflate(LayoutIds.popup_more, null, false);
			moreWindow = new PopupWindow(getApplicationContext());
			moreWindow.setTouchable(true);
			moreWindow.setFocusable(true);
			moreWindow.setOutsideTouchable(true);
			moreWindow.setWidth(LayoutParams.WRAP_CONTENT);
			moreWindow.setHeight(LayoutParams.WRAP_CONTENT);
			moreWindow.setOutsideTouchable(false);
			moreWindow.setContentView(moreView);
			// The window is already showing while the items below are configured. Any exception,
			// such as an empty alerts list at get(position), is only printed.
			moreWindow.showAsDropDown(view, 0, 0);
			moreWindow.setOnDismissListener(new PopupDismissListener(this));
			TextView disableView = (TextView)moreView.findViewById(ResourceIds.txt_disable);
			boolean enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_popup_nofications", true);
			if (enabled) {
				disableView.setText(StringResources.disable_popup);
			} else {
				disableView.setText(StringResources.enable_popup);
			}
			
			disableView.setOnClickListener(new PopupToggleListener(this));
			int position = pager.getCurrentItem();
			PopupAlert alert = (PopupAlert)alerts.get(position);			
			// The reply item and its divider appear only for alerts of type 0 or 16, the same
			// types onOpen routes by action.
			if (alert.type == 0 || alert.type == 16) {
				View replyView = moreView.findViewById(ResourceIds.txt_reply);
				replyView.setVisibility(View.VISIBLE);
				View divReply = moreView.findViewById(ResourceIds.div_reply);
				divReply.setVisibility(View.VISIBLE);
				divReply.invalidate();
				replyView.setOnClickListener(new PopupReplyClickListener(this, alert));
			}
			
			View closeView = moreView.findViewById(ResourceIds.txt_close);
			closeView.setOnClickListener(new PopupCloseClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Every later intent delivered to this instance adds or reorders an alert in the same
		// popup.
		handleIntent(intent);
	}

	public void onOpen(View view) {
		Log.i(TAG, Integer.toString(view.getId()));
		int position = pager.getCurrentItem();
		PopupAlert alert = (PopupAlert)alerts.get(position);
		// Only type 0 and type 16 alerts follow the notice_action stored with the alert. Every
		// other type opens MainActivity directly.
		if (alert.type == 0 || alert.type == 16) {

			switch (alert.action) {
				case 0: { 
					Logger.info(TAG, "Notificaton Action: None");
					break;
				}
	            case 2: {
	    			Logger.info(TAG, "Notificaton Action: Open Mail");
	        		// For type 0, the account's client package from the provider wins, and the
	        		// package sent with the alert is the fallback. Type 16 uses the
	        		// sms_package_name preference instead, which defaults to empty.
	        		if (alert.type == 0) {
	        			String packageName = queryClientPackageName();
	        			if (TextUtils.isEmpty(packageName)) {
	        				packageName = alert.emailClientPackage;
	        			}
	        			MailUtils.launchEmailApp(this, alert.accountId, packageName);
	        		} else {
	        			String packageName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("sms_package_name", "");
	                	MailUtils.launchEmailIntent(this, packageName);
	        		}
	            	break;
	            }
	            case 1: {
	            	Logger.info(TAG, "Notificaton Action: Open OoO");
	            	ActivityHelper.openActivity(this, MainActivity.class);
	            	break;
	            }
	            default: {
	            	Log.e(TAG,"error");
	            }
			}
		} else {
			ActivityHelper.openActivity(this, MainActivity.class);
		}

		// Runs after whichever launch was chosen, including action 0 where nothing is opened.
		boolean closeAfterOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("popup_close_after_open", false);
		if (closeAfterOpen) {
			finish();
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
	public void onSaveInstanceState(Bundle outState) {
		// Saves the alerts before super, so restoring in onCreate can read "mAlerts".
		saveAlerts(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUserInteraction() {
		// Any touch or key press asks for the alert sound to stop.
		MailUtils.broadcastStopPlay(this);
	}

	@Override
	public void startActivity(Intent intent) {
		// Gives every launch made through this activity's startActivity the same slide animation
		// as finish.
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// A missing "type" reads as 0, and a missing "accountId" also reads as 0.
		int type = extras.getInt("type");
		boolean accepted = processType(type);
		if (accepted) {
			String sender = extras.getString("sender");
			String subject = extras.getString("subject");
			String replyTo = "";
			// "reply_to" becomes empty when absent; when present, its value, even null, is kept.
			if (extras.containsKey("reply_to")) {
				replyTo = extras.getString("reply_to");
			}
			String emailClientPackage = extras.getString("emailClientPackage");
			int accountId = extras.getInt("accountId");
			PopupAlert alert = new PopupAlert();
			alert.sender = sender;
			alert.subject = subject;
			alert.replyTo = replyTo;
			alert.emailClientPackage = emailClientPackage;
			alert.accountId = accountId;
			alert.type = type;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The action is captured when the alert arrives, so changing notice_action later does
			// not affect alerts already shown. It defaults to 1, which opens MainActivity.
			int action = preferences.getInt("notice_action", 1);
			alert.action = action;
			addAlert(alert);
		}
	}
	
	private void saveAlerts(Bundle outState) {
		outState.putParcelableArrayList("mAlerts", alerts);
	}	
	
	private void addAlert(PopupAlert alert) {
		// Inserting at the front shifts every existing alert one position to the right.
		alerts.add(0, alert);
		addPageIndicator();
		if (moreWindow == null) {
			resetAdapter(true);
		} else {
			alertCount++;
			// The page being viewed moved one place right because of the insert, so the light
			// indicator is advanced to match without touching the adapter.
			int position = pager.getCurrentItem()+1;
			lightIndicator.setSelected(position);
		}
	}
	
	private void resetAdapter(boolean reset) {
		int position = getCurrentPage();		
		adapter = new PopupPagerAdapter(this, this, alerts);
		pager.setAdapter(adapter);
		if (reset) {
			// Keeps the same alert on screen after a front insert. Viewing index 2 before the
			// insert means that alert is now at 3, so the pager jumps to 3. At index 0 the pager
			// stays at 0 and shows the new alert.
			if (position != 0) {
				pager.setCurrentItem(position+1, false);
			} else {
				pager.setCurrentItem(0, false);
			}			
		}
	}

	private boolean processType(int type) {
		// Only type 2 is de-duplicated. If a type-2 alert already exists, no new alert is made and
		// the new extras are dropped. If that alert is not first, it is moved to the front and
		// page 0 is shown. For example, [A0, B2, C0] becomes [B2, A0, C0] and returns false. Other
		// types return true.
		switch (type) {
			case 2: {
				int index = indexOfTypeTwoAlert();
				if (index >= 0) {
					if (index > 0) {
						PopupAlert alert = (PopupAlert)alerts.remove(index);
						alerts.add(0, alert);
						showPage(0);
					}
					return false;
				}
				break;
			}
		}
		return true;
	}

	final void showPage(int position) {
		// A new adapter is needed because the list order changed underneath the old one. The jump
		// to the page is made without animation.
		adapter = new PopupPagerAdapter(this, this, alerts);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position, false);
	}

	private void setPopupContentView() {
		// Both layouts must contain the lyt, vpg, rdl and pgi views that onCreate looks up.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("popup_show_email_body", false)) {
			setContentView(LayoutIds.activity_popup_tall);
		} else {
			setContentView(LayoutIds.activity_popup);
		}
	}
	
	/**
	 * Applies the model's background to the window. bgFile must parse as an int and
	 * resolve to a bitmap drawable. Any failure is logged and the default background stays.
	 */
	private void applyBackground() {
		try {
			int resourceId = BackgroundResolver.getBackgroundResId(Integer.parseInt(model.bgFile));
			Drawable drawable = getResources().getDrawable(resourceId);
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if (model.roundedCorners) {
				@SuppressWarnings("deprecation")
				BitmapDrawable bitmapDrawable = new BitmapDrawable(roundCorners(bitmap));
				// opacity comes from the bg_transparency column, or from the model extra, and is
				// used as the drawable's alpha.
				bitmapDrawable.setAlpha(model.opacity);
				getWindow().setBackgroundDrawable(bitmapDrawable);
			} else {
				drawable.setAlpha(model.opacity);
				getWindow().setBackgroundDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns the first type-2 index, or -1 when there is none. handleIntent never adds a second
	 * type-2 alert, so the first match is the only one.
	 */
	private int indexOfTypeTwoAlert() {
		int i = 0;	
		for (Iterator iterator = alerts.iterator(); iterator.hasNext();) {
			PopupAlert alert = (PopupAlert) iterator.next();			
			if (alert.type == 2) {
				return i;
			}
			i++;
		}		
		return -1;
	}
	
	private int getCurrentPage() {
		return pager.getCurrentItem();
	}
	
	private void addPageIndicator() {
		lightIndicator.addDot();
		pageIndex.addPage();
		// Each alert adds both a dot and a page number. From 12 alerts on, the dots are hidden and
		// the numbered index is shown. Nothing here switches back.
		if (alerts.size() >= 12) {
			lightIndicator.setVisibility(View.GONE);
			pageIndex.setVisibility(View.VISIBLE);
			
		}
	}	
	
	private String queryClientPackageName() {
		int currentItem = pager.getCurrentItem();
		PopupAlert currentAlert = (PopupAlert)alerts.get(currentItem);
		ContentResolver contentResolver = this.getContentResolver();
		Cursor cursor = null;
		try {
			// Looks up the account row by the current alert's accountId. An empty string comes
			// back when the query gives no cursor or no rows, and the finally block closes the
			// cursor on every path.
			cursor = contentResolver.query(ProviderUris.accountUri, null, "_id=?", new String[]{Integer.toString(currentAlert.accountId)}, null);    	
		    if (cursor == null) {
			    return "";
		    }
		    
		    if (cursor.getCount() <= 0) {
		    	return "";
		    }

		    cursor.moveToFirst();
		    return cursor.getString(cursor.getColumnIndex("clientPackageName"));
		} finally {		
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private PopupNotificationModel loadPopupModel() {
		PopupNotificationModel notificationModel = new PopupNotificationModel();
		Cursor cursor = null;
		try {
			cursor = queryActivePopup();    	
		    // With no row, the model keeps its defaults rather than being null.
		    if (cursor == null || cursor.getCount() == 0) {
			    return notificationModel;
		    }
		    
		    cursor.moveToFirst();
		    notificationModel.bgFile = cursor.getString(cursor.getColumnIndex("bg_file"));
		    notificationModel.bgFileType = cursor.getInt(cursor.getColumnIndex("bg_file_type"));
		    // Column names differ from model fields: bg_transparency feeds opacity,
		    // separator_color feeds dividerColor, subject_* feeds message*, sender_* feeds title*,
		    // and corners equal to 1 means rounded.
		    notificationModel.opacity = cursor.getInt(cursor.getColumnIndex("bg_transparency"));
		    notificationModel.buttonColor = cursor.getInt(cursor.getColumnIndex("button_color"));
		    notificationModel.buttonTextColor = cursor.getInt(cursor.getColumnIndex("button_text_color"));
		    notificationModel.dividerColor = cursor.getInt(cursor.getColumnIndex("separator_color"));
		    notificationModel.messageTextColor = cursor.getInt(cursor.getColumnIndex("subject_text_color"));
		    notificationModel.messageTextSize = cursor.getInt(cursor.getColumnIndex("subject_text_size"));
		    notificationModel.roundedCorners = cursor.getInt(cursor.getColumnIndex("corners")) == 1;
		    notificationModel.titleTextColor = cursor.getInt(cursor.getColumnIndex("sender_text_color"));
		    notificationModel.titleTextSize = cursor.getInt(cursor.getColumnIndex("sender_text_size"));
		} finally {		
			if (cursor != null) {
				cursor.close();
			}
		}
		return notificationModel;
	}
	
	private Cursor queryActivePopup() {
		ContentResolver contentResolver = getContentResolver();    	
		// The selected popup id defaults to 1 when the preference was never set.
		String selectedId = Integer.toString(PreferenceManager.getDefaultSharedPreferences(this).getInt("active_popup_id", 1));
		Cursor cursor = null;			
		if (selectedId != null) {                   		
			cursor = contentResolver.query(ProviderUris.popupUri, null, "_id=?", new String[]{selectedId}, null);
		}

		return cursor;
	}	
	
	public AlertDialog showConfirmDialog(Activity context, String title, String message) {
	    // The dialog is built on the given context, but both button listeners are bound to this
	    // activity. The returned dialog is already showing.
	    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	    alertDialog.setTitle(title);
	    alertDialog.setMessage(message);
	    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResources.open_enotify), new PopupMainClickListener(this));
	    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringResources.close), new PopupCancelClickListener(this));
	    alertDialog.show();
	    return alertDialog;		
	}
}
