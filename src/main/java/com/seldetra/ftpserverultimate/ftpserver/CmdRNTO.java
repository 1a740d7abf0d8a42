/*
 * Second half of a rename: moves the file that RNFR saved to the given path inside the chroot.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdRNTO extends FtpCmd implements Runnable {
    public CmdRNTO(SessionThread ftpThread, String input) {
        super(ftpThread, CmdRNTO.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        if (writeDenied()) return;
        File from = this.sessionThread.renameFrom;
        File to = inputPathToChrootedFile(getParameter(this.input));
        // renameFrom is cleared before the outcome is known, so every RNTO that passes the write
        // check needs a fresh RNFR, even after a failed rename.
        this.sessionThread.renameFrom = null;
        if (from == null) reply("503 RNFR first", null);
        else if (to != null && from.renameTo(to)) reply("250 Renamed", "Renamed " + from.getPath() + " to " + to.getPath() + "...");
        else reply("550 Can't rename", "RNTO error: " + this.input);
    }
}
