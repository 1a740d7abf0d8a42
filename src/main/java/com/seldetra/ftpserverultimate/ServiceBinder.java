/*
 * Binder handed to clients that bind BroadcastService; getService returns the service object
 * itself, which serves only clients in the same process.
 */
package com.seldetra.ftpserverultimate;

import android.os.Binder;

/** What BroadcastService hands to the screen that binds it. */
public final class ServiceBinder extends Binder
{
  final BroadcastService service;

  ServiceBinder(BroadcastService paramBroadcastService)
  {
    this.service = paramBroadcastService;
  }

  public final BroadcastService getService()
  {
    return this.service;
  }
}
