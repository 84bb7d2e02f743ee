/*
 * Callbacks for the welcome pager dialog: on attach it supplies the pages, the okay button opens
 * the market, and dismissal triggers a check for accounts. The setup_accounts_shown preference
 * limits the no-accounts prompt to a single showing. It is set only when that prompt actually
 * appears, so later dismissals keep checking until then.
 */
package com.pelnozo.ooolib.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.obtetra.rating.PagerDialogFragment;
import com.obtetra.rating.PagerDialogListener;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

class WelcomeDialogCallbacks implements PagerDialogListener {
  final BaseActivity activity;
  
  WelcomeDialogCallbacks(BaseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onDismissed() {
    SharedPreferences flagPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    
    // Set first time call to check for accounts after welcome dialog dismissed
    boolean shown = flagPrefs.getBoolean("setup_accounts_shown", false);
    if (!shown) {
      ContentResolver resolver = activity.getContentResolver();
      Cursor cursor = null;
      try {
        // Only accounts with hidden=0 count. A null cursor or zero rows closes the remaining
        // dialogs, shows the setup prompt and records that it was shown.
        cursor = resolver.query(ProviderUris.accountUri, null, "hidden=0", null, null);
        if (cursor == null || cursor.getCount() <= 0) {
          activity.dismissDialogs();
          activity.showNoAccountsDialog();
          flagPrefs.edit().putBoolean("setup_accounts_shown", true).commit();
        }
      } finally {
        if (null != cursor) {
          cursor.close();
          cursor = null;
        }
      }
    }
  }
  
  
  @Override
  public void onFragmentAttached(PagerDialogFragment fragment) {
    // Add welcome dialog pages
    if (AppConfig.isFreeVersion) {
      // The free build's first page gets a button resource; in the full build, and on every other
      // page, 0 is passed instead.
      fragment.addPage(StringResources.dlg_lite_title, StringResources.dlg_lite_msg, StringResources.dlg_lite_button);
    } else {
      fragment.addPage(StringResources.dlg_lite_title, StringResources.dlg_lite_msg, 0);
    }
    fragment.addPage(StringResources.dlg_getting_started_title, StringResources.dlg_getting_started_msg, 0);
    fragment.addPage(StringResources.dlg_tip_private_title, StringResources.dlg_tip_private_msg, 0);
    fragment.addPage(StringResources.dlg_tip_service_title, StringResources.dlg_tip_service_msg, 0);
    fragment.addPage(StringResources.dlg_enterprise_title, StringResources.dlg_enterprise_msg, 0);
    fragment.addPage(StringResources.dlg_tip_vibration_title, StringResources.dlg_tip_vibration_msg, 0);
  }

  
  @Override
  public void onOkayClicked(PagerDialogFragment fragment, View view) {
    // Launch marketplace to download full version
    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppConfig.getMarketUrl()));
    // Opens the market URL from AppConfig through the activity's startActivity, so the transition
    // is applied.
    activity.startActivity(intent);
    
    fragment.dismiss();
    // Clearing welcomeDialog keeps a later dismissDialogs call from dismissing this fragment
    // again.
    activity.welcomeDialog = null;
  }
}
