/*
 * Runs Start/Stop, Edit or Delete for the server bound to its ServerRowClickListener, using that
 * listener's service and settings.
 */
package com.seldetra.ftpserverultimate;

import java.util.Iterator;

/**
 * Runs the chosen entry of a server row's menu (ids from ServerRowClickListener).
 */
final class ServerRowMenuActions implements MenuActionListener {
  final ServerRowClickListener listener;

  ServerRowMenuActions(ServerRowClickListener paramServerRowClickListener) {
    super();
    this.listener = paramServerRowClickListener;
  }

  @Override
  public final void onAction(int paramInt) {
    BroadcastService service = this.listener.service;
    ServerSettings settings = this.listener.settings;
    if (paramInt == 1) {
      // The running state is read again here rather than taken from the label, so the action
      // follows the state at the moment of the choice.
      if (service.isRunning(settings))
        service.stopServer(settings);
      else
        service.startServer(settings);
      // refresh follows either start or stop so the screen shows the new state.
      service.refresh();
    } else if (paramInt == 2) {
      service.start.openEditor(settings.type, settings.uniqueId);
    } else if (paramInt == 3) {
      // Removed from the store by id; saveServers then stops it when it runs.
      ServerList localServerList = DialogUtils.loadServerList(service);
      // Iterator.remove avoids the ConcurrentModificationException that removing inside a for-each
      // loop would throw; every entry with a matching id is dropped.
      Iterator localIterator = localServerList.servers.iterator();
      while (localIterator.hasNext())
        if (((ServerSettings) localIterator.next()).uniqueId.equals(settings.uniqueId))
          localIterator.remove();
      DialogUtils.saveServerList(service, localServerList);
      DataAccess.getInstance().saveServers(service);
    }
  }
}
