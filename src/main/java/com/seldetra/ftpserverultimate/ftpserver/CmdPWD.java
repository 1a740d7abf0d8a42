/*
 * Reports the working directory relative to the chroot by cutting the chroot prefix off the
 * working directory's path.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdPWD extends FtpCmd implements Runnable {
    public CmdPWD(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPWD.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        String root = this.sessionThread.chrootDir.getPath();
        // With chroot "/" nothing is cut. With chroot "/sdcard" and working dir "/sdcard/Music"
        // the reply is "/Music"; the chroot itself gives "", which is shown as "/".
        String path = this.sessionThread.workingDir.getPath().substring(root.equals("/") ? 0 : root.length());
        reply("257 \"" + (path.equals("") ? "/" : path) + "\" is current directory", null);
    }
}
