/*
 * Static storage checks: whether external storage is mounted for reading and writing, and whether
 * a path exists or is a directory. Each check builds a new File.
 */
package com.seldetra.ftpserverultimate;

import android.os.Environment;

import java.io.File;

public final class FileUtils {
  public static boolean isSdCardAvailable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean isValidDirectory(String paramString) {
    return new File(paramString).isDirectory();
  }

  public static boolean exists(String paramString) {
    return new File(paramString).exists();
  }
}
