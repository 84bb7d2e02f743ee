/*
 * Base activity shared by the app's screens: it sets the action bar title, runs first-run and
 * upgrade checks that show a welcome pager or release notes, sets up ads in the free build, offers
 * a certificate trust warning on resume, and handles the common options menu. Dialog state lives
 * in welcomeDialog, dialogFragment and alertDialog, which dismissDialogs closes and clears, so
 * most new dialogs call it first. The listener classes in this package hold the activity and call
 * its package-private members. onCreate must reset the mode to idle before onStart, because
 * setupAds checks it.
 */
package com.pelnozo.ooolib.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.rating.AppRater;
import com.obtetra.rating.PagerDialogFragment;
import com.obtetra.utils.ActivityHelper;
import com.google.ads.AdView;
import com.pelnozo.ooolib.AnimRes;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.LegalActivity;
import com.pelnozo.ooolib.activity.PopupActivity;
import com.pelnozo.ooolib.activity.ReleaseNotesActivity;
import com.pelnozo.ooolib.dialogs.HintDialog;
import com.pelnozo.ooolib.dialogs.ReleaseNotesDialog;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Provides base functionality for all activities.
 */
public abstract class BaseActivity extends SherlockFragmentActivity {
  /**
   * Log tag, also used by the listener classes in this package.
   */
  public static final String TAG = BaseActivity.class.getName();
  
  /**
   * The platform alert currently shown (certificate warning or no-accounts prompt); dismissDialogs
   * closes and clears it.
   */
  AlertDialog alertDialog;
  /**
   * Ad view and its placeholder, both looked up in setupAds and toggled by setAdVisibility; they
   * stay null when ads are not set up.
   */
  AdView adView;
  View defaultAdView;
  
  boolean showAds = true;
  
  /**
   * Welcome pager dialog; it is package-visible so WelcomeDialogCallbacks can clear it after the
   * okay button.
   */
  DialogFragment welcomeDialog;
  /**
   * Holds the release notes dialog or the hint dialog, whichever was shown last.
   */
  private SherlockDialogFragment dialogFragment = null;
  /**
   * True when no action bar exists. It selects a different exit transition, skips the session and
   * certificate checks in onResume, and arms the delayed handler message.
   */
  protected boolean noActionBar = false;
  
  private int MODE_IDLE = 0;
  private int MODE_STARTUP = 1;
  private int MODE_ACTIVE = 2;
  /**
   * Starts as startup, but onCreate sets it to idle before onStart runs, so setupAds passes its
   * mode check.
   */
  private int mode = MODE_STARTUP;
  
  // Handles the delayed message sent from onCreate().
  private Handler handler = new DelayedMessageHandler(this);
  /**
   * Saved instance state kept from onCreate and handed to setupAds in onStart.
   */
  private Bundle savedState;
  
