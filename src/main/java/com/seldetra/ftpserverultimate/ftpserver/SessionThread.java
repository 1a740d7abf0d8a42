/*
 * Runs one client's control connection on its own thread. It refuses addresses the filter rejects,
 * then sends the greeting and feeds each line to FtpCmd.dispatchCommand, whose commands read and
 * change the public fields below. On every exit it clears the data socket and closes the control
 * socket. server and settings must be set before the thread starts, since run uses both.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import com.seldetra.ftpserverultimate.AllowedIpConfig;
import com.seldetra.ftpserverultimate.FtpServer;
import com.seldetra.ftpserverultimate.ServerSettings;
import com.seldetra.ftpserverultimate.UserAccount;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One client connection of an FTP server: checks the IP filter, then reads command lines and
 * dispatches each through FtpCmd's table until the client quits or the socket closes.
 */
public class SessionThread extends Thread {
    public enum Source { LOCAL }

    /**
     * Counter behind the session ids, guarded by the class lock in the constructor.
     */
    static int lastId = 0;

    /**
     * PASS replaces both with canonical files; inputPathToChrootedFile resolves client paths
     * against them.
     */
    public File chrootDir = new File("/");
    public File workingDir = new File("/");
    public ServerSettings settings;
    public String username = "";
    public FtpServer server;
    /**
     * The logged-in account: null before a successful PASS and after USER. FtpCmd gates commands
     * and write access on it.
     */
    public UserAccount _DataSaveUsers;
    /**
     * false means ASCII; TYPE switches it and transfer reads it.
     */
    public boolean binary = false;
    /**
     * Pending REST offset; RETR and STOR read it and set it back to 0.
     */
    public long offset = 0;
    /**
     * Source of a pending rename, set by RNFR and cleared by RNTO.
     */
    public File renameFrom;
    final Socket cmdSocket;
    final NormalDataSocketFactory dataSocketFactory;
    final Source source;
    final int uniqueId;

    public SessionThread(Socket paramSocket, NormalDataSocketFactory paramFactory, Source paramSource) {
        this.cmdSocket = paramSocket;
        this.dataSocketFactory = paramFactory;
        this.source = paramSource;
        synchronized (SessionThread.class) {
            // Pre-incrementing under the class lock gives ids 1, 2, 3 and so on, with no
            // duplicates across threads.
            this.uniqueId = ++lastId;
        }
    }

    @Override
    public void run() {
        try {
            // The filter runs before the greeting, so a refused client sees only 421.
            if (!ipAllowed()) {
                this.server.notifyError("IP not allowed, connection refused...", this);
                writeString("421 Access denied\r\n");
                return;
            }
            this.server.notifyUpdate("Client connected...", this);
            writeString("220 FTP server ready\r\n");
            // Commands are decoded as UTF-8; readLine accepts LF, CR or CRLF as the line end and
            // strips it.
            BufferedReader in = new BufferedReader(new InputStreamReader(this.cmdSocket.getInputStream(), "UTF-8"), 8192);
            String line;
            while ((line = in.readLine()) != null) FtpCmd.dispatchCommand(this, line);
        } catch (IOException e) {
        } finally {
            // Runs on every exit: refused IP, end of input from the client, or a socket closed by
            // QUIT or by a failed write.
            closeDataSocket();
            closeSocket();
        }
        // Not reached for a refused IP: the early return skips it once the finally block has run.
        this.server.notifyUpdate("Client disconnected...", this);
    }

    /** With the filter on, only an address that an entry allows and none disallows may connect. */
    boolean ipAllowed() {
        // With settings.verbose false every address is admitted; otherwise AllowedIpConfig.admits
        // decides from settings.userList and the peer's address.
        return !this.settings.verbose || AllowedIpConfig.admits(this.settings.userList, getIPSession());
    }

    public void writeString(String text) {
        try {
            OutputStream out = this.cmdSocket.getOutputStream();
            // A failed write closes the control socket, which makes the next read in run fail and
            // end the session.
            out.write(text.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            closeSocket();
        }
    }

    public void closeSocket() {
        try {
            this.cmdSocket.close();
        } catch (IOException e) {
        }
    }

    public void closeDataSocket() {
        this.dataSocketFactory.clearState();
    }

    public String getIPSession() {
        return this.cmdSocket.getInetAddress().getHostAddress();
    }

    public String getUniqueIDSession() {
        return "" + this.uniqueId;
    }
}
