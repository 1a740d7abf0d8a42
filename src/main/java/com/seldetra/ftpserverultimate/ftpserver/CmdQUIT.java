/*
 * Sends 221, then closes the control socket, which ends the read loop in SessionThread.run and
 * triggers its cleanup.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdQUIT extends FtpCmd implements Runnable {
    public CmdQUIT(SessionThread ftpThread, String input) {
        super(ftpThread, CmdQUIT.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        reply("221 Goodbye", null);
        this.sessionThread.closeSocket();
    }
}
