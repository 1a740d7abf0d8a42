/*
 * Stores the login name for PASS and clears any logged-in account. A new USER in mid-session
 * therefore locks the commands past OPEN_CMDS until PASS succeeds again.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdUSER extends FtpCmd implements Runnable {
    public CmdUSER(SessionThread ftpThread, String input) {
        super(ftpThread, CmdUSER.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        this.sessionThread.username = getParameter(this.input);
        this.sessionThread._DataSaveUsers = null;
        reply("331 Send password", null);
    }
}
