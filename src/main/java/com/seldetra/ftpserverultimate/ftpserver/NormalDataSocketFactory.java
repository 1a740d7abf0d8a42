/*
 * Keeps at most one prepared data connection for a session: either a listening ServerSocket from
 * onPasv or a remote address from onPort. Each preparation first discards the other one.
 * onTransfer consumes whichever is set and then clears both, so every transfer needs its own PASV
 * or PORT.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import com.seldetra.ftpserverultimate.FtpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Plain (never TLS) data connections of one session: a passive listening socket (PASV, EPSV) or
 * an address to connect to (PORT), used up by the next transfer.
 */
public class NormalDataSocketFactory {
    /**
     * Receives error notices, always with a null session argument.
     */
    final FtpServer owner;
    ServerSocket server;
    InetSocketAddress remote;

    public NormalDataSocketFactory(FtpServer paramFtpServer) {
        this.owner = paramFtpServer;
    }

    /** Listens on a free port of the given local address and returns the port, or -1. */
    public int onPasv(InetAddress local) {
        clearState();
        try {
            // Port 0 lets the system choose a free port; a backlog of 1 admits a single pending
            // connection.
            this.server = new ServerSocket(0, 1, local);
            return this.server.getLocalPort();
        } catch (IOException e) {
            this.owner.notifyError("Data socket error: " + e, null);
            return -1;
        }
    }

    public void onPort(InetAddress address, int port) {
        clearState();
        this.remote = new InetSocketAddress(address, port);
    }

    /** The data connection for a transfer, or null when none was prepared or it fails. */
    public Socket onTransfer() {
        try {
            if (this.server != null) {
                // Both the accept and the connect wait at most 30 seconds; a timeout is an
                // IOException, so null is returned.
                this.server.setSoTimeout(30000);
                return this.server.accept();
            }
            if (this.remote != null) {
                Socket socket = new Socket();
                socket.connect(this.remote, 30000);
                return socket;
            }
        } catch (IOException e) {
            this.owner.notifyError("Data connection error: " + e, null);
        } finally {
            // Runs after the return value is computed, so the accepted socket stays open while the
            // listener is closed and both fields are reset.
            clearState();
        }
        return null;
    }

    public void clearState() {
        try {
            // Closing errors are ignored, since the fields are reset either way.
            if (this.server != null) this.server.close();
        } catch (IOException e) {
        }
        this.server = null;
        this.remote = null;
    }
}
