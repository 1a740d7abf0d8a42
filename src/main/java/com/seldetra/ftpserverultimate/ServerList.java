/*
 * Serializable holder for a list of servers, kept as a raw ArrayList.
 */
package com.seldetra.ftpserverultimate;

import java.io.Serializable;
import java.util.ArrayList;

public final class ServerList
  implements Serializable
{
  public ArrayList servers = new ArrayList();
}
