/*
 * Click handler that opens the app-store details page for the package id stored in the string
 * resources, then dismisses the dialog it was built with.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkClickListener
  implements android.view.View.OnClickListener
{
  final ServerRater rater;
  private final Context context;
  private final Dialog dialog;

  MarketLinkClickListener(ServerRater paramServerRater, Context paramContext, Dialog paramDialog)
  {
    this.rater = paramServerRater;
    this.context = paramContext;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.context.getResources().getString(R.string.package_name))));
    // Dismissal comes after the launch, so it runs only if startActivity returns without throwing.
    this.dialog.dismiss();
  }
}
