/*
 * Answers PROT: only level C, matched case-insensitively, is accepted. Any other level or a
 * missing argument gets 536 and changes no session state.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdPROT extends FtpCmd implements Runnable {
    public CmdPROT(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPROT.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        // Data connections are always plain.
        if (getParameter(this.input).equalsIgnoreCase("C")) reply("200 Protection level C", null);
        else reply("536 Only protection level C is supported", null);
    }
}
