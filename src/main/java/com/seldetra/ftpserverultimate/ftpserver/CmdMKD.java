/*
 * Creates one folder after the write check and replies 257 or 550.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdMKD extends FtpCmd implements Runnable {
    public CmdMKD(SessionThread ftpThread, String input) {
        super(ftpThread, CmdMKD.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        if (writeDenied()) return;
        File dir = inputPathToChrootedFile(getParameter(this.input));
        // mkdir creates only the last level, so a missing parent or an existing folder fails with
        // 550. The 257 reply echoes the client's parameter in quotes, not the resolved path.
        if (dir != null && dir.mkdir()) reply("257 \"" + getParameter(this.input) + "\" created", "Created folder " + dir.getPath() + "...");
        else reply("550 Can't create folder", "MKD error: " + this.input);
    }
}
