/*
 * Opens a passive listener through the session's data socket factory on the control connection's
 * local address. It then announces that listener in the 227 form, with the port split into its
 * high and low bytes.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.net.Inet4Address;
import java.net.InetAddress;

public class CmdPASV extends FtpCmd implements Runnable {
    public CmdPASV(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPASV.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        InetAddress local = this.sessionThread.cmdSocket.getLocalAddress();
        int port = this.sessionThread.dataSocketFactory.onPasv(local);
        // Only IPv4 fits the six-number 227 reply, so with an IPv6 control address 425 is sent
        // even if the listener was opened.
        if (port < 0 || !(local instanceof Inet4Address)) {
            reply("425 Can't open data socket", null);
            return;
        }
        reply("227 Entering Passive Mode (" + local.getHostAddress().replace('.', ',') + "," + (port >> 8) + "," + (port & 255) + ")", null);
    }
}
