/*
 * Base of all FTP commands and their dispatcher. dispatchCommand takes a raw line from
 * SessionThread, finds its verb in cmdClasses and enforces login by table position. It then builds
 * the command by reflection and runs it synchronously on the session's thread. Subclasses share
 * the helpers: getParameter for the argument, reply for answers and logging, writeDenied for write
 * permission, inputPathToChrootedFile to confine paths, and transfer for the data connection.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * A command of a session: each FTP verb is a subclass, made through the CmdMap table with the
 * session and the whole command line, then run.
 */
public abstract class FtpCmd implements Runnable {
    // The first OPEN_CMDS entries work before login; the rest answer 530 until then.
    static final int OPEN_CMDS = 9;
    /**
     * The login gate works by index, so adding or moving an entry among the first nine changes
     * which verbs need login. Every class listed needs a public (SessionThread, String)
     * constructor, or dispatch answers 451.
     */
    static final CmdMap[] cmdClasses = {
        new CmdMap("USER", CmdUSER.class), new CmdMap("PASS", CmdPASS.class), new CmdMap("QUIT", CmdQUIT.class),
        new CmdMap("FEAT", CmdFEAT.class), new CmdMap("SYST", CmdSYST.class), new CmdMap("NOOP", CmdNOOP.class),
        new CmdMap("OPTS", CmdOPTS.class), new CmdMap("PBSZ", CmdPBSZ.class), new CmdMap("PROT", CmdPROT.class),
        new CmdMap("PWD", CmdPWD.class), new CmdMap("CWD", CmdCWD.class), new CmdMap("CDUP", CmdCDUP.class),
        new CmdMap("PASV", CmdPASV.class), new CmdMap("EPSV", CmdEPSV.class), new CmdMap("PORT", CmdPORT.class),
        new CmdMap("TYPE", CmdTYPE.class), new CmdMap("SIZE", CmdSIZE.class), new CmdMap("MDTM", CmdMDTM.class),
        new CmdMap("REST", CmdREST.class), new CmdMap("LIST", CmdLIST.class), new CmdMap("NLST", CmdNLST.class),
        new CmdMap("RETR", CmdRETR.class), new CmdMap("STOR", CmdSTOR.class), new CmdMap("APPE", CmdAPPE.class),
        new CmdMap("DELE", CmdDELE.class), new CmdMap("MKD", CmdMKD.class), new CmdMap("RMD", CmdRMD.class),
        new CmdMap("RNFR", CmdRNFR.class), new CmdMap("RNTO", CmdRNTO.class), new CmdMap("CUSTOM", CmdCUSTOM.class)};

    /**
     * The session whose fields commands read and change; commands run one after another on its
     * thread, so each sees the changes of the previous ones.
     */
    protected SessionThread sessionThread;
    protected MyLog myLog;
    /**
     * The whole command line, verb included, which getParameter later splits.
     */
    protected String input;

    public FtpCmd(SessionThread paramSessionThread, String logName) {
        this.sessionThread = paramSessionThread;
        // logName is the class's toString, such as "class
        // com.seldetra.ftpserverultimate.ftpserver.CmdPASS".
        this.myLog = new MyLog(logName);
    }

    public static void dispatchCommand(SessionThread session, String line) {
        // Example: "  retr a.txt" gives "RETR". Locale.US keeps upper-casing stable under locales
        // such as Turkish, where "i" would not become "I". An empty line gives "", which matches
        // no entry and answers 502.
        String verb = line.trim().split(" ")[0].toUpperCase(Locale.US);
        for (int i = 0; i < cmdClasses.length; i++) {
            if (!cmdClasses[i].getName().equals(verb)) continue;
            // Login is judged only by _DataSaveUsers, which a successful PASS sets and USER
            // clears.
            if (i >= OPEN_CMDS && session._DataSaveUsers == null) {
                session.writeString("530 Login first\r\n");
                return;
            }
            // A missing constructor, a constructor that throws and a runtime exception from run
            // all land in the catch and answer 451; commands handle their own IOExceptions.
            try {
                ((FtpCmd) cmdClasses[i].getCommand().getConstructor(SessionThread.class, String.class).newInstance(session, line)).run();
            } catch (Exception e) {
                session.server.notifyError(verb + " error: " + e, session);
                session.writeString("451 Local error\r\n");
            }
            return;
        }
        // Reached for any verb not in the table, including an empty line.
        session.server.notifyError("Unknown command: " + verb, session);
        session.writeString("502 Command not implemented\r\n");
    }

    /** The text after the verb. */
    public static String getParameter(String input) {
        // Splits at the first space only, so "STOR my file.txt" gives "my file.txt"; a verb
        // without an argument gives "".
        int i = input.indexOf(' ');
        return i < 0 ? "" : input.substring(i + 1).trim();
    }

