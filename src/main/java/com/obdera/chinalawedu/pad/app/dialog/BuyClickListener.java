/*
 * Dialog button listener for a PurchasePrompt that starts ElectiveCenterActivity from the prompt's
 * activity, read from the owner when the button is clicked.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

final class BuyClickListener implements DialogInterface.OnClickListener {
  final PurchasePrompt owner;

  BuyClickListener(PurchasePrompt owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent buyIntent = new Intent(owner.activity, ElectiveCenterActivity.class);
    owner.activity.startActivity(buyIntent);
  }
}
