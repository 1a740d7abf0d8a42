/*
 * Reuses LIST's path handling and transfer, but sends bare names, one per CRLF line.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;

public class CmdNLST extends CmdLIST implements Runnable {
    public CmdNLST(SessionThread ftpThread, String input) {
        super(ftpThread, input);
    }

    @Override
    protected String listLine(File file) {
        return file.getName();
    }
}
