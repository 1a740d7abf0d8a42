/*
 * Broadcast receiver bound to one start screen. Every intent it receives is forwarded unchanged to
 * that screen's handleIntent.
 */
package com.seldetra.ftpserverultimate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StartReceiver extends BroadcastReceiver {
  final viewStart start;

  StartReceiver(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    this.start.handleIntent(paramIntent);
  }
}
