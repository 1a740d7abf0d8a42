/*
 * Sets binary or ASCII mode, which transfer checks for each buffer. "I" and "L 8" choose binary,
 * and "A" and "A N" choose ASCII. The argument is upper-cased first, so "i" works too; anything
 * else answers 504 and leaves the mode unchanged.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdTYPE extends FtpCmd implements Runnable {
    public CmdTYPE(SessionThread ftpThread, String input) {
        super(ftpThread, CmdTYPE.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        String type = getParameter(this.input).toUpperCase();
        if (type.equals("I") || type.equals("L 8")) this.sessionThread.binary = true;
        else if (type.equals("A") || type.equals("A N")) this.sessionThread.binary = false;
        else {
            reply("504 Type not supported", null);
            return;
        }
        reply("200 Type set to " + type, null);
    }
}