  private void resetMode() {
    mode = MODE_IDLE;
  }
  
  
  /**
   * Needs the layout to contain the ad container, the placeholder and the ad view; if any is
   * missing it returns without loading. The placeholder is shown first, and AdVisibilityListener
   * swaps in the ad once one arrives.
   */
  private void setupAds(Bundle state) {
    // Show ad only in the free version, outside sandbox mode and in idle mode.
    if (!AppConfig.isFreeVersion || AppConfig.sandboxMode || mode != MODE_IDLE) {
      return;
    }
    
    View lytView = findViewById(ResourceIds.lyt_admob);
    defaultAdView = findViewById(ResourceIds.ad_default);
    adView = (AdView)findViewById(ResourceIds.admob);
    if (null == lytView || null == adView || null == defaultAdView) {
      return;
    }
    
    lytView.setVisibility(View.VISIBLE);
    setAdVisibility(defaultAdView, adView, false);
    
    adView.loadAd(new ActivityAdRequest(this));
    adView.setAdListener(new AdVisibilityListener(this));
  }
  
  
  /**
   * Works on the views passed in rather than the fields, and skips either one when null. showAd
   * true makes the ad visible and hides the placeholder; false does the reverse.
   */
  void setAdVisibility(View defaultAdView, View adView, boolean showAd) {
    if (null != defaultAdView) {
      defaultAdView.setVisibility(showAd ? View.GONE : View.VISIBLE);
    }
    
    if (null != adView) {
      adView.setVisibility(showAd ? View.VISIBLE : View.GONE);
    }
  }
  
  
  /**
   * Display the certificate acceptance warning.
   *  
   * @param text - Warning text to display
   * @param accountId - Id of the account
   * @param warnings - Number of previous warnings given
   */
  private void showCertWarning(String text, int accountId, int warnings) {   
    // Stored in alertDialog so dismissDialogs can close it. Yes accepts all certificates for the
    // account; no only records one more warning.
    alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle(StringResources.dialog_cert_warning_title);
    alertDialog.setMessage(text);
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new AcceptAllCertsListener(this, warnings, accountId));
    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new AcceptCertWarningListener(this, warnings, accountId));
    alertDialog.show();
  }
  
  
  /**
   * Remove existing advertising.
   */
  void removeAd() {
    // Shows the placeholder before destroying the ad view; any exception is printed and swallowed.
    try {
      Log.i(TAG, ">>>>> removed ad");
      setAdVisibility(defaultAdView, adView, false);
      if (null != adView) {
        adView.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Check if current account cert is trusted.
   */
  private void checkCertTrust() {
    int id = 0;
    Cursor c = null;
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    // flag_trust holds the id of an account waiting for a trust check, or -1 when nothing is
    // pending.
    id = flagPrefs.getInt("flag_trust", -1);
    if (id != -1) { 
      try {
        c = getContentResolver().query(ProviderUris. accountUri, null, "_id=?", new String[] {Integer.toString(id)}, null);
        c.moveToFirst();
        
        boolean isAccepted = c.getInt(c.getColumnIndex("accept_all_certs")) == 1;
        int warnings = c.getInt(c.getColumnIndex("accept_all_certs_warnings"));
        // The warning appears only while the account has not accepted all certificates and has
        // fewer than 3 warnings; for example, 2 warnings shows it and 3 does not.
        if (!isAccepted && warnings < 3) {
          String server = flagPrefs.getString("flag_trust_description", "");
          // The stored server description is inserted into the warning message.
          String dialogMessage = String.format(getString(StringResources.dialog_cert_warning_message), server);
          
          showCertWarning(dialogMessage, id, warnings);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (null != c) {
          c.close();
          c = null;
        }
      }
      
      // Reset to -1 even when no warning was shown or the query failed, so each request is checked
      // once only.
      flagPrefs.edit().putInt("flag_trust", -1).commit();
    }
  }
  
  /**
   * Both branches slide the old screen out to the right. With an action bar the new one slides in
   * from the left; without one the enter animation is AnimRes.nowt.
   */
  private void applyTransition() {
    if (!noActionBar) {
      overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    } else {
      overridePendingTransition(AnimRes.nowt, android.R.anim.slide_out_right);
    }
  }
  

  /**
   * @return true if the popup should be shown.
   */
  private boolean shouldShowPopup() {
    // True when the popup preference is on and PopupActivity has no start time yet, or when that
    // start time is at most 100 ms old. For example, a start 80 ms ago gives true and one 150 ms
    // ago gives false.
    boolean show = false;
    
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    boolean showPopupToggle = flagPrefs.getBoolean("show_popup_nofications", false);
    if (showPopupToggle && PopupActivity.startTimeMillis == 0) {
      // first time popup
      show = true;
    } else {
      // Show popup if no more than 100 ms have elapsed
      if (System.currentTimeMillis() - PopupActivity.startTimeMillis <= 100) {
        show = true;
      }
    }
    
    return show;
  }
  
  
  /**
   * Launch the market to open full version.
   */
  private void openUpgradePage() {
    // Opens the market URL from AppConfig with a view intent; the startActivity override adds the
    // transition.
    Intent browse = new Intent(Intent.ACTION_VIEW);
    browse.setData(Uri.parse(AppConfig.getMarketUrl()));
    this.startActivity(browse);
  }
  
  
  /**
   * Broadcast a request to check now.
   */
  private void checkMailNow() {
    // Sends a broadcast with AppConfig.accountChangeIntent as its action, then confirms with a
    // short toast.
    Intent updateIntent = new Intent();
    updateIntent.setAction(AppConfig.accountChangeIntent);
    sendBroadcast(updateIntent);
    
    ActivityHelper.showToast(this, getString(StringResources.checking), Toast.LENGTH_SHORT);
  }
  
  
  /**
   * Share application with friends.
   */
  private void shareApp() {
    try {
      // The share text formats the lite and full store URLs into the share message, and a chooser
      // lets the user pick the target app; any failure is printed.
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType("text/plain");
      send.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.share_subject)); 
      send.putExtra(Intent.EXTRA_TEXT, String.format(getString(StringResources.share_message), AppConfig.getLiteStoreUrl(), AppConfig.getStoreUrl()));
      startActivity(Intent.createChooser(send, getString(StringResources.choose_app))); 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Show application release notes.
   */
  private void showReleaseNotes() {
    ActivityHelper.openActivity(this, ReleaseNotesActivity.class);
  }
  
  
  /**
   * Show application welcome dialog.
   */
  private void showWelcome() {
    dismissDialogs();
    showWelcomeDialog();
  }
  
  
  /**
   * Show legal information.
   */
  private void showLegal() {
    ActivityHelper.openActivity(this, LegalActivity.class);
  }
  
  
  private void dismissHintDialog() {
    // Finds the hint dialog by its tag, so one restored after recreation is found too; returns
    // when there is none.
    DialogFragment fragDialog = (DialogFragment)getSupportFragmentManager().findFragmentByTag("dialog_tag_hint");
    if (fragDialog == null) {
      return;
    }
    
    try {
      fragDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Checks if first time running app on device and if so opens welcome dialog.
   */
  private void checkFirstRun() {
    // show_welcome defaults to true, so only the first run shows the welcome pager and records the
    // installed version code in show_upgrade. Later runs compare the installed code with that
    // stored value.
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    
    PackageInfo pInfo = null;
    try {
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    
    // First time running application.
    boolean firstRun = flagPrefs.getBoolean("show_welcome", true);
    if (firstRun) {
      flagPrefs.edit().putBoolean("show_welcome", false).commit();
      // Initialize show_upgrade preference
      flagPrefs.edit().putInt("show_upgrade", pInfo.versionCode).commit();
      
      showWelcomeDialog();
    }
    
    // Check if upgrade occured.
    int ver = flagPrefs.getInt("show_upgrade", 0);
    boolean upgrade = false;
    // A stored code lower than the installed one, e.g. 5 against 6, means an upgrade: 6 is stored
    // and release notes are shown. On the first run the value just stored equals the installed
    // code, so no upgrade dialog follows.
    if (pInfo.versionCode > ver) {
      flagPrefs.edit().putInt("show_upgrade", pInfo.versionCode).commit();
      showUpgradeDialog();
      upgrade = true;
    }
    
    // Do not rate application if dialog is already shown to user.
    if (!upgrade) {
      // Launch check for app rater.
      AppRater.appLaunched(this, AppConfig.appLabel, AppConfig.packageName, AppConfig.getMarketUrl());
    }
  }
  
  
  @SuppressLint("CommitTransaction") 
  /**
   * Launch welcome dialog.
   */
  private void showWelcomeDialog() {    
    dismissDialogs();
    
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Gets welcomeCallbacks so the pager can add its pages and report dismissal; the tag lets
    // onCreate reattach the callbacks after recreation.
    welcomeDialog = PagerDialogFragment.newInstance(welcomeCallbacks);

    try {
      // A failing show is logged, and welcomeDialog keeps the new instance.
      welcomeDialog.show(transaction, "dialog_welcome_tag");
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }
  
  /**
   * Launch upgrade dialog.
   */
  @SuppressLint("CommitTransaction") 
  private void showUpgradeDialog() {
    dismissDialogs();
    
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Stored in dialogFragment so dismissDialogs can close it.
    dialogFragment = ReleaseNotesDialog.newInstance();

    try {
      dialogFragment.show(transaction, "dialog_upgrade_tag");
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }
  
  
  //##################################################################### 
  // Callback for welcome dialog.
  //##################################################################### 
  private WelcomeDialogCallbacks welcomeCallbacks = new WelcomeDialogCallbacks(this);
  
  
  /**
   * Offers account setup: yes opens the account type screen and no only dismisses.
   * WelcomeDialogCallbacks calls it when no visible accounts exist.
   */
  final void showNoAccountsDialog() {
    dismissDialogs();
    
    alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle(StringResources.no_accounts_title);
    alertDialog.setMessage(getString(StringResources.no_accounts_message));
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new SetupAccountsClickListener(this));
    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DismissListener(this));
    alertDialog.show();
  }
  
  
  /**
   * Each field is cleared only after its dismiss succeeds. On failure the exception is printed,
   * the reference is kept, and the remaining dialogs are still handled.
   */
  final void dismissDialogs() {
    if (null != welcomeDialog) {
      try {
        welcomeDialog.dismiss();
        welcomeDialog = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    if (null != dialogFragment) {
      try {
        dialogFragment.dismiss();
        dialogFragment = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    if (null != alertDialog) {
      try {
        alertDialog.dismiss();
        alertDialog = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  
  /**
   * Show a hint dialog with the given title and text.
   */
  @SuppressLint("CommitTransaction") 
  public void showHintDialog(String title, String hintText) {
    // Only an earlier hint is dismissed, so a welcome or alert dialog stays open; the new hint
    // takes dialogFragment's place.
    dismissHintDialog();
    
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    dialogFragment = HintDialog.newInstance();
    
    Bundle args = new Bundle();
    // Title and text are passed as fragment arguments under the keys title and hint.
    args.putString("title", title);
    args.putString("hint", hintText);
  
    dialogFragment.setArguments(args);
    try {
      dialogFragment.show(transaction, "dialog_tag_hint");
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }
  
  public boolean areHintsEnabled() {
    // Check if hints should be displayed.
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    
    // Hints count as enabled while the preference has never been set.
    return (flagPrefs.getBoolean("hints", true));
  }
  
  
  /**
   * Toggle the hints preference.
   */
  public void toggleHints() {
    // Check if hints should be displayed.
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Reads with the same default of true, so the first toggle turns hints off.
    boolean hints = flagPrefs.getBoolean("hints", true);
    if (hints) {
      flagPrefs.edit().putBoolean("hints", false).commit();
    } else {
      flagPrefs.edit().putBoolean("hints", true).commit();
    }
  }
  
  /* (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#finish()
   */
  @Override
  public void finish() {
    super.finish();
    // overridePendingTransition only takes effect when it is called right after finish or
    // startActivity, which is why it follows super here.
    applyTransition();
  }
  
  
  /* (non-Javadoc)
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    applyTransition();
  }
  
  /* (non-Javadoc)
   * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only calls super; nothing is rebuilt on a configuration change.
    Log.i(TAG, "Ignoring configuration changes -- initial version locked to portrait");
  }

  
  //#####################################################################
  // Activity.
  //#####################################################################

  /* (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept for setupAds, which runs later in onStart.
    savedState = savedInstanceState;
    
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(StringResources.app_name);
    } else {
      // A missing action bar turns on the no-action-bar behaviour described on the field.
      noActionBar = true;
    }
    
    // Must run before onStart so that setupAds sees idle mode.
    resetMode();
    // A fresh start runs the first-run and upgrade checks. After recreation, the restored welcome
    // fragment is found by tag, kept in welcomeDialog and given the callbacks again.
    if (savedInstanceState == null) {
      // Display welcome dialog to new users.
      checkFirstRun();
    } else {
      Fragment frag = getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag");
      if (frag != null) {
        welcomeDialog = (DialogFragment)frag;
        ((PagerDialogFragment)welcomeDialog).setListener(welcomeCallbacks);
      }
    }
    
    if (noActionBar) {
      // Queues message 1 with a delay of 128000 ms; onDestroy removes any message still pending.
      handler.sendEmptyMessageDelayed(1, 2 * 64000);
    }
  }
  
  
  /* (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(ItemIds.framework, menu);
    return super.onCreateOptionsMenu(menu);
  }
  

  /* (non-Javadoc)
   * @see android.app.Activity#onDestroy()
   */
  @Override
  public void onDestroy() {
    try {
      // super.onDestroy runs first. Then pending handler messages are removed, the ad is destroyed
      // and dialogs are closed, with any exception printed.
      super.onDestroy();
      
      if (null != handler) {
        handler.removeCallbacksAndMessages(null);
      }
      
      if (null != adView) {
        adView.destroy();
      }
      
      dismissDialogs();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /* (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handled items return true. Unknown ids return false without calling super.
    int id = item.getItemId();
    
    if (id == ResourceIds.menu_share_app) {
      shareApp();
      
    } else if (id == ResourceIds.menu_release_notes) {
      showReleaseNotes();
      
    } else if (id == ResourceIds.menu_welcome) {
      showWelcome();
      
    } else if (id == ResourceIds.menu_contact_support) {
      // Opens an email to the support address with a fixed subject.
      ActivityHelper.sendEmail(this, "support@app.example", "OoO: Support");
    
    } else if (id == ResourceIds.menu_upgrade_to_full_app) {
      openUpgradePage();
    
    } else if (id == ResourceIds.menu_check_now) {
      checkMailNow();
    
    } else if (id == ResourceIds.menu_legal) {
        showLegal();
    } else {
      return false;
    }
    
    return true;
  }


  /* (non-Javadoc)
   * @see android.app.Activity#onPause()
   */
  @Override
  public void onPause() {
    try {
      if (null != adView) {
        // Stops ad loading while paused; exceptions are ignored so super.onPause always runs.
        adView.stopLoading();
      }
    } catch (Exception e) {
    }
    
    super.onPause();
  }
  

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    
    // The paid build hides the upgrade item, which the framework menu must therefore contain.
    if (!AppConfig.isFreeVersion) {
      MenuItem upgrade = menu.findItem(ResourceIds.menu_upgrade_to_full_app);
      upgrade.setVisible(false);
    }
    
    return true;
  }
  
  
  /* (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();
    // The session refresh and the certificate check run only when the activity has an action bar.
    if (!noActionBar) {
      // Refresh session info.
      SessionManager.getInstance(getApplicationContext()).updateSession(getApplicationContext());
      
      // Check if certificate acceptance was requested.
      checkCertTrust();
    }
  }
  
  
  /** (non-Javadoc)
   * @see com.actionbarsherlock.app.SherlockFragmentActivity#onStart()
   */
  @Override
  public void onStart() {
    try {
      // setupAds runs before super.onStart, and its exceptions are printed so the start continues.
      setupAds(savedState);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    super.onStart();
  }

  
  @Override
  public void onUserInteraction() {
    shouldShowPopup();
  }

  
  @Override
  public void onUserLeaveHint() {
    super.onUserLeaveHint();
    shouldShowPopup();
  }

  /* (non-Javadoc)
   * @see android.app.Activity#startActivity(android.content.Intent)
   */
  @Override
  public void startActivity(Intent intent) {
    // Every launch through this activity, menu actions included, gets the transition.
    super.startActivity(intent);
    applyTransition();
  }
}