    /** Writes a reply line; a log text is logged as an error for 4xx/5xx replies, else as an update. */
    protected void reply(String line, String log) {
        // CRLF is added here, so callers pass bare reply text.
        this.sessionThread.writeString(line + "\r\n");
        if (log == null) return;
        // Reply codes start with a digit from 1 to 5, so the first character alone separates 4xx
        // and 5xx from the rest.
        if (line.charAt(0) >= '4') this.sessionThread.server.notifyError(log, this.sessionThread);
        else this.sessionThread.server.notifyUpdate(log, this.sessionThread);
    }

    /** Answers 550 and returns true when the user has no write access. */
    protected boolean writeDenied() {
        // Dereferences the account, so it depends on login; the commands that call it sit past the
        // OPEN_CMDS gate.
        if (this.sessionThread._DataSaveUsers.canWrite) return false;
        reply("550 No write access", "Write refused: " + this.input);
        return true;
    }

    /**
     * The file a client path names: absolute paths start at chrootDir, others at workingDir.
     * Null when it would lie outside chrootDir.
     */
    protected File inputPathToChrootedFile(String path) {
        try {
            // Canonicalizing resolves ".", ".." and symlinks before the check. With chroot and
            // working dir both "/sdcard", the path "../etc" becomes "/etc" and fails the prefix
            // test below.
            File f = new File(path.startsWith("/") ? this.sessionThread.chrootDir : this.sessionThread.workingDir, path).getCanonicalFile();
            String root = this.sessionThread.chrootDir.getCanonicalPath();
            // Adding "/" keeps a sibling such as "/sdcard2" from passing as inside "/sdcard"; a
            // root of "/" already ends in "/", so every absolute path passes.
            if (f.getPath().equals(root) || f.getPath().startsWith(root.endsWith("/") ? root : root + "/")) return f;
        } catch (IOException e) {
        }
        // Failed canonicalization also gives null, which the callers answer with 550.
        return null;
    }

    /**
     * Copies over the data connection: from src to the client when dst is null, else from the
     * client to dst. In ASCII mode line ends become CRLF going out and lose their CR coming in.
     */
    protected void transfer(InputStream src, OutputStream dst, String log) throws IOException {
        // The 150 goes out before the data connection exists, and it goes straight through
        // writeString, so it is never logged.
        this.sessionThread.writeString("150 Opening data connection\r\n");
        // onTransfer uses up whatever PASV or PORT prepared, so each transfer needs a fresh PASV
        // or PORT.
        Socket data = this.sessionThread.dataSocketFactory.onTransfer();
        try {
            // src is still closed by the finally block on this early return.
            if (data == null) {
                reply("425 Can't open data connection", log + " failed");
                return;
            }
            boolean upload = dst != null;
            // An upload reads the socket and writes into dst; a download reads src and writes to
            // the socket.
            InputStream in = upload ? data.getInputStream() : src;
            OutputStream out = new BufferedOutputStream(upload ? dst : data.getOutputStream(), 65536);
            byte[] buf = new byte[65536];
            int n, prev = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                if (this.sessionThread.binary) {
                    out.write(buf, 0, n);
                    continue;
                }
                // prev carries the last byte across buffer boundaries, so a CR ending one buffer
                // followed by an LF starting the next is not doubled.
                for (int i = 0; i < n; prev = buf[i++]) {
                    // An ASCII upload drops every CR, not only those before an LF, so "a\r\nb" is
                    // stored as "a\nb".
                    if (buf[i] == '\r' && upload) continue;
                    // An ASCII download adds a CR before each bare LF: "a\nb" goes out as
                    // "a\r\nb", while "a\r\nb" passes unchanged.
                    if (buf[i] == '\n' && prev != '\r' && !upload) out.write('\r');
                    out.write(buf[i]);
                }
            }
            // Flushing before the socket closes makes the buffered bytes reach the client or dst
            // before 226 is sent.
            out.flush();
            data.close();
            reply("226 Transfer complete", log);
        } catch (IOException e) {
            reply("426 Transfer aborted", log + " failed: " + e);
        } finally {
            // Closing an already closed Socket has no effect; this block also covers the early
            // return and the exception path.
            if (data != null) data.close();
            if (src != null) src.close();
            if (dst != null) dst.close();
        }
    }

    /** Debug output to the Android log. */
    static final class MyLog {
        final String tag;

        MyLog(String paramTag) {
            this.tag = paramTag;
        }

        /**
         * level is an android.util.Log priority, such as Log.DEBUG.
         */
        void l(int level, String message) {
            Log.println(level, this.tag, message);
        }
    }
}
