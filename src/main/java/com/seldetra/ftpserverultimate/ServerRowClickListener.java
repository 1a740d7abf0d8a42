/*
 * Bound to one server row of the main screen through that server's settings and the service. Each
 * tap builds a new three-row MenuDialog on the service's viewStart screen, and
 * ServerRowMenuActions runs the chosen row.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

/**
 * Opens the menu of a server row on the main screen: Start/Stop, Edit, Delete (ids 1-3, run by
 * ServerRowMenuActions).
 */
final class ServerRowClickListener implements View.OnClickListener {
  final BroadcastService service;
  final ServerSettings settings;

  ServerRowClickListener(BroadcastService paramBroadcastService, ServerSettings paramServerSettings) {
    super();
    this.service = paramBroadcastService;
    this.settings = paramServerSettings;
  }

  @Override
  public final void onClick(View paramView) {
    viewStart start = this.service.start;
    MenuDialog localMenuDialog = new MenuDialog(start);
    // The label is fixed when the menu opens: "Stop" if the service reports this server running,
    // else "Start".
    localMenuDialog.addItem(new MenuItem(1, this.service.isRunning(this.settings) ? "Stop" : "Start", ViewFactory.createPressedStateDrawable(start.getResources().getDrawable(R.drawable.add_unsel), start.getResources().getDrawable(R.drawable.add_sel))));
    localMenuDialog.addItem(new MenuItem(2, "Edit", ViewFactory.createPressedStateDrawable(start.getResources().getDrawable(R.drawable.settings_unsel), start.getResources().getDrawable(R.drawable.settings_sel))));
    localMenuDialog.addItem(new MenuItem(3, "Delete", ViewFactory.createPressedStateDrawable(start.getResources().getDrawable(R.drawable.delete_unsel), start.getResources().getDrawable(R.drawable.delete_unsel))));
    // ServerRowMenuActions gets this listener so that it reaches the same service and settings.
    localMenuDialog.setActionListener(new ServerRowMenuActions(this));
    localMenuDialog.show(paramView);
  }
}
