package com.seldetra.ftpserverultimate;

import java.io.Serializable;
import java.util.ArrayList;

public final class ServerSettings
  implements Serializable
{
  public String goodbyeMessage = "";
  public String hostKeyPassword = "";
  public String hostKeyPath = "";
  public String welcomeMessage = "";
  public boolean acceptAll = true;
  public boolean allowAnonymous = false;
  public boolean allowExec = true;
  public boolean allowKeyLogin = false;
  public boolean allowPasswordLogin = false;
  public boolean allowScp = true;
  public boolean allowSftp = true;
  public boolean allowShell = true;
  public boolean allowTunnel = false;
  public boolean allowForwarding = false;
  public String name = "";
  public ArrayList ipList = new ArrayList();
  public ArrayList pathList = new ArrayList();
  public int port = 2000;
  public boolean startOnBoot = false;
  public String type = "";
  public boolean useBuiltInKeystore = true;
  public String uniqueId = "";
  public String keyPassword = "";
  public String keystorePassword = "";
  public String keystorePath = "";
  public String shellArgs = "-i";
  public String shellPath = "/system/bin/sh";
  public boolean useShell = false;
  public boolean useSsl = false;
  public ArrayList userList = new ArrayList();
  public int idleTimeout = 2000;
  public boolean logMessages = true;
  public boolean suppressUpdates = false;
  public int readTimeout = 600;
  public int writeTimeout = 600;
  public int maxSessions = 20;
  public boolean notifications = true;
  public boolean suppressBroadcast = false;
  public boolean verbose = false;
  public boolean vibrateOnConnect = false;
  public int keystoreType = 0;
  public boolean compression = false;
  public int bufferSize = 64;
  public int logLevel = 0;
  public int updateIntervalMinutes = 5;
  public boolean debugMode = false;

  public ServerSettings(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String paramString4, int paramInt1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5,
    ArrayList paramArrayList1, ArrayList paramArrayList2, ArrayList paramArrayList3, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, String paramString5, String paramString6, boolean paramBoolean9, boolean paramBoolean10,
    boolean paramBoolean11, boolean paramBoolean12, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.uniqueId = paramString1;
    this.name = paramString2;
    this.type = paramString3;
    this.address = paramString4;
    this.startOnBoot = paramBoolean1;
    this.port = paramInt1;
    this.logMessages = paramBoolean2;
    this.suppressUpdates = paramBoolean3;
    this.allowPasswordLogin = paramBoolean4;
    this.allowKeyLogin = paramBoolean5;
    this.userList = paramArrayList1;
    this.ipList = paramArrayList2;
    this.pathList = paramArrayList3;
    this.secure = paramBoolean6;
    this.logToFile = paramBoolean7;
    this.useShell = paramBoolean8;
    this.shellPath = paramString5;
    this.shellArgs = paramString6;
    this.allowExec = paramBoolean9;
    this.allowSftp = paramBoolean10;
    this.allowScp = paramBoolean11;
    this.acceptAll = paramBoolean12;
    this.readTimeout = paramInt2;
    this.writeTimeout = paramInt3;
    this.maxSessions = paramInt4;
    this.bufferSize = paramInt5;
  }

  public ServerSettings(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String paramString4, int paramInt1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5,
    ArrayList paramArrayList1, ArrayList paramArrayList2, ArrayList paramArrayList3, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, String paramString5, int paramInt2, String paramString6, String paramString7,
    boolean paramBoolean10)
  {
    this.uniqueId = paramString1;
    this.name = paramString2;
    this.type = paramString3;
    this.address = paramString4;
    this.startOnBoot = paramBoolean1;
    this.port = paramInt1;
    this.notifications = paramBoolean2;
    this.suppressBroadcast = paramBoolean3;
    this.verbose = paramBoolean4;
    this.vibrateOnConnect = paramBoolean5;
    this.userList = paramArrayList1;
    this.ipList = paramArrayList2;
    this.pathList = paramArrayList3;
    this.secure = paramBoolean6;
    this.allowAnonymous = paramBoolean7;
    this.logToFile = paramBoolean10;
    this.useSsl = paramBoolean8;
    this.useBuiltInKeystore = paramBoolean9;
    this.keystorePath = paramString5;
    this.keystoreType = paramInt2;
    this.keystorePassword = paramString6;
    this.keyPassword = paramString7;
  }

  public ServerSettings(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String paramString4, String paramString5, String paramString6, int paramInt1, String paramString7, String paramString8,
    int paramInt2, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9)
  {
    this.uniqueId = paramString1;
    this.name = paramString2;
    this.type = paramString3;
    this.address = paramString4;
    this.startOnBoot = paramBoolean1;
    this.welcomeMessage = paramString5;
    this.goodbyeMessage = paramString6;
    this.logLevel = paramInt1;
    this.hostKeyPath = paramString7;
    this.hostKeyPassword = paramString8;
    this.updateIntervalMinutes = paramInt2;
    this.compression = paramBoolean2;
    this.allowShell = paramBoolean3;
    this.allowForwarding = paramBoolean4;
    this.secure = paramBoolean5;
    this.allowTunnel = paramBoolean6;
    this.debugMode = paramBoolean7;
    this.logToFile = paramBoolean8;
    this.keepAlive = paramBoolean9;
  }

  public boolean enabled = false;
  public String address = "";
  public boolean secure = false;
  public boolean logToFile = false;
  public boolean keepAlive = false;
}
