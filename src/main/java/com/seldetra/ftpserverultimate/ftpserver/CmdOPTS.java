/*
 * Only a parameter starting with UTF8, in any letter case, gets 200, so "utf8 on" and "UTF8 OFF"
 * both get the same reply; every other option gets 501.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdOPTS extends FtpCmd implements Runnable {
    public CmdOPTS(SessionThread ftpThread, String input) {
        super(ftpThread, CmdOPTS.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        if (getParameter(this.input).toUpperCase().startsWith("UTF8")) reply("200 UTF8 always on", null);
        else reply("501 Option not understood", null);
    }
}
