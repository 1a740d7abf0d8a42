package com.seldetra.ftpserverultimate.ftpserver;

public class CmdFEAT extends FtpCmd implements Runnable {
    public static final String message = "TEMPLATE!!";

    public CmdFEAT(SessionThread ftpThread, String command) {
        super(ftpThread, CmdFEAT.class.toString());
    }

    @Override
    public void run() {
        // "211-" opens a multi-line reply; feature lines start with a space, and "211 End" closes
        // it.
        this.sessionThread.writeString("211-Features supported\r\n");
        this.sessionThread.writeString(" UTF8\r\n");
        this.sessionThread.writeString("211 End\r\n");
        this.sessionThread.server.notifyUpdate("FEAT response send...", this.sessionThread);
        this.myLog.l(3, "Gave FEAT response");
    }
}
