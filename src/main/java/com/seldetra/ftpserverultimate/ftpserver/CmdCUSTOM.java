/*
 * Runs an FTP CUSTOM command for one session. It first checks the session's user record for
 * permission, then lowercases the command's parameter and matches it against stop, vibrate and
 * sendlog. Each branch writes an FTP status reply to the client and reports the outcome to the
 * server's notify methods.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import android.os.Vibrator;

import com.seldetra.ftpserverultimate.DataAccess;

public class CmdCUSTOM extends FtpCmd implements Runnable {
    /**
     * Full command line as received; run() pulls the parameter out of it.
     */
    protected String input;

    public CmdCUSTOM(SessionThread ftpThread, String command) {
        super(ftpThread, CmdCUSTOM.class.toString());
        this.input = command;
    }

    @Override
    public void run() {
        this.myLog.l(4, "CUSTOM executing");
        // Custom commands need a user record with canDelete ("Allow custom FTP commands") set. Without one the client
        // gets 553 and nothing runs.
        if (this.sessionThread._DataSaveUsers == null || !this.sessionThread._DataSaveUsers.canDelete) {
            this.sessionThread.server.notifyError("CUSTOM error: no custom commands access...", this.sessionThread);
            this.sessionThread.writeString("553 Permission denied\r\n");
            return;
        }
        // Lowercasing makes matching case-insensitive, so "CUSTOM VIBRATE" runs the vibrate
        // branch.
        String output = getParameter(this.input).toLowerCase();
        if (output.equals("stop")) {
            // The 250 reply is written before notifyErrorAndStop so the client gets it before the
            // server stops.
            this.sessionThread.writeString("250 Server stopped\r\n");
            this.sessionThread.server.notifyUpdate("CUSTOM \"" + output + "\" complete...", this.sessionThread);
            this.sessionThread.server.notifyErrorAndStop("CUSTOM \"" + output + "\", user stopped server...", this.sessionThread);
        } else if (output.equals("vibrate")) {
            // "vibrator" is the Android vibrator service name; the phone then vibrates for 300
            // milliseconds.
            Vibrator v = (Vibrator) Globals.getContext().getSystemService("vibrator");
            v.vibrate(300L);
            this.sessionThread.writeString("250 Vibrated\r\n");
            this.sessionThread.server.notifyUpdate("CUSTOM \"" + output + "\" complete...", this.sessionThread);
        } else if (output.equals("sendlog")) {
            if (DataAccess.getInstance().logManager.sendLogByEmail()) {
                this.sessionThread.writeString("250 Log emailed\r\n");
                this.sessionThread.server.notifyUpdate("CUSTOM \"" + output + "\" complete...", this.sessionThread);
                // Returning here keeps the 500 failure reply below from also being sent.
                return;
            }
            this.sessionThread.writeString("500 Log not emailed\r\n");
            this.sessionThread.server.notifyUpdate("CUSTOM \"" + output + "\" error...", this.sessionThread);
        } else {
            // Any other parameter, including an empty one, gets 504.
            this.sessionThread.writeString("504 Command not implemented\r\n");
            this.sessionThread.server.notifyError("CUSTOM error: \"" + output + "\" not implemented...", this.sessionThread);
        }
    }
}
