/*
 * Stores the REST byte offset in the session for the next RETR or STOR, which read it and reset it
 * to 0.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdREST extends FtpCmd implements Runnable {
    public CmdREST(SessionThread ftpThread, String input) {
        super(ftpThread, CmdREST.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        try {
            // A non-number answers 501 and leaves any earlier offset in place.
            this.sessionThread.offset = Long.parseLong(getParameter(this.input));
            reply("350 Restarting at " + this.sessionThread.offset, null);
        } catch (NumberFormatException e) {
            reply("501 Bad offset", null);
        }
    }
}
