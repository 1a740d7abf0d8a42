/*
 * Links the start screen to the bound service. On connect, the service is stored in the shared
 * DataAccess, initialised, attached to the screen and refreshed, and its main view is added to the
 * screen's container. On disconnect, the reference is cleared. The restarting flag decides whether
 * the service is started again, and it is reset once used.
 */
package com.seldetra.ftpserverultimate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

final class ServiceConnectionListener implements ServiceConnection {
  final viewStart start;

  ServiceConnectionListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    DataAccess.getInstance().service = ((ServiceBinder) paramIBinder).getService();
    DataAccess.getInstance().service.init();
    Toast.makeText(this.start, "Connected to service", Toast.LENGTH_SHORT).show();

    DataAccess.getInstance().setContext(this.start);
    DataAccess.getInstance().service.attach(this.start);
    DataAccess.getInstance().service.refresh();
    this.start.container.addView(DataAccess.getInstance().service.mainView);

    if (this.start.restarting) {
      this.start.restarting = false;
      DataAccess.getInstance().service.resume();
      this.start.startService();
    } else {
      // A plain bind, without restarting, leaves the service paused.
      DataAccess.getInstance().service.pause();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName) {
    // Cleared so later readers of DataAccess see that no service is bound.
    DataAccess.getInstance().service = null;
    Toast.makeText(this.start, "Disconnected from service", Toast.LENGTH_SHORT).show();
    if (this.start.restarting) {
      this.start.restarting = false;
      this.start.startService();
    }
  }
}
