/*
 * Holds one app-wide Context in a static field. getContext returns null until setContext runs, and
 * a later call replaces the value for every reader.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import android.content.Context;

/**
 * The app context, set by FtpServer.start for the commands that need a system service.
 */
public class Globals {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context paramContext) {
        context = paramContext;
    }
}
