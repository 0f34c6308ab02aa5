/*
 * Gates a feature on login and purchase. checkPurchase asks the application whether the user is
 * logged in. A logged-in user gets an alert dialog whose buttons use the two listeners built in
 * the constructor. Anyone else sees a toast and is sent to LoginActivity. Both listeners keep a
 * reference to this prompt and read its activity field only when clicked.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;

/**
 * 购买提示
 * 
 */
public final class PurchasePrompt {

  private ModelApplication application;
  private DialogInterface.OnClickListener cancelListener;
  private DialogInterface.OnClickListener buyListener;
  Activity activity;

  public PurchasePrompt(Activity act) {
    cancelListener = new CancelClickListener(this);
    buyListener = new BuyClickListener(this);
    activity = act;
    // The cast requires the activity's application context to be a ModelApplication, or
    // construction throws ClassCastException.
    application = (ModelApplication) activity.getApplicationContext();
  }

  public void checkPurchase() {
    boolean loginSuccess = application.isLoggedIn();
    if (loginSuccess) {
      AlertDialog.Builder builder = DialogUtils.createAlertBuilder(activity, "提示",
          "您需要购买课程后才能使用");
      // The positive button carries cancelListener and the negative button carries buyListener.
      builder.setPositiveButton("暂不", cancelListener);
      builder.setNegativeButton("立刻购买", buyListener);
      AlertDialog dialog = builder.create();
      dialog.show();
    } else {
      ToastUtil.showToast(activity, R.string.pl_alert_msg);
      Intent intent = new Intent(activity, LoginActivity.class);
      Bundle bundle = new Bundle();
      bundle.putBoolean("canBack", true);
      intent.putExtras(bundle);
      activity.startActivity(intent);
    }
  }
}
