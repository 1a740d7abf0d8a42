/*
 * Deletes one file after the write check and replies 250 or 550.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdDELE extends FtpCmd implements Runnable {
    public CmdDELE(SessionThread ftpThread, String input) {
        super(ftpThread, CmdDELE.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        // The write check runs first, so a denied user's path is never resolved.
        if (writeDenied()) return;
        File file = inputPathToChrootedFile(getParameter(this.input));
        // The isFile guard keeps DELE from removing folders: a folder, a missing file and a failed
        // delete all get the same 550.
        if (file != null && file.isFile() && file.delete()) reply("250 File deleted", "Deleted file " + file.getPath() + "...");
        else reply("550 Can't delete file", "DELE error: " + this.input);
    }
}
