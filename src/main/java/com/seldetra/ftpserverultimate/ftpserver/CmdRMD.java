/*
 * Removes a directory inside the chroot, for a user with write access only.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdRMD extends FtpCmd implements Runnable {
    public CmdRMD(SessionThread ftpThread, String input) {
        super(ftpThread, CmdRMD.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        if (writeDenied()) return;
        File dir = inputPathToChrootedFile(getParameter(this.input));
        // File.delete removes only an empty directory, so a folder with contents, a plain file or
        // a path outside the chroot (null) all answer 550.
        if (dir != null && dir.isDirectory() && dir.delete()) reply("250 Folder removed", "Removed folder " + dir.getPath() + "...");
        else reply("550 Can't remove folder", "RMD error: " + this.input);
    }
}
