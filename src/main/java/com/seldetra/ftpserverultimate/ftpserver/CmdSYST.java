/*
 * Answers SYST with a fixed UNIX 8-bit type, whatever the host, and changes no session state.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdSYST extends FtpCmd implements Runnable {
    public CmdSYST(SessionThread ftpThread, String input) {
        super(ftpThread, CmdSYST.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        reply("215 UNIX Type: L8", null);
    }
}
