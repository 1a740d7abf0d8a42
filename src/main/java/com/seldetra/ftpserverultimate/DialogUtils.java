/*
 * Static helpers for the screens: message dialogs, random tokens, the serialized ServerList file
 * and its location, port and mount checks, literal splitting and reading the log. loadServerList
 * and saveServerList both go through serverListFile, so the savesettingstosd setting must match
 * between a save and the next load for the list to be found.
 */
package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Message dialogs and small helpers shared by the screens: the stored server list, ports, mounts
 * and the log file.
 */
public final class DialogUtils {
  /**
   * 62 letters and digits; randomString draws each character independently with SecureRandom, so
   * length 8 gives 8 of them and zero or a negative length gives an empty string.
   */
  private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

  public static void showMessage(Context paramContext, String title, String message) {
    new AlertDialog.Builder(paramContext).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
  }

  public static String randomString(int paramInt) {
    SecureRandom localRandom = new SecureRandom();
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; i < paramInt; i++)
      localStringBuilder.append(CHARS.charAt(localRandom.nextInt(CHARS.length())));
    return localStringBuilder.toString();
  }

  /** The server list file: on the sdcard when "savesettingstosd" is set, else in app storage. */
  static File serverListFile(Context paramContext) {
    if (new ActivityHelper(paramContext).get("savesettingstosd", false))
      return new File(Environment.getExternalStorageDirectory(), paramContext.getPackageName() + "/servers.dat");
    return new File(paramContext.getFilesDir(), "servers.dat");
  }

  /** An empty list when nothing is stored yet or the file can't be read. */
  public static ServerList loadServerList(Context paramContext) {
    File localFile = serverListFile(paramContext);
    if (localFile.exists()) {
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(localFile))) {
        // Any failure, including a file written by an incompatible class, falls through to an
        // empty list, and a later save then replaces the file.
        return (ServerList) in.readObject();
      } catch (Exception e) {
      }
    }
    return new ServerList();
  }

  public static boolean saveServerList(Context paramContext, ServerList paramServerList) {
    File localFile = serverListFile(paramContext);
    // Creates the parent folder when needed; its result is not checked, and a failed write returns
    // false.
    localFile.getParentFile().mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(localFile))) {
      out.writeObject(paramServerList);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** A port is valid when a server socket can be opened on it, or one of the app's running servers holds it. */
  public static boolean isPortValid(int paramInt) {
    BroadcastService localService = DataAccess.getInstance().service;
    // A port already held by one of this app's servers counts as valid, so re-saving a running
    // server keeps its port.
    if (localService != null && localService.managers.values().stream().anyMatch(m -> m.settings.port == paramInt))
      return true;
    // Opening and closing a socket tests that the port is free; port 0 opens some free port but is
    // rejected here, and values outside 0..65535 throw and give false.
    try (ServerSocket localServerSocket = new ServerSocket(paramInt)) {
      return paramInt > 0;
    } catch (Exception e) {
      return false;
    }
  }

  /** Whether the mount point (with or without trailing slash) is mounted read/write. */
  public static boolean isMountedReadWrite(String paramString) {
    // Drops one trailing slash, except for "/" itself, since /proc/mounts lists mount points
    // without one.
    String mountPoint = paramString.length() > 1 && paramString.endsWith("/") ? paramString.substring(0, paramString.length() - 1) : paramString;
    try (BufferedReader in = new BufferedReader(new FileReader("/proc/mounts"))) {
      for (String line; (line = in.readLine()) != null; ) {
        // Fields are device, mount point, type and options; wrapping the options in commas matches
        // rw only as a whole option, so "rw,relatime" passes and "ro" fails. The first line for
        // the mount point decides, and no line means false.
        String[] parts = line.split(" ");
        if (parts.length > 3 && parts[1].equals(mountPoint))
          return ("," + parts[3] + ",").contains(",rw,");
      }
    } catch (Exception e) {
    }
    return false;
  }

  public static String[] split(String text, String separator) {
    // Quoting makes the separator literal, so "." splits on dots; trailing empty parts are dropped
    // by String.split.
    return text.split(Pattern.quote(separator));
  }

  public static String readLogFile(File paramFile) throws Exception {
    // Reads the whole file at once and decodes it as UTF-8; errors reach the caller.
    return new String(java.nio.file.Files.readAllBytes(paramFile.toPath()), "UTF-8");
  }
}
