/*
 * Receives a file from the client into a path inside the chroot. The file is either truncated to
 * the REST offset or, when append is set, kept whole and extended.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;

public class CmdSTOR extends FtpCmd implements Runnable {
    public CmdSTOR(SessionThread ftpThread, String input) {
        super(ftpThread, CmdSTOR.class.toString());
        this.input = input;
    }

    /**
     * When true, existing content is kept, new data goes after its end and the REST offset is
     * ignored; this class leaves it false.
     */
    protected boolean append = false;

    @Override
    public void run() {
        try {
            File file = inputPathToChrootedFile(getParameter(this.input));
            long offset = this.sessionThread.offset;
            // The offset is consumed before the write check, so a refused or failed STOR still
            // clears a pending REST.
            this.sessionThread.offset = 0;
            if (writeDenied()) return;
            if (file == null || file.isDirectory()) {
                reply("550 Can't write file", "STOR error: " + this.input);
                return;
            }
            // STOR writes from the REST offset (0: a new file), APPE after the end.
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            // Example: a 1000-byte file with REST 400 is cut to 400 bytes and written on from
            // there; without REST it is cut to 0 and rewritten.
            out.setLength(append ? out.length() : offset);
            // The write position is put at the length setLength left; transfer closes the stream
            // it is given in its finally block.
            out.seek(out.length());
            transfer(null, Channels.newOutputStream(out.getChannel()), "Received file " + file.getPath() + "...");
        } catch (IOException e) {
            reply("451 Local error", "STOR error: " + e);
        }
    }
}
