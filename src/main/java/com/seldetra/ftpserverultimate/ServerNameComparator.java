/*
 * Orders ServerSettings by name, ignoring case, so "alpha" sorts before "Beta". The DataAccess it
 * holds takes no part in the comparison, and elements of any other type throw ClassCastException.
 */
package com.seldetra.ftpserverultimate;

import java.util.Comparator;

final class ServerNameComparator
  implements Comparator
{
  final DataAccess dataAccess;

  ServerNameComparator(DataAccess paramDataAccess)
  {
	  this.dataAccess = paramDataAccess;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    ServerSettings localServerSettings1 = (ServerSettings)paramObject1;
    ServerSettings localServerSettings2 = (ServerSettings)paramObject2;
    return localServerSettings1.name.compareToIgnoreCase(localServerSettings2.name);
  }
}
