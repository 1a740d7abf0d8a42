/*
 * Process-wide singleton holding the sorted stored servers, working copies of the users and
 * allowed IPs of the server being edited, the list views that show those copies, and the running
 * service. Editors load copies with loadUsersFor and loadAllowedIpsFor, create their list views
 * with refreshServerList and refreshIpList, and after writing to disk call saveServers, which
 * reloads, redraws and lets the service stop servers that vanished. Nothing here writes to disk;
 * the stored list is only read through DialogUtils.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's shared state: the stored servers, the lists of the server being edited and the
 * running service.
 */
public final class DataAccess
{
  /**
   * Created eagerly when the class loads; every caller shares this one instance.
   */
  private static DataAccess instance = new DataAccess();

  /**
   * Raw list of ServerSettings, replaced rather than mutated by reload and sorted by
   * ServerNameComparator.
   */
  public ArrayList serverConfigs = new ArrayList();
  public ArrayList<UserAccount> users = new ArrayList<UserAccount>();
  public ArrayList<AllowedIpConfig> allowedIps = new ArrayList<AllowedIpConfig>();
  public ArrayList serverListEntries = new ArrayList();
  public ListView serverListView;
  public ListView ipListView;
  /**
   * Null until a screen binds the service; saveServers and DialogUtils.isPortValid check for that.
   */
  public BroadcastService service;
  public LogManager logManager = new LogManager();
  public boolean adsEnabled = false;
  public String adUnitId = "";
  public boolean testMode = false;
  Context context;

  public static DataAccess getInstance()
  {
    return instance;
  }

  public final void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  /** A new list view of the edited server's users for the editor being built. */
  public final void refreshServerList(Context paramContext)
  {
    // A fresh view for each editor build, filled at once from the current users copy; the previous
    // view is dropped.
    this.serverListView = new ListView(paramContext);
    save(paramContext);
  }

  public final void refreshIpList(Context paramContext)
  {
    this.ipListView = new ListView(paramContext);
    saveAllowedIps(paramContext);
  }

  /** The stored server with this id, read fresh from the store (so its lists are copies), or null. */
  static ServerSettings findStored(Context paramContext, String paramString)
  {
    // Deserializes the whole file on each call, so the result shares no objects with
    // serverConfigs.
    for (Object entry : DialogUtils.loadServerList(paramContext).servers)
      if (((ServerSettings) entry).uniqueId.equals(paramString))
        return (ServerSettings) entry;
    return null;
  }

  /** The editor works on a copy; only its saveServer writes it back. A server's users are in ipList. */
  public final void loadUsersFor(Context paramContext, String paramString)
  {
    ServerSettings localServerSettings = findStored(paramContext, paramString);
    // An unknown id, as for a new server, yields an empty list.
    this.users = new ArrayList<UserAccount>(localServerSettings == null ? new ArrayList() : localServerSettings.ipList);
    save(paramContext);
  }

  /** A server's allowed IPs are in userList. */
  public final void loadAllowedIpsFor(Context paramContext, String paramString)
  {
    ServerSettings localServerSettings = findStored(paramContext, paramString);
    this.allowedIps = new ArrayList<AllowedIpConfig>(localServerSettings == null ? new ArrayList() : localServerSettings.userList);
    saveAllowedIps(paramContext);
  }

  /** Shows the edited users (by login name) in the editor's list. */
  public final void save(Context paramContext)
  {
    ArrayList<String> localArrayList = new ArrayList<String>();
    for (UserAccount localUserAccount : this.users)
      localArrayList.add(localUserAccount.password.equals("") ? "(anonymous)" : localUserAccount.password);
    // Without a view, before any editor is built, only the label list is built.
    if (this.serverListView != null)
      this.serverListView.setAdapter(new ArrayAdapter<String>(this.serverListView.getContext(), android.R.layout.simple_list_item_1, localArrayList));
  }

  /** Reloads the list an editor has just stored and shows it, and the edited lists, again. */
  public final void saveServers(Context paramContext)
  {
    // Reloading comes first so the service's refresh prunes against the newly stored list.
    reload(paramContext);
    save(paramContext);
    saveAllowedIps(paramContext);
    if (this.service != null)
      this.service.refresh();
  }

  public final void saveAllowedIps(Context paramContext)
  {
    ArrayList<String> localArrayList = new ArrayList<String>();
    for (AllowedIpConfig localAllowedIpConfig : this.allowedIps)
      localArrayList.add(localAllowedIpConfig.address + (localAllowedIpConfig.disallow ? " (disallowed)" : ""));
    if (this.ipListView != null)
      this.ipListView.setAdapter(new ArrayAdapter<String>(this.ipListView.getContext(), android.R.layout.simple_list_item_1, localArrayList));
  }

  public final void reload(Context paramContext)
  {
    ArrayList localArrayList = DialogUtils.loadServerList(paramContext).servers;
    // The loaded list is sorted before it replaces serverConfigs.
    Collections.sort(localArrayList, new ServerNameComparator(this));
    this.serverConfigs = localArrayList;
  }
}
