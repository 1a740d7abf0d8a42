/*
 * Checks the PASS argument against the configured accounts for the name that USER stored. On a
 * match it sets the session's chroot, working directory and logged-in account, and that account is
 * what FtpCmd.dispatchCommand later treats as being logged in.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import com.seldetra.ftpserverultimate.UserAccount;
import java.io.File;
import java.io.IOException;

public class CmdPASS extends FtpCmd implements Runnable {
    public CmdPASS(SessionThread ftpThread, String input) {
        super(ftpThread, CmdPASS.class.toString());
        this.input = input;
    }

    @Override
    public void run() {
        try {
            // username is "" until USER runs, so a PASS without USER compares the empty name
            // against the accounts.
            String name = this.sessionThread.username;
            String password = getParameter(this.input);
            // settings.ipList is read as a list of UserAccount, and the first matching entry wins,
            // so list order decides between duplicate logins.
            for (Object o : this.sessionThread.settings.ipList) {
                UserAccount user = (UserAccount) o;
                // The login name is stored in password and the password in homeDirectory; "anonymous",
                // with any password, gets the user whose both are empty.
                if ((user.password.equals(name) && user.homeDirectory.equals(password))
                        || (name.equals("anonymous") && user.password.equals("") && user.homeDirectory.equals(""))) {
                    // The root is canonicalized so the prefix check in inputPathToChrootedFile
                    // compares canonical paths with each other; an IOException here answers 451.
                    File root = new File(user.rootDirectory).getCanonicalFile();
                    // A forced document root (canRead) is the chroot; otherwise the user starts there.
                    this.sessionThread.chrootDir = user.canRead ? root : new File("/");
                    // The session always starts in the account's root, whether or not that root is
                    // also the chroot.
                    this.sessionThread.workingDir = root;
                    // Setting the account unlocks the commands past OPEN_CMDS in dispatchCommand.
                    this.sessionThread._DataSaveUsers = user;
                    reply("230 Logged in", "User \"" + name + "\" logged in...");
                    return;
                }
            }
            // No account matched, so _DataSaveUsers stays as USER left it, which is null.
            reply("530 Login incorrect", "Login failed for user \"" + name + "\"...");
        } catch (IOException e) {
            reply("451 Local error", "PASS error: " + e);
        }
    }
}
