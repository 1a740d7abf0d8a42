package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.view.View;

/** Asks before all settings are deleted; Yes runs SettingsDeleteListener. */
final class SettingsDeleteClickListener implements View.OnClickListener {
  final viewSettings settings;

  SettingsDeleteClickListener(viewSettings paramviewSettings) {
    this.settings = paramviewSettings;
  }

  @Override
  public final void onClick(View paramView) {
    new AlertDialog.Builder(this.settings).setTitle("Choice").setMessage("Do you want to delete all settings? The servers are kept.").setPositiveButton("Yes", new SettingsDeleteListener(this.settings)).setNegativeButton("No", null).show();
  }
}
