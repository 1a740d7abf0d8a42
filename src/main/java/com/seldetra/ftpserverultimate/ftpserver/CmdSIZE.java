/*
 * Answers SIZE with the byte length of a regular file inside the chroot, whatever the TYPE.
 * Directories, missing files and paths outside the chroot get 550.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdSIZE extends FtpCmd implements Runnable {
    public CmdSIZE(SessionThread ftpThread, String input) {
        super(ftpThread, CmdSIZE.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        File file = inputPathToChrootedFile(getParameter(this.input));
        if (file == null || !file.isFile()) reply("550 No such file", null);
        else reply("213 " + file.length(), null);
    }
}
