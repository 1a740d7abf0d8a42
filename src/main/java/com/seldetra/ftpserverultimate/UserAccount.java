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

  public UserAccount(String paramString1, String paramString2, boolean paramBoolean1, String paramString3, boolean paramBoolean2, String paramString4, int paramInt, String paramString5,
     boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8)
  {
    this.enabled = true;
    this.isAdmin = false;
    this.quota = 0;
    this.canList = true;
    this.canCreate = true;
    this.canRename = true;
    this.canLogin = true;
    this.username = paramString1;
    this.password = paramString2;
    this.enabled = paramBoolean1;
    this.homeDirectory = paramString3;
    this.isAdmin = paramBoolean2;
    this.group = paramString4;
    this.quota = paramInt;
    this.rootDirectory = paramString5;
    this.canRead = paramBoolean3;
    this.canWrite = paramBoolean4;
    this.canList = paramBoolean5;
    this.canCreate = paramBoolean6;
    this.canRename = paramBoolean7;
    this.canLogin = paramBoolean8;
  }

  public UserAccount(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    this.enabled = true;
    this.isAdmin = false;
    this.quota = 0;
    this.canList = true;
    this.canCreate = true;
    this.canRename = true;
    this.canLogin = true;
    this.username = paramString1;
    this.password = paramString2;
    this.homeDirectory = paramString3;
    this.rootDirectory = paramString4;
    this.canRead = paramBoolean1;
    this.canWrite = paramBoolean2;
    this.canDelete = paramBoolean3;
  }
}
