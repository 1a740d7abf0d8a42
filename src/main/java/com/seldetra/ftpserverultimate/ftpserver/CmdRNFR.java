/*
 * First half of a rename: remembers an existing file or folder inside the chroot in the session,
 * for the RNTO that follows.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdRNFR extends FtpCmd implements Runnable {
    public CmdRNFR(SessionThread ftpThread, String input) {
        super(ftpThread, CmdRNFR.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        if (writeDenied()) return;
        File file = inputPathToChrootedFile(getParameter(this.input));
        // A missing source clears renameFrom, so an RNTO after a failed RNFR answers 503 instead
        // of renaming an earlier source.
        this.sessionThread.renameFrom = file != null && file.exists() ? file : null;
        if (file == null || !file.exists()) reply("550 No such file", "RNFR error: " + this.input);
        else reply("350 Ready for RNTO", null);
    }
}
