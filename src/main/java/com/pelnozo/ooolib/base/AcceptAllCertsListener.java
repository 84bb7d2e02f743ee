/*
 * Handles the positive button of the certificate warning dialog built by
 * BaseActivity.showCertWarning. It closes the dialog, then uses the activity's content resolver to
 * set the accept flag and a warning count one higher than the count passed in, on the account row
 * matched by id. Any result other than exactly one updated row is logged and otherwise ignored.
 */
package com.pelnozo.ooolib.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;

import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ProviderUris;

class AcceptAllCertsListener implements DialogInterface.OnClickListener {
 final BaseActivity activity;
 
 private final int warningCount;
 private final int accountId;

 
  /**
   * @param warnings - # previous warnings.
   * @param accountId - Account id.
   */
  AcceptAllCertsListener(BaseActivity activity, int warnings, int accountId) {
    this.activity = activity;
    warningCount = warnings;
    this.accountId = accountId;
  }
  
  
  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int id) {
    // A failing dismiss is swallowed so that the account update below still runs.
    try {
      dialog.dismiss();
    } catch (Exception ignore) {}
    
    // Update account with flag to accept all
    ContentResolver resolver = activity.getContentResolver();
    ContentValues values = new ContentValues();
    // Once this is 1, checkCertTrust no longer shows the warning for the account, whatever the
    // count.
    values.put("accept_all_certs", 1);
    values.put("accept_all_certs_warnings", warningCount + 1);
    int rowsUpdated = resolver.update(ProviderUris. accountUri, values, "_id=?", new String[] {Integer.toString(accountId)});
    if (rowsUpdated != 1) {
      Logger.error(BaseActivity.TAG, "failed to accept all certificates");
    }
  }
}
