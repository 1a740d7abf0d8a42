/*
 * Handles PORT by parsing "h1,h2,h3,h4,p1,p2" into an address and port. The data socket factory
 * connects to that address on the next transfer.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.net.InetAddress;

public class CmdPORT extends FtpCmd implements Runnable {
    public CmdPORT(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPORT.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        String[] parts = getParameter(this.input).split(",");
        try {
            InetAddress address = InetAddress.getByName(parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3]);
            // The port is p1*256+p2, so "...,195,80" gives 50000. Too few parts, non-numbers and
            // an unresolvable host all fall into the 501 catch.
            this.sessionThread.dataSocketFactory.onPort(address, Integer.parseInt(parts[4]) * 256 + Integer.parseInt(parts[5]));
            reply("200 PORT ok", null);
        } catch (Exception e) {
            reply("501 Bad PORT", null);
        }
    }
}
