/*
 * Resolves the parameter inside the user's chroot and makes it the session's working directory
 * only if it names an existing directory.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdCWD extends FtpCmd implements Runnable {
    public CmdCWD(SessionThread ftpThread, String input) {
        super(ftpThread, CmdCWD.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        File dir = inputPathToChrootedFile(getParameter(this.input));
        // A null result from the resolver and a plain file both fail with 550, and the working
        // directory stays as it was.
        if (dir == null || !dir.isDirectory()) {
            reply("550 Can't change directory", "CWD error: " + this.input);
            return;
        }
        this.sessionThread.workingDir = dir;
        reply("250 Directory changed", null);
    }
}
