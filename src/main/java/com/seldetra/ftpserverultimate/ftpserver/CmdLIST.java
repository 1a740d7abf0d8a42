/*
 * Builds a directory listing as text in memory and sends it over the data connection through
 * transfer. Subclasses change only listLine, as NLST does.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CmdLIST extends FtpCmd implements Runnable {
    public CmdLIST(SessionThread ftpThread, String input) {
        super(ftpThread, CmdLIST.class.toString());
        this.input = input;
    }

    /** One line of a Unix "ls -l" listing. */
    protected String listLine(File file) {
        long time = file.lastModified();
        // Six months counted as 180 days in milliseconds, which is 15,552,000,000. The 180L keeps
        // the product in long arithmetic, since it would overflow an int.
        boolean recent = System.currentTimeMillis() - time < 180L * 24 * 3600 * 1000;
        // Recent entries show a time, older ones a year, as ls does. Locale.US keeps English month
        // names whatever the device language.
        String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(new Date(time));
        // Permissions, link count, owner and group are fixed strings; only the file or folder
        // type, size, date and name come from the file.
        return (file.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") + " 1 ftp ftp " + file.length() + " " + date + " " + file.getName();
    }

    @Override
    public void run() {
        try {
            String param = getParameter(this.input);
            // Options such as "-la" are ignored.
            if (param.startsWith("-")) param = param.replaceFirst("^-\\S*\\s*", "");
            File dir = inputPathToChrootedFile(param);
            // A plain file is listed as itself. A missing path, or a folder whose contents cannot
            // be read, gives null and so a 550.
            File[] files = dir == null ? null : dir.isDirectory() ? dir.listFiles() : dir.exists() ? new File[] {dir} : null;
            if (files == null) {
                reply("550 No such directory", "LIST error: " + this.input);
                return;
            }
            StringBuilder text = new StringBuilder();
            // Each line ends in CRLF, as FTP text transfers expect.
            for (File file : files) text.append(listLine(file)).append("\r\n");
            transfer(new ByteArrayInputStream(text.toString().getBytes("UTF-8")), null, "Sent listing of " + dir.getPath() + "...");
        } catch (IOException e) {
            // An IOException from the encoding or from transfer becomes a 451 reply.
            reply("451 Local error", "LIST error: " + e);
        }
    }
}
