/*
 * Runs the FTP server under Robolectric and drives it with real Apache Commons Net clients over
 * loopback. The tests cover file work inside a forced root, read-only anonymous access, IP
 * filtering, vibrating on connect, respawning after the listening socket dies, and implicit SSL.
 * Each test calls start, which picks a free port, builds settings for one user and an optional
 * allowed address, and starts a ServerManager that stopServers stops afterwards. Clients go
 * through connect, which waits for the server to listen, and then login. Side effects are read
 * from Robolectric shadows, and private FtpServer fields are reached by reflection.
 */
package com.seldetra.ftpserverultimate.ftpserver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.seldetra.ftpserverultimate.AllowedIpConfig;
import com.seldetra.ftpserverultimate.FtpServer;
import com.seldetra.ftpserverultimate.ServerManager;
import com.seldetra.ftpserverultimate.ServerSettings;
import com.seldetra.ftpserverultimate.UserAccount;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FtpServerTest {
    /**
     * Gives each test fresh folders to use as user roots; JUnit deletes them after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds every manager a test started, so stopServers stops it even when an assertion failed
     * midway.
     */
    final ArrayList<ServerManager> servers = new ArrayList<>();

    @After public void stopServers() {
        for (ServerManager m : servers) m.stop();
    }

    /** Starts a server as the main screen does, on settings built as viewServerFTP.saveServer builds them. */
    int start(boolean ipFilter, AllowedIpConfig ip, boolean ssl, boolean vibrateAndRespawn, UserAccount user) throws Exception {
        int port;
        // Binding to port 0 lets the OS pick a free port; the socket closes at once so the server
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        ArrayList ips = new ArrayList();
        if (ip != null) ips.add(ip);
        // The same vibrateAndRespawn value goes into two positions, and the port is part of the
        // settings id, so every server in a test gets a distinct id.
        ServerSettings settings = new ServerSettings("id" + port, "ftp test", "ftp1", false, "", port, true, false, ipFilter, vibrateAndRespawn,
            ips, new ArrayList(Arrays.asList(user)), new ArrayList(), false, vibrateAndRespawn, ssl, true, "", 0, "", "", false);
        ServerManager m = new ServerManager(RuntimeEnvironment.getApplication(), settings);
        servers.add(m);
        // A server that fails to start ends the test here.
        assertTrue(m.start());
        return port;
    }

    static <T extends FTPClient> T connect(T c, int port) throws Exception {
        // Makes up to 52 attempts 100 ms apart, about five seconds. Only ConnectException is
        // retried, so a connection the server accepts and then closes fails at once.
        for (int i = 0; ; i++) {
            try { c.connect("127.0.0.1", port); return c; }
            catch (ConnectException e) { if (i > 50) throw e; Thread.sleep(100); }
        }
    }

    static FTPClient login(int port, String user, String password) throws Exception {
        FTPClient c = connect(new FTPClient(), port);
        assertTrue(c.login(user, password));
        // In passive mode the client opens each data connection to a port the server names.
        c.enterLocalPassiveMode();
        // Binary type keeps the random bytes intact, with no line-ending translation.
        c.setFileType(FTP.BINARY_FILE_TYPE);
        return c;
    }

    @Test public void storedUserWorksInsideForcedRoot() throws Exception {
        File root = tmp.newFolder("root");
        File outside = tmp.newFile("outside.txt");
        int port = start(false, null, false, false, new UserAccount("u1", "bob", "secret", root.getPath(), true, true, true));
        FTPClient c = login(port, "bob", "secret");
        // The forced root is shown to the client as /, not as its real path.
        assertEquals("/", c.printWorkingDirectory());
        byte[] data = new byte[200000];
        new Random(1).nextBytes(data);
        // The 200000 random bytes go up as a 150000-byte store plus a 50000-byte append, and must
        // come back whole, so the append must write at the end of the file.
        assertTrue(c.storeFile("a.bin", new ByteArrayInputStream(data, 0, 150000)));
        assertTrue(c.appendFile("a.bin", new ByteArrayInputStream(data, 150000, 50000)));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        assertTrue(c.retrieveFile("/a.bin", got));
        assertArrayEquals(data, got.toByteArray());
        assertTrue(c.makeDirectory("d"));
        assertTrue(c.rename("a.bin", "d/b.bin"));
        assertTrue(c.changeWorkingDirectory("d"));
        assertEquals("/d", c.printWorkingDirectory());
        FTPFile[] list = c.listFiles();
        assertEquals("b.bin", list[0].getName());
        // After the append and the rename, the listed size must be the full 200000.
        assertEquals(200000, list[0].getSize());
        assertTrue(c.deleteFile("b.bin"));
        assertTrue(c.changeToParentDirectory());
        assertTrue(c.removeDirectory("d"));
        assertEquals(0, c.listNames().length);
        // nothing above the forced root
        assertFalse(c.changeToParentDirectory());
        // Paths that climb out with .., whether relative or absolute, are refused, and the file
        // outside is left in place.
        assertFalse(c.retrieveFile("../outside.txt", got));
        assertFalse(c.deleteFile("/../outside.txt"));
        assertTrue(outside.exists());
        // For this account, CUSTOM VIBRATE answers 250 and vibrates for 300 ms, while SENDLOG is
        // refused with 500.
        assertEquals(250, c.sendCommand("CUSTOM", "VIBRATE"));
        assertEquals(300, shadowOf(vibrator()).getMilliseconds());
        assertEquals(500, c.sendCommand("CUSTOM", "SENDLOG"));
        c.disconnect();
        // wrong password; "anonymous" without an empty user
        c = connect(new FTPClient(), port);
        assertFalse(c.login("bob", "wrong"));
        assertFalse(c.login("anonymous", "x"));
    }

    @Test public void anonymousGetsEmptyUserWithoutWriteOrCustom() throws Exception {
        File root = tmp.newFolder("pub");
        Files.write(new File(root, "f.txt").toPath(), "hi".getBytes());
        int port = start(false, null, false, false, new UserAccount("u2", "", "", root.getPath(), false, false, false));
        // The account whose user name is empty accepts the anonymous login.
        FTPClient c = login(port, "anonymous", "guest@example");
        // This account sees real paths. The working directory is the root's canonical path, which
        // can differ from getPath when the temporary folder lies under a symbolic link.
        assertEquals(root.getCanonicalPath(), c.printWorkingDirectory());
        assertArrayEquals(new String[] {"f.txt"}, c.listNames());
        assertFalse(c.storeFile("g.txt", new ByteArrayInputStream(new byte[1])));
        assertEquals(550, c.getReplyCode());
        assertFalse(c.makeDirectory("x"));
        assertFalse(c.rename("f.txt", "g.txt"));
        assertFalse(c.deleteFile("f.txt"));
        // CUSTOM is refused with 553 here, where the first test's account got 250.
        assertEquals(553, c.sendCommand("CUSTOM", "VIBRATE"));
        assertTrue(c.changeWorkingDirectory("/"));
        // After all the refused writes, the folder still holds only f.txt.
        assertArrayEquals(new String[] {"f.txt"}, root.list());
    }

    @Test public void ipFilterAdmitsOnlyAllowedAddresses() throws Exception {
        UserAccount user = new UserAccount("u3", "bob", "pw", tmp.getRoot().getPath(), true, true, false);
        for (AllowedIpConfig ip : new AllowedIpConfig[] {new AllowedIpConfig("1", "127.0.0.1", true), new AllowedIpConfig("2", "127.0.0.2", false)}) {
            int port = start(true, ip, false, false, user);
            assertThrows(FTPConnectionClosedException.class, () -> connect(new FTPClient(), port));
        }
        login(start(true, new AllowedIpConfig("3", "127.0.0.1", false), false, false, user), "bob", "pw");
    }

    /** Whether a log line of this type holding this text was broadcast. */
    static boolean broadcast(String type, String text) {
        // Iterates over a copy of the shadow's broadcast list while the server thread may still be
        // broadcasting. Each intent is matched on its data_type and data_message extras.
        return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).stream()
            .anyMatch(i -> type.equals(i.getStringExtra("data_type")) && i.getStringExtra("data_message").contains(text));
    }

    static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test public void vibratesOnConnectAndRespawnsWhenListeningFails() throws Exception {
        int port = start(false, null, false, true, new UserAccount("u5", "bob", "pw", tmp.getRoot().getPath(), true, false, false));
        login(port, "bob", "pw").disconnect();
        // The 300 ms vibration came from connecting alone, since no CUSTOM command was sent.
        assertEquals(300, shadowOf(vibrator()).getMilliseconds());
        Field socket = FtpServer.class.getDeclaredField("serverSocket");
        socket.setAccessible(true);
        FtpServer server = servers.get(0).ftpServer;
        ServerSocket failed = (ServerSocket) socket.get(server);
        // Closing the server's private listening socket simulates a failure to listen.
        failed.close();
        // Waits up to five seconds for the field to hold a new socket, then logs in on the same
        // port to show that the respawned server listens.
        for (int i = 0; socket.get(server) == failed && i < 50; i++) Thread.sleep(100);
        login(port, "bob", "pw");
        // a second server on the same port can't listen: it stops with the error, without respawning
        ServerManager busy = new ServerManager(RuntimeEnvironment.getApplication(), server.settings);
        servers.add(busy);
        busy.start();
        Field thread = FtpServer.class.getDeclaredField("serverThread");
        thread.setAccessible(true);
        Thread listen = (Thread) thread.get(busy.ftpServer);
        listen.join(5000);
        // The listening thread must end within five seconds and stay the same object, so no new
        // thread was spawned to retry.
        assertSame(listen, thread.get(busy.ftpServer));
        assertTrue(broadcast("error_stop", "BindException"));
    }

    @Test public void implicitSslWithBuiltInKeystore() throws Exception {
        tmp.newFile("s.txt");
        int port = start(false, null, true, false, new UserAccount("u4", "bob", "pw", tmp.getRoot().getPath(), true, false, false));
        // With the true argument, FTPSClient uses implicit mode, so TLS starts as soon as the
        // socket connects, before the FTP greeting.
        FTPSClient c = connect(new FTPSClient(true), port);
        assertTrue(c.login("bob", "pw"));
        // PBSZ 0 with PROT C leaves the data channel in clear, so TLS covers only the control
        // connection.
        c.execPBSZ(0);
        c.execPROT("C");
        c.enterLocalPassiveMode();
        assertArrayEquals(new String[] {"s.txt"}, c.listNames());
        // each log line goes out as its own broadcast
        assertTrue(broadcast("update", "Preparing SSL connection..."));
    }
}
