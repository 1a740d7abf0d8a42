/*
 * Reuses CmdSTOR unchanged, except that the append flag is set before run.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdAPPE extends CmdSTOR implements Runnable {
    public CmdAPPE(SessionThread ftpThread, String input) {
        super(ftpThread, input);
        this.append = true;
    }
}
