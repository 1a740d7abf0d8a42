/*
 * Serializable set of options shared by the FTP, SSH and dynamic DNS servers; the type field
 * decides which one a ServerManager builds. Each of the three constructors fills the fields one
 * kind of server reads and leaves the rest at their defaults. Arguments are stored by position,
 * and each constructor's comment gives where they land.
 */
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
  /**
   * The second constructor stores its respawn argument here, and the FTP listen task reads this to
   * decide whether to restart after an accept failure.
   */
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
  /**
   * FtpServer copies this at each start.
   */
  public int port = 2000;
  public boolean startOnBoot = false;
  /**
   * ServerManager compares this against "ftp1", "ssh1" and "dydns1".
   */
  public String type = "";
  /**
   * When useSsl is set, chooses the bundled keystore over keystorePath.
   */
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
  /**
   * SshServer sends no notice at all unless this is set.
   */
  public boolean logMessages = true;
  /**
   * Mutes SshServer update notices but not its errors.
   */
  public boolean suppressUpdates = false;
  public int readTimeout = 600;
  public int writeTimeout = 600;
  public int maxSessions = 20;
  /**
   * FtpServer's notifyError and notifyUpdate send only when this is set.
   */
  public boolean notifications = true;
  /**
   * Mutes FtpServer update broadcasts but not its errors.
   */
  public boolean suppressBroadcast = false;
  public boolean verbose = false;
  public boolean vibrateOnConnect = false;
  /**
   * 1 selects PKCS12; any other value selects BKS.
   */
  public int keystoreType = 0;
  public boolean compression = false;
  public int bufferSize = 64;
  public int logLevel = 0;
  /**
   * Period of the DNS timer; ServerManager treats values of zero or less as 1.
   */
  public int updateIntervalMinutes = 5;
  public boolean debugMode = false;

  /**
   * Sets the shell, exec, SFTP, SCP, timeout and session options together with logMessages and
   * suppressUpdates, which SshServer checks. Other arguments land elsewhere: wifiStart goes to
   * startOnBoot, wifiNetwork to address, allowedIps to userList, users to ipList,
   * serverListEntries to pathList, startOnBoot to secure and startDirectly to logToFile.
   */
  public ServerSettings(String uniqueId, String name, String type, boolean wifiStart, String wifiNetwork, int port, boolean logMessages, boolean onlyErrors, boolean allowPasswordLogin, boolean allowKeyLogin,
    ArrayList allowedIps, ArrayList users, ArrayList serverListEntries, boolean startOnBoot, boolean startDirectly, boolean useShell, String shellPath, String shellArgs, boolean allowExec, boolean allowSftp,
    boolean allowScp, boolean acceptAll, int readTimeout, int writeTimeout, int maxSessions, int bufferSize)
  {
    this.uniqueId = uniqueId;
    this.name = name;
    this.type = type;
    this.address = wifiNetwork;
    this.startOnBoot = wifiStart;
    this.port = port;
    this.logMessages = logMessages;
    this.suppressUpdates = onlyErrors;
    this.allowPasswordLogin = allowPasswordLogin;
    this.allowKeyLogin = allowKeyLogin;
    this.userList = allowedIps;
    this.ipList = users;
    this.pathList = serverListEntries;
    this.secure = startOnBoot;
    this.logToFile = startDirectly;
    this.useShell = useShell;
    this.shellPath = shellPath;
    this.shellArgs = shellArgs;
    this.allowExec = allowExec;
    this.allowSftp = allowSftp;
    this.allowScp = allowScp;
    this.acceptAll = acceptAll;
    this.readTimeout = readTimeout;
    this.writeTimeout = writeTimeout;
    this.maxSessions = maxSessions;
    this.bufferSize = bufferSize;
  }

  /**
   * Sets the fields FtpServer and its listen task read. logging goes to notifications, onlyErrors
   * to suppressBroadcast, ipFilter to verbose and respawn to allowAnonymous, plus the SSL keystore
   * options. wifiStart, wifiNetwork, allowedIps, users, serverListEntries, startOnBoot and
   * startDirectly land as in the first constructor.
   */
  public ServerSettings(String uniqueId, String name, String type, boolean wifiStart, String wifiNetwork, int port, boolean logging, boolean onlyErrors, boolean ipFilter, boolean vibrateOnConnect,
    ArrayList allowedIps, ArrayList users, ArrayList serverListEntries, boolean startOnBoot, boolean respawn, boolean useSsl, boolean useBuiltInKeystore, String keystorePath, int keystoreType, String keystorePassword, String keyPassword,
    boolean startDirectly)
  {
    this.uniqueId = uniqueId;
    this.name = name;
    this.type = type;
    this.address = wifiNetwork;
    this.startOnBoot = wifiStart;
    this.port = port;
    this.notifications = logging;
    this.suppressBroadcast = onlyErrors;
    this.verbose = ipFilter;
    this.vibrateOnConnect = vibrateOnConnect;
    this.userList = allowedIps;
    this.ipList = users;
    this.pathList = serverListEntries;
    this.secure = startOnBoot;
    this.allowAnonymous = respawn;
    this.logToFile = startDirectly;
    this.useSsl = useSsl;
    this.useBuiltInKeystore = useBuiltInKeystore;
    this.keystorePath = keystorePath;
    this.keystoreType = keystoreType;
    this.keystorePassword = keystorePassword;
    this.keyPassword = keyPassword;
  }

  /**
   * Fills the DNS interval and tunnel options. updateServer goes to welcomeMessage, hostName to
   * goodbyeMessage, userName to hostKeyPath and password to hostKeyPassword. updateIntervalMinutes
   * becomes the period ServerManager uses for DynDnsUpdateTask.
   */
  public ServerSettings(String uniqueId, String name, String type, boolean wifiStart, String wifiNetwork, String updateServer, String hostName, int logLevel, String userName, String password,
    int updateIntervalMinutes, boolean compression, boolean allowShell, boolean allowForwarding, boolean startOnBoot, boolean allowTunnel, boolean debugMode, boolean startDirectly, boolean keepAlive)
  {
    this.uniqueId = uniqueId;
    this.name = name;
    this.type = type;
    this.address = wifiNetwork;
    this.startOnBoot = wifiStart;
    this.welcomeMessage = updateServer;
    this.goodbyeMessage = hostName;
    this.logLevel = logLevel;
    this.hostKeyPath = userName;
    this.hostKeyPassword = password;
    this.updateIntervalMinutes = updateIntervalMinutes;
    this.compression = compression;
    this.allowShell = allowShell;
    this.allowForwarding = allowForwarding;
    this.secure = startOnBoot;
    this.allowTunnel = allowTunnel;
    this.debugMode = debugMode;
    this.logToFile = startDirectly;
    this.keepAlive = keepAlive;
  }

  /**
   * These are declared after the constructors, but Java runs all field initializers before any
   * constructor body. The constructors' assignments to address, secure, logToFile and keepAlive
   * therefore stand.
   */
  public boolean enabled = false;
  public String address = "";
  public boolean secure = false;
  public boolean logToFile = false;
  public boolean keepAlive = false;
}
