/*
 * Accepts PBSZ with any argument and always answers a buffer size of 0, since CmdPROT accepts only
 * protection level C.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdPBSZ extends FtpCmd implements Runnable {
    public CmdPBSZ(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPBSZ.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        reply("200 PBSZ=0", null);
    }
}
