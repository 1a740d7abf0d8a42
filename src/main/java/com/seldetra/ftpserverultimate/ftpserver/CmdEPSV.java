/*
 * Opens a passive data port on the local address the control connection arrived on, and ignores
 * any EPSV argument.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdEPSV extends FtpCmd implements Runnable {
    public CmdEPSV(SessionThread ftpThread, String input) {
        super(ftpThread, CmdEPSV.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        int port = this.sessionThread.dataSocketFactory.onPasv(this.sessionThread.cmdSocket.getLocalAddress());
        // A negative port means the socket could not be opened. Port 50000 otherwise replies "229
        // Entering Extended Passive Mode (|||50000|)".
        if (port < 0) reply("425 Can't open data socket", null);
        else reply("229 Entering Extended Passive Mode (|||" + port + "|)", null);
    }
}
