/*
 * Serializable user record whose two constructors store their arguments by position into the
 * account fields.
 */
package com.seldetra.ftpserverultimate;

import java.io.Serializable;

public final class UserAccount
  implements Serializable
{
  public String username = "";
  public String password = "";
  public String homeDirectory = "";
  public String rootDirectory = "";
  public String group = "";
  public boolean enabled;
  public boolean isAdmin;
  public int quota;
  public boolean canCreate;
  public boolean canDelete;
  public boolean canList;
  public boolean canRead = true;
  public boolean canRename;
  public boolean canWrite = true;
  public boolean canLogin;

  /**
   * Mapping: uniqueId goes to username, loginName to password, passwordLogin to enabled, password
   * to homeDirectory, publicKeyLogin to isAdmin, publicKeyFile to group and keyType to quota.
   * documentRoot goes to rootDirectory, forceRoot to canRead, writeAccess to canWrite,
   * x11Forwarding to canList, agentForwarding to canCreate, listenForwarding to canRename and
   * outboundForwarding to canLogin. Every default set first is overwritten, and canDelete stays
   * false.
   */
  public UserAccount(String uniqueId, String loginName, boolean passwordLogin, String password, boolean publicKeyLogin, String publicKeyFile, int keyType, String documentRoot,
     boolean forceRoot, boolean writeAccess, boolean x11Forwarding, boolean agentForwarding, boolean listenForwarding, boolean outboundForwarding)
  {
    this.enabled = true;
    this.isAdmin = false;
    this.quota = 0;
    this.canList = true;
    this.canCreate = true;
    this.canRename = true;
    this.canLogin = true;
    this.username = uniqueId;
    this.password = loginName;
    this.enabled = passwordLogin;
    this.homeDirectory = password;
    this.isAdmin = publicKeyLogin;
    this.group = publicKeyFile;
    this.quota = keyType;
    this.rootDirectory = documentRoot;
    this.canRead = forceRoot;
    this.canWrite = writeAccess;
    this.canList = x11Forwarding;
    this.canCreate = agentForwarding;
    this.canRename = listenForwarding;
    this.canLogin = outboundForwarding;
  }

  /**
   * uniqueId goes to username, loginName to password, password to homeDirectory, documentRoot to
   * rootDirectory, forceRoot to canRead, writeAccess to canWrite and customCommands to canDelete.
   * enabled, canList, canCreate, canRename and canLogin keep the true set above, isAdmin stays
   * false, quota 0, and group keeps its field default.
   */
  public UserAccount(String uniqueId, String loginName, String password, String documentRoot, boolean forceRoot, boolean writeAccess, boolean customCommands)
  {
    this.enabled = true;
    this.isAdmin = false;
    this.quota = 0;
    this.canList = true;
    this.canCreate = true;
    this.canRename = true;
    this.canLogin = true;
    this.username = uniqueId;
    this.password = loginName;
    this.homeDirectory = password;
    this.rootDirectory = documentRoot;
    this.canRead = forceRoot;
    this.canWrite = writeAccess;
    this.canDelete = customCommands;
  }
}
