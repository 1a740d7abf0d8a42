/*
 * Replies 213 with a file's or folder's last-modified time as fourteen digits in the
 * yyyyMMddHHmmss pattern.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CmdMDTM extends FtpCmd implements Runnable {
    public CmdMDTM(SessionThread ftpThread, String input) {
        super(ftpThread, CmdMDTM.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        File file = inputPathToChrootedFile(getParameter(this.input));
        // Folders pass this check too, since only existence is tested.
        if (file == null || !file.exists()) {
            reply("550 No such file", null);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The time is formatted in UTC rather than the device's zone, so clients can compare it
        // directly.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        reply("213 " + format.format(new Date(file.lastModified())), null);
    }
}
