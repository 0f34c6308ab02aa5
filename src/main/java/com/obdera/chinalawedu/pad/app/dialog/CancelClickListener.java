/*
 * Dialog button listener for a PurchasePrompt whose click only cancels the dialog it is attached
 * to.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final PurchasePrompt owner;

  CancelClickListener(PurchasePrompt owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
