/*
 * Closes the dialog it is attached to and does nothing else; it serves as the no button of the
 * no-accounts dialog. Any exception from dismiss is swallowed.
 */
package com.pelnozo.ooolib.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
  final BaseActivity activity;
  
  DismissListener(BaseActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    try {
      dialog.dismiss();
    } catch (Exception e) {}
  }
}
