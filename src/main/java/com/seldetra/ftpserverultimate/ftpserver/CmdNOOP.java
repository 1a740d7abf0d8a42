/*
 * Ignores its argument, touches no session state and always replies 200.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdNOOP extends FtpCmd implements Runnable {
    public CmdNOOP(SessionThread ftpThread, String input) {
        super(ftpThread, CmdNOOP.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        reply("200 NOOP ok", null);
    }
}
