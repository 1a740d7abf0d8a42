/*
 * Sends a regular file from inside the chroot to the client over the data connection. It starts at
 * the offset that a preceding REST set.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CmdRETR extends FtpCmd implements Runnable {
    public CmdRETR(SessionThread ftpThread, String input) {
        super(ftpThread, CmdRETR.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        try {
            File file = inputPathToChrootedFile(getParameter(this.input));
            long offset = this.sessionThread.offset;
            // The offset is consumed before any check, so a failed RETR still clears a pending
            // REST.
            this.sessionThread.offset = 0;
            if (file == null || !file.isFile()) {
                reply("550 No such file", "RETR error: " + this.input);
                return;
            }
            FileInputStream in = new FileInputStream(file);
            // Positioning the channel skips the first offset bytes; transfer reads on from there
            // and closes the stream in its finally block.
            in.getChannel().position(offset);
            transfer(in, null, "Sent file " + file.getPath() + "...");
        } catch (IOException e) {
            reply("451 Local error", "RETR error: " + e);
        }
    }
}
