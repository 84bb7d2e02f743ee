/*
 * Positive-button handler of the no-accounts dialog: it opens the account type screen through the
 * activity, then closes the dialog. Both steps share one try block whose exceptions are swallowed,
 * so if opening the screen throws, the dialog stays open.
 */
package com.pelnozo.ooolib.base;

import android.content.DialogInterface;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.activity.AccountTypeActivity;

class SetupAccountsClickListener implements DialogInterface.OnClickListener {
  final BaseActivity activity;
  
  SetupAccountsClickListener(BaseActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    try {
      ActivityHelper.openActivity(activity, AccountTypeActivity.class);
      dialog.dismiss();
    } catch (Exception e) {}
  }
}
