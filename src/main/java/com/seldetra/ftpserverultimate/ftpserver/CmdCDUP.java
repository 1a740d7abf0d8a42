/*
 * Discards the client's argument and hands CmdCWD the parameter "..", so CDUP moves one level up.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdCDUP extends CmdCWD implements Runnable {
    public CmdCDUP(SessionThread ftpThread, String input) {
        super(ftpThread, "CDUP ..");
    }
}
